/*
 * Declares the five time-to-live settings that the user event cleaner runner reads, one per event
 * kind, each typed as Long and given a default from the constants class. The constructor registers
 * them with the inherited property store, and the other methods pass every call straight to the
 * superclass, so values that are set, read or reset all live there. UserEventCleanerRunner treats
 * each value as a number of days.
 */
package com.hp.systinet.sc.userevent.impl.cleaner;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.sc.cleaner.AbstractCleanerConfiguration;
import com.hp.systinet.sc.cleaner.CleanerConfiguration;

import java.util.List;

public class UserEventCleanerConfiguration extends AbstractCleanerConfiguration implements CleanerConfiguration {

    /**
     * The five keys registered here are the same five keys that UserEventCleanerRunner maps to
     * event sources.
     */
    public UserEventCleanerConfiguration() {
        registerProperty(UserEventCleanerConstants.CONTRACT_TTL, Long.class,
            UserEventCleanerConstants.CONTRACT_TTL_DEFAULT);
        registerProperty(UserEventCleanerConstants.LIFECYCLE_TTL, Long.class,
            UserEventCleanerConstants.LIFECYCLE_TTL_DEFAULT);
        registerProperty(UserEventCleanerConstants.ARTIFACT_TTL, Long.class,
            UserEventCleanerConstants.ARTIFACT_TTL_DEFAULT);
        registerProperty(UserEventCleanerConstants.TASK_TTL, Long.class,
            UserEventCleanerConstants.TASK_TTL_DEFAULT);
        registerProperty(UserEventCleanerConstants.COMMENT_TTL, Long.class,
            UserEventCleanerConstants.COMMENT_TTL_DEFAULT);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void setProperty(String propertyName, T propertyValue) {
        super.setProperty(propertyName, propertyValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T getProperty(String propertyName) {
        return super.getProperty(propertyName);
    }

    /**
     * {@inheritDoc}
     */
    public List<String> getPropertyNames() {
        return super.getRegisteredProperties();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Pair<String, Object>> getProperties() {
        return super.getProperties();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resetProperties() {
        super.resetProperties();
    }
}
