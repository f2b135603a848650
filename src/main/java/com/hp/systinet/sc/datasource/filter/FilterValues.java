/*
 * Holds the conditions of one filter as an ordered list, with the boolean operator that joins
 * them.
 */
package com.hp.systinet.sc.datasource.filter;

import java.util.ArrayList;

/**
 * Conditions of a filter, joined by the compounding operator.
 */
public class FilterValues<T> extends ArrayList<ValueCondition<T>> {
    private static final long serialVersionUID = 1L;

    public enum BooleanOperator {
        AND, OR
    }

    /**
     * AND joins the conditions into a conjunction; any other value gives a disjunction when the
     * filter is applied.
     */
    private final BooleanOperator compoundingOperator;

    public FilterValues(BooleanOperator compoundingOperator) {
        this.compoundingOperator = compoundingOperator;
    }

    public BooleanOperator getCompoundingOperator() {
        return compoundingOperator;
    }
}
