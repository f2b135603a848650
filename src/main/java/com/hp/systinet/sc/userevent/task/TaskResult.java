/*
 * Outcome of a task, each constant pairing a display label with a numeric code: 0 unknown, 1
 * success, 2 failure.
 */
package com.hp.systinet.sc.userevent.task;

/**
 * Results of a task.
 */
public enum TaskResult {
    UNKNOWN("Unknown", 0),
    SUCCESS("Success", 1),
    FAILURE("Failure", 2);

    private final String label;
    private final Integer value;

    TaskResult(String label, Integer value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Integer getValue() {
        return value;
    }
}
