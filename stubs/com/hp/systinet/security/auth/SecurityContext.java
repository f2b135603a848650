package com.hp.systinet.security.auth;

import java.util.concurrent.Callable;

/**
 * Stand-in for the server's security context: the signed-in user and the working domain, held per thread.
 */
public class SecurityContext {

    private static final ThreadLocal<SecurityContext> CURRENT = new ThreadLocal<SecurityContext>();

    private final String name;
    private final String workingDomainId;

    public SecurityContext(String name, String workingDomainId) {
        this.name = name;
        this.workingDomainId = workingDomainId;
    }

    public static SecurityContext current() {
        return CURRENT.get();
    }

    /**
     * Runs the callable as the user of the given context.
     */
    public static <T> T doAs(SecurityContext context, Callable<T> callable) throws Exception {
        SecurityContext previous = CURRENT.get();
        CURRENT.set(context);
        try {
            return callable.call();
        } finally {
            CURRENT.set(previous);
        }
    }

    public String getName() {
        return name;
    }

    public String getWorkingDomainId() {
        return workingDomainId;
    }
}
