package com.systinet.platform.sdm;

import com.systinet.platform.Meta;
import com.systinet.platform.RepositoryException;

import org.systinet.platform.sdm.xsd.artifact.Artifact;

/**
 * Stand-in for the legacy SDM helpers: reads the artifact and its metadata.
 */
public final class SdmHelper {

    private SdmHelper() {
    }

    public static String getModelId(Meta meta) {
        return meta.getModelId();
    }

    public static String getArtifactType(Meta meta) {
        return meta.getArtifactType();
    }

    public static Artifact getArtifact(Meta meta) {
        return meta.getArtifact();
    }

    public static String getName(Artifact artifact) throws RepositoryException {
        return artifact.getName();
    }

    /** @return the property of the given name, null when the artifact has none */
    public static Object getProperty(Artifact artifact, String propertyName) throws RepositoryException {
        return artifact.getProperties().get(propertyName);
    }
}
