package com.hp.systinet.sc.cleaner;

public final class CleanerUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private CleanerUtil() {
    }

    /**
     * @return the instant the given number of days before now, in milliseconds since 1970
     */
    public static long daysToMillis(long days) {
        return System.currentTimeMillis() - days * DAY_MILLIS;
    }
}
