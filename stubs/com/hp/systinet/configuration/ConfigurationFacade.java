package com.hp.systinet.configuration;

import com.hp.systinet.security.auth.SecurityContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.util.StreamUtils;

/**
 * Stand-in for the server's configuration store: the current user's properties, in memory. A stream is kept
 * as bytes and read back as a new stream each time, as from a database.
 */
public class ConfigurationFacade {

    private final Map<String, Map<String, Object>> userProperties = new ConcurrentHashMap<String, Map<String, Object>>();

    public Object getProperty(String name) {
        Object value = properties().get(name);
        return value instanceof byte[] ? new ByteArrayInputStream((byte[]) value) : value;
    }

    public void setProperty(String name, Object value) {
        try {
            properties().put(name, value instanceof InputStream ? StreamUtils.copyToByteArray((InputStream) value) : value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void removeProperty(String name) {
        properties().remove(name);
    }

    private Map<String, Object> properties() {
        return userProperties.computeIfAbsent(SecurityContext.current().getName(), user -> new ConcurrentHashMap<String, Object>());
    }
}
