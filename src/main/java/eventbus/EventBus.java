package eventbus;

import java.util.HashMap;

/** Listeners by event name, each name with its set of listeners. Guarded by the map itself. */
public final class EventBus {
    public final HashMap listeners = new HashMap();
}
