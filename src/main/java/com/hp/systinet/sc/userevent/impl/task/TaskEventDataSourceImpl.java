/*
 * Supplies the task-specific columns of a tabular data source over TaskEvent records, on top of a
 * base class that handles the columns shared by all user events. The base calls
 * createExtraColumnStrategies to obtain one strategy per extra column: event type code, event type
 * name, result name and result value. Each strategy binds a column to an event property and
 * decides how that column is filtered, sorted, offered as a list of choices or read from an event.
 * Result value offers the TaskResult constants and filters by equality, while result name sorts on
 * its property and reads the label stored on the event.
 */
package com.hp.systinet.sc.userevent.impl.task;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.task.TaskEvent;
import com.hp.systinet.platform.userevent.task.TaskEventType;
import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.ResultRow;
import com.hp.systinet.sc.datasource.filter.NumberOperator;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.userevent.datasource.ColumnStrategy;
import com.hp.systinet.sc.userevent.datasource.ColumnStrategyBase;
import com.hp.systinet.sc.userevent.datasource.CriteriaWrapper;
import com.hp.systinet.sc.userevent.datasource.UserEventDataSourceBaseImpl;
import com.hp.systinet.sc.userevent.task.TaskEventDataSource;
import com.hp.systinet.sc.userevent.task.TaskResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.DetachedCriteria;

public class TaskEventDataSourceImpl extends UserEventDataSourceBaseImpl<TaskEvent>
        implements TaskEventDataSource {

    /**
     * Passes TaskEvent.class to the base as the entity type whose records are queried, together
     * with the caller's parameters.
     */
    private TaskEventDataSourceImpl(final Map<String, Object> params) {
        super(TaskEvent.class, params);
    }

    @Override
    @NotNull
    protected List<ColumnStrategy<TaskEvent>> createExtraColumnStrategies() {
        List<ColumnStrategy<TaskEvent>> strategies = new ArrayList<ColumnStrategy<TaskEvent>>();
        // The code column's choices come from every TaskEventType constant, so adding a constant
        // to the enum adds a choice here without further changes.
        strategies.add(new EventTypeCodeColumnStrategy<TaskEvent>() {
            // Returns all possible task event types.
            @Override
            protected List<ColumnValue> createPossibleColumnValues() {
                TaskEventType[] values = TaskEventType.values();
                // Presized to the enum length, since exactly one ColumnValue is added per
                // constant.
                List<ColumnValue> result = new ArrayList<ColumnValue>(values.length);
                for (TaskEventType value : values) {
                    result.add(new ColumnValue(value.getLabel(), value.getCode()));
                }
                return result;
            }
        });
        strategies.add(new EventTypeNameColumnStrategy());
        strategies.add(new ResultNameColumnStrategy());
        strategies.add(new ResultValueColumnStrategy());
        return strategies;
    }

    @Override
    protected void performExtraComputations(final @NotNull List<ResultRow> data) {
    }

    /**
     * Column for the numeric result of a task, filtered by equality and offering each TaskResult
     * as a choice.
     */
    private static class ResultValueColumnStrategy extends ColumnStrategyBase<TaskEvent> {

        public ResultValueColumnStrategy() {
            // The same string is passed for both base-class arguments, so the column and the event
            // property it maps share one name.
            super("resultValue", "resultValue");
        }

        @Override
        public Filter<?> createFilter(@NotNull final PropertyFilterDescriptor filterDescriptor) {
            // Filter input is taken as an Integer and compared with EQUALS, matching the values
            // offered from TaskResult.getValue below.
            return createValueFilter(filterDescriptor, Integer.class, NumberOperator.EQUALS);
        }

        @Override
        protected List<ColumnValue> createPossibleColumnValues() {
            TaskResult[] values = TaskResult.values();
            List<ColumnValue> result = new ArrayList<ColumnValue>(values.length);
            for (final TaskResult value : values) {
                // The label is the text shown to the user, while getValue is the number stored in
                // resultValue and matched by the filter.
                result.add(new ColumnValue(value.getLabel(), value.getValue()));
            }
            return result;
        }

        @Override
        public void applyFilter(@NotNull final Filter<?> filter, @NotNull final CriteriaWrapper criteriaWrapper) {
            // Uses the same EQUALS operator as createFilter, so a filter built by this column is
            // applied the way it was created.
            applyEqualsFilter(filter, criteriaWrapper, NumberOperator.EQUALS);
        }
    }

    /**
     * Column for the result label: default metadata, sorting on its own property, and values read
     * from the event itself.
     */
    private static class ResultNameColumnStrategy extends ColumnStrategyBase<TaskEvent> {

        public ResultNameColumnStrategy() {
            super("resultName", "resultName");
        }

        @Override
        public ColumnMetadata createColumnMetadata() {
            return createDefaultColumnMetadata();
        }

        @Override
        public void applySorting(@NotNull final Order.Direction direction, @NotNull final DetachedCriteria criteria) {
            // Sorting is pushed into the Hibernate criteria, so ordering happens in the query
            // rather than in memory.
            applyPropertyBasedSorting(direction, criteria);
        }

        @Override
        public Object getColumnValue(@NotNull final TaskEvent event) {
            // Returns the label saved when the event was created, not one recomputed from
            // TaskResult, so rows show the text that was recorded.
            return event.getResultName();
        }
    }
}
