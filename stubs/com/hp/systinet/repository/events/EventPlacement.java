package com.hp.systinet.repository.events;

/**
 * Stand-in for the server's placement of a listener: after the operation.
 */
public enum EventPlacement {
    POST
}
