package com.hp.systinet.security.role;

/**
 * Stand-in for the server's role definition.
 */
public class Role {

    private final String name;

    public Role(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
