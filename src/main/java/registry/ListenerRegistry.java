package registry;

import java.util.concurrent.ConcurrentHashMap;

/** Listeners registered by key. */
public final class ListenerRegistry {
    public final ConcurrentHashMap listeners = new ConcurrentHashMap();
}
