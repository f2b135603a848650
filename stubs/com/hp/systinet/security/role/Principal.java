package com.hp.systinet.security.role;

/**
 * Stand-in for the server's principal: a user, group or role given as "user:alice", "group:dev" or "role:architect".
 */
public class Principal {

    private final String principalCategory;
    private final String principalName;

    private Principal(String principalCategory, String principalName) {
        this.principalCategory = principalCategory;
        this.principalName = principalName;
    }

    public static Principal getPrincipalFromEncodedId(String encodedId) {
        int colon = encodedId.indexOf(':');
        return new Principal(encodedId.substring(0, colon).toUpperCase(), encodedId.substring(colon + 1));
    }

    /** @return USER, GROUP or ROLE */
    public String getPrincipalCategory() {
        return principalCategory;
    }

    public String getPrincipalName() {
        return principalName;
    }
}
