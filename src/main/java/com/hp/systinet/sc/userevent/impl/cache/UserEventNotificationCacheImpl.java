package com.hp.systinet.sc.userevent.impl.cache;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.sc.userevent.cache.EventNotificationsResult;
import com.hp.systinet.sc.userevent.cache.UserEventNotificationCache;
import com.hp.systinet.security.auth.SecurityContext;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Required;

/**
 * Implementation of the event notification per user cache.
 */
public class UserEventNotificationCacheImpl implements UserEventNotificationCache {

    private NewUserEventsLoader newEventsLoader;

    /**
     * Maximum number of new events to query.
     */
    public static final int MAX_NEW_EVENTS = 10;

    /**
     * Concurrent map of per user caches indexed by user login name
     */
    private Map<String, PerUserCache> perUserMap = new ConcurrentHashMap<String, PerUserCache>();


    /**
     * Injects the NewUserEventsLoader.
     *
     * @param newEventsLoader
     */
    @Required
    public void setNewEventsLoader(NewUserEventsLoader newEventsLoader) {
        this.newEventsLoader = newEventsLoader;
    }


    public boolean hasNewerEvents(Date lastNewEventCheck, Date lastEventReadTime) {
        PerUserCache cache = getOrCreateUserCache();

        // this blocks until the data is loaded
        newEventsLoader.loadEventsSynchronously(lastNewEventCheck, lastEventReadTime, SecurityContext.current(), cache, MAX_NEW_EVENTS);

        return cache.hasNewerEvents(lastNewEventCheck.getTime());
    }

    public EventNotificationsResult getEventNotifications(Date lastNewEventCheck, Date lastEventReadTime) {

        PerUserCache cache = getOrCreateUserCache();

        long t = lastNewEventCheck.getTime();

        if (!cache.isAnyResultAvailable(lastEventReadTime.getTime())) {
            // Sync load for any result to be available
            newEventsLoader.loadEventsSynchronously(lastNewEventCheck, lastEventReadTime, SecurityContext.current(), cache, MAX_NEW_EVENTS);
        } else {
            // Refresh in background; the result already available is returned via cache.getLastResult
            newEventsLoader.loadEventsAsynchronously(lastNewEventCheck, lastEventReadTime, SecurityContext.current(), cache, MAX_NEW_EVENTS);
        }

        cleanupCache();

        return cache.getLastResult(t);
    }


    private void cleanupCache() {
        for (Iterator<Map.Entry<String,PerUserCache>> iter = perUserMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, PerUserCache> entry = iter.next();
            PerUserCache cache = entry.getValue();
            if (cache.isReadyForCleanup()) {
                iter.remove();
            }
        }
    }

    private String getCurrentUserName() {
        return SecurityContext.current().getName();
    }

    @NotNull
    private PerUserCache getOrCreateUserCache() {
        String userName = getCurrentUserName();
        PerUserCache cache = perUserMap.get(userName);
        if (cache == null) {
            cache = new PerUserCache();
            perUserMap.put(userName, cache);
        }
        return cache;
    }

}
