package com.hp.systinet.sc.userevent.impl.cache;

import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.datasource.Paginator;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.datasource.ResultSet;
import com.hp.systinet.sc.userevent.RelationToActor;
import com.hp.systinet.sc.userevent.UserEventDataSource;
import com.hp.systinet.sc.userevent.UserEventDataSourceFactory;
import com.hp.systinet.sc.userevent.config.ConfigurationType;
import com.hp.systinet.sc.userevent.config.UserEventNotificationConfiguration;
import com.hp.systinet.sc.userevent.impl.l10n.ScUserEventImplL10n;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.UserEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads user events.
 */
class NewUserEventsLoaderTask implements Runnable {

    private static final Log log = LogFactory.getLog(NewUserEventsLoaderTask.class);

    /** query result will contain events newer than this moment */
    private Date lastNewEventCheck;
    /** query result will be used to determine total unread count */
    private Date lastEventReadTime;
    /** user to load events for */
    private SecurityContext securityContext;
    /** cache to populate */
    private PerUserCache cache;
    /** maximum number of new events to load */
    private int maxNewEvents;

    /** configuration type to use. Currently only NOTIFICATIONS is used. */
    private ConfigurationType configurationType;

    /** true if only working domain events should be queried */
    private boolean workingDomainOnly;

    private UserEventNotificationConfiguration configurationApi;
    private UserEventDataSourceFactory userEventDataSourceFactory;

    NewUserEventsLoaderTask(Date lastNewEventCheck, Date lastEventReadTime, SecurityContext securityContext,
                            PerUserCache cache, int maxNewEvents,
                            UserEventNotificationConfiguration configurationApi,
                            UserEventDataSourceFactory userEventDataSourceFactory) {
        this.lastNewEventCheck = lastNewEventCheck;
        this.lastEventReadTime = lastEventReadTime;
        this.securityContext = securityContext;
        this.cache = cache;
        this.maxNewEvents = maxNewEvents;
        this.configurationApi = configurationApi;
        this.userEventDataSourceFactory = userEventDataSourceFactory;

        // run with NOTIFICATIONS configuration type
        this.configurationType = ConfigurationType.NOTIFICATIONS;
        // evaluated once when the task is created
        this.workingDomainOnly = configurationApi.isLimitedToWorkingDomain(configurationType);
    }


    public void run() {
        try {
            SecurityContext.doAs(securityContext, new Callable<Void>() {
                public Void call() throws Exception {

                    long toTime = System.currentTimeMillis();

                    // load newer events
                    long latestEventTime = 0;
                    ResultSet result = queryNewUserEvents();
                    List<ResultRow> resultRows = result.getData();
                    List<UserEvent> events = new ArrayList<UserEvent>(resultRows.size());
                    for (ResultRow row : resultRows) {
                        UserEvent event = (UserEvent) row.get("bean");
                        long eventTime = event.getEventDate().getTime();
                        if (eventTime > latestEventTime) {
                            latestEventTime = eventTime;
                        }
                        events.add(event);
                    }
                    if (latestEventTime > toTime) {
                        // the cache must cover even events dated after the current time
                        toTime = latestEventTime;
                    }

                    // load total unread count
                    int totalUnreadEventCount = queryTotalUnreadEventCount();

                    cache.updateResult(
                            lastNewEventCheck.getTime(),
                            toTime,
                            events,
                            totalUnreadEventCount);

                    return null;
                }
            });
        } catch (Exception e) {
            log.error(new ScUserEventImplL10n("userEventCache.loadingFailed", securityContext.getName(), "" + lastNewEventCheck.getTime()).getString(), e);
        }
    }

    private ResultSet queryNewUserEvents() {
        EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter =
                configurationApi.getEventSources(configurationType);

        // This flag will be passed into the createDatasource from parameters map to load base events only.
        Map<String,Object> dataSourceParams = new HashMap<String, Object>();
        dataSourceParams.put("baseEventOnly", true);

        UserEventDataSource dataSource = userEventDataSourceFactory.createDatasource(
                sourceActorFilter,
                workingDomainOnly,
                lastNewEventCheck,
                dataSourceParams);
        ResultSet result = dataSource.getResult(new Paginator(0, maxNewEvents, true));
        if (log.isDebugEnabled()) {
            log.debug(new ScUserEventImplL10n("userEventCache.newEventsLoaded", securityContext.getName(), "" + lastNewEventCheck.getTime(),
                    result.getData().size()).getString());
        }
        return result;
    }

    private int queryTotalUnreadEventCount() {
        EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter =
                configurationApi.getEventSources(configurationType);
        UserEventDataSource dataSource = userEventDataSourceFactory.createDatasource(
                sourceActorFilter,
                workingDomainOnly,
                lastEventReadTime,
                // no attributes needed for counting
                Collections.<String,Object>emptyMap());
        // we need only total unread count
        int count = dataSource.getTotalCount();
        if (log.isDebugEnabled()) {
            log.debug(new ScUserEventImplL10n("userEventCache.unreadCountLoaded", securityContext.getName(), "" + lastNewEventCheck.getTime(),
                    "" + count).getString());
        }
        return count;
    }
}
