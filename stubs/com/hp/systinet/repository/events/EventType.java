package com.hp.systinet.repository.events;

/**
 * Stand-in for the server's repository operations.
 */
public enum EventType {
    CREATE, UPDATE, DELETE, PURGE, UNDELETE, CHANGE_OWNERSHIP, ADD_ACL, UPDATE_ACL, REMOVE_ACL, MOVE_TO_DOMAIN
}
