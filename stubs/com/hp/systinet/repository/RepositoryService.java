package com.hp.systinet.repository;

import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.structures.ArtifactPartSelector;
import com.hp.systinet.repository.structures.ResultStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the server's repository: artifacts kept in memory by uuid.
 */
public class RepositoryService {

    private final Map<Uuid, ArtifactBase> artifacts = new ConcurrentHashMap<Uuid, ArtifactBase>();

    /** Stores the artifact, replacing the one of the same uuid. */
    public void storeArtifact(ArtifactBase artifact) {
        artifacts.put(artifact.get_uuid(), artifact);
    }

    /** @return the stored artifact, null when there is none */
    public ArtifactBase getArtifact(Uuid uuid, ArtifactPartSelector selector) {
        return artifacts.get(uuid);
    }

    /** @return the stored artifacts of the given uuids */
    public List<ArtifactBase> getArtifacts(List<Uuid> uuids, ArtifactPartSelector selector) {
        List<ArtifactBase> result = new ArrayList<ArtifactBase>();
        for (Uuid uuid : uuids) {
            if (artifacts.containsKey(uuid)) {
                result.add(artifacts.get(uuid));
            }
        }
        return result;
    }

    /** Copies the selected properties of the stored artifact into the given one. */
    public void fetchArtifactProperties(ArtifactBase artifact, ArtifactPartSelector selector) {
        ArtifactBase stored = artifacts.get(artifact.get_uuid());
        for (String propertyName : selector.getPropertyNames()) {
            artifact.setProperty(propertyName, stored.getStringProperty(propertyName));
        }
    }

    /** @return status whose ok ids are the uuids of the artifacts that were purged */
    public ResultStatus purgeArtifacts(List<Uuid> uuids) {
        List<Uuid> purged = new ArrayList<Uuid>();
        for (Uuid uuid : uuids) {
            if (artifacts.remove(uuid) != null) {
                purged.add(uuid);
            }
        }
        return new ResultStatus(purged);
    }
}
