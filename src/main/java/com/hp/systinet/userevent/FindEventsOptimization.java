package com.hp.systinet.userevent;

/**
 * Shortcuts a query for events may take.
 */
public enum FindEventsOptimization {
    /** the total count is not computed */
    NO_TOTAL,
    /** the collections of the events are not loaded */
    BASE_EVENT_ONLY
}
