/*
 * Keeps one timestamp for when user events were last read, stored as epoch milliseconds under a
 * fixed configuration key. The configuration facade must be set through its setter before either
 * accessor is called.
 */
package com.hp.systinet.sc.userevent.impl;

import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.sc.userevent.UserEventTimes;

import java.util.Date;

public class UserEventTimesImpl implements UserEventTimes {

    public static final String EVENT_LAST_READ_PROPERTY = "platform.ui.userevent.lastReadTime";

    private ConfigurationFacade dbConfiguration;

    public Date getLastReadTime() {
        // The stored value is cast to Long; the setter stores the long from getTime(), so values
        // written here read back as Long.
        final Long result = (Long) dbConfiguration.getProperty(EVENT_LAST_READ_PROPERTY);
        return result == null ? new Date(0) : new Date(result);
    }

    public void setLastReadTime(final Date lastReadTime) {
        // Passing null removes the key, so later reads return the epoch again.
        if (lastReadTime == null) {
            dbConfiguration.removeProperty(EVENT_LAST_READ_PROPERTY);
        } else {
            dbConfiguration.setProperty(EVENT_LAST_READ_PROPERTY, lastReadTime.getTime());
        }
    }

    public void setDbConfiguration(final ConfigurationFacade dbConfiguration) {
        this.dbConfiguration = dbConfiguration;
    }
}
