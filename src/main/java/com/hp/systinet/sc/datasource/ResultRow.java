package com.hp.systinet.sc.datasource;

import java.util.HashMap;

/**
 * Values of one row by column name; the row's bean is under "bean".
 */
public class ResultRow extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
