/*
 * Equality, hash and text all come from the wrapped string.
 */
package com.hp.systinet.repository.sdm.properties;

/**
 * Stand-in for the server's artifact uuid.
 */
public final class Uuid {

    private final String value;

    public Uuid(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof Uuid && value.equals(((Uuid) that).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
