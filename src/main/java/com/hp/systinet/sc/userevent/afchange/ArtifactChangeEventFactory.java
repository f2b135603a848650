/*
 * Builds artifact change events of a given type from one of two kinds of artifact input.
 */
package com.hp.systinet.sc.userevent.afchange;

import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.systinet.platform.Meta;

import org.systinet.platform.sdm.xsd.artifact.Artifact;

/**
 * Creates artifact change events.
 */
public interface ArtifactChangeEventFactory {

    /**
     * Builds from a repository artifact object.
     */
    ArtifactChangeEvent newEvent(ArtifactChangeEventType eventType, ArtifactBase artifact);

    /**
     * Builds from an artifact document together with its Meta data.
     */
    ArtifactChangeEvent newEvent(ArtifactChangeEventType eventType, Artifact artifact, Meta meta);
}
