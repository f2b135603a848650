package com.hp.systinet.repository.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the server's declaration of the repository events a listener is called for.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventListenerDescriptor {

    EventType[] types();

    EventPlacement placement();

    SdmModelType[] sdmModels();
}
