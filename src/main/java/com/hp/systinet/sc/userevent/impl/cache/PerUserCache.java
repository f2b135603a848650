package com.hp.systinet.sc.userevent.impl.cache;

import com.hp.systinet.sc.userevent.cache.EventNotificationsResult;
import com.hp.systinet.sc.userevent.impl.l10n.ScUserEventImplL10n;
import com.hp.systinet.userevent.UserEvent;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Per user cache of event notifications.
 */
class PerUserCache {

    private static final Log log = LogFactory.getLog(PerUserCache.class);

    /** time in milliseconds for which the cache will not be released */
    private static final long TIME_TO_LIVE = 2 * 60 * 60 * 1000;

    /** last time when cache result was accessed */
    private long lastAccessedTime;
    /** previous value of last event read time */
    private long previousLastEventReadTime;

    /** true if the stored result is valid */
    private boolean isResultValid;

    /** time point from which is this cache valid */
    long fromTime;

    /** time point to which is this cache valid */
    long toTime;

    /** stored list of events */
    List<UserEvent> events = null;

    /** stored total count of unread events */
    int totalUnreadEventCount;

    PerUserCache() {
        updateLastAccessTime();
    }

    /**
     * Checks only the validity of the result not exact parameters.
     *
     * Invalidates the result in case last event read time has changed.
     *
     * @param lastEventReadTime last event read time -> total unread parameter
     *
     * @return true if there is any result available. Which is not necessarily
     *      latest result.
     */
    synchronized boolean isAnyResultAvailable(long lastEventReadTime) {
        // invalidate cache if last event read time has changed
        if (lastEventReadTime != previousLastEventReadTime) {
            isResultValid = false;
        }

        previousLastEventReadTime = lastEventReadTime;
        return isResultValid;
    }

    /**
     * Returns true if this instance of cache contains any new events.
     *
     * This just means try to return EventNotificationsResult using getLastResult
     *
     * @param fromTime determines presence of newer events
     */
    synchronized boolean hasNewerEvents(long fromTime) {
        boolean result = isResultValid && (this.fromTime >= fromTime) && (events.size() > 0);
        if (log.isDebugEnabled()) {
            log.debug(new ScUserEventImplL10n("perUserCache.hasNewerEvents", "" + fromTime, result).getString());
        }
        return result;
    }

    /**
     * Gets the last result that is newer than given `newerThan`
     *
     * Note: this method does not check the time validity of the result
     *
     * @param newerThan point of time from which are the notifications required
     * @return EventNotificationsResult, empty if no matching result is available.
     */
    synchronized EventNotificationsResult getLastResult(long newerThan) {
        updateLastAccessTime();

        if (!isResultValid) {
            return EventNotificationsResultImpl.createEmptyResult(new Date(newerThan), 0);
        }

        // if cache does not cover the time the result is void.
        // that is true if fromTime does not match with newerThan
        EventNotificationsResult retVal;
        if (fromTime == newerThan) {
            // the next result starts right after toTime
            retVal = new EventNotificationsResultImpl(new Date(toTime + 1), events, totalUnreadEventCount);

        } else {
            // return void result regarding value of totalUnreadEventCount
            retVal = EventNotificationsResultImpl.createEmptyResult(new Date(newerThan), totalUnreadEventCount);

        }

        if (log.isDebugEnabled()) {
            log.debug(new ScUserEventImplL10n("perUserCache.getLastResult", "" + newerThan, retVal).getString());
        }

        return retVal;
    }

    /**
     * Sets new notification results for the given time range.
     *
     * @param fromTime
     * @param toTime
     * @param events
     * @param totalUnreadEventCount
     */
    synchronized void updateResult(long fromTime, long toTime, List<UserEvent> events, int totalUnreadEventCount) {
        updateLastAccessTime();
        // update only if the stored result is invalid or the time range is not older than the stored one
        if (!isResultValid || (this.fromTime <= fromTime && this.toTime <= toTime)) {
            this.fromTime = fromTime;
            this.toTime = toTime;
            this.events = events;
            this.totalUnreadEventCount = totalUnreadEventCount;
            isResultValid = true;
            if (log.isDebugEnabled()) {
                log.debug(new ScUserEventImplL10n("perUserCache.updateResult", this.toString()).getString());
            }
        }

    }

    private void updateLastAccessTime() {
        lastAccessedTime = System.currentTimeMillis();
    }

    /**
     * Checks if cache is ready for cleanup. Decides by checking if the cache wasn't accessed for a long time.
     *
     * @return true if the cache can be removed from the cache global map.
     */
    synchronized boolean isReadyForCleanup() {
        // remove caches only if they have not been accessed for some time
        return System.currentTimeMillis() - lastAccessedTime >= TIME_TO_LIVE;
    }

    @Override
    public String toString() {
        return "(" + fromTime + "-" + toTime + ",e:" + (isResultValid ? events.size() : "-") + ",t:" + totalUnreadEventCount + ")";
    }
}
