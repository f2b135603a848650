/*
 * Checks per-user event settings, the last read time and the removal of old events, using the
 * beans the application context wires in. Settings and times are read and written as CAROL. The
 * cleaner tests store artifact and task events as ALICE with chosen ages. They then run either the
 * scheduled runner, whose time-to-live per source comes from the cleaner configuration, or the DAO
 * directly with a cutoff and a count. Finally they compare the remaining messages in storage
 * order.
 */
package com.hp.systinet.sc.userevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.platform.userevent.task.TaskEventType;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.util.PropertiesUtil;
import com.hp.systinet.sc.cleaner.CleanerUtil;
import com.hp.systinet.sc.userevent.config.ConfigurationType;
import com.hp.systinet.sc.userevent.config.UserEventNotificationConfiguration;
import com.hp.systinet.sc.userevent.impl.cleaner.CleanerResult;
import com.hp.systinet.sc.userevent.impl.cleaner.UserEventCleanerConfiguration;
import com.hp.systinet.sc.userevent.impl.cleaner.UserEventCleanerConstants;
import com.hp.systinet.sc.userevent.impl.cleaner.UserEventCleanerDao;
import com.hp.systinet.sc.userevent.impl.cleaner.UserEventCleanerRunner;
import com.hp.systinet.sc.userevent.task.TaskEventFactory;
import com.hp.systinet.sc.userevent.task.TaskResult;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.UserEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The user's event settings, the last read time and the cleaner of old events.
 */
public class SettingsAndCleanerTest extends UserEventTestBase {

    /**
     * The defaults asserted below assume nothing has stored settings or a read time for this user
     * earlier in the shared context.
     */
    private static final SecurityContext CAROL = new SecurityContext("carol", "d1");

    @Autowired
    private UserEventNotificationConfiguration settings;
    @Autowired
    private UserEventTimes times;
    @Autowired
    private UserEventCleanerRunner cleaner;
    @Autowired
    private UserEventCleanerConfiguration cleanerConfiguration;
    @Autowired
    private UserEventCleanerDao cleanerDao;
    @Autowired
    private TaskEventFactory taskEventFactory;

    @Test
    public void settingsHaveDefaultsAndReadBackWhatIsSet() throws Exception {
        as(CAROL, () -> {
            ConfigurationType type = ConfigurationType.NOTIFICATIONS;
            assertEquals(5, settings.getDisplayedEventsCount(type));
            // By default every event source is present, and comment events come from any relation
            // to the actor.
            assertEquals(EventSource.values().length, settings.getEventSources(type).size());
            assertEquals(EnumSet.allOf(RelationToActor.class), settings.getEventSources(type).get(EventSource.COMMENT));
            assertFalse(settings.isLimitedToWorkingDomain(type));
            assertFalse(settings.isNotificationsEnabled());
            assertEquals(30, settings.getNotificationRefreshInterval());

            EnumMap<EventSource, EnumSet<RelationToActor>> sources = new EnumMap<>(EventSource.class);
            sources.put(EventSource.ARTIFACT, EnumSet.of(RelationToActor.SELF));
            sources.put(EventSource.TASK, EnumSet.allOf(RelationToActor.class));
            // Only two sources are given, and the read below must return exactly this map, so
            // sources left out are not filled in with defaults.
            settings.setEventSources(type, sources);
            assertEquals(sources, settings.getEventSources(type));
            // A second read must return the same map, so reading does not consume or alter what
            // was stored.
            assertEquals(sources, settings.getEventSources(type));
            settings.setDisplayedEventsCount(type, 7);
            settings.setLimitedToWorkingDomain(type, true);
            settings.setNotificationsEnabled(true);
            assertEquals(7, settings.getDisplayedEventsCount(type));
            assertTrue(settings.isLimitedToWorkingDomain(type));
            assertTrue(settings.isNotificationsEnabled());
            return null;
        });
    }

    @Test
    public void lastReadTimeIsEpochUntilSet() throws Exception {
        as(CAROL, () -> {
            assertEquals(new Date(0), times.getLastReadTime());
            times.setLastReadTime(new Date(1234));
            assertEquals(new Date(1234), times.getLastReadTime());
            // With nothing stored the epoch is returned, and setting null goes back to that
            // default rather than storing null.
            times.setLastReadTime(null);
            assertEquals(new Date(0), times.getLastReadTime());
            return null;
        });
    }

    /**
     * The report artifact's uuid is the report text itself, so tests can find it again with
     * toUuid(report). A successful TASK_FINISHED event by ALICE follows, with that text as its
     * message.
     */
    private void storeTask(long time, String report) throws Exception {
        repositoryService.storeArtifact(new ArtifactBase(new ArtifactDescriptor("reportArtifact", false),
                PropertiesUtil.toUuid(report), report, "public", "user:alice", "d1", 1));
        store(ALICE, time, report, () -> taskEventFactory.newEvent(TaskEventType.TASK_FINISHED, report, TaskResult.SUCCESS));
    }

    /**
     * The messages come in id order, which is the order the events were stored, not the order of
     * their dates.
     */
    private List<String> storedMessages() {
        List<String> messages = new ArrayList<>();
        for (UserEvent event : storedEvents()) {
            messages.add(event.getMessage());
        }
        return messages;
    }

    @Test
    public void runnerDeletesEventsOlderThanTheirSourcesTimeToLive() throws Exception {
        // Artifact events live 10 days and task events 5. The day counts below act as ages: by the
        // expected result, the artifact event at 12 and the task at 7 go, while those at 8 and 3
        // stay.
        cleanerConfiguration.setProperty(UserEventCleanerConstants.ARTIFACT_TTL, 10L);
        cleanerConfiguration.setProperty(UserEventCleanerConstants.TASK_TTL, 5L);
        try {
            storeArtifactEvent(ALICE, CleanerUtil.daysToMillis(12), "old artifact");
            storeArtifactEvent(ALICE, CleanerUtil.daysToMillis(8), "new artifact");
            storeTask(CleanerUtil.daysToMillis(7), "old-report");
            storeTask(CleanerUtil.daysToMillis(3), "new-report");
            cleaner.run();
        } finally {
            // Resetting in finally restores the default times even when storing or running fails,
            // so later tests in the shared context are unaffected.
            cleanerConfiguration.resetProperties();
        }
        assertEquals(Arrays.asList("new artifact", "new-report"), storedMessages());
        // Deleting the old task event also purges its report artifact, while the newer task's
        // report stays.
        assertNull(repositoryService.getArtifact(PropertiesUtil.toUuid("old-report"), null));
        assertNotNull(repositoryService.getArtifact(PropertiesUtil.toUuid("new-report"), null));
    }

    @Test
    public void daoKeepsTheNewestAndAddsUpBothPasses() throws Exception {
        storeArtifactEvent(ALICE, CleanerUtil.daysToMillis(3), "e1");
        storeArtifactEvent(ALICE, CleanerUtil.daysToMillis(2), "e2");
        storeArtifactEvent(ALICE, CleanerUtil.daysToMillis(1), "e3");
        // Keeping the newest three of three deletes nothing; keeping two deletes only e1, the
        // oldest.
        assertEquals(0, cleanerDao.execute(null, 3, null).getEventsDeleted());
        assertEquals(1, cleanerDao.execute(null, 2, null).getEventsDeleted());
        assertEquals(Arrays.asList("e2", "e3"), storedMessages());

        storeTask(CleanerUtil.daysToMillis(9), "report");
        storeArtifactEvent(ALICE, CleanerUtil.daysToMillis(0), "e4");
        // Both limits apply in one call. The 5-day cutoff takes the task event at 9 and its
        // report, and keeping only the newest takes e2 and e3. That makes 3 events and 1 report in
        // one result, leaving e4.
        CleanerResult result = cleanerDao.execute(CleanerUtil.daysToMillis(5), 1, null);
        assertEquals(3, result.getEventsDeleted());
        assertEquals(1, result.getReportsDeleted());
        assertEquals(Arrays.asList("e4"), storedMessages());
    }
}
