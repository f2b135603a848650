/*
 * Carries the details of an artifact change on top of the shared user event data: the artifact's
 * id, name, revision, type, owner and version. Each detail is a plain field with a getter and
 * setter. No value is checked or derived, so any of them reads as null until set, and each getter
 * returns exactly what was last set.
 */
package com.hp.systinet.platform.userevent.afchange;

import com.hp.systinet.userevent.UserEvent;

/**
 * User event about a change of an artifact.
 */
public class ArtifactChangeEvent extends UserEvent {

    private String artifactUuid;
    private String artifactName;
    /**
     * Boxed, so an unset revision reads as null rather than 0.
     */
    private Long artifactRevision;
    private String artifactTypeId;
    private String artifactTypeName;
    /**
     * Stored by reference, so changes made to the owner returned by the getter show in this event.
     */
    private ArtifactOwner artifactOwner;
    private String artifactVersion;

    public String getArtifactUuid() {
        return artifactUuid;
    }

    public void setArtifactUuid(String artifactUuid) {
        this.artifactUuid = artifactUuid;
    }

    public String getArtifactName() {
        return artifactName;
    }

    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    public Long getArtifactRevision() {
        return artifactRevision;
    }

    public void setArtifactRevision(Long artifactRevision) {
        this.artifactRevision = artifactRevision;
    }

    public String getArtifactTypeId() {
        return artifactTypeId;
    }

    public void setArtifactTypeId(String artifactTypeId) {
        this.artifactTypeId = artifactTypeId;
    }

    public String getArtifactTypeName() {
        return artifactTypeName;
    }

    public void setArtifactTypeName(String artifactTypeName) {
        this.artifactTypeName = artifactTypeName;
    }

    public ArtifactOwner getArtifactOwner() {
        return artifactOwner;
    }

    public void setArtifactOwner(ArtifactOwner artifactOwner) {
        this.artifactOwner = artifactOwner;
    }

    public String getArtifactVersion() {
        return artifactVersion;
    }

    public void setArtifactVersion(String artifactVersion) {
        this.artifactVersion = artifactVersion;
    }
}
