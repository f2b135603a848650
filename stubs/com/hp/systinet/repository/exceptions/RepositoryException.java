package com.hp.systinet.repository.exceptions;

/**
 * Stand-in for the server's repository exception.
 */
public class RepositoryException extends Exception {
    private static final long serialVersionUID = 1L;
}
