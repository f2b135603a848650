package com.systinet.platform;

/**
 * Stand-in for the legacy repository session: every session sees the one in-memory root collection.
 */
public class Session {

    private static final Collection ROOT = new Collection();

    public Collection getRootCollection() {
        return ROOT;
    }
}
