/*
 * Deletes stored user events, and the report artifacts that task events point to, by a cutoff
 * value, by keeping only a number of the newest events, or by source ids. execute chooses one or
 * two passes. Each pass builds the same HQL where clause twice through createWhereCondition: first
 * to read report UUIDs from TaskEvent and purge them through the repository service, then to
 * bulk-delete UserEvent rows. The counts from each pass are summed in a CleanerResult. The count
 * limit becomes an id cutoff in selectLastId, which treats higher ids as newer.
 */
package com.hp.systinet.sc.userevent.impl.cleaner;

import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.structures.ResultStatus;
import com.hp.systinet.repository.util.PropertiesUtil;
import com.systinet.platform.rdbms.runtime.impl.TypeHelper;
import com.systinet.utils.rdbms.RdbmsCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Public calls run in a writable transaction, joining one that is already open, so the queries of
 * both passes run in a single transaction.
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class UserEventCleanerDao extends BasicHibernateDao {

    private static final String HQL_SELECT_TASK_EVENTS = "SELECT reportArtifactUuid FROM TaskEvent";

    private static final String HQL_DELETE_USER_EVENTS = "DELETE FROM UserEvent";

    private static final String HQL_SELECT_USER_EVENT_IDS = "SELECT event.id FROM UserEvent as event ORDER BY event.id DESC";

    private static final String HQL_WHERE = " WHERE ";

    /**
     * Named parameter for the since value, bound by cleanReports and cleanEvents only when since
     * is not null.
     */
    private static final String PARAM_DATE = "sinceValue";

    /**
     * Named parameter for the id cutoff returned by createWhereCondition, bound only when that id
     * is not null.
     */
    private static final String PARAM_COUNT = "lastValue";

    private static final String CONDITION_SMALLER = " < :";

    private static final String HQL_PARAM_EVENT_DATE = "eventDate";

    private static final String HQL_PARAM_EVENT_ID = "id";

    private static final String HQL_PARAM_EVENT_SOURCE = "sourceId";

    private static final Log log = LogFactory.getLog(UserEventCleanerDao.class);

    /**
     * Used only to purge the report artifacts found by cleanReports.
     */
    @Autowired
    private RepositoryService repositoryService;

    public CleanerResult execute(final Long since, final Integer last, final List<String> sources) {
        return (CleanerResult) getHibernateTemplate().execute(new HibernateCallback() {
            public CleanerResult doInHibernate(Session session) throws HibernateException, SQLException {
                CleanerResult result = null;
                
                // If count condition is used in dis-junction with any other constraint we must execute deletion in multiple iterations
                if (last != null && (since != null || sources != null)) {
                    // The first pass drops the count limit and the second uses only that limit, so
                    // an event goes if it matches either. Example: since plus last=100 removes
                    // events before since, then all but the 100 newest of those left.
                    result = executeImpl(session, since, null , sources);
                    CleanerResult countResult = executeImpl(session, null, last, null);
                    result.setEventsDeleted(result.getEventsDeleted() + countResult.getEventsDeleted());
                    result.setReportsDeleted(result.getReportsDeleted() + countResult.getReportsDeleted());
                } else {
                    // Here at most one of the count and the other conditions is set, or no count
                    // is given, so all present parts are ANDed in one pass.
                    result = executeImpl(session, since, last, sources);
                }
                
                return result;
            }

        });
    }

    private CleanerResult executeImpl(Session session, Long since, Integer last, List<String> sources) {
        CleanerResult result = new CleanerResult();

        // Reports are looked up through the where condition before the delete runs, so the lookup
        // sees the events as they were before this pass removed any.
        cleanReports(result, session, since, last, sources);
        return cleanEvents(result, session, since, last, sources);
    }

    /**
     * Creates where condition based on input
     * 
     * @param query
     *            StringBuffer to receive query
     * @param session
     *            hibernate session to wrap this
     * @param since
     *            timestamp to be used, might be null
     * @param last
     *            number of newest events to be used, might be null
     * @param sources
     *            list of the sources, might be null
     * 
     * @return id obtained from counting, might be null
     */
    private Long createWhereCondition(StringBuffer query, Session session, Long since, Integer last, List<String> sources) {
        // The count is turned into an id by a query, so the id is returned to the caller, which
        // must bind it as lastValue. A null id means no id constraint was added.
        Long id = null;
        StringBuffer sqlWhere = new StringBuffer();
        try {

            boolean isFirst = true;
            if (since != null) {
                sqlWhere.append(HQL_PARAM_EVENT_DATE);
                sqlWhere.append(CONDITION_SMALLER);
                sqlWhere.append(PARAM_DATE);
                isFirst = false;
            }
            if (last != null) {
                // A count of zero or less, or an empty event table, gives null, and then no id
                // part is added.
                id = selectLastId(session, last);
                if (id != null) {
                    if (isFirst == false) {
                        sqlWhere.append(" AND ");
                    }
                    sqlWhere.append(HQL_PARAM_EVENT_ID);
                    sqlWhere.append(CONDITION_SMALLER);
                    sqlWhere.append(PARAM_COUNT);
                                        
                    isFirst = false;
                }
            }
            // An empty list is treated like null, and no IN clause is added.
            if (sources != null && !sources.isEmpty()) {
                if (isFirst == false) {
                    sqlWhere.append(" AND ");
                }
                sqlWhere.append(HQL_PARAM_EVENT_SOURCE);
                sqlWhere.append(" IN (");
                sqlAppendListOfStrings(sqlWhere, sources);
                sqlWhere.append(')');
            }
        } catch (RdbmsCoreException e) {
            // Wrapped so that the failure propagates through the HibernateCallback, which only
            // declares HibernateException and SQLException.
            throw new HibernateException(e);
        }

        // When no part applies, no WHERE is appended, and the statement covers every row.
        if (sqlWhere.length() > 0) {
            query.append(HQL_WHERE);
            query.append(sqlWhere);
        }

        return id;
    }

    /**
     * Reads reportArtifactUuid from each matching TaskEvent and purges those artifacts. The purge
     * happens before cleanEvents deletes the matching events.
     */
    private CleanerResult cleanReports(CleanerResult result, Session session, Long since, Integer last, List<String> sources) {
        if (result == null) {
            result = new CleanerResult();
        }

        StringBuffer querySql = new StringBuffer();
        querySql.append(HQL_SELECT_TASK_EVENTS);
        Long id = createWhereCondition(querySql, session, since, last, sources);

        Query query = session.createQuery(querySql.toString());
        if (since != null) {
            query.setLong(PARAM_DATE, since);
        }
        if(id != null) {
             query.setLong(PARAM_COUNT, id);       
        }

        List<String> reports = query.list();
        List<Uuid> reportUuids = new ArrayList<Uuid>();
        for (String reportUuid : reports) {
            reportUuids.add(PropertiesUtil.toUuid(reportUuid));
        }

        ResultStatus status = repositoryService.purgeArtifacts(reportUuids);
        // Only ids that the purge reports as OK are counted, so failed purges do not raise
        // reportsDeleted.
        result.setReportsDeleted(status.getOkIds().size());

        return result;
    }

    /**
     * Runs one bulk HQL delete over UserEvent and returns the number of rows that the database
     * reports as removed.
     */
    private CleanerResult cleanEvents(CleanerResult result, Session session, Long since, Integer last, List<String> sources) {
        if (result == null) {
            result = new CleanerResult();
        }

        StringBuffer querySql = new StringBuffer();
        querySql.append(HQL_DELETE_USER_EVENTS);
        Long id = createWhereCondition(querySql, session, since, last, sources);

        Query query = session.createQuery(querySql.toString());
        if (since != null) {
            query.setLong(PARAM_DATE, since);
        }
        if(id != null) {
             query.setLong(PARAM_COUNT, id);       
        }

        int deletedCount = query.executeUpdate();
        result.setEventsDeleted(deletedCount);

        return result;
    }

    /**
     * Source ids are inlined as quoted literals, joined by commas. For example, two sources give
     * "'a','b'".
     */
    private void sqlAppendListOfStrings(StringBuffer sqlWhere, List<String> strings)
            throws RdbmsCoreException {
        boolean isFirst = true;
        for (String stringValue : strings) {
            if (isFirst) {
                isFirst = false;
            } else {
                sqlWhere.append(',');
            }
            sqlWhere.append(TypeHelper.quote(stringValue, false));
        }
    }
    
    /**
     * Loads every event id, newest first, and returns the id of the count-th newest event. The
     * caller keeps ids at or above it. Example: ids 10 to 1 with count 3 give 8, so "id < 8"
     * removes ids 7 down to 1. With only ids 10 and 9, the result is 9, and nothing is removed.
     */
    private Long selectLastId(Session session, int count) throws RdbmsCoreException {
        Query query = session.createQuery(HQL_SELECT_USER_EVENT_IDS);
        List ids = query.list();
        if (count > 0 && !ids.isEmpty()) {
            // the oldest id when there are no more events than count, so that none is older
            return (Long) ids.get(Math.min(count, ids.size()) - 1);
        } else {
            return null;
        }        
    }
    
}
