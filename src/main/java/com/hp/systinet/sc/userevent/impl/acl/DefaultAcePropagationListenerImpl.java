/*
 * Turns both the association and the deassociation of an access control entry on an artifact into
 * the same artifact-security-updated user event. The Spring-injected factory, event service and
 * repository service are used only in the shared private path. Artifacts outside the public model
 * are dropped there before any repository access.
 */
package com.hp.systinet.sc.userevent.impl.acl;

import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.acl.DefaultAcePropagationListener;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.structures.ArtifactPartSelector;
import com.hp.systinet.sc.userevent.afchange.ArtifactChangeEventFactory;
import com.hp.systinet.userevent.UserEventService;

import org.springframework.beans.factory.annotation.Autowired;

public class DefaultAcePropagationListenerImpl implements DefaultAcePropagationListener {

    @Autowired
    private ArtifactChangeEventFactory eventFactory;

    @Autowired
    private UserEventService service;

    @Autowired
    private RepositoryService repositoryService;

    public void onAceAssociated(ArtifactBase artifact) {
        fireUserEvent(artifact);
    }

    public void onAceDeassociated(ArtifactBase artifact) {
        fireUserEvent(artifact);
    }

    private void fireUserEvent(ArtifactBase artifact) {
        // only artifacts of the public model produce events
        if (!"public".equals(artifact.get_modelId())) {
            return;
        }

        // The version is fetched only when the artifact type defines it and it is not yet loaded.
        // Types without a version, or artifacts already holding it, skip the repository call, so
        // the version is in place before the event is built.
        if (artifact.getArtifactDescriptor().isPropertyDefined("version") && !artifact.isPropertyInitialized("version")) {
            repositoryService.fetchArtifactProperties(artifact, new ArtifactPartSelector("version"));
        }
        // Deassociation also uses the security-updated type, so the event does not tell the two
        // callbacks apart.
        ArtifactChangeEvent event = eventFactory.newEvent(ArtifactChangeEventType.ARTIFACT_SECURITY_UPDATED, artifact);
        service.createEvent(event);
    }
}
