package com.hp.systinet.sc.userevent.notification;

import com.hp.systinet.security.auth.SecurityContext;

/**
 * Tokens that identify a user to the new event checker.
 */
public interface NotificationTokenApi {

    String createToken(SecurityContext context);

    void destroyToken(String token);

    SecurityContext getContext(String token);
}
