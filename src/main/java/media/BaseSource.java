package media;

import dispatch.EventDispatcher;

import java.util.concurrent.CopyOnWriteArrayList;

/** A media source with the dispatcher that tells its listeners of its periods and loads. */
public abstract class BaseSource {
    public final EventDispatcher eventDispatcher = new EventDispatcher(new CopyOnWriteArrayList(), 0, null);
}
