/*
 * Lists the two kinds of task event, start and finish, each with a display label.
 */
package com.hp.systinet.platform.userevent.task;

/**
 * Types of task events.
 */
public enum TaskEventType {
    TASK_STARTED("Task started"),
    TASK_FINISHED("Task finished");

    private final String label;

    TaskEventType(String label) {
        this.label = label;
    }

    public String getCode() {
        return name();
    }

    public String getLabel() {
        return label;
    }
}
