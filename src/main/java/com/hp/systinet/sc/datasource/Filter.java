package com.hp.systinet.sc.datasource;

import com.hp.systinet.sc.datasource.filter.FilterValues;

/**
 * Filter of a column with values of type T.
 */
public class Filter<T> {

    private final FilterValues<T> values;

    public Filter(FilterValues<T> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <V> FilterValues<V> getValues() {
        return (FilterValues<V>) values;
    }
}
