package org.systinet.platform.sdm.xsd.artifact;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the legacy artifact document: its name and properties.
 */
public class Artifact {

    private final String name;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public Artifact(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
