/*
 * Lists the current user's events page by page, optionally filtered and ordered, and describes its
 * columns. It also counts all events without filters.
 */
package com.hp.systinet.sc.userevent;

import com.hp.systinet.sc.datasource.ColumnMetadata;
import com.hp.systinet.sc.datasource.Order;
import com.hp.systinet.sc.datasource.Paginator;
import com.hp.systinet.sc.datasource.ResultSet;
import com.hp.systinet.sc.datasource.filter.PropertyFilterDescriptor;

import java.util.List;

/**
 * Lists the user events of the current user.
 */
public interface UserEventDataSource {

    ResultSet getResult(Paginator paginator);

    ResultSet getResult(List<PropertyFilterDescriptor> filters, Order order, Paginator paginator);

    /**
     * Counts without column filters.
     */
    int getTotalCount();

    ColumnMetadata getColumnMetadata(String column);
}
