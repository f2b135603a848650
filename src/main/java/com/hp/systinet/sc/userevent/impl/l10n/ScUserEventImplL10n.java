/*
 * Localized message type whose getBundle resolves message keys against the ScUserEventImplMessages
 * resource bundle, for the requested locale.
 */
package com.hp.systinet.sc.userevent.impl.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

public class ScUserEventImplL10n extends L10n {
    private static final long serialVersionUID = 1L;
    /**
     * The bundle name is built from this class's package, so the properties bundle must sit beside
     * the class, e.g. com.hp.systinet.sc.userevent.impl.l10n.ScUserEventImplMessages.
     */
    private static final String BUNDLE_NAME = ScUserEventImplL10n.class.getPackage().getName() + '.' + "ScUserEventImplMessages"; //$NON-NLS-1$

    public ScUserEventImplL10n(final String key) {
        super(key);
    }

    public ScUserEventImplL10n(final String key, final Object... arguments) {
        super(key, arguments);
    }

    protected ResourceBundle getBundle(final Locale locale) {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
