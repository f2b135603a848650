/*
 * Deletes old user events one event kind at a time. The run method walks the TTL property names in
 * a static map and, for each name, reads the configured number of days from the configuration,
 * converts it with CleanerUtil.daysToMillis, and passes the result with the single matching event
 * source id to the DAO. The DAO and the configuration are injected through required setters and
 * must both be set before run is called. Each source gets its own DAO call.
 */
package com.hp.systinet.sc.userevent.impl.cleaner;

import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.cleaner.CleanerRunner;
import com.hp.systinet.sc.cleaner.CleanerUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

public class UserEventCleanerRunner implements CleanerRunner {

    /**
     * Keys are the TTL property names that the configuration registers; values are the event
     * sources whose events each TTL governs.
     */
    private static final Map<String, EventSource> propertyEventSourceMap = new HashMap<String, EventSource>();

    static {
        propertyEventSourceMap.put(UserEventCleanerConstants.CONTRACT_TTL, EventSource.CONTRACT);
        propertyEventSourceMap.put(UserEventCleanerConstants.LIFECYCLE_TTL, EventSource.LIFECYCLE);
        propertyEventSourceMap.put(UserEventCleanerConstants.ARTIFACT_TTL, EventSource.ARTIFACT);
        propertyEventSourceMap.put(UserEventCleanerConstants.TASK_TTL, EventSource.TASK);
        propertyEventSourceMap.put(UserEventCleanerConstants.COMMENT_TTL, EventSource.COMMENT);
    }

    private UserEventCleanerDao cleanerDao;

    private UserEventCleanerConfiguration configuration;

    @Required
    public void setCleanerDao(UserEventCleanerDao cleanerDao) {
        this.cleanerDao = cleanerDao;
    }

    @Required
    public void setConfiguration(UserEventCleanerConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Invokes cleanup.
     */
    public void run() {
        // HashMap key order is unspecified, so the sources are cleaned in no fixed order.
        Set<String> propertyNames = propertyEventSourceMap.keySet();
        for (String propertyName : propertyNames) {
            performCleanup(propertyName);
        }
    }

    /**
     * Performs clean up for the property.
     * 
     * @param propertyName
     *            to be used to specify the proper time-to-live
     */
    private void performCleanup(String propertyName) {
        EventSource eventSource = propertyEventSourceMap.get(propertyName);
        Long daysTtl = configuration.getProperty(propertyName);

        cleanerDao.execute(CleanerUtil.daysToMillis(daysTtl), null, Arrays.asList(eventSource.getId()));
    }

}
