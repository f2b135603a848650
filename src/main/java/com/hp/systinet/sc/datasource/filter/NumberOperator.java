/*
 * Lists the comparison operators for numeric filter values.
 */
package com.hp.systinet.sc.datasource.filter;

public enum NumberOperator {
    EQUALS
}
