package com.hp.systinet.security.role;

import java.util.Map;

/**
 * Stand-in for the server's role definitions: the roles listed in the host context, by id.
 */
public class RoleDefinitionManager {

    private Map<String, String> roleNames;

    public void setRoleNames(Map<String, String> roleNames) {
        this.roleNames = roleNames;
    }

    /** @return the role of the given id, null when there is none */
    public Role findRole(String roleId) {
        String name = roleNames.get(roleId);
        return name == null ? null : new Role(name);
    }
}
