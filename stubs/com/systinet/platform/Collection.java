package com.systinet.platform;

import com.systinet.platform.handlers.Event;
import com.systinet.platform.handlers.EventHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a legacy repository collection: named child collections, created when first asked for,
 * and the handlers that the collection's events are fired at.
 */
public class Collection {

    private final Map<String, Collection> children = new ConcurrentHashMap<String, Collection>();
    private final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

    public Collection getCollection(String name) {
        return children.computeIfAbsent(name, key -> new Collection());
    }

    public void addHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public void removeHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** Hands the event to every handler, as the repository does after a change of the collection. */
    public void fireEvent(Event event) throws RepositoryException {
        for (EventHandler handler : handlers) {
            handler.onEvent(event);
        }
    }
}
