package com.hp.systinet.sc.userevent.impl.afchange;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType;
import com.hp.systinet.sc.userevent.afchange.ArtifactChangeEventFactory;
import com.hp.systinet.userevent.UserEventService;
import com.systinet.platform.Collection;
import com.systinet.platform.Meta;
import com.systinet.platform.RepositoryException;
import com.systinet.platform.Session;
import com.systinet.platform.handlers.Event;
import com.systinet.platform.handlers.EventHandler;
import com.systinet.platform.sdm.SdmHelper;
import com.systinet.platform.sdm.SdmReflection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.systinet.platform.sdm.xsd.artifact.Artifact;

/**
 * Listens on SDM changes in a collection and fires events according to {@link ArtifactChangeEventType}.
 */
public class ArtifactChangesHandler implements EventHandler {
   private static final Log cat = LogFactory.getLog(ArtifactChangesHandler.class);

    @Autowired
    private SdmReflection reflection;
    @Autowired
    private ArtifactChangeEventFactory eventFactory;
    @Autowired
    private UserEventService service;

    public void init() throws RepositoryException {
        registerOnAllCollections();
    }


    protected final void registerOnAllCollections() throws RepositoryException {
        // register on all available artifact collections
        String[] artifactsCollections = reflection.getArtifactCollections();
        if (artifactsCollections != null && artifactsCollections.length > 0) {
            Session session = com.systinet.platform.security.SecurityManager.getAdminSession();
            for (String artifactsCollection : artifactsCollections) {
                Collection collection = session.getRootCollection().getCollection(artifactsCollection);

                if (collection != null) {
                    // first remove, then add (avoids duplicities)
                    collection.removeHandler(this);
                    collection.addHandler(this);
                }
            }
        }
    }

    /**
     * Fires the event using {@link #fireUserEvent} method, if some creation, editation or deletion
     * of artifact at all artifact collections occurs. Otherwise it does nothing.
     */
    public void onEvent(Event event) throws RepositoryException {
        // do nothing for other events
        Event.Type etype = event.getEventType();
        ArtifactChangeEventType type;
        if (Event.Type.AFTER_ADD_DOCUMENT == etype) {
            type = ArtifactChangeEventType.ARTIFACT_CREATED;
        } else if (Event.Type.AFTER_UPDATE_DOCUMENT == etype || Event.Type.AFTER_ADD_RELATION == etype ||
                Event.Type.AFTER_REMOVE_RELATION == etype) {
            type = ArtifactChangeEventType.ARTIFACT_UPDATED;
        } else if (Event.Type.AFTER_UNDELETE_DOCUMENT == etype) {
            type = ArtifactChangeEventType.ARTIFACT_UNDELETED;
        } else if (Event.Type.AFTER_REMOVE_DOCUMENT == etype) {
            type = event.isPurgeOperation() ? ArtifactChangeEventType.ARTIFACT_PURGED : ArtifactChangeEventType.ARTIFACT_DELETED;
        } else {
            return;
        }
        fireUserEvent(event, type);
    }


    /**
     * Fires {@link ArtifactChangeEvent} for artifacts of the public model.
     *
     * @param event event to fire
     * @param type  {@link com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType}
     * @throws RepositoryException in the case of problems to get artifacts from repository
     */
    private void fireUserEvent(@NotNull Event event, @NotNull ArtifactChangeEventType type) throws RepositoryException {
        Meta meta = event.getMeta();
        if (meta != null && "public".equals(SdmHelper.getModelId(meta))) {
            Artifact artifact = SdmHelper.getArtifact(meta);
            ArtifactChangeEvent userEvent = eventFactory.newEvent(type, artifact, meta);
            service.createEvent(userEvent);
        }
    }
}
