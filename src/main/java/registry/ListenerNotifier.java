package registry;

import java.util.HashSet;

/** Passes a set of event names on to the listener registered for its key. */
public interface ListenerNotifier {
    void notifyListeners(HashSet events);
}
