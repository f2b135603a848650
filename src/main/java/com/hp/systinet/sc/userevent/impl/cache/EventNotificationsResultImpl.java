package com.hp.systinet.sc.userevent.impl.cache;

import com.hp.systinet.sc.userevent.cache.EventNotificationsResult;
import com.hp.systinet.userevent.UserEvent;

import java.util.Collections;
import java.util.Date;
import java.util.List;

class EventNotificationsResultImpl implements EventNotificationsResult {
    private Date resultDate;
    private List<UserEvent> events;
    private int totalUnreadEventCount;

    EventNotificationsResultImpl(Date resultDate, List<UserEvent> events, int totalUnreadEventCount) {
        this.resultDate = resultDate;
        this.events = events;
        this.totalUnreadEventCount = totalUnreadEventCount;
    }

    public Date getResultDate() {
        return resultDate;
    }

    public int getTotalUnreadEventCount() {
        return totalUnreadEventCount;
    }

    public List<UserEvent> getEvents() {
        return events;
    }

    static EventNotificationsResult createEmptyResult(Date resultDate, int totalUnreadEventCount) {
        return new EventNotificationsResultImpl(resultDate, Collections.<UserEvent>emptyList(), totalUnreadEventCount);
    }

    @Override
    public String toString() {
        return "(" + resultDate.getTime() + ",e:" + ((events == null) ? "0" : events.size()) + ",t:" + totalUnreadEventCount + ")";
    }
}
