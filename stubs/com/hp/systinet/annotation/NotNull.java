package com.hp.systinet.annotation;

/**
 * Stand-in for the server's NotNull annotation: marks a value that must not be null; nothing checks it.
 */
public @interface NotNull {
}
