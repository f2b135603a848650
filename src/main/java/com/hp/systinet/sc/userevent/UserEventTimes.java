package com.hp.systinet.sc.userevent;

import java.util.Date;

/**
 * Time of the last event the user has read.
 */
public interface UserEventTimes {

    Date getLastReadTime();

    void setLastReadTime(Date lastReadTime);
}
