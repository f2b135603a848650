/*
 * Lists the kinds of panel whose settings are stored separately.
 */
package com.hp.systinet.sc.userevent.config;

public enum ConfigurationType {
    NOTIFICATIONS
}
