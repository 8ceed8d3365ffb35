package app.pipstate;

import java.util.ArrayList;

/** The observers told when the floating picture-in-picture window closes. */
public final class PipObserverRegistry {
    private static PipObserverRegistry instance;

    public final ArrayList observers = new ArrayList();

    public static synchronized PipObserverRegistry getInstance() {
        if (instance == null) {
            instance = new PipObserverRegistry();
        }
        return instance;
    }
}
