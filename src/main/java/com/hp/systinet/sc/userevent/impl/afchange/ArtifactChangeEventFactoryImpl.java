package com.hp.systinet.sc.userevent.impl.afchange;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType;
import com.hp.systinet.platform.userevent.afchange.ArtifactOwner;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.SdmUiLabelResolver;
import com.hp.systinet.sc.userevent.afchange.ArtifactChangeEventFactory;
import com.hp.systinet.sc.userevent.factory.EventFactoryBaseImpl;
import com.hp.systinet.sc.userevent.impl.l10n.ScUserEventImplL10n;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.Role;
import com.hp.systinet.security.role.RoleDefinitionManager;
import com.hp.systinet.userevent.Actor;
import com.hp.systinet.userevent.PrincipalType;
import com.hp.systinet.userevent.Recipient;
import com.hp.systinet.userevent.UserEvent;
import com.systinet.platform.Meta;
import com.systinet.platform.RepositoryException;
import com.systinet.platform.sdm.SdmHelper;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedRuntimeException;
import org.springframework.beans.factory.annotation.Required;
import org.systinet.platform.sdm.xsd.artifact.Artifact;
import org.systinet.platform.sdm.xsd.property.Version;

/**
 * Creates instances of UserEvent events for changes of artifacts.
 */
public class ArtifactChangeEventFactoryImpl extends EventFactoryBaseImpl implements ArtifactChangeEventFactory {

    private static final Log log = LogFactory.getLog(ArtifactChangeEventFactory.class);

    /**
     * injected
     */
    private RoleDefinitionManager roleDefinitionManager;

    /**
     * injected
     */
    private SdmUiLabelResolver sdmUiLabelResolver;

    /**
     * injected
     * @param roleDefinitionManager
     */
    @Required
    public void setRoleDefinitionManager(RoleDefinitionManager roleDefinitionManager) {
        this.roleDefinitionManager = roleDefinitionManager;
    }

    /**
     * injected
     *
     * @param sdmUiLabelResolver
     */
    @Required
    public void setSdmUiLabelResolver(SdmUiLabelResolver sdmUiLabelResolver) {
        this.sdmUiLabelResolver = sdmUiLabelResolver;
    }

    @NotNull
    private void
    	fillBasicProperties(@NotNull ArtifactChangeEvent event,
    						@NotNull ArtifactChangeEventType eventType)
    {
		event.setEventDate(new Date());
    	event.setSourceId(EventSource.ARTIFACT.getId());
    	event.setSourceName(EventSource.ARTIFACT.getLabel());

        event.setEventTypeCode(eventType.getCode());
        event.setEventTypeName(eventType.getLabel());

    	Actor actor = createActor();
    	event.setActor(actor);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public ArtifactChangeEvent newEvent(
					@NotNull ArtifactChangeEventType eventType,
					@NotNull ArtifactBase artifact)
    {
    	ArtifactChangeEvent event = new ArtifactChangeEvent();

		this.fillBasicProperties(event, eventType);

    	event.setArtifactUuid(artifact.get_uuid().toString());

        // set the id of event business handler:
    	event.setLinkParam1(event.getArtifactUuid());

    	event.getArtifactUuids().add(event.getArtifactUuid());

		event.setArtifactName(artifact.getName());

		if (event.getArtifactName() == null || event.getArtifactName().length() == 0) {
			event.setArtifactName(" "); // just to know we did this fix
		}

		event.setArtifactRevision(artifact.get_revision());

		event.setArtifactTypeId(artifact.get_artifactSdmName());
		if (event.getArtifactTypeId() == null) {
			throw new LocalizedRuntimeException(
				new ScUserEventImplL10n("eventFactory.artifact.create-error.null-artifactTypeId")
			);
		}
		event.setArtifactTypeName(sdmUiLabelResolver.getArtifactLabel(event.getArtifactTypeId()).getString());

		event.setMessage(createMessage(eventType, event.getArtifactTypeName(), event.getArtifactName(),
				event.getArtifactUuid()));

		ArtifactOwner owner = createArtifactOwner(artifact.get_owner());
		event.setArtifactOwner(owner);

		if (artifact.getArtifactDescriptor().isPropertyDefined("version"))
		    event.setArtifactVersion(artifact.getStringProperty("version"));

		event.getDomainIds().add(artifact.get_domainId());

		// Add the artifact owner and the user who modified the artifact
		event.getRecipients().add(new Recipient(
			owner.getId(), owner.getType(),
			owner.getType() == PrincipalType.ROLE ?
				artifact.get_domainId() : "topLevelDomain"));

		event.getRecipients().add(new Recipient(
			event.getActor().getId(), PrincipalType.USER, "topLevelDomain"));

		return event;
    }


	/**
	 * {@inheritDoc}
	 */
	@Override
	@NotNull
	public ArtifactChangeEvent
		newEvent(@NotNull ArtifactChangeEventType eventType,
				@NotNull Artifact artifact,
				@NotNull Meta meta)
	{
		ArtifactChangeEvent event = new ArtifactChangeEvent();

		this.fillBasicProperties(event, eventType);

		String uuid = meta.getUuid();
		event.setArtifactUuid(uuid);

		if (event.getArtifactUuid() == null) {
			throw new LocalizedRuntimeException(
				new ScUserEventImplL10n("eventFactory.artifact.create-error.null-artifactUuid")
			);
		}

        // set the id of event business handler:
		event.setLinkParam1(event.getArtifactUuid());
		event.getArtifactUuids().add(uuid);

		String artifactName;
		try {
			artifactName = SdmHelper.getName(artifact);
		} catch (RepositoryException e) {
			throw new RuntimeException(e);
		}
		event.setArtifactName(artifactName);
		if (event.getArtifactName() == null || event.getArtifactName().length() == 0) {
			event.setArtifactName(" "); // just to know we did this fix
		}

		event.setArtifactRevision(meta.getRevision().getNumber());

		event.setArtifactTypeId(SdmHelper.getArtifactType(meta));
		if (event.getArtifactTypeId() == null) {
			throw new LocalizedRuntimeException(
				new ScUserEventImplL10n("eventFactory.artifact.create-error.null-artifactTypeId")
			);
		}
		event.setArtifactTypeName(sdmUiLabelResolver.getArtifactLabel(event.getArtifactTypeId()).getString());

		event.setMessage(createMessage(eventType, event.getArtifactTypeName(), event.getArtifactName(), uuid));

		Version v = null;
		try {
			v = (Version) SdmHelper.getProperty(artifact, "Version");
		} catch (RepositoryException ignored) {
			// the version is optional, so failures to read it are ignored
		}

		if (v != null) {
			event.setArtifactVersion(v.getValue());
		}

		event.getDomainIds().add(meta.getDomainId());

		ArtifactOwner owner = createArtifactOwner(meta.getOwner());
		event.setArtifactOwner(owner);

		// Recipients:
		// Add the artifact owner and the user who modified the artifact
		event.getRecipients().add(new Recipient(
			owner.getId(), owner.getType(),
			PrincipalType.ROLE == owner.getType() ?
				meta.getDomainId() : "topLevelDomain"));

		event.getRecipients().add(new Recipient(
			event.getActor().getId(), PrincipalType.USER, "topLevelDomain"));

		return event;
	}


	@NotNull
	private ArtifactOwner createArtifactOwner(String encodedOwnerId) {

		// special handling for the system user "systinet:admin", which cannot be loaded as an ordinary user
		if ("systinet:admin".equals(encodedOwnerId)) {
			return new ArtifactOwner(encodedOwnerId, PrincipalType.USER, UserEvent.getSystemUserDisplayName());
		}

		// get owner principal
		Principal principal = Principal.getPrincipalFromEncodedId(encodedOwnerId);
		PrincipalType principalType = PrincipalType.valueOf(principal.getPrincipalCategory());

		L10n errorMsg = new ScUserEventImplL10n("eventFactory.failed-to-get-owner-name", principal.getPrincipalName());
		String artifactOwnerName;
		switch (principalType) {
			case USER:
				artifactOwnerName = getUserDisplayName(principal.getPrincipalName());
				break;
			case GROUP:
				artifactOwnerName = principal.getPrincipalName();
				break;
			case ROLE:
				Role role = roleDefinitionManager.findRole(principal.getPrincipalName());
				artifactOwnerName = role != null ? role.getName() : null;
				break;
			default:
				// we should never get here, so if so, let's make it obvious
				assert false;
				return null;
		}

		if (artifactOwnerName == null) {
			log.warn(errorMsg);
			artifactOwnerName = principal.getPrincipalName();
		}

		return new ArtifactOwner(principal.getPrincipalName(), principalType, artifactOwnerName);
	}


    /**
     * Creates nice message for the given even type, artifact type name and artifact name. If
     * message is longer than 255 chars, it's shortened. If it's still longer then it's returned as it is.
     *
     * @param eventType event type used for creation of the message
     * @param artifactTypeName artifact type name variable inserted into the message
     * @param artifactName artifact name variable inserted into the message
     * @param artifactUuid uuid used for the link to Artifact Details
     * @return nice message.
     */
    @NotNull
    static String createMessage(@NotNull ArtifactChangeEventType eventType, @NotNull String artifactTypeName,
                @NotNull String artifactName, @NotNull String artifactUuid) {

        String message = new ScUserEventImplL10n(
                "eventMessage.artifact." + eventType.name(), artifactTypeName, artifactName, artifactUuid).getString();
        if (message.length() <= 255) {
            return message;
        }

        // it may be wise to shorten the message:
        String messageWithEmptyName = new ScUserEventImplL10n(
                "eventMessage.artifact." + eventType.name(), artifactTypeName, "", artifactUuid).getString();

        String ellipsis = new ScUserEventImplL10n("eventMessage.ellipsis").getString();
        if (messageWithEmptyName.length() + ellipsis.length() > 255) {
            return message;
        }

        // now we're sure we have artifact name + ellipsis, less than 255 chars:
        String shortenedArtifactName = artifactName.substring(0, 255 - messageWithEmptyName.length() - ellipsis.length())
                + ellipsis;

        return new ScUserEventImplL10n(
                "eventMessage.artifact." + eventType.name(), artifactTypeName, shortenedArtifactName, artifactUuid).getString();

    }


}
