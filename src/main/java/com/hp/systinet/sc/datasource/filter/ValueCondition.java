/*
 * Holds one filter condition: an operator constant and the value it compares against, already
 * converted to the column's type.
 */
package com.hp.systinet.sc.datasource.filter;

public class ValueCondition<T> {

    private final Enum<?> operator;
    private final T value;

    public ValueCondition(Enum<?> operator, T value) {
        this.operator = operator;
        this.value = value;
    }

    /** @return a {@link StringOperator} or a {@link NumberOperator} */
    public Enum<?> getOperator() {
        return operator;
    }

    public T getValue() {
        return value;
    }
}
