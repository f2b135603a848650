package com.hp.systinet.sc.userevent.factory;

import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.Actor;

/**
 * Base of the event factories.
 */
public abstract class EventFactoryBaseImpl {

    /**
     * @return actor made of the current user
     */
    protected Actor createActor() {
        String userName = SecurityContext.current().getName();
        return new Actor(userName, getUserDisplayName(userName));
    }

    /**
     * The server has no user directory here, so the display name is the login name.
     */
    protected String getUserDisplayName(String userName) {
        return userName;
    }
}
