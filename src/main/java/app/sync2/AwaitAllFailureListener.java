/*
 * Failure callback for one task in a List of tasks that share one ObjectRef outcome cell and one
 * Continuation. It stores FALSE in the cell. Only the listener whose index equals the list's last
 * position resumes the continuation, with the stored value. AwaitAllSuccessLambda never overwrites
 * FALSE, so any failure recorded before the last task's callback makes the resumed value FALSE.
 */
package app.sync2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.coroutines.Continuation;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.List;

public final class AwaitAllFailureListener implements OnFailureListener {
    /**
     * Selects a branch in onFailure; every value, including any outside 0 to 4, runs the same
     * steps.
     */
    public final int label;
    public final Continuation continuation;
    /**
     * Outcome cell shared with the other callbacks of the same task group.
     */
    public final ObjectRef ref;
    /**
     * This task's position; only list.size() - 1 leads to a resume.
     */
    public final int index;
    /**
     * Only the size of this list is read.
     */
    public final List list;

    public AwaitAllFailureListener(ObjectRef ref, int index, List list, Continuation continuation, int label) {
        this.label = label;
        this.ref = ref;
        this.index = index;
        this.list = list;
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        ObjectRef objectRef = this.ref;
        switch (this.label) {
            case 0: {
                Intrinsics.checkNotNull(exc, "it");
                Boolean failure = Boolean.FALSE;
                objectRef.element = failure;
                // A failure at an earlier index resumes nothing; the stored FALSE waits for the
                // last index's callback. With an empty list the last position is -1.
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                    break;
                }
                break;
            }
            case 1: {
                Intrinsics.checkNotNull(exc, "it");
                Boolean failure = Boolean.FALSE;
                objectRef.element = failure;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                    break;
                }
                break;
            }
            case 2: {
                Intrinsics.checkNotNull(exc, "it");
                Boolean failure = Boolean.FALSE;
                objectRef.element = failure;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                    break;
                }
                break;
            }
            case 3: {
                Intrinsics.checkNotNull(exc, "it");
                Boolean failure = Boolean.FALSE;
                objectRef.element = failure;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                    break;
                }
                break;
            }
            case 4: {
                Intrinsics.checkNotNull(exc, "it");
                Boolean failure = Boolean.FALSE;
                objectRef.element = failure;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                    break;
                }
                break;
            }
            default: {
                Intrinsics.checkNotNull(exc, "it");
                Boolean failure = Boolean.FALSE;
                objectRef.element = failure;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                    break;
                }
                break;
            }
        }
    }
}
