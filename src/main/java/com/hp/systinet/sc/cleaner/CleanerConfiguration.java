package com.hp.systinet.sc.cleaner;

import com.hp.systinet.lang.Pair;

import java.util.List;

/**
 * Properties of a cleaner.
 */
public interface CleanerConfiguration {

    <T> void setProperty(String propertyName, T propertyValue);

    <T> T getProperty(String propertyName);

    List<String> getPropertyNames();

    List<Pair<String, Object>> getProperties();

    /** Sets every property back to its default. */
    void resetProperties();
}
