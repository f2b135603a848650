/*
 * Gives a random uuid, or wraps the given text unchanged.
 */
package com.hp.systinet.repository.util;

import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.UUID;

/**
 * Stand-in for the server's property helpers.
 */
public final class PropertiesUtil {

    private PropertiesUtil() {
    }

    public static Uuid newUuid() {
        return new Uuid(UUID.randomUUID().toString());
    }

    public static Uuid toUuid(String value) {
        return new Uuid(value);
    }
}
