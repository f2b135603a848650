/*
 * Holds the id, principal type and name of the owner of a changed artifact, and encodes type and
 * id as one principal string.
 */
package com.hp.systinet.platform.userevent.afchange;

import com.hp.systinet.userevent.PrincipalType;

/**
 * Owner of the changed artifact.
 */
public class ArtifactOwner {

    private String id;
    private PrincipalType type;
    private String name;

    public ArtifactOwner() {
    }

    public ArtifactOwner(String id, PrincipalType type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PrincipalType getType() {
        return type;
    }

    public void setType(PrincipalType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the encoded principal id of the owner, e.g. "role:architect"
     */
    public String getPrincipal() {
        // Lower-cases the type's constant name and joins it to the id with a colon. A null type
        // throws NullPointerException, and a null id yields the text "null" after the colon.
        return type.name().toLowerCase() + ':' + id;
    }
}
