package com.hp.systinet.userevent;

/**
 * Stores user events.
 */
public interface UserEventService {

    void createEvent(UserEvent event);

    void deleteEvent(Long id);
}
