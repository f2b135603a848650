package com.hp.systinet.repository.structures;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the server's selection of the artifact properties to load.
 */
public class ArtifactPartSelector {

    private final List<String> propertyNames;

    public ArtifactPartSelector(String... propertyNames) {
        this.propertyNames = Arrays.asList(propertyNames);
    }

    public List<String> getPropertyNames() {
        return propertyNames;
    }
}
