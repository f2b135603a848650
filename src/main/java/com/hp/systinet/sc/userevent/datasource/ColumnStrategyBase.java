/*
 * Gives column strategies a default behaviour that refuses filtering and sorting and reads the
 * column value from an optional bean property. It also offers helpers that subclasses call to opt
 * in. For sorting, a subclass returns createDefaultColumnMetadata from createColumnMetadata and
 * calls applyPropertyBasedSorting in applySorting. For filtering, it pairs createValueFilter,
 * which turns the descriptor's strings into typed conditions, with applyEqualsFilter or
 * applyLikeFilter, which turn those conditions into one Hibernate junction on the property.
 */
package com.hp.systinet.sc.userevent.datasource;

import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.ColumnValue;
import com.hp.systinet.sc.datasource.DataSourceException;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.filter.FilterValues;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;
import com.hp.systinet.sc.datasource.filter.StringOperator;
import com.hp.systinet.sc.datasource.filter.ValueCondition;
import com.hp.systinet.sc.userevent.l10n.ScUserEventApiL10n;

import java.util.Comparator;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.core.convert.support.DefaultConversionService;

/**
 * Column that is neither filterable nor sortable; its value is read from the bean property, if it has one.
 *
 * @param <T> event type
 */
public abstract class ColumnStrategyBase<T> implements ColumnStrategy<T> {

    private final String column;
    /**
     * May be null; the column then has no value and getColumnValue returns null.
     */
    private final String property;

    public ColumnStrategyBase(String column) {
        this(column, null);
    }

    public ColumnStrategyBase(String column, String property) {
        this.column = column;
        this.property = property;
    }

    public String getColumn() {
        return column;
    }

    public ColumnMetadata createColumnMetadata() {
        // Not sortable; the allowed values come from the overridable hook.
        return new ColumnMetadata(column, false, createPossibleColumnValues());
    }

    /**
     * @return metadata of a sortable column
     */
    protected ColumnMetadata createDefaultColumnMetadata() {
        // Same as the default metadata but sortable; a subclass returns this from
        // createColumnMetadata when it also supports sorting.
        return new ColumnMetadata(column, true, createPossibleColumnValues());
    }

    /**
     * @return values a filter of the column may take, null when any
     */
    protected List<ColumnValue> createPossibleColumnValues() {
        return null;
    }

    public Filter<?> createFilter(PropertyFilterDescriptor filterDescriptor) {
        // Any filter on this column fails with a DataSourceException that carries the
        // unsupported-filter key and the column name.
        throw unsupportedFilter();
    }

    public void applyFilter(Filter<?> filter, CriteriaWrapper criteriaWrapper) {
        throw unsupportedFilter();
    }

    public void applySorting(Order.Direction direction, DetachedCriteria criteria) {
        // Fails with the unsupported-sorting key and the column name.
        throw new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-sorting", column));
    }

    public Object getColumnValue(T bean) {
        // Spring's bean wrapper resolves the property path, so a nested path such as actor.name is
        // read through the actor object.
        return property == null ? null : PropertyAccessorFactory.forBeanPropertyAccess(bean).getPropertyValue(property);
    }

    /**
     * Converts the descriptor's values to the value type; the operator is the descriptor's or else the given one,
     * the values are joined by OR unless the descriptor says otherwise.
     */
    protected <V> Filter<V> createValueFilter(PropertyFilterDescriptor filterDescriptor, Class<V> valueType,
                                              Enum<?> defaultOperator) {
        FilterValues.BooleanOperator compounding = filterDescriptor.getCompoundingOperator();
        // A descriptor without a compounding operator gets OR.
        FilterValues<V> values = new FilterValues<V>(compounding == null ? FilterValues.BooleanOperator.OR : compounding);
        // The descriptor's own operator wins; every condition of the filter shares that one
        // operator.
        Enum<?> operator = filterDescriptor.getOperator() == null ? defaultOperator : filterDescriptor.getOperator();
        // Each string goes through Spring's shared conversion service, e.g. values "3" and "7"
        // with Integer give the conditions 3 OR 7. An empty value list gives an empty filter, and
        // applying it adds nothing.
        for (String value : filterDescriptor.getValues()) {
            values.add(new ValueCondition<V>(operator, DefaultConversionService.getSharedInstance().convert(value, valueType)));
        }
        return new Filter<V>(values);
    }

    protected void applyEqualsFilter(Filter<?> filter, CriteriaWrapper criteriaWrapper, Enum<?> operator) {
        // Any operator other than LIKE produces equality tests.
        applyConditions(filter, criteriaWrapper, operator);
    }

    /**
     * Case-insensitive match anywhere in the property.
     */
    protected void applyLikeFilter(Filter<?> filter, CriteriaWrapper criteriaWrapper) {
        applyConditions(filter, criteriaWrapper, StringOperator.LIKE);
    }

    private void applyConditions(Filter<?> filter, CriteriaWrapper criteriaWrapper, Enum<?> operator) {
        FilterValues<Object> values = filter.getValues();
        // With no conditions nothing is added, so the query stays unrestricted by this column.
        if (values.isEmpty()) {
            return;
        }
        // AND gives a conjunction, and every other operator gives a disjunction.
        Junction junction = values.getCompoundingOperator() == FilterValues.BooleanOperator.AND
                ? Restrictions.conjunction() : Restrictions.disjunction();
        for (ValueCondition<Object> condition : values) {
            // Enum constants are compared by identity. A condition whose operator differs from the
            // expected one is rejected; for example, a LIKE condition passed to applyEqualsFilter
            // with EQUALS throws unsupported-filter.
            if (condition.getOperator() != operator) {
                throw unsupportedFilter();
            }
            // LIKE casts the value to String and matches case-insensitively anywhere, so "abc"
            // matches "xAbCy". Other operators compare for equality.
            junction.add(operator == StringOperator.LIKE
                    ? Restrictions.ilike(property, (String) condition.getValue(), MatchMode.ANYWHERE)
                    : Restrictions.eq(property, condition.getValue()));
        }
        // The junction is added as one restriction, so it combines by AND with the restrictions
        // already on the criteria.
        criteriaWrapper.getCriteria().add(junction);
    }

    protected void applyPropertyBasedSorting(Order.Direction direction, DetachedCriteria criteria) {
        // Any direction other than ASC sorts descending.
        criteria.addOrder(direction == Order.Direction.ASC
                ? org.hibernate.criterion.Order.asc(property) : org.hibernate.criterion.Order.desc(property));
    }

    protected void sortByLabel(List<ColumnValue> values) {
        // Sorts the given list in place by label, in case-sensitive natural order; the list must
        // be modifiable.
        values.sort(Comparator.comparing(ColumnValue::getLabel));
    }

    private DataSourceException unsupportedFilter() {
        // Builds the exception but does not throw it; callers throw the result.
        return new DataSourceException(ScUserEventApiL10n.newL10n("dataSource.unsupported-filter", column));
    }
}
