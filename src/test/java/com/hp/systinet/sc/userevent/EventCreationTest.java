package com.hp.systinet.sc.userevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEvent;
import com.hp.systinet.platform.userevent.task.TaskEvent;
import com.hp.systinet.platform.userevent.task.TaskEventType;
import com.hp.systinet.repository.acl.DefaultAcePropagationListener;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.util.PropertiesUtil;
import com.hp.systinet.sc.userevent.impl.afchange.ArtifactChangesListener;
import com.hp.systinet.sc.userevent.task.TaskEventFactory;
import com.hp.systinet.sc.userevent.task.TaskEventSupport;
import com.hp.systinet.sc.userevent.task.TaskResult;
import com.hp.systinet.userevent.PrincipalType;
import com.hp.systinet.userevent.Recipient;
import com.hp.systinet.userevent.UserEvent;
import com.systinet.platform.Meta;
import com.systinet.platform.handlers.Event;
import com.systinet.platform.sdm.SdmReflection;
import com.systinet.platform.security.SecurityManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.systinet.platform.sdm.xsd.artifact.Artifact;
import org.systinet.platform.sdm.xsd.property.Version;

/**
 * Events made from repository changes, ACL propagation and tasks.
 */
public class EventCreationTest extends UserEventTestBase {

    @Autowired
    private ArtifactChangesListener listener;
    @Autowired
    private DefaultAcePropagationListener aceListener;
    @Autowired
    private SdmReflection sdmReflection;
    @Autowired
    private TaskEventFactory taskEventFactory;
    @Autowired
    private TaskEventSupport taskEventSupport;

    private RepositoryEvent fire(RepositoryEvent event) throws Exception {
        return as(ALICE, () -> listener.onEvent(event));
    }

    @Test
    public void repositoryCreateStoresArtifactEvent() throws Exception {
        ArtifactBase artifact = artifact("businessServiceArtifact", "Orders", "role:architect", "d7");
        fire(new RepositoryEvent(EventType.CREATE, artifact));

        List<UserEvent> events = storedEvents();
        assertEquals(1, events.size());
        ArtifactChangeEvent event = (ArtifactChangeEvent) events.get(0);
        String uuid = artifact.get_uuid().toString();
        assertEquals("Business Service <a href=\"artifact/" + uuid + "\">Orders</a> was created.", event.getMessage());
        assertEquals("ARTIFACT_CREATED", event.getEventTypeCode());
        assertEquals("Business Service", event.getArtifactTypeName());
        assertEquals("Architect", event.getArtifactOwner().getName());
        assertEquals("1.0", event.getArtifactVersion());
        assertEquals("alice", event.getActor().getId());
        assertEquals(new HashSet<>(Arrays.asList("d7")), event.getDomainIds());
        assertEquals(new HashSet<>(Arrays.asList(new Recipient("architect", PrincipalType.ROLE, "d7"),
                new Recipient("alice", PrincipalType.USER, "topLevelDomain"))), event.getRecipients());
    }

    @Test
    public void repositoryEventBranches() throws Exception {
        RepositoryEvent inPlace = new RepositoryEvent(EventType.UPDATE, artifact("wsdlArtifact", "A", "user:bob", "d1"));
        inPlace.setUpdateCommand(new RepositoryEvent.UpdateCommand(true));
        fire(inPlace);
        ArtifactBase hidden = new ArtifactBase(new ArtifactDescriptor("x", false), PropertiesUtil.newUuid(), "P",
                "private", "user:bob", "d1", 1);
        fire(new RepositoryEvent(EventType.CREATE, hidden));
        assertTrue(storedEvents().isEmpty());

        ArtifactBase first = artifact("wsdlArtifact", "First", "user:bob", "d1");
        ArtifactBase second = artifact("documentationArtifact", "Second", "group:dev", "d1");
        repositoryService.storeArtifact(first);
        repositoryService.storeArtifact(second);
        repositoryService.storeArtifact(hidden);
        RepositoryEvent acl = new RepositoryEvent(EventType.ADD_ACL, null);
        acl.setUuids(Arrays.asList(hidden.get_uuid(), first.get_uuid(), second.get_uuid()));
        fire(acl);
        List<UserEvent> events = storedEvents();
        assertEquals(2, events.size());
        for (UserEvent event : events) {
            assertEquals("ARTIFACT_SECURITY_UPDATED", event.getEventTypeCode());
        }
        assertEquals("dev", ((ArtifactChangeEvent) events.get(1)).getArtifactOwner().getName());
    }

    @Test
    public void longArtifactNameIsShortenedWithEllipsis() throws Exception {
        fire(new RepositoryEvent(EventType.DELETE, artifact("wsdlArtifact", StringUtils.repeat("n", 300), "user:bob", "d1")));
        String message = storedEvents().get(0).getMessage();
        assertEquals(255, message.length());
        assertTrue(message.contains("n...</a> was deleted."));
    }

    @Test
    public void legacyCollectionEventsStoreArtifactEvents() throws Exception {
        Artifact artifact = new Artifact("Legacy");
        artifact.getProperties().put("Version", new Version("2.1"));
        Meta meta = new Meta("uuid-1", "wsdlArtifact", "public", "d3", "systinet:admin", 5, artifact);
        for (String name : sdmReflection.getArtifactCollections()) {
            as(ALICE, () -> {
                SecurityManager.getAdminSession().getRootCollection().getCollection(name)
                        .fireEvent(new Event(Event.Type.AFTER_REMOVE_DOCUMENT, meta, true));
                SecurityManager.getAdminSession().getRootCollection().getCollection(name)
                        .fireEvent(new Event(Event.Type.BEFORE_ADD_DOCUMENT, meta, false));
                return null;
            });
        }
        List<UserEvent> events = storedEvents();
        assertEquals(sdmReflection.getArtifactCollections().length, events.size());
        ArtifactChangeEvent event = (ArtifactChangeEvent) events.get(0);
        assertEquals("ARTIFACT_PURGED", event.getEventTypeCode());
        assertEquals("System", event.getArtifactOwner().getName());
        assertEquals("2.1", event.getArtifactVersion());
        assertEquals(Long.valueOf(5), event.getArtifactRevision());
    }

    @Test
    public void aclPropagationStoresSecurityEventWithFetchedVersion() throws Exception {
        ArtifactBase stored = artifact("businessServiceArtifact", "Svc", "user:alice", "d1");
        repositoryService.storeArtifact(stored);
        ArtifactBase notLoaded = new ArtifactBase(stored.getArtifactDescriptor(), stored.get_uuid(), "Svc", "public",
                "user:alice", "d1", 3);
        as(ALICE, () -> {
            aceListener.onAceAssociated(notLoaded);
            return null;
        });
        ArtifactChangeEvent event = (ArtifactChangeEvent) storedEvents().get(0);
        assertEquals("ARTIFACT_SECURITY_UPDATED", event.getEventTypeCode());
        assertEquals("1.0", event.getArtifactVersion());
    }

    @Test
    public void taskEndEventReplacesStartEvent() throws Exception {
        as(ALICE, () -> {
            taskEventSupport.createStartTaskEvent(taskEventFactory.newEvent(TaskEventType.TASK_STARTED, "r1", TaskResult.UNKNOWN));
            return null;
        });
        assertTrue(((TaskEvent) storedEvents().get(0)).isInProgress());

        as(ALICE, () -> {
            taskEventSupport.createEndTaskEvent(taskEventFactory.newEvent(TaskEventType.TASK_FINISHED, "r1", TaskResult.SUCCESS));
            return null;
        });
        List<UserEvent> events = storedEvents();
        assertEquals(1, events.size());
        TaskEvent end = (TaskEvent) events.get(0);
        assertFalse(end.isInProgress());
        assertEquals("A task finished successfully.", end.getMessage());
        assertEquals(Integer.valueOf(1), end.getResultValue());
        assertEquals(new HashSet<>(Arrays.asList("d1")), end.getDomainIds());
    }
}
