/*
 * Holds two counters for one cleaner pass, the number of events deleted and the number of reports
 * deleted, each starting at zero until its setter replaces it.
 */
package com.hp.systinet.sc.userevent.impl.cleaner;

public class CleanerResult {
    private int eventsDeleted = 0;
    private int reportsDeleted = 0;

    public int getEventsDeleted() {
        return eventsDeleted;
    }

    public void setEventsDeleted(int eventsDeleted) {
        this.eventsDeleted = eventsDeleted;
    }

    public int getReportsDeleted() {
        return reportsDeleted;
    }

    public void setReportsDeleted(int reportsDeleted) {
        this.reportsDeleted = reportsDeleted;
    }
}
