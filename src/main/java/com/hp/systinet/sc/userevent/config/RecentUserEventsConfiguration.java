/*
 * Reads and writes the current user's settings for the recent events panel. Each kind of panel has
 * its own settings: the number of events shown, the sources with their actor relations, and
 * whether only the working domain is shown.
 */
package com.hp.systinet.sc.userevent.config;

import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.userevent.RelationToActor;

import java.util.EnumMap;
import java.util.EnumSet;

/**
 * The current user's settings of the recent user events panel.
 */
public interface RecentUserEventsConfiguration {

    void setDisplayedEventsCount(ConfigurationType configurationType, int count);

    int getDisplayedEventsCount(ConfigurationType configurationType);

    /**
     * Maps each chosen source to the relations between the user and the actor that are shown.
     */
    EnumMap<EventSource, EnumSet<RelationToActor>> getEventSources(ConfigurationType configurationType);

    void setEventSources(ConfigurationType configurationType, EnumMap<EventSource, EnumSet<RelationToActor>> sources);

    boolean isLimitedToWorkingDomain(ConfigurationType configurationType);

    void setLimitedToWorkingDomain(ConfigurationType configurationType, boolean limited);
}
