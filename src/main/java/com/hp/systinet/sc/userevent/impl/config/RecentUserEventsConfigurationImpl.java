/*
 * Stores user event panel settings for each configuration type in the shared configuration facade:
 * how many events to show, which event sources and actor relations to include, and whether to
 * limit results to the working domain. Every key is a base name plus the ConfigurationType
 * constant name, so each type keeps its own copy of each setting. Source selections are converted
 * to a SourceConfig, marshalled to bytes and stored as a byte stream; reading unmarshals that
 * stream back into an EnumMap. Values that are unset fall back to defaults instead of failing.
 */
package com.hp.systinet.sc.userevent.impl.config;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.userevent.RelationToActor;
import com.hp.systinet.sc.userevent.config.ConfigurationType;
import com.hp.systinet.sc.userevent.config.RecentUserEventsConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.oxm.Marshaller;
import org.springframework.oxm.Unmarshaller;

/**
 * User event panel configuration implementation
 *
 * @see RecentUserEventsConfiguration
 */
public class RecentUserEventsConfigurationImpl implements RecentUserEventsConfiguration {
    private static final Log log = LogFactory.getLog(RecentUserEventsConfigurationImpl.class);


    /** Property name base for every property of this configuration */
    protected static final String PROPERTY_PREFIX = "platform.ui.userevent.";

    /**
     * For a type constant named X, the count key becomes platform.ui.userevent.count.X; the other
     * two bases follow the same pattern.
     */
    private static final String COUNT_BASE = PROPERTY_PREFIX + "count.";
    private static final String SOURCES_BASE = PROPERTY_PREFIX + "sources.";
    private static final String WORKING_DOMAIN_ONLY_BASE = PROPERTY_PREFIX + "workingDomainOnly.";

    private static final int COUNT_FALLBACK_VALUE = 5;

    private ConfigurationFacade configurationFacade;

    private Marshaller marshaller;

    private Unmarshaller unmarshaller;

    @Required
    public void setMarshaller(Marshaller marshaller) {
        this.marshaller = marshaller;
    }

    @Required
    public void setUnmarshaller(Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }

    /**
     * Set the configuration facade to use.
     *
     * @param configurationFacade configuration facade
     */
    @Required
    public void setConfigurationFacade(ConfigurationFacade configurationFacade) {
        this.configurationFacade = configurationFacade;
    }

    /**
     * Returns configuration facade used by this configuration.
     *
     * @return configuration facade
     */
    protected final ConfigurationFacade getConfigurationFacade() {
        return this.configurationFacade;
    }

    /**
     * Returns combined property name for given property name base and configuration type.
     *
     * @param base                base property name
     * @param configurationType   configuration type
     * @return                    complete property name
     */
    @NotNull
    private String getPropertyName(@NotNull String base, ConfigurationType configurationType) {
        // Because the key uses name(), renaming a ConfigurationType constant changes the key, and
        // values stored under the old name are no longer found.
        return base + configurationType.name();
    }

    /**
     * {@inheritDoc}
     */
    public void setDisplayedEventsCount(ConfigurationType configurationType, int count) {
        getConfigurationFacade().setProperty(getPropertyName(COUNT_BASE, configurationType), count);
    }

    /**
     * {@inheritDoc}
     */
    @NotNull
    public int getDisplayedEventsCount(ConfigurationType configurationType) {
        // Accepts either an Integer or any value whose toString parses as one; for example, a
        // stored String "10" returns 10, while non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        Object propertyValue = getConfigurationFacade().getProperty(getPropertyName(COUNT_BASE, configurationType));
        if (propertyValue == null) {
            return COUNT_FALLBACK_VALUE;
        }
        Integer result;
        if (propertyValue instanceof Integer) {
            result = (Integer) propertyValue;
        } else {
            result = Integer.valueOf(propertyValue.toString());
        }
        return result;
    }

    @NotNull
    public EnumMap<EventSource, EnumSet<RelationToActor>> getEventSources(ConfigurationType configurationType) {
        // The stored value is expected to be an InputStream of marshalled SourceConfig bytes, in
        // the form setEventSources writes.
        InputStream stream = (InputStream) getConfigurationFacade().getProperty(getPropertyName(SOURCES_BASE, configurationType));
        
        if (stream == null) {
            // user event source preferences not set, default fallback is use all existing sources & relations
            EnumMap<EventSource, EnumSet<RelationToActor>> result = new EnumMap<EventSource, EnumSet<RelationToActor>>(EventSource.class);
            for (EventSource source : EventSource.values()) {
                result.put(source, EnumSet.allOf(RelationToActor.class));
            }
            return result;
        }
        return deserializeSources(stream);
    }

    public void setEventSources(ConfigurationType configurationType, @NotNull EnumMap<EventSource, EnumSet<RelationToActor>> sources) {
        // Fails fast on null, before anything is written to the facade.
        Validate.notNull(sources, "sources == null");
        // Serializing also throws IllegalArgumentException, raised by SourceConfig, if any source
        // maps to a null or empty relation set.
        byte[] bytes = serializeSources(sources);
        // The bytes are wrapped in an InputStream because getEventSources casts the stored value
        // back to that type.
        getConfigurationFacade().setProperty(getPropertyName(SOURCES_BASE, configurationType), new ByteArrayInputStream(bytes));
    }

    @NotNull
    byte[] serializeSources(@NotNull EnumMap<EventSource, EnumSet<RelationToActor>> sources) {
        // SourceConfig turns the map into a set of items, one per source, which is the bean shape
        // the marshaller writes.
        SourceConfig sourceConfig = new SourceConfig(sources);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(outputStream);
        try {
            marshaller.marshal(sourceConfig, result);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return outputStream.toByteArray();
    }

    @NotNull
    EnumMap<EventSource, EnumSet<RelationToActor>> deserializeSources(@NotNull InputStream stream) {
        SourceConfig sourceConfig;
        try {
            Source source = new StreamSource(stream);
            // The cast requires the unmarshaller to map the stored document to SourceConfig; any
            // other result throws ClassCastException.
            sourceConfig = (SourceConfig)unmarshaller.unmarshal(source);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                log.warn(e.getMessage(), e);
            }
        }
        // Items with no source or with an empty relation set are dropped, so the returned map can
        // hold fewer entries than the stored document lists.
        return sourceConfig.toSourceMap();
    }

    public boolean isLimitedToWorkingDomain(ConfigurationType configurationType) {
        Boolean limited = (Boolean) getConfigurationFacade().getProperty(getPropertyName(WORKING_DOMAIN_ONLY_BASE, configurationType));
        // An unset flag means the panel is not limited to the working domain.
        return limited != null ? limited : false;
    }

    public void setLimitedToWorkingDomain(ConfigurationType configurationType, boolean limited) {
        // The value is passed as a boolean, and isLimitedToWorkingDomain reads it back by casting
        // to Boolean.
        getConfigurationFacade().setProperty(getPropertyName(WORKING_DOMAIN_ONLY_BASE, configurationType), limited);
    }
}
