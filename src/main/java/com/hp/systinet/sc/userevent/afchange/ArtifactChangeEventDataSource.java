/*
 * Marks the data source that lists artifact change events.
 */
package com.hp.systinet.sc.userevent.afchange;

import com.hp.systinet.sc.userevent.UserEventDataSource;

public interface ArtifactChangeEventDataSource extends UserEventDataSource {
}
