CREATE TABLE USER_EVENT (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    kind VARCHAR NOT NULL,
    eventDate BIGINT NOT NULL,
    sourceId VARCHAR,
    sourceName VARCHAR,
    eventTypeCode VARCHAR,
    eventTypeName VARCHAR,
    message VARCHAR,
    linkParam1 VARCHAR,
    actorId VARCHAR,
    actorName VARCHAR,
    artifactUuid VARCHAR,
    artifactName VARCHAR,
    artifactRevision BIGINT,
    artifactTypeId VARCHAR,
    artifactTypeName VARCHAR,
    artifactVersion VARCHAR,
    ownerId VARCHAR,
    ownerType VARCHAR,
    ownerName VARCHAR,
    inProgress BOOLEAN,
    reportArtifactUuid VARCHAR,
    resultName VARCHAR,
    resultValue INT
);
CREATE TABLE USER_EVENT_RECIPIENT (
    event_id BIGINT NOT NULL REFERENCES USER_EVENT (id) ON DELETE CASCADE,
    principalId VARCHAR,
    principalType VARCHAR,
    domainId VARCHAR
);
CREATE TABLE USER_EVENT_DOMAIN (
    event_id BIGINT NOT NULL REFERENCES USER_EVENT (id) ON DELETE CASCADE,
    domainId VARCHAR
);
CREATE TABLE USER_EVENT_ARTIFACT (
    event_id BIGINT NOT NULL REFERENCES USER_EVENT (id) ON DELETE CASCADE,
    artifactUuid VARCHAR
);
