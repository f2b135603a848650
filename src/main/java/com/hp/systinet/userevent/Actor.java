/*
 * Holds the id and display name of the user behind an event; EventFactoryBaseImpl fills both from
 * the current login name.
 */
package com.hp.systinet.userevent;

/**
 * The user who caused an event.
 */
public class Actor {

    private String id;
    private String name;

    public Actor() {
    }

    public Actor(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
