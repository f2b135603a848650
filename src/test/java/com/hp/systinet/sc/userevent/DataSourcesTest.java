package com.hp.systinet.sc.userevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.platform.userevent.afchange.ArtifactChangeEventType;
import com.hp.systinet.platform.userevent.task.TaskEventType;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.DataSourceException;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.Paginator;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.datasource.ResultSet;
import com.hp.systinet.sc.datasource.filter.FilterValues;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.StringOperator;
import com.hp.systinet.sc.userevent.config.ConfigurationType;
import com.hp.systinet.sc.userevent.config.UserEventNotificationConfiguration;
import com.hp.systinet.sc.userevent.task.TaskEventFactory;
import com.hp.systinet.sc.userevent.task.TaskResult;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.UserEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.hibernate.Hibernate;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The three event data sources, as alice sees them.
 */
public class DataSourcesTest extends UserEventTestBase {

    private static final long HOUR = 60 * 60 * 1000;

    @Autowired
    private TaskEventFactory taskEventFactory;
    @Autowired
    private UserEventDataSourceFactory dataSourceFactory;
    @Autowired
    private UserEventNotificationConfiguration configuration;

    private void store(SecurityContext user, long hoursAgo, Callable<UserEvent> create) throws Exception {
        store(user, System.currentTimeMillis() - hoursAgo * HOUR, "m" + storedEvents().size(), create);
    }

    /** m0: alice changed the architects' artifact in d1; m1: bob changed alice's artifact in d2; m2: alice's task; m3: bob's task. */
    @Before
    public void storeEvents() throws Exception {
        store(ALICE, 4, () -> artifactEventFactory.newEvent(ArtifactChangeEventType.ARTIFACT_CREATED,
                artifact("wsdlArtifact", "Orders", "role:architect", "d1")));
        store(BOB, 3, () -> artifactEventFactory.newEvent(ArtifactChangeEventType.ARTIFACT_UPDATED,
                artifact("businessServiceArtifact", "Billing", "user:alice", "d2")));
        store(ALICE, 2, () -> taskEventFactory.newEvent(TaskEventType.TASK_FINISHED, "r1", TaskResult.FAILURE));
        store(BOB, 1, () -> taskEventFactory.newEvent(TaskEventType.TASK_FINISHED, "r2", TaskResult.SUCCESS));
    }

    private static List<Object> column(ResultSet result, String column) {
        List<Object> values = new ArrayList<>();
        for (ResultRow row : result.getData()) {
            values.add(row.get(column));
        }
        return values;
    }

    private static EnumMap<EventSource, EnumSet<RelationToActor>> allSources() {
        EnumMap<EventSource, EnumSet<RelationToActor>> sources = new EnumMap<>(EventSource.class);
        for (EventSource source : EventSource.values()) {
            sources.put(source, EnumSet.allOf(RelationToActor.class));
        }
        return sources;
    }

    private ResultSet userEvents(PropertyFilterDescriptor... filters) throws Exception {
        return as(ALICE, () -> dataSourceFactory.createDatasource(allSources(), false, new Date(0), Collections.emptyMap())
                .getResult(Arrays.asList(filters), null, new Paginator(0, 10, false)));
    }

    private ResultSet list(String dataSource, Order order, PropertyFilterDescriptor... filters) throws Exception {
        return as(ALICE, () -> ((UserEventDataSource) context.getBean(dataSource, new HashMap<String, Object>()))
                .getResult(Arrays.asList(filters), order, new Paginator(0, 10, false)));
    }

    private List<Object> possibleValues(String dataSource, String column) {
        List<Object> values = new ArrayList<>();
        for (ColumnValue value : ((UserEventDataSource) context.getBean(dataSource, new HashMap<String, Object>()))
                .getColumnMetadata(column).getPossibleValues()) {
            values.add(value.getLabel() + "=" + value.getValue());
        }
        return values;
    }

    @Test
    public void userEventsAreTheCurrentUsersNewestFirstInPages() throws Exception {
        ResultSet page = as(ALICE, () -> dataSourceFactory.createDatasource(allSources(), false, new Date(0), Collections.emptyMap())
                .getResult(new Paginator(0, 2, false)));
        assertEquals(Arrays.asList("m2", "m1"), column(page, "message"));
        assertEquals(3, page.getTotalCount());
        assertTrue(Hibernate.isInitialized(((UserEvent) page.getData().get(0).get("bean")).getRecipients()));

        ResultSet none = as(ALICE, () -> dataSourceFactory.createDatasource(new EnumMap<>(EventSource.class), false,
                new Date(0), Collections.emptyMap()).getResult(new Paginator(0, 2, false)));
        assertEquals(0, none.getTotalCount());
        assertEquals(Arrays.asList("Contract=CONTRACT", "Lifecycle=LIFECYCLE", "Artifact=ARTIFACT", "Task=TASK", "Comment=COMMENT"),
                possibleValues("userEventDataSource", "sourceId"));
    }

    @Test
    public void importanceFilterAppliesNotificationSettings() throws Exception {
        EnumMap<EventSource, EnumSet<RelationToActor>> sources = new EnumMap<>(EventSource.class);
        sources.put(EventSource.ARTIFACT, EnumSet.of(RelationToActor.OTHERS));
        sources.put(EventSource.TASK, EnumSet.of(RelationToActor.SELF));
        as(ALICE, () -> {
            configuration.setEventSources(ConfigurationType.NOTIFICATIONS, sources);
            return null;
        });
        PropertyFilterDescriptor important = new PropertyFilterDescriptor("importance", null, null, "IMPORTANT");
        try {
            assertEquals(Arrays.asList("m2", "m1"), column(userEvents(important), "message"));
            as(ALICE, () -> {
                configuration.setLimitedToWorkingDomain(ConfigurationType.NOTIFICATIONS, true);
                return null;
            });
            assertEquals(Arrays.asList("m2"), column(userEvents(important), "message"));
            assertEquals(3, userEvents(new PropertyFilterDescriptor("importance", null, null, "ALL")).getTotalCount());
            assertEquals(0, userEvents(new PropertyFilterDescriptor("importance", null, null, (String) null)).getTotalCount());
        } finally {
            as(ALICE, () -> {
                configuration.setEventSources(ConfigurationType.NOTIFICATIONS, allSources());
                configuration.setLimitedToWorkingDomain(ConfigurationType.NOTIFICATIONS, false);
                return null;
            });
        }
    }

    @Test
    public void unsupportedFiltersAndSortingThrow() throws Exception {
        for (PropertyFilterDescriptor filter : Arrays.asList(
                new PropertyFilterDescriptor("importance", null, FilterValues.BooleanOperator.AND, "ALL"),
                new PropertyFilterDescriptor("importance", StringOperator.LIKE, null, "ALL"),
                new PropertyFilterDescriptor("sourceId", StringOperator.LIKE, null, "TASK"),
                new PropertyFilterDescriptor("message", null, null, "m1"))) {
            try {
                userEvents(filter);
                fail(filter.getColumn());
            } catch (DataSourceException expected) {
                // the column does not support it
            }
        }
        try {
            list("userEventDataSource", new Order("message", Order.Direction.ASC));
            fail();
        } catch (DataSourceException expected) {
            // message is not sortable
        }
    }

    @Test
    public void baseEventOnlyLeavesTotalAndCollections() throws Exception {
        Map<String, Object> params = Collections.singletonMap("baseEventOnly", "true");
        ResultSet result = as(ALICE, () -> dataSourceFactory.createDatasource(allSources(), false, new Date(0), params)
                .getResult(new Paginator(0, 10, true)));
        assertEquals(-1, result.getTotalCount());
        assertEquals(3, result.getData().size());
        assertFalse(Hibernate.isInitialized(((UserEvent) result.getData().get(0).get("bean")).getRecipients()));
    }

    @Test
    public void artifactEventsFilterAndSort() throws Exception {
        assertEquals(Arrays.asList("Orders"), column(list("artifactChangeEventDataSource", null,
                new PropertyFilterDescriptor("artifactName", null, null, "RDE")), "artifactName"));
        assertEquals(Arrays.asList("m0"), column(list("artifactChangeEventDataSource", null,
                new PropertyFilterDescriptor("artifactTypeId", null, null, "wsdlArtifact")), "message"));
        assertEquals(Arrays.asList("m0", "m1"), column(list("artifactChangeEventDataSource",
                new Order("artifactOwnerName", Order.Direction.ASC)), "message"));
        assertEquals(Arrays.asList("Business Service=businessServiceArtifact", "Documentation=documentationArtifact",
                "WSDL=wsdlArtifact"), possibleValues("artifactChangeEventDataSource", "artifactTypeId"));
    }

    @Test
    public void taskEventsFilterByResult() throws Exception {
        assertEquals(Arrays.asList("m2"), column(list("taskEventDataSource", null,
                new PropertyFilterDescriptor("resultValue", null, null, "2")), "message"));
        assertEquals(Arrays.asList("Unknown=0", "Success=1", "Failure=2"), possibleValues("taskEventDataSource", "resultValue"));
    }
}
