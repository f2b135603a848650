package com.systinet.utils.rdbms;

/**
 * Stand-in for the legacy database exception.
 */
public class RdbmsCoreException extends Exception {
    private static final long serialVersionUID = 1L;
}
