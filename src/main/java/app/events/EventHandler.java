package app.events;

import app.data.sync.TaggedHolder;

/**
 * The handler that TaggedHolder kind 5 keeps in seventh, made with its owner; nothing reads it
 * back.
 */
public final class EventHandler {
    public final TaggedHolder owner;

    public EventHandler(TaggedHolder owner) {
        this.owner = owner;
    }
}
