package com.hp.systinet.repository.events;

import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.List;

/**
 * Stand-in for the server's repository event: the operation and the artifact, or the uuids, it was done on.
 */
public class RepositoryEvent {

    private final EventType type;
    private final ArtifactBase artifact;
    private UpdateCommand updateCommand;
    private Uuid uuid;
    private List<Uuid> uuids;

    public RepositoryEvent(EventType type, ArtifactBase artifact) {
        this.type = type;
        this.artifact = artifact;
    }

    public EventType getType() {
        return type;
    }

    public ArtifactBase getArtifact() {
        return artifact;
    }

    /** @return the artifact as it was stored before the operation */
    public ArtifactBase getStoredArtifact() {
        return artifact;
    }

    public UpdateCommand getUpdateCommand() {
        return updateCommand;
    }

    public void setUpdateCommand(UpdateCommand updateCommand) {
        this.updateCommand = updateCommand;
    }

    public Uuid getUuid() {
        return uuid;
    }

    public void setUuid(Uuid uuid) {
        this.uuid = uuid;
    }

    public List<Uuid> getUuids() {
        return uuids;
    }

    public void setUuids(List<Uuid> uuids) {
        this.uuids = uuids;
    }

    /**
     * How an update was done.
     */
    public static class UpdateCommand {

        private final boolean updateInPlace;

        public UpdateCommand(boolean updateInPlace) {
            this.updateInPlace = updateInPlace;
        }

        /** @return true when the artifact was changed without a new revision */
        public boolean isUpdateInPlace() {
            return updateInPlace;
        }
    }
}
