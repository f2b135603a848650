package com.hp.systinet.sc.datasource.filter;

public enum StringOperator {
    EQUALS,
    /** case-insensitive, anywhere in the value */
    LIKE
}
