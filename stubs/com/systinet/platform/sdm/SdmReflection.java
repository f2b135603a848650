package com.systinet.platform.sdm;

/**
 * Stand-in for the legacy SDM reflection: the names of the artifact collections, listed in the host context.
 */
public class SdmReflection {

    private String[] artifactCollections;

    public void setArtifactCollections(String[] artifactCollections) {
        this.artifactCollections = artifactCollections;
    }

    public String[] getArtifactCollections() {
        return artifactCollections;
    }
}
