package com.hp.systinet.repository.sdm;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

/**
 * Stand-in for the server's UI labels of artifact types, read from the bundle SdmUiLabels beside this class.
 */
public class SdmUiLabelResolver {

    private static final String BUNDLE_NAME = SdmUiLabelResolver.class.getPackage().getName() + ".SdmUiLabels";

    public L10n getArtifactLabel(String sdmName) {
        return new L10n(sdmName) {
            private static final long serialVersionUID = 1L;

            @Override
            protected ResourceBundle getBundle(Locale locale) {
                return ResourceBundle.getBundle(BUNDLE_NAME, locale);
            }
        };
    }
}
