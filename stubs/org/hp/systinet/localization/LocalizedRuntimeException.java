package org.hp.systinet.localization;

/**
 * Stand-in for the server's runtime exception with a localized message.
 */
public class LocalizedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LocalizedRuntimeException(L10n message) {
        super(message.getString());
    }
}
