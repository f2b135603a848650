package org.systinet.platform.sdm.xsd.property;

/**
 * Stand-in for the legacy version property of an artifact.
 */
public class Version {

    private final String value;

    public Version(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
