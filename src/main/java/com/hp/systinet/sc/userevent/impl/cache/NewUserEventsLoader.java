package com.hp.systinet.sc.userevent.impl.cache;

import com.hp.systinet.lang.thread.ClassLoaderSettingRunnable;
import com.hp.systinet.sc.userevent.UserEventDataSourceFactory;
import com.hp.systinet.sc.userevent.config.UserEventNotificationConfiguration;
import com.hp.systinet.security.auth.SecurityContext;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.task.TaskExecutor;

/**
 * Class that loads user events, either in background or synchronously.
 */
public class NewUserEventsLoader {

    @Autowired
    private UserEventNotificationConfiguration configurationApi;

    @Autowired
    private UserEventDataSourceFactory userEventDataSourceFactory;

    private TaskExecutor taskExecutor;

    /**
     * Injects the task executor.
     *
     * @param taskExecutor
     */
    @Required
    public void setTaskExecutor(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    /**
     * Runs loader in background
     *
     * @param lastNewEventCheck check newer events from this time
     * @param lastEventReadTime time of last read event, determines total unread count
     * @param securityContext   user to load events for
     * @param cache             cache to populate
     * @param maxNewEvents      maximum number of new events to load
     */
    public void loadEventsAsynchronously(Date lastNewEventCheck, Date lastEventReadTime, SecurityContext securityContext,
                                         PerUserCache cache, int maxNewEvents) {
        NewUserEventsLoaderTask task = new NewUserEventsLoaderTask(lastNewEventCheck, lastEventReadTime, securityContext,
                cache, maxNewEvents, configurationApi, userEventDataSourceFactory);
        taskExecutor.execute(new ClassLoaderSettingRunnable(task));
    }

    /**
     * Loads events synchronously
     *
     * @param lastNewEventCheck check newer events from this time
     * @param lastEventReadTime time of last read event, determines total unread count
     * @param securityContext   user to load events for
     * @param cache             cache to populate
     * @param maxNewEvents      maximum number of new events to load
     */
    public void loadEventsSynchronously(Date lastNewEventCheck, Date lastEventReadTime, SecurityContext securityContext,
                                        PerUserCache cache, int maxNewEvents) {
        NewUserEventsLoaderTask task = new NewUserEventsLoaderTask(lastNewEventCheck, lastEventReadTime, securityContext,
                cache, maxNewEvents, configurationApi, userEventDataSourceFactory);
        task.run();

    }
}
