/*
 * Carries one user event: when and from which source it happened, its type, message and link
 * parameter, the acting user, and the recipients, domains and artifact UUIDs it concerns. The date
 * is kept as a long and converted on each get and set. The three sets start empty and are handed
 * out and replaced by reference.
 */
package com.hp.systinet.userevent;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Base user event stored in the event table.
 */
public class UserEvent {

    private static final String SYSTEM_USER_DISPLAY_NAME = "System";

    /**
     * Boxed, so it stays null until a value is set.
     */
    private Long id;
    /** stored as milliseconds since 1970 so that it can be compared as a number */
    private long eventDate;
    private String sourceId;
    private String sourceName;
    private String eventTypeCode;
    private String eventTypeName;
    private String message;
    private String linkParam1;
    private Actor actor;
    private Set<Recipient> recipients = new HashSet<Recipient>();
    private Set<String> domainIds = new HashSet<String>();
    private Set<String> artifactUuids = new HashSet<String>();

    public static String getSystemUserDisplayName() {
        return SYSTEM_USER_DISPLAY_NAME;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Builds a new Date on each call, so changing the returned object leaves the event alone. A
     * date that was never set reads as the epoch, because the field defaults to 0.
     */
    public Date getEventDate() {
        return new Date(eventDate);
    }

    /**
     * Keeps only the millisecond value, so later changes to the passed Date do not reach the
     * event; a null date throws NullPointerException.
     */
    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate.getTime();
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getEventTypeCode() {
        return eventTypeCode;
    }

    public void setEventTypeCode(String eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLinkParam1() {
        return linkParam1;
    }

    public void setLinkParam1(String linkParam1) {
        this.linkParam1 = linkParam1;
    }

    public Actor getActor() {
        return actor;
    }

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    /**
     * Returns the live set, so adding or removing changes the event itself; membership relies on
     * Recipient's field-based equals and hashCode.
     */
    public Set<Recipient> getRecipients() {
        return recipients;
    }

    /**
     * Stores the given set itself, not a copy, and a null replaces the empty default.
     */
    public void setRecipients(Set<Recipient> recipients) {
        this.recipients = recipients;
    }

    public Set<String> getDomainIds() {
        return domainIds;
    }

    public void setDomainIds(Set<String> domainIds) {
        this.domainIds = domainIds;
    }

    public Set<String> getArtifactUuids() {
        return artifactUuids;
    }

    public void setArtifactUuids(Set<String> artifactUuids) {
        this.artifactUuids = artifactUuids;
    }
}
