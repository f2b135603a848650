/*
 * Lists one user's events of a given class page by page through Hibernate criteria; the base
 * restrictions are fixed at construction from the params map. Every query starts in
 * createCriteria. It restricts to events that name the current user as a USER recipient, then adds
 * the date, source/actor and working domain limits and each column filter. getResult and count
 * each build their own criteria this way. Columns are ColumnStrategy objects built on first use:
 * event date, message and actor name, then the subclass's extras. They resolve the filter and sort
 * columns and fill each row, and then the subclass post-processes the rows.
 */
package com.hp.systinet.sc.userevent.datasource;

import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.DataSourceException;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.Paginator;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.datasource.ResultSet;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.StringOperator;
import com.hp.systinet.sc.userevent.RelationToActor;
import com.hp.systinet.sc.userevent.UserEventDataSource;
import com.hp.systinet.sc.userevent.l10n.ScUserEventApiL10n;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.FindEventsOptimization;
import com.hp.systinet.userevent.UserEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Lists the events of type T that have the current user as a USER recipient, newer than the date in the params,
 * within the params' source/actor filter and, if the params ask, the working domain.
 *
 * @param <T> event type
 */
public abstract class UserEventDataSourceBaseImpl<T extends UserEvent> implements UserEventDataSource {

    /** param: EnumMap of event sources to relations of the current user to the actor */
    public static final String PARAM_SOURCE_ACTOR_FILTER = "sourceActorFilter";
    /** param: Boolean, true to list events of the working domain only */
    public static final String PARAM_WORKING_DOMAIN_ONLY = "workingDomainOnly";
    /** param: Date, events newer than this are listed */
    public static final String PARAM_NEWER_THAN = "newerThan";

    /**
     * Row key under which the event itself is stored, next to one entry per column strategy.
     */
    private static final String BEAN_COLUMN = "bean";

    private final Class<T> eventClass;
    /**
     * Null leaves sources and actors unrestricted; an empty map makes every query match nothing.
     */
    private final EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter;
    /**
     * True only when the param is Boolean.TRUE; a missing or other value means all domains.
     */
    private final boolean workingDomainOnly;
    /**
     * Null means no lower date bound.
     */
    private final Date newerThan;
    /**
     * One factory per data source, handed to subclasses through getCriterionFactory.
     */
    private final CriterionFactory criterionFactory = new CriterionFactory();
    /**
     * Built on first use by getColumnStrategies, so the subclass hook runs on a fully constructed
     * object rather than inside this constructor.
     */
    private List<ColumnStrategy<T>> columnStrategies;

    /**
     * Injected by Spring; getResult, count and getTotalCount all query through it, so it must be
     * set before they run.
     */
    @Autowired
    private SessionFactory sessionFactory;

    /**
     * A missing key gives null or false. A present value of the wrong class fails its cast here,
     * except the working domain flag, which then just counts as false.
     */
    @SuppressWarnings("unchecked")
    protected UserEventDataSourceBaseImpl(Class<T> eventClass, Map<String, Object> params) {
        this.eventClass = eventClass;
        this.sourceActorFilter = (EnumMap<EventSource, EnumSet<RelationToActor>>) params.get(PARAM_SOURCE_ACTOR_FILTER);
        this.workingDomainOnly = Boolean.TRUE.equals(params.get(PARAM_WORKING_DOMAIN_ONLY));
        this.newerThan = (Date) params.get(PARAM_NEWER_THAN);
    }

    /**
     * Extra columns appended after the three base ones; called once, on first use of the column
     * list.
     */
    protected abstract List<ColumnStrategy<T>> createExtraColumnStrategies();

    /**
     * Receives the same list that the ResultSet returns, after each row holds its column values
     * and bean, so changes to it show in the result.
     */
    protected abstract void performExtraComputations(List<ResultRow> data);

    /**
     * Skips the count query when the paginator allows it, and getResult then reports a total of
     * -1. This base never adds BASE_EVENT_ONLY, so collections are initialized unless a subclass
     * adds it.
     */
    protected EnumSet<FindEventsOptimization> chooseOptimizatons(Paginator paginator) {
        return paginator.isTotalCountOptional()
                ? EnumSet.of(FindEventsOptimization.NO_TOTAL) : EnumSet.noneOf(FindEventsOptimization.class);
    }

    /**
     * This base supports every source.
     */
    protected Set<EventSource> getUnsupportedEventSources() {
        return EnumSet.noneOf(EventSource.class);
    }

    /**
     * Lets subclasses build the same non-column criteria.
     */
    protected CriterionFactory getCriterionFactory() {
        return criterionFactory;
    }

    public ResultSet getResult(Paginator paginator) {
        // Same as the full form with no filters and the default order.
        return getResult(Collections.<PropertyFilterDescriptor>emptyList(), null, paginator);
    }

    public ResultSet getResult(List<PropertyFilterDescriptor> filters, Order order, final Paginator paginator) {
        // Chosen first because they decide whether the separate count query runs at all.
        final EnumSet<FindEventsOptimization> optimizations = chooseOptimizatons(paginator);
        int total = optimizations.contains(FindEventsOptimization.NO_TOTAL) ? -1 : count(filters);
        // Built apart from the count's criteria, because count sets a row-count projection on its
        // own criteria.
        final CriteriaWrapper criteriaWrapper = createCriteria(filters);
        List<ResultRow> rows = new ArrayList<ResultRow>();
        // An empty source/actor filter ends here: no query runs and the rows are empty, with a
        // total of 0 or -1.
        if (criteriaWrapper.isMatchesNothing()) {
            return new ResultSet(rows, total);
        }
        // Without an order the newest events come first.
        Order sorting = order == null ? new Order("eventDate", Order.Direction.DESC) : order;
        // The sort column must exist and be sortable, else a DataSourceException is thrown; for
        // example, sorting by message fails because its strategy keeps the base refusal.
        getColumnStrategy(sorting.getColumn(), "dataSource.unsupported-sorting")
                .applySorting(sorting.getDirection(), criteriaWrapper.getCriteria());

        // The page comes straight from the paginator, e.g. first 20 and count 10 return the 21st
        // to 30th event in sort order.
        List<T> events = execute(session -> {
            @SuppressWarnings("unchecked")
            List<T> list = criteriaWrapper.getCriteria().getExecutableCriteria(session)
                    .setFirstResult(paginator.getFirst()).setMaxResults(paginator.getCount()).list();
            // Loads the recipient, domain and artifact collections while the session is open, so
            // they can be read after it closes.
            if (!optimizations.contains(FindEventsOptimization.BASE_EVENT_ONLY)) {
                for (T event : list) {
                    Hibernate.initialize(event.getRecipients());
                    Hibernate.initialize(event.getDomainIds());
                    Hibernate.initialize(event.getArtifactUuids());
                }
            }
            return list;
        });
        for (T event : events) {
            ResultRow row = new ResultRow();
            // One entry per column strategy, in strategy order, each read from the event.
            for (ColumnStrategy<T> column : getColumnStrategies()) {
                row.put(column.getColumn(), column.getColumnValue(event));
            }
            // Put after the columns, so the event replaces any column value under the same key.
            row.put(BEAN_COLUMN, event);
            rows.add(row);
        }
        performExtraComputations(rows);
        return new ResultSet(rows, total);
    }

    /**
     * Counts every event under the construction-time restrictions, ignoring column filters;
     * returns 0 when the source/actor filter is empty.
     */
    public int getTotalCount() {
        return count(Collections.<PropertyFilterDescriptor>emptyList());
    }

    public ColumnMetadata getColumnMetadata(String column) {
        // An unknown column raises a DataSourceException with the unknown-column key.
        return getColumnStrategy(column, "dataSource.unknown-column").createColumnMetadata();
    }

    private int count(List<PropertyFilterDescriptor> filters) {
        final CriteriaWrapper criteriaWrapper = createCriteria(filters);
        // Returns 0 without querying when the criteria are flagged as matching nothing.
        if (criteriaWrapper.isMatchesNothing()) {
            return 0;
        }
        // The row-count projection turns the query into a single number, read through
        // uniqueResult.
        criteriaWrapper.getCriteria().setProjection(Projections.rowCount());
        Number count = execute(session -> (Number) criteriaWrapper.getCriteria().getExecutableCriteria(session).uniqueResult());
        return count.intValue();
    }

    private <R> R execute(HibernateCallback<R> callback) {
        // Each call wraps the session factory in a new HibernateTemplate, which runs the callback
        // in a Hibernate session.
        return new HibernateTemplate(sessionFactory).execute(callback);
    }

    private CriteriaWrapper createCriteria(List<PropertyFilterDescriptor> filters) {
        // Fresh criteria on each call, so restrictions never carry over between queries.
        CriteriaWrapper criteriaWrapper = new CriteriaWrapper(DetachedCriteria.forClass(eventClass));
        DetachedCriteria criteria = criteriaWrapper.getCriteria();
        // Restricts to events with a USER recipient named as the current principal; {alias} is
        // Hibernate's placeholder for the root table alias.
        criteria.add(Restrictions.sqlRestriction(
                "{alias}.id IN (SELECT event_id FROM USER_EVENT_RECIPIENT WHERE principalType = 'USER' AND principalId = ?)",
                SecurityContext.current().getName(), StandardBasicTypes.STRING));
        if (newerThan != null) {
            // Strictly later, compared as milliseconds, so an event at exactly that instant is
            // left out.
            criteria.add(Restrictions.gt("eventDate", newerThan.getTime()));
        }
        if (sourceActorFilter != null) {
            applySourceActorFilter(sourceActorFilter, criteriaWrapper);
        }
        // Always added; when the flag is false the criterion is an empty conjunction that does not
        // narrow the result.
        criteria.add(getCriterionFactory().createWorkingDomainCriterion(workingDomainOnly));
        // Each filter's column must be known and filterable, else a DataSourceException with the
        // unsupported-filter key is thrown. Filters combine by AND with the restrictions above.
        for (PropertyFilterDescriptor filterDescriptor : filters) {
            ColumnStrategy<T> column = getColumnStrategy(filterDescriptor.getColumn(), "dataSource.unsupported-filter");
            column.applyFilter(column.createFilter(filterDescriptor), criteriaWrapper);
        }
        return criteriaWrapper;
    }

    /**
     * Restricts to the events of the given sources whose actor is (SELF) or is not (OTHERS) the current user;
     * an empty filter matches nothing.
     */
    protected void applySourceActorFilter(EnumMap<EventSource, EnumSet<RelationToActor>> filter,
                                          CriteriaWrapper criteriaWrapper) {
        // Sets the flag instead of adding a criterion, so getResult and count skip the query.
        if (filter.isEmpty()) {
            criteriaWrapper.setMatchesNothing(true);
            return;
        }
        String userName = SecurityContext.current().getName();
        Disjunction sources = Restrictions.disjunction();
        // Each source adds one alternative, and the alternatives combine by OR.
        for (Map.Entry<EventSource, EnumSet<RelationToActor>> entry : filter.entrySet()) {
            Criterion criterion = Restrictions.eq("sourceId", entry.getKey().getId());
            // For example, {TASK: [SELF]} gives sourceId = TASK and actor.id = user, while {TASK:
            // [SELF, OTHERS]} gives just sourceId = TASK. An empty set for a source adds both
            // tests, so that source matches nothing.
            if (!entry.getValue().contains(RelationToActor.SELF)) {
                criterion = Restrictions.and(criterion, Restrictions.ne("actor.id", userName));
            }
            if (!entry.getValue().contains(RelationToActor.OTHERS)) {
                criterion = Restrictions.and(criterion, Restrictions.eq("actor.id", userName));
            }
            sources.add(criterion);
        }
        criteriaWrapper.getCriteria().add(sources);
    }

    private List<ColumnStrategy<T>> getColumnStrategies() {
        if (columnStrategies == null) {
            columnStrategies = new ArrayList<ColumnStrategy<T>>();
            // Base columns come first, so the lookup finds them ahead of an extra column with the
            // same name.
            columnStrategies.add(new SortableColumnStrategy("eventDate", "eventDate"));
            // Message is display only: the anonymous subclass keeps the base refusal of filtering
            // and sorting.
            columnStrategies.add(new ColumnStrategyBase<T>("message", "message") {
            });
            columnStrategies.add(new SortableColumnStrategy("actorName", "actor.name"));
            columnStrategies.addAll(createExtraColumnStrategies());
        }
        return columnStrategies;
    }

    /**
     * Linear search by exact column name; the caller picks the error key so the message names the
     * failed operation.
     */
    private ColumnStrategy<T> getColumnStrategy(String column, String errorKey) {
        for (ColumnStrategy<T> columnStrategy : getColumnStrategies()) {
            if (columnStrategy.getColumn().equals(column)) {
                return columnStrategy;
            }
        }
        throw new DataSourceException(ScUserEventApiL10n.newL10n(errorKey, column));
    }

    /**
     * Creates the criteria that do not belong to a column.
     */
    protected final class CriterionFactory {

        /**
         * @return criterion matching the events of the current user's working domain, or every event when
         *         workingDomainOnly is false
         */
        public Criterion createWorkingDomainCriterion(boolean workingDomainOnly) {
            if (!workingDomainOnly) {
                return Restrictions.conjunction();
            }
            // Keeps events linked to the current working domain id.
            return Restrictions.sqlRestriction("{alias}.id IN (SELECT event_id FROM USER_EVENT_DOMAIN WHERE domainId = ?)",
                    SecurityContext.current().getWorkingDomainId(), StandardBasicTypes.STRING);
        }
    }

    /**
     * Column that reads and sorts by a bean property; filtering still fails as in the base.
     */
    private class SortableColumnStrategy extends ColumnStrategyBase<T> {

        SortableColumnStrategy(String column, String property) {
            super(column, property);
        }

        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }

        @Override
        public void applySorting(Order.Direction direction, DetachedCriteria criteria) {
            applyPropertyBasedSorting(direction, criteria);
        }
    }

    /**
     * Event type code, filtered by equality to one of the possible values.
     */
    protected abstract static class EventTypeCodeColumnStrategy<E extends UserEvent> extends ColumnStrategyBase<E> {

        public EventTypeCodeColumnStrategy() {
            super("eventTypeCode", "eventTypeCode");
        }

        /**
         * Subclasses must list the allowed codes, which become the column metadata's possible
         * values.
         */
        @Override
        protected abstract List<ColumnValue> createPossibleColumnValues();

        @Override
        public Filter<?> createFilter(PropertyFilterDescriptor filterDescriptor) {
            // Values stay strings, and a descriptor without an operator gets EQUALS.
            return createValueFilter(filterDescriptor, String.class, StringOperator.EQUALS);
        }

        @Override
        public void applyFilter(Filter<?> filter, CriteriaWrapper criteriaWrapper) {
            // Only EQUALS conditions are accepted, so a descriptor that asked for LIKE is rejected
            // when applied.
            applyEqualsFilter(filter, criteriaWrapper, StringOperator.EQUALS);
        }
    }

    /**
     * Event type name, displayed and sorted.
     */
    protected class EventTypeNameColumnStrategy extends SortableColumnStrategy {

        /**
         * Sortable by eventTypeName but not filterable.
         */
        public EventTypeNameColumnStrategy() {
            super("eventTypeName", "eventTypeName");
        }
    }
}
