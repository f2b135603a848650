/*
 * Addresses an event to a principal of a given type within a domain. Equality and hash code are
 * computed by reflection over all three fields, so recipients with the same values collapse into
 * one entry of a set.
 */
package com.hp.systinet.userevent;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A principal an event is addressed to, within a domain.
 */
public class Recipient {

    private String principalId;
    private PrincipalType principalType;
    private String domainId;

    public Recipient() {
    }

    public Recipient(String principalId, PrincipalType principalType, String domainId) {
        this.principalId = principalId;
        this.principalType = principalType;
        this.domainId = domainId;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public PrincipalType getPrincipalType() {
        return principalType;
    }

    public void setPrincipalType(PrincipalType principalType) {
        this.principalType = principalType;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    /**
     * Two recipients with principal "a", the same type and domain "d" are equal. Changing a field
     * after adding a recipient to a HashSet changes its hash, and the set then cannot find it.
     */
    @Override
    public boolean equals(Object that) {
        return EqualsBuilder.reflectionEquals(this, that);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
