package com.systinet.platform.handlers;

import com.systinet.platform.RepositoryException;

/**
 * Stand-in for the legacy repository's handler of collection events.
 */
public interface EventHandler {

    void onEvent(Event event) throws RepositoryException;
}
