package registry;

import app.reader3.ResultsConsumer;
import java.util.ArrayList;

/** The open reader screens, and the screens to tell when bookmarks or notes change. */
public final class ActivityRegistry {
    private static ActivityRegistry instance;
    public final ArrayList activities = new ArrayList();
    public final ArrayList listeners = new ArrayList();
    public final ArrayList consumers = new ArrayList();

    public static synchronized ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    /** Each listening screen reloads its bookmarks and marks. */
    public void notifyListeners() {
        for (Object listener : new ArrayList(listeners)) {
            if (listener instanceof ResultsConsumer) {
                ((ResultsConsumer) listener).onItemsReady(new ArrayList());
            }
        }
    }
}
