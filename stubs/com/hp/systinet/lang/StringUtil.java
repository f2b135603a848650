package com.hp.systinet.lang;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * Stand-in for the server's string helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** @return the object's fields as text */
    public static String createToString(Object object) {
        return ReflectionToStringBuilder.toString(object);
    }
}
