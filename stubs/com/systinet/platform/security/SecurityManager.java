package com.systinet.platform.security;

import com.systinet.platform.Session;

/**
 * Stand-in for the legacy security manager.
 */
public final class SecurityManager {

    private SecurityManager() {
    }

    public static Session getAdminSession() {
        return new Session();
    }
}
