/*
 * Bean form of a source selection map, used for marshalling. The map constructor turns each
 * EventSource entry into a SourceConfigItem, and toSourceMap turns the items back into an EnumMap.
 * The no-argument constructor and setItems provide an empty, settable form.
 */
package com.hp.systinet.sc.userevent.impl.config;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.lang.StringUtil;
import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.userevent.RelationToActor;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public final class SourceConfig {
    @NotNull
    private Set<SourceConfigItem> items;

    public SourceConfig() {
        this.items = new HashSet<SourceConfigItem>();
    }

    public SourceConfig(@NotNull EnumMap<EventSource, EnumSet<RelationToActor>> sourceMap) {
        Set<SourceConfigItem> sources = new HashSet<SourceConfigItem>();
        for (Map.Entry<EventSource, EnumSet<RelationToActor>> entry : sourceMap.entrySet()) {
            EnumSet<RelationToActor> relations = entry.getValue();
            // Rejects a source whose relation set is null or empty by throwing
            // IllegalArgumentException, so every item built here has at least one relation.
            Validate.isTrue(relations != null && !relations.isEmpty(), "relations == null || relations.isEmpty())");
            // The item keeps the caller's EnumSet itself rather than a copy.
            sources.add(new SourceConfigItem(entry.getKey(), entry.getValue()));
        }
        this.items = sources;
    }

    public Set<SourceConfigItem> getItems() {
        return items;
    }

    public void setItems(@NotNull Set<SourceConfigItem> items) {
        this.items = items;
    }

    @NotNull
    public EnumMap<EventSource, EnumSet<RelationToActor>> toSourceMap() {
        EnumMap<EventSource, EnumSet<RelationToActor>> sourceMap = new EnumMap<EventSource, EnumSet<RelationToActor>>(EventSource.class);
        for (SourceConfigItem item: items) {
            // The isEmpty check is needed because EnumSet.copyOf throws IllegalArgumentException
            // on an empty collection that is not an EnumSet; items without a source are skipped
            // too.
            if (item.getSource() != null && item.getRelationsToActor().isEmpty() == false) {
                sourceMap.put(item.getSource(), EnumSet.copyOf(item.getRelationsToActor()));
            }
        }
        return sourceMap;
    }

    @Override
    public String toString() {
        return StringUtil.createToString(this);
    }
}
