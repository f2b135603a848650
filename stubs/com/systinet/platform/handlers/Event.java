package com.systinet.platform.handlers;

import com.systinet.platform.Meta;

/**
 * Stand-in for the legacy repository's event of a collection.
 */
public class Event {

    public enum Type {
        BEFORE_ADD_DOCUMENT,
        AFTER_ADD_DOCUMENT,
        AFTER_UPDATE_DOCUMENT,
        AFTER_ADD_RELATION,
        AFTER_REMOVE_RELATION,
        AFTER_UNDELETE_DOCUMENT,
        AFTER_REMOVE_DOCUMENT
    }

    private final Type eventType;
    private final Meta meta;
    private final boolean purgeOperation;

    public Event(Type eventType, Meta meta, boolean purgeOperation) {
        this.eventType = eventType;
        this.meta = meta;
        this.purgeOperation = purgeOperation;
    }

    public Type getEventType() {
        return eventType;
    }

    public Meta getMeta() {
        return meta;
    }

    /** @return true when a removal purges the artifact rather than marking it deleted */
    public boolean isPurgeOperation() {
        return purgeOperation;
    }
}
