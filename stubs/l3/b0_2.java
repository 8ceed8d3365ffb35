package l3;

import android.util.Log;

/**
 * Stands in for Firestore's OnlineStateTracker (firebase-firestore is not served): the pending
 * online-state timer, the state (1 unknown), a log of why it changed, and the state change.
 */
public final class b0_2 {
    public Object d;
    public int a_4 = 1;

    public void b(String reason) {
        Log.d("OnlineStateTracker", reason);
    }

    public void c(int state) {
        a_4 = state;
    }
}
