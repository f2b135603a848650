/*
 * Issues random UUID token strings for security contexts and keeps each pair in memory, so
 * getContext can later return the context for a token until destroyToken removes it.
 */
package com.hp.systinet.sc.userevent.impl.notification;

import com.hp.systinet.repository.util.PropertiesUtil;
import com.hp.systinet.sc.userevent.notification.NotificationTokenApi;
import com.hp.systinet.security.auth.SecurityContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NotificationTokenApiImpl implements NotificationTokenApi {
    /**
     * Synchronized so concurrent calls can create, look up and remove tokens; entries stay until
     * destroyed.
     */
    private Map<String, SecurityContext> contexts  = Collections.synchronizedMap(new HashMap<String, SecurityContext>());
    
    public String createToken(SecurityContext context) {
        String token = PropertiesUtil.newUuid().toString(); 
        contexts.put(token, context);
        return token;
    }
    
    public void destroyToken(String token) {
        contexts.remove(token);
    }
    
    public SecurityContext getContext(String token) {
        // Yields null for a token never created or already destroyed.
        return contexts.get(token);
    }
}
