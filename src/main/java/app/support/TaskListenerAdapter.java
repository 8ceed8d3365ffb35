/*
 * Listens for failure and cancellation of a Play services task and reacts to neither; the
 * constructor keeps the logger but not the map.
 */
package app.support;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.HashMap;

public final class TaskListenerAdapter implements OnFailureListener, OnCanceledListener {
    public final FirebaseLogger owner;

    public TaskListenerAdapter(FirebaseLogger logger, HashMap map) {
        this.owner = logger;
    }

    @Override
    public void onFailure(Exception it) {
    }

    @Override
    public void onCanceled() {
    }
}
