package com.hp.systinet.sc.cleaner;

/**
 * A cleaner run on a schedule.
 */
public interface CleanerRunner extends Runnable {
}
