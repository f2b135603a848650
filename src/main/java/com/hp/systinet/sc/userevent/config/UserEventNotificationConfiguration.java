package com.hp.systinet.sc.userevent.config;

/**
 * The current user's settings of new event notifications.
 */
public interface UserEventNotificationConfiguration extends RecentUserEventsConfiguration {

    boolean isNotificationsEnabled();

    void setNotificationsEnabled(boolean notificationsEnabled);

    /** @return refresh interval of notifications in seconds */
    int getNotificationRefreshInterval();
}
