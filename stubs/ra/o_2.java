package ra;

/**
 * Stands in for Firestore's RemoteStore (firebase-firestore is not served), under the name
 * app/library/DispatchRunnable uses: whether it may use the network (a_4), its online state, and the
 * restart of its streams (d). This stand-in has no streams, so d has nothing to restart.
 */
public final class o_2 {
    public boolean a_4;
    /** The online state tracker, a PlayerState whose bits DispatchTask kind 23 compares. */
    public Object playerState;

    public void d() {
    }
}
