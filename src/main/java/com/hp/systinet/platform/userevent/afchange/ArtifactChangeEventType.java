/*
 * Lists the kinds of artifact change an event can report, each with a display label.
 */
package com.hp.systinet.platform.userevent.afchange;

/**
 * Types of artifact change events.
 */
public enum ArtifactChangeEventType {
    ARTIFACT_CREATED("Artifact created"),
    ARTIFACT_UPDATED("Artifact updated"),
    ARTIFACT_UNDELETED("Artifact undeleted"),
    ARTIFACT_DELETED("Artifact deleted"),
    ARTIFACT_PURGED("Artifact purged"),
    ARTIFACT_SECURITY_UPDATED("Artifact security updated");

    private final String label;

    ArtifactChangeEventType(String label) {
        this.label = label;
    }

    /**
     * The code is the constant name, e.g. "ARTIFACT_CREATED", kept apart from the label meant for
     * display.
     */
    public String getCode() {
        return name();
    }

    public String getLabel() {
        return label;
    }
}
