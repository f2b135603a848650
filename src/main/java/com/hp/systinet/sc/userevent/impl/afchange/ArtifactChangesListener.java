package com.hp.systinet.sc.userevent.impl.afchange;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.events.EventListenerAbstract;
import com.hp.systinet.repository.events.EventListenerDescriptor;
import com.hp.systinet.repository.events.EventPlacement;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.events.SdmModelType;
import com.hp.systinet.repository.exceptions.RepositoryException;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.structures.ArtifactPartSelector;
import com.hp.systinet.sc.userevent.afchange.ArtifactChangeEventFactory;
import com.hp.systinet.userevent.UserEventService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Custom repository service API event listener
 */
@EventListenerDescriptor(types = {
		EventType.CREATE, EventType.UPDATE, EventType.DELETE, EventType.PURGE,
		EventType.UNDELETE, EventType.CHANGE_OWNERSHIP, EventType.ADD_ACL,
		EventType.UPDATE_ACL, EventType.REMOVE_ACL, EventType.MOVE_TO_DOMAIN },
		placement = EventPlacement.POST, sdmModels = { SdmModelType.PUBLIC })
public class ArtifactChangesListener extends EventListenerAbstract {
	private static final Log cat = LogFactory
			.getLog(ArtifactChangesListener.class);

	@Autowired
	private ArtifactChangeEventFactory eventFactory;

	@Autowired
	private UserEventService service;

	@Autowired
	private RepositoryService repositoryService;

	public RepositoryEvent onEvent(RepositoryEvent repositoryEvent)
			throws RepositoryException {
		onEventImpl(repositoryEvent);
		return repositoryEvent;
	}

	public void onEventImpl(RepositoryEvent repositoryEvent) {
		List<ArtifactBase> artifacts = new ArrayList<ArtifactBase>();
		ArtifactChangeEventType type;
		boolean fireEvent = Boolean.TRUE;
		switch (repositoryEvent.getType()) {
		case CREATE:
			type = ArtifactChangeEventType.ARTIFACT_CREATED;
			artifacts.add(repositoryEvent.getArtifact());
			break;
		case UPDATE:
			type = ArtifactChangeEventType.ARTIFACT_UPDATED;
			artifacts.add(repositoryEvent.getArtifact());
			if (repositoryEvent.getUpdateCommand() != null && repositoryEvent.getUpdateCommand().isUpdateInPlace()) 
				fireEvent = Boolean.FALSE;  
			break;
		case MOVE_TO_DOMAIN:
			type = ArtifactChangeEventType.ARTIFACT_UPDATED;
			artifacts.add(repositoryEvent.getArtifact());
			break;
		case UNDELETE:
			type = ArtifactChangeEventType.ARTIFACT_UNDELETED;
			artifacts.add(repositoryEvent.getArtifact());
			break;
		case DELETE:
			type = ArtifactChangeEventType.ARTIFACT_DELETED;
			artifacts.add(repositoryEvent.getArtifact());
			break;
		case PURGE:
			type = ArtifactChangeEventType.ARTIFACT_PURGED;
			artifacts.add(repositoryEvent.getStoredArtifact());
			break;
		case CHANGE_OWNERSHIP:
		case ADD_ACL:
		case UPDATE_ACL:
		case REMOVE_ACL:
			type = ArtifactChangeEventType.ARTIFACT_SECURITY_UPDATED;
			addArtifactsFromEvent(repositoryEvent, artifacts);
			break;
		default:
			assert false;
			return;
		}

		assert type != null;

		// create event for each artifact

		for (ArtifactBase artifact : artifacts) {
			if (artifact == null)
				continue;

			// do not notify on changes in private models
			if (!"public".equals(artifact.get_modelId()))
				continue;

			// quickly fetch version if it is possible
			if (artifact.getArtifactDescriptor().isPropertyDefined(
					"version")&& !artifact.isPropertyInitialized("version")) {
				repositoryService.fetchArtifactProperties(artifact,
						new ArtifactPartSelector("version"));
			}
			if (fireEvent) {
				ArtifactChangeEvent event = eventFactory.newEvent(type, artifact);
				service.createEvent(event);
			}
		}
	}

	private void addArtifactsFromEvent(@NotNull RepositoryEvent repositoryEvent,
			@NotNull List<ArtifactBase> targetList) {
		if (repositoryEvent.getUuid() != null) {
			targetList.add(repositoryService.getArtifact(repositoryEvent
					.getUuid(), new ArtifactPartSelector("version")));
		} else if (repositoryEvent.getUuids() != null) {
			targetList.addAll(repositoryService.getArtifacts(repositoryEvent
					.getUuids(), new ArtifactPartSelector("version")));
		}
	}
}
