package com.hp.systinet.repository.events;

import com.hp.systinet.repository.exceptions.RepositoryException;

/**
 * Stand-in for the server's base of repository event listeners.
 */
public abstract class EventListenerAbstract {

    public abstract RepositoryEvent onEvent(RepositoryEvent repositoryEvent) throws RepositoryException;
}
