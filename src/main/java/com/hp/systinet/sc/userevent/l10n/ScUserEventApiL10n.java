/*
 * Localized message made of a key and arguments, whose text is looked up in the
 * ScUserEventApiMessages resource bundle of this same package.
 */
package com.hp.systinet.sc.userevent.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

public class ScUserEventApiL10n extends L10n {
    private static final long serialVersionUID = 1L;
    private static final String BUNDLE_NAME = ScUserEventApiL10n.class.getPackage().getName() + '.' + "ScUserEventApiMessages"; //$NON-NLS-1$

    public ScUserEventApiL10n(final String key, final Object... arguments) {
        super(key, arguments);
    }

    public static L10n newL10n(final String key, final Object... arguments) {
        return new ScUserEventApiL10n(key, arguments);
    }

    /**
     * ResourceBundle.getBundle throws MissingResourceException when no bundle of that name exists.
     */
    protected ResourceBundle getBundle(final Locale locale) {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
