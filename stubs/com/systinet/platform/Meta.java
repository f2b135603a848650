package com.systinet.platform;

import org.systinet.platform.sdm.xsd.artifact.Artifact;

/**
 * Stand-in for the legacy repository's metadata of a stored artifact.
 */
public class Meta {

    private final String uuid;
    private final String artifactType;
    private final String modelId;
    private final String domainId;
    private final String owner;
    private final Revision revision;
    private final Artifact artifact;

    public Meta(String uuid, String artifactType, String modelId, String domainId, String owner, long revision,
                Artifact artifact) {
        this.uuid = uuid;
        this.artifactType = artifactType;
        this.modelId = modelId;
        this.domainId = domainId;
        this.owner = owner;
        this.revision = new Revision(revision);
        this.artifact = artifact;
    }

    public String getUuid() {
        return uuid;
    }

    public String getArtifactType() {
        return artifactType;
    }

    public String getModelId() {
        return modelId;
    }

    public String getDomainId() {
        return domainId;
    }

    /** @return encoded principal id of the owner, e.g. "role:architect" */
    public String getOwner() {
        return owner;
    }

    public Revision getRevision() {
        return revision;
    }

    public Artifact getArtifact() {
        return artifact;
    }

    /**
     * Revision of the stored artifact.
     */
    public static class Revision {

        private final long number;

        Revision(long number) {
            this.number = number;
        }

        public long getNumber() {
            return number;
        }
    }
}
