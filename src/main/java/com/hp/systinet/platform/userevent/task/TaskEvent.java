/*
 * Carries the state and outcome of a task run on top of the shared user event data: whether it is
 * still running, the report artifact it produced, and a named result value.
 */
package com.hp.systinet.platform.userevent.task;

import com.hp.systinet.userevent.UserEvent;

/**
 * User event about a run of a task, which produces a report artifact.
 */
public class TaskEvent extends UserEvent {

    /**
     * Primitive, so an event that was never set reads as not in progress.
     */
    private boolean inProgress;
    private String reportArtifactUuid;
    private String resultName;
    /**
     * Boxed, so a run without a result reads as null rather than 0.
     */
    private Integer resultValue;

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public String getReportArtifactUuid() {
        return reportArtifactUuid;
    }

    public void setReportArtifactUuid(String reportArtifactUuid) {
        this.reportArtifactUuid = reportArtifactUuid;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public Integer getResultValue() {
        return resultValue;
    }

    public void setResultValue(Integer resultValue) {
        this.resultValue = resultValue;
    }
}
