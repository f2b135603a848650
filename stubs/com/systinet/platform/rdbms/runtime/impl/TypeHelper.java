package com.systinet.platform.rdbms.runtime.impl;

import com.systinet.utils.rdbms.RdbmsCoreException;

/**
 * Stand-in for the legacy SQL type helpers.
 */
public final class TypeHelper {

    private TypeHelper() {
    }

    /**
     * @return the value as an SQL string literal, a national one (N'...') when asked
     */
    public static String quote(String value, boolean national) throws RdbmsCoreException {
        return (national ? "N'" : "'") + value.replace("'", "''") + "'";
    }
}
