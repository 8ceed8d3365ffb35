/*
 * Chains Firestore writes of one params map to one document. When an earlier task completes,
 * onComplete tries update() if that task succeeded and set() if it did not, and each update() gets
 * a new instance as its failure listener, which falls back to set(). The mode field picks the
 * branch in both methods and so decides which result callbacks are attached: onComplete handles
 * modes 0 and 2, onFailure handles 1 and 4, and any other value takes the default branch.
 * Instances created as failure listeners are attached only through addOnFailureListener, so only
 * their onFailure runs.
 */
package app.support;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;

import java.util.HashMap;

import app.firebase.bridge.MultiCallback;

public final class TaskResultListener implements OnCompleteListener, OnFailureListener {
    /**
     * The onComplete mode maps to the onFailure mode it creates: 0 gives 5 (the default branch), 2
     * gives 4, and any other value gives 1.
     */
    public final int mode;
    public final DocumentReference repository;
    /**
     * The same map reference goes to update() and, on fallback, to set(), so changes made to it
     * after construction reach both writes.
     */
    public final HashMap params;

    public TaskResultListener(DocumentReference repository, HashMap params, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.params = params;
    }

    // On success the params go through update(), otherwise (or when update() fails) through set()
    @Override
    public void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                final DocumentReference repository = this.repository;
                final HashMap params = this.params;
                // Only isSuccessful() is read, and the task's result value is ignored.
                if (task.isSuccessful()) {
                    // If update() fails, mode 5 falls to the default onFailure case, which calls set()
                    // with the same params.
                    repository.update(params).addOnSuccessListener(new TypedCallback(2)).addOnFailureListener(new TaskResultListener(repository, params, 5));
                    return;
                } else {
                    // If this set() fails, the chain ends at TypedCallback(4) and no further write
                    // is attempted.
                    repository.set(params).addOnSuccessListener(new TypedCallback(3)).addOnFailureListener(new TypedCallback(4));
                    return;
                }
            case 2:
                final DocumentReference repository2 = this.repository;
                final HashMap params2 = this.params;
                if (task.isSuccessful()) {
                    // A failed update() goes to onFailure case 4.
                    repository2.update(params2).addOnSuccessListener(new MultiCallback(26)).addOnFailureListener(new TaskResultListener(repository2, params2, 4));
                    return;
                } else {
                    // If this set() fails, the chain ends at MultiCallback(28) with no retry.
                    repository2.set(params2).addOnSuccessListener(new MultiCallback(27)).addOnFailureListener(new MultiCallback(28));
                    return;
                }
            default:
                final DocumentReference repository3 = this.repository;
                final HashMap params3 = this.params;
                if (task.isSuccessful()) {
                    // A failed update() goes to onFailure case 1; renumbering modes must keep these
                    // pairs in step.
                    repository3.update(params3).addOnSuccessListener(new MultiCallback(19)).addOnFailureListener(new TaskResultListener(repository3, params3, 1));
                    return;
                } else {
                    // If this set() fails, the chain ends at MultiCallback(21) with no retry.
                    repository3.set(params3).addOnSuccessListener(new MultiCallback(20)).addOnFailureListener(new MultiCallback(21));
                    return;
                }
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // Each case goes on to set() with the params the failed update() was given; only the attached
        // callbacks differ.
        switch (this.mode) {
            case 1:
                final DocumentReference repository = this.repository;
                final HashMap params = this.params;
                // The message is read but not kept, so the exception does not change what the
                // fallback writes.
                exc.getMessage();
                repository.set(params).addOnSuccessListener(new MultiCallback(22)).addOnFailureListener(new MultiCallback(23));
                return;
            case 4:
                final DocumentReference repository2 = this.repository;
                final HashMap params2 = this.params;
                exc.getMessage();
                // This is the only onFailure branch that sends set() failures to TypedCallback,
                // not MultiCallback.
                repository2.set(params2).addOnSuccessListener(new MultiCallback(29)).addOnFailureListener(new TypedCallback(0));
                return;
            default:
                final DocumentReference repository3 = this.repository;
                final HashMap params3 = this.params;
                exc.getMessage();
                // Mode 5 from onComplete case 0 reaches this branch, as does any other unlisted
                // mode.
                repository3.set(params3).addOnSuccessListener(new MultiCallback(24)).addOnFailureListener(new MultiCallback(25));
                return;
        }
    }
}
