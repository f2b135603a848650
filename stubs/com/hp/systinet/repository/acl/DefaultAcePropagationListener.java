package com.hp.systinet.repository.acl;

import com.hp.systinet.repository.sdm.ArtifactBase;

/**
 * Stand-in for the server's listener of access control entries propagated to artifacts.
 */
public interface DefaultAcePropagationListener {

    void onAceAssociated(ArtifactBase artifact);

    void onAceDeassociated(ArtifactBase artifact);
}
