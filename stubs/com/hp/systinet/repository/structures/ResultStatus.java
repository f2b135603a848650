package com.hp.systinet.repository.structures;

import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.List;

/**
 * Stand-in for the server's status of a bulk operation: the ids it succeeded for.
 */
public class ResultStatus {

    private final List<Uuid> okIds;

    public ResultStatus(List<Uuid> okIds) {
        this.okIds = okIds;
    }

    public List<Uuid> getOkIds() {
        return okIds;
    }
}
