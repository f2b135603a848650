/*
 * Keeps typed cleaner properties in memory. A subclass registers each property with its class and
 * default, and the current value starts at that default. setProperty accepts only registered names
 * and values of the registered class. resetProperties copies the defaults back over the current
 * values.
 */
package com.hp.systinet.sc.cleaner;

import com.hp.systinet.lang.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Cleaner properties registered with their type and default, kept in memory.
 */
public abstract class AbstractCleanerConfiguration {

    /**
     * Insertion-ordered, so getRegisteredProperties and getProperties list properties in
     * registration order.
     */
    private final Map<String, Class<?>> types = new LinkedHashMap<String, Class<?>>();
    private final Map<String, Object> defaults = new HashMap<String, Object>();
    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * Registering a name again replaces its type and default and resets its value.
     */
    protected <T> void registerProperty(String propertyName, Class<T> type, T defaultValue) {
        types.put(propertyName, type);
        defaults.put(propertyName, defaultValue);
        values.put(propertyName, defaultValue);
    }

    public <T> void setProperty(String propertyName, T propertyValue) {
        Validate.isTrue(types.containsKey(propertyName), "unknown property: " + propertyName);
        // Class.cast throws ClassCastException for a value of another class, while null passes and
        // is stored.
        values.put(propertyName, types.get(propertyName).cast(propertyValue));
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String propertyName) {
        // The cast is unchecked; asking for the wrong type fails only where the caller uses the
        // result.
        return (T) values.get(propertyName);
    }

    public List<String> getRegisteredProperties() {
        return new ArrayList<String>(types.keySet());
    }

    public List<Pair<String, Object>> getProperties() {
        List<Pair<String, Object>> result = new ArrayList<Pair<String, Object>>();
        for (String propertyName : types.keySet()) {
            result.add(new Pair<String, Object>(propertyName, values.get(propertyName)));
        }
        return result;
    }

    public void resetProperties() {
        // Restores every registered default in one step, because each value key also has a default
        // entry.
        values.putAll(defaults);
    }
}
