package com.hp.systinet.sc.userevent;

/**
 * Relation of the current user to the actor of an event.
 */
public enum RelationToActor {
    /** the current user is the actor */
    SELF,
    /** someone else is the actor */
    OTHERS
}
