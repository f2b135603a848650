package com.hp.systinet.repository.sdm.desc;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the server's description of an artifact type: its SDM name, whether it is abstract, and the
 * properties it defines.
 */
public class ArtifactDescriptor {

    private final String sdmName;
    private final boolean isAbstract;
    private final List<String> propertyNames;

    public ArtifactDescriptor(String sdmName, boolean isAbstract, String... propertyNames) {
        this.sdmName = sdmName;
        this.isAbstract = isAbstract;
        this.propertyNames = Arrays.asList(propertyNames);
    }

    public String getSdmName() {
        return sdmName;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public boolean isPropertyDefined(String propertyName) {
        return propertyNames.contains(propertyName);
    }
}
