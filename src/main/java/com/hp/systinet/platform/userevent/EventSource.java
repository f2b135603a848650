/*
 * Lists the sources a user event can come from, each with a display label.
 */
package com.hp.systinet.platform.userevent;

/**
 * Sources of user events.
 */
public enum EventSource {
    CONTRACT("Contract"),
    LIFECYCLE("Lifecycle"),
    ARTIFACT("Artifact"),
    TASK("Task"),
    COMMENT("Comment");

    private final String label;

    EventSource(String label) {
        this.label = label;
    }

    /**
     * The id is the constant name, such as "TASK", and the event data source compares it with the
     * sourceId property.
     */
    public String getId() {
        return name();
    }

    public String getLabel() {
        return label;
    }
}
