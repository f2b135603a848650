package com.hp.systinet.sc.userevent.cache;

import java.util.Date;

/**
 * Per user cache of new event notifications.
 */
public interface UserEventNotificationCache {

    boolean hasNewerEvents(Date lastNewEventCheck, Date lastEventReadTime);

    EventNotificationsResult getEventNotifications(Date lastNewEventCheck, Date lastEventReadTime);
}
