package org.hp.systinet.localization;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for the server's localized message: a key of a resource bundle formatted with its arguments.
 */
public abstract class L10n implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;
    private final Object[] arguments;

    public L10n(String key) {
        this(key, new Object[0]);
    }

    public L10n(String key, Object... arguments) {
        this.key = key;
        this.arguments = arguments;
    }

    protected abstract ResourceBundle getBundle(Locale locale);

    public String getString() {
        return MessageFormat.format(getBundle(Locale.getDefault()).getString(key), arguments);
    }

    @Override
    public String toString() {
        return getString();
    }
}
