/*
 * Lists user events through the generic event data source base, adding three columns: event source
 * id, source name and importance. A map of constructor parameters sets baseEventOnly, which only
 * changes the optimizations chosen for each query. Importance filtering turns OR-joined equality
 * conditions into criteria, and for IMPORTANT it pulls the notification settings from
 * configurationApi. So configurationApi must be injected before any importance filter is applied.
 */
package com.hp.systinet.sc.userevent.impl;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.DataSourceException;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.Paginator;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.datasource.filter.FilterValues;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.StringOperator;
import com.hp.systinet.sc.datasource.filter.ValueCondition;
import com.hp.systinet.sc.userevent.Importance;
import com.hp.systinet.sc.userevent.RelationToActor;
import com.hp.systinet.sc.userevent.UserEventDataSource;
import com.hp.systinet.sc.userevent.config.ConfigurationType;
import com.hp.systinet.sc.userevent.config.RecentUserEventsConfiguration;
import com.hp.systinet.sc.userevent.datasource.ColumnStrategy;
import com.hp.systinet.sc.userevent.datasource.ColumnStrategyBase;
import com.hp.systinet.sc.userevent.datasource.CriteriaWrapper;
import com.hp.systinet.sc.userevent.datasource.UserEventDataSourceBaseImpl;
import com.hp.systinet.sc.userevent.l10n.ScUserEventApiL10n;
import com.hp.systinet.userevent.FindEventsOptimization;
import com.hp.systinet.userevent.UserEvent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Required;

public final class UserEventDataSourceImpl extends UserEventDataSourceBaseImpl<UserEvent> implements UserEventDataSource {

    /**
     * Injected by setter and read only by applyImportanceCriterion, so importance filtering fails
     * if it was never set.
     */
    private RecentUserEventsConfiguration configurationApi;

    @Required
    public void setConfigurationApi(final RecentUserEventsConfiguration configurationApi) {
        this.configurationApi = configurationApi;
    }

    /**
     * Fixed at construction; when true, every query asks the base for base events only.
     */
    private final boolean baseEventOnly;

    public UserEventDataSourceImpl(final Map<String, Object> params) {
        super(UserEvent.class, params);

        // A missing value gives false, and a Boolean is used as is. Any other object is parsed
        // from its string form, so "TRUE" gives true but "yes" or "1" gives false.
        Object baseEventOnlyParam = params.get("baseEventOnly");
        if (baseEventOnlyParam == null) {
            baseEventOnly = false;
        } else if (baseEventOnlyParam instanceof Boolean) {
            baseEventOnly = (Boolean) baseEventOnlyParam;
        } else {
            baseEventOnly = Boolean.valueOf(baseEventOnlyParam.toString());
        }
    }

    @Override
    @NotNull
    protected List<ColumnStrategy<UserEvent>> createExtraColumnStrategies() {
        List<ColumnStrategy<UserEvent>> strategies = new ArrayList<>();
        strategies.add(new SourceIdColumnStrategy());
        strategies.add(new SourceNameColumnStrategy());
        strategies.add(new ImportanceColumnStrategy());
        return strategies;
    }

    @Override
    protected void performExtraComputations(@NotNull final List<ResultRow> data) {
        // no extra computations needed here
    }

    @Override
    @NotNull
    protected EnumSet<FindEventsOptimization> chooseOptimizatons(@NotNull final Paginator paginator) {
        // Without baseEventOnly the base class decides alone, and this override adds nothing.
        if (!baseEventOnly) {
            return super.chooseOptimizatons(paginator);
        }

        // If the paginator can do without a total, both flags are returned and the total count is
        // skipped. Otherwise only BASE_EVENT_ONLY is set, so the total is still computed.
        if (paginator.isTotalCountOptional()) {
            return EnumSet.of(FindEventsOptimization.NO_TOTAL, FindEventsOptimization.BASE_EVENT_ONLY);
        }

        return EnumSet.of(FindEventsOptimization.BASE_EVENT_ONLY);
    }

    /**
     * Filters by exact string match on the source id. Its offered values are the EventSource
     * constants minus the unsupported ones, each labelled by its label and keyed by its id.
     */
    private class SourceIdColumnStrategy extends ColumnStrategyBase<UserEvent> {

        public SourceIdColumnStrategy() {
            super("sourceId", "sourceId");
        }

        public Filter<?> createFilter(@NotNull final PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.EQUALS);
        }

        @Override
        protected List<ColumnValue> createPossibleColumnValues() {
            // Builds one ColumnValue for each EventSource constant that is not unsupported.
            final EventSource[] values = EventSource.values();
            final List<ColumnValue> result = new ArrayList<>(values.length);
            for (EventSource value : values) {
                if (!getUnsupportedEventSources().contains(value)) {
                    result.add(new ColumnValue(value.getLabel(), value.getId()));
                }
            }
            return result;
        }

        public void applyFilter(@NotNull final Filter<?> filter, @NotNull final CriteriaWrapper criteriaWrapper) {
            applyEqualsFilter(filter, criteriaWrapper, StringOperator.EQUALS);
        }
    }

    /**
     * Static, since it needs no state of the enclosing data source; sorting runs on the sourceName
     * property and values are read from the event.
     */
    private static class SourceNameColumnStrategy extends ColumnStrategyBase<UserEvent> {

        public SourceNameColumnStrategy() {
            super("sourceName", "sourceName");
        }

        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }

        public void applySorting(@NotNull final Order.Direction direction, @NotNull final DetachedCriteria criteria) {
            applyPropertyBasedSorting(direction, criteria);
        }

        public Object getColumnValue(@NotNull final UserEvent event) {
            return event.getSourceName();
        }
    }

    /**
     * Not static, because the IMPORTANT case calls applyImportanceCriterion, which reads the
     * enclosing instance's configurationApi.
     */
    private class ImportanceColumnStrategy extends ColumnStrategyBase<UserEvent> {

        public ImportanceColumnStrategy() {
            super("importance");
        }

        public Filter<?> createFilter(@NotNull final PropertyFilterDescriptor filterDescriptor) {
            return createValueFilter(filterDescriptor, String.class, StringOperator.EQUALS);
        }

        public void applyFilter(@NotNull final Filter<?> filter, @NotNull final CriteriaWrapper criteriaWrapper) {
            FilterValues<String> values = filter.getValues();
            // An empty filter adds no criteria, so every row still matches.
            if (values.isEmpty()) {
                return;
            }

            // Only OR-joined conditions can be turned into a set of chosen options; any other
            // operator throws DataSourceException.
            if (values.getCompoundingOperator() != FilterValues.BooleanOperator.OR) {
                throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
            }

            final Set<Importance> chosenOptions = EnumSet.noneOf(Importance.class);
            for (ValueCondition<String> valueCondition : values) {
                if (valueCondition.getOperator() != StringOperator.EQUALS) {
                    throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", getColumn()));
                }

                // Null values are skipped. A name that is not an Importance constant makes valueOf
                // throw IllegalArgumentException.
                if (valueCondition.getValue() != null) {
                    chosenOptions.add(Importance.valueOf(valueCondition.getValue()));
                }
            }

            // When every Importance constant was chosen, no restriction applies. When only null
            // values were given, the set is empty and the query is made to match nothing.
            if (chosenOptions.size() == Importance.values().length) {
                // ALL / both options, no criteria needed
            } else if (chosenOptions.isEmpty()) {
                criteriaWrapper.setMatchesNothing(true);
            } else {
                // EnumSet iterates in declaration order, so this is the first chosen constant in
                // that order; only it decides the outcome.
                Importance importance = chosenOptions.iterator().next();
                if (importance == Importance.ALL) {
                    // no criteria needed
                } else {
                    assert (importance == Importance.IMPORTANT);
                    applyImportanceCriterion(criteriaWrapper);
                }
            }
        }
    }

    @NotNull
    private void applyImportanceCriterion(@NotNull final CriteriaWrapper criteriaWrapper) {
        // Importance is judged by the settings stored for notifications.
        final ConfigurationType configType = ConfigurationType.NOTIFICATIONS;

        // The configured map of event sources and relations to the actor limits the events through
        // the base class's source and actor filter.
        final EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter = configurationApi.getEventSources(configType);
        applySourceActorFilter(sourceActorFilter, criteriaWrapper);

        final boolean workingDomainOnly = configurationApi.isLimitedToWorkingDomain(configType);
        // The working-domain criterion is added only when the notification settings are limited to
        // the working domain.
        if (workingDomainOnly) {
            criteriaWrapper.getCriteria().add(getCriterionFactory().createWorkingDomainCriterion(true));
        }
    }
}
