package com.systinet.platform;

/**
 * Stand-in for the legacy repository exception.
 */
public class RepositoryException extends Exception {
    private static final long serialVersionUID = 1L;
}
