/*
 * Holds fixed system fields and a map of string properties; a property counts as initialized only
 * once it has been set.
 */
package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the server's artifact: system properties and the string properties loaded so far.
 */
public class ArtifactBase {

    private final ArtifactDescriptor descriptor;
    private final Uuid uuid;
    private final String name;
    private final String modelId;
    private final String owner;
    private final String domainId;
    private final long revision;
    private final Map<String, String> properties = new HashMap<String, String>();

    public ArtifactBase(ArtifactDescriptor descriptor, Uuid uuid, String name, String modelId, String owner,
                        String domainId, long revision) {
        this.descriptor = descriptor;
        this.uuid = uuid;
        this.name = name;
        this.modelId = modelId;
        this.owner = owner;
        this.domainId = domainId;
        this.revision = revision;
    }

    public ArtifactDescriptor getArtifactDescriptor() {
        return descriptor;
    }

    public String get_artifactSdmName() {
        return descriptor.getSdmName();
    }

    public Uuid get_uuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String get_modelId() {
        return modelId;
    }

    /** @return encoded principal id of the owner, e.g. "user:alice" */
    public String get_owner() {
        return owner;
    }

    public String get_domainId() {
        return domainId;
    }

    public long get_revision() {
        return revision;
    }

    public boolean isPropertyInitialized(String propertyName) {
        return properties.containsKey(propertyName);
    }

    public String getStringProperty(String propertyName) {
        return properties.get(propertyName);
    }

    public void setProperty(String propertyName, String value) {
        properties.put(propertyName, value);
    }
}
