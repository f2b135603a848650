package com.hp.systinet.sc.datasource.filter;

import java.util.Arrays;
import java.util.List;

/**
 * Filter of a column as the user gives it: values as strings, optionally an operator
 * (else the column's own) and a compounding operator (else OR).
 */
public class PropertyFilterDescriptor {

    private final String column;
    private final Enum<?> operator;
    private final FilterValues.BooleanOperator compoundingOperator;
    private final List<String> values;

    public PropertyFilterDescriptor(String column, Enum<?> operator, FilterValues.BooleanOperator compoundingOperator,
                                    String... values) {
        this.column = column;
        this.operator = operator;
        this.compoundingOperator = compoundingOperator;
        this.values = Arrays.asList(values);
    }

    public String getColumn() {
        return column;
    }

    public Enum<?> getOperator() {
        return operator;
    }

    public FilterValues.BooleanOperator getCompoundingOperator() {
        return compoundingOperator;
    }

    public List<String> getValues() {
        return values;
    }
}
