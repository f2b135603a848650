/*
 * Pairs one event source with the set of actor relations selected for it, as a settable bean that
 * SourceConfig collects into a set. An item's identity is its source alone, so equality and
 * hashing ignore the relations.
 */
package com.hp.systinet.sc.userevent.impl.config;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.lang.StringUtil;
import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.userevent.RelationToActor;

import java.util.HashSet;
import java.util.Set;

public final class SourceConfigItem {
    @NotNull
    private EventSource source;

    @NotNull
    private Set<RelationToActor> relationsToActor;

    /**
     * Leaves source null; SourceConfig.toSourceMap skips items whose source is still null.
     */
    public SourceConfigItem() {
        this.relationsToActor = new HashSet<RelationToActor>();
    }

    public SourceConfigItem(@NotNull EventSource source, @NotNull Set<RelationToActor> relationsToActor) {
        this.source = source;
        this.relationsToActor = relationsToActor;
    }

    public EventSource getSource() {
        return source;
    }

    public void setSource(EventSource source) {
        this.source = source;
    }

    public Set<RelationToActor> getRelationsToActor() {
        return relationsToActor;
    }

    public void setRelationsToActor(Set<RelationToActor> relationsToActor) {
        this.relationsToActor = relationsToActor;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof SourceConfigItem)) {
            return false;
        }
        SourceConfigItem item = (SourceConfigItem)that;
        // Relations are not compared, so two items for the same source with different relations
        // are equal, and a HashSet keeps only the first one added.
        return source == item.source;
    }

    @Override
    public int hashCode() {
        // Returns zero for a null source, which matches equals, where two items with null sources
        // are equal.
        return source != null ? source.hashCode() : 0;
    }

    @Override
    public String toString() {
        return StringUtil.createToString(this);
    }
}
