/*
 * Base for the user event tests. The Spring runner loads the two listed contexts and injects the
 * repository, registry, event service and factories into subclasses. Before each test every row of
 * USER_EVENT is deleted through plain JDBC, so each test starts with no events. Subclasses add
 * events with store, which builds each event as a given user and then overrides its date and
 * message. They read events back with storedEvents, which loads them through Hibernate in id
 * order.
 */
package com.hp.systinet.sc.userevent;

import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType;
import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.util.PropertiesUtil;
import com.hp.systinet.sc.userevent.afchange.ArtifactChangeEventFactory;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.UserEvent;
import com.hp.systinet.userevent.UserEventService;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.sql.DataSource;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Loads the contexts the web application loads and starts each test with no events.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration({"classpath:userevent-context.xml", "classpath:host-context.xml"})
public abstract class UserEventTestBase {

    // The two users are in different working domains, and storeArtifactEvent puts the artifact in
    // the user's working domain, so alice's artifacts land in d1 and bob's in d2.
    protected static final SecurityContext ALICE = new SecurityContext("alice", "d1");
    protected static final SecurityContext BOB = new SecurityContext("bob", "d2");

    @Autowired
    protected ApplicationContext context;
    @Autowired
    protected RepositoryService repositoryService;
    @Autowired
    protected ArtifactRegistry artifactRegistry;
    @Autowired
    protected UserEventService userEventService;
    @Autowired
    protected ArtifactChangeEventFactory artifactEventFactory;
    @Autowired
    private SessionFactory sessionFactory;
    @Autowired
    private DataSource dataSource;

    @Before
    public void deleteEvents() {
        // The Spring test context is cached and reused between tests, so without this delete,
        // events from earlier tests would remain.
        new JdbcTemplate(dataSource).update("DELETE FROM USER_EVENT");
    }

    protected static <T> T as(SecurityContext user, Callable<T> callable) throws Exception {
        return SecurityContext.doAs(user, callable);
    }

    /** Stores the event the user creates, dated at the given time and with the given message. */
    protected void store(SecurityContext user, long time, String message, Callable<UserEvent> create) throws Exception {
        // The factory runs as the user, so that user is current while it builds the event. The
        // date and message it set are then replaced, and createEvent runs under the caller's own
        // context.
        UserEvent event = as(user, create);
        event.setEventDate(new Date(time));
        event.setMessage(message);
        userEventService.createEvent(event);
    }

    /** Stores an event of the user's change of their own artifact in their working domain. */
    protected void storeArtifactEvent(SecurityContext user, long time, String message) throws Exception {
        store(user, time, message, () -> artifactEventFactory.newEvent(ArtifactChangeEventType.ARTIFACT_UPDATED,
                artifact("wsdlArtifact", "A", "user:" + user.getName(), user.getWorkingDomainId())));
    }

    /** A public artifact of the given type and domain, with version 1.0 when the type has a version. */
    protected ArtifactBase artifact(String type, String name, String owner, String domainId) {
        // Each call gets a new random uuid. The type must be a registered one, since an unknown
        // name yields no descriptor.
        ArtifactBase artifact = new ArtifactBase(artifactRegistry.getArtifactDescriptor(type), PropertiesUtil.newUuid(),
                name, "public", owner, domainId, 3);
        if (artifact.getArtifactDescriptor().isPropertyDefined("version")) {
            artifact.setProperty("version", "1.0");
        }
        return artifact;
    }

    /** All stored events, oldest first, with their collections loaded. */
    protected List<UserEvent> storedEvents() {
        return new HibernateTemplate(sessionFactory).execute(session -> {
            @SuppressWarnings("unchecked")
            List<UserEvent> events = session.createQuery("FROM UserEvent ORDER BY id").list();
            for (UserEvent event : events) {
                // Loading the lazy collections here lets callers read recipients and domain ids
                // after the session has closed.
                Hibernate.initialize(event.getRecipients());
                Hibernate.initialize(event.getDomainIds());
            }
            return events;
        });
    }
}
