package com.hp.systinet.sc.userevent.datasource;

import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.Filter;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;

import org.hibernate.criterion.DetachedCriteria;

/**
 * How a column of an event data source is read, filtered and sorted.
 *
 * @param <T> event type
 */
public interface ColumnStrategy<T> {

    String getColumn();

    ColumnMetadata createColumnMetadata();

    Filter<?> createFilter(PropertyFilterDescriptor filterDescriptor);

    void applyFilter(Filter<?> filter, CriteriaWrapper criteriaWrapper);

    void applySorting(Order.Direction direction, DetachedCriteria criteria);

    Object getColumnValue(T bean);
}
