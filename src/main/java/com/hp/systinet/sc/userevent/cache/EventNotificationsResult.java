package com.hp.systinet.sc.userevent.cache;

import com.hp.systinet.userevent.UserEvent;

import java.util.Date;
import java.util.List;

public interface EventNotificationsResult {

    /** @return the time the next query for new events starts from */
    Date getResultDate();

    int getTotalUnreadEventCount();

    List<UserEvent> getEvents();
}
