/*
 * Signals a data source failure whose message is a localized L10n message.
 */
package com.hp.systinet.sc.datasource;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedRuntimeException;

public class DataSourceException extends LocalizedRuntimeException {
    private static final long serialVersionUID = 1L;

    public DataSourceException(L10n message) {
        super(message);
    }
}
