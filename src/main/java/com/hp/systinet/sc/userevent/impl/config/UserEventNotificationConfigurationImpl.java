/*
 * Adds notification settings to the panel configuration. They are stored through the same facade
 * under the shared prefix, but with a single key for all configuration types. Both values are read
 * as strings.
 */
package com.hp.systinet.sc.userevent.impl.config;

import com.hp.systinet.sc.userevent.config.UserEventNotificationConfiguration;

public class UserEventNotificationConfigurationImpl extends RecentUserEventsConfigurationImpl implements UserEventNotificationConfiguration {
    private static final String NOTIFICATION_ENABLED_PROPERTY = PROPERTY_PREFIX + "notificationsEnabled";
    private static final String NOTIFICATION_REFRESH_INTERVAL_PROPERTY = PROPERTY_PREFIX + "notificationRefreshInterval";

    /**
     * {@inheritDoc}
     */
    public boolean isNotificationsEnabled() {
        String str = (String) getConfigurationFacade().getProperty(NOTIFICATION_ENABLED_PROPERTY);
        // Boolean.valueOf returns false for null or for any text other than "true" in any letter
        // case, so an unset property means notifications are disabled.
        return Boolean.valueOf(str);
    }

    /**
     * {@inheritDoc}
     */
    public void setNotificationsEnabled(boolean notificationsEnabled) {
        getConfigurationFacade().setProperty(NOTIFICATION_ENABLED_PROPERTY, String.valueOf(notificationsEnabled));
    }

    /**
     * {@inheritDoc}
     */
    public int getNotificationRefreshInterval() {
        String str = (String) getConfigurationFacade().getProperty(NOTIFICATION_REFRESH_INTERVAL_PROPERTY);
        if (str == null) {
            // This default is used when no interval is stored; a stored string that is not a
            // number makes Integer.valueOf throw NumberFormatException.
            return 30;
        }
        return Integer.valueOf(str);
    }
}
