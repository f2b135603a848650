package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;

import java.util.List;

/**
 * Stand-in for the server's registry of artifact types: the types listed in the host context.
 */
public class ArtifactRegistry {

    private List<ArtifactDescriptor> artifactDescriptors;

    public void setArtifactDescriptors(List<ArtifactDescriptor> artifactDescriptors) {
        this.artifactDescriptors = artifactDescriptors;
    }

    public List<ArtifactDescriptor> enumerateArtifactDescriptors() {
        return artifactDescriptors;
    }

    /** @return the type of the given SDM name, null when there is none */
    public ArtifactDescriptor getArtifactDescriptor(String sdmName) {
        for (ArtifactDescriptor descriptor : artifactDescriptors) {
            if (descriptor.getSdmName().equals(sdmName)) {
                return descriptor;
            }
        }
        return null;
    }
}
