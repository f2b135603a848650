package com.hp.systinet.repository.events;

/**
 * Stand-in for the server's SDM models.
 */
public enum SdmModelType {
    PUBLIC
}
