package na;

/**
 * Stands in for the start steps Firestore's LocalStore runs when the user changes
 * (firebase-firestore is not served), under the name app/library/DispatchRunnable uses: kind 0
 * starts the index manager, kind 1 the mutation queue. The stand-in LocalStore has neither, so
 * there is nothing to start.
 */
public final class f_2 implements Runnable {
    public final g_2 localStore;
    public final int kind;

    public f_2(g_2 localStore, int kind) {
        this.localStore = localStore;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
