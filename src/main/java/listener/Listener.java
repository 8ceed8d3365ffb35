package listener;

import java.util.HashSet;

/** Registered under a key; told the set of event names that came in for it. */
public interface Listener {
    void onNotify(HashSet events);
}
