/*
 * Failure callback for one task in an ArrayList of tasks that share one ObjectRef outcome cell and
 * one Continuation. It writes FALSE into the cell unconditionally. Only the listener at the list's
 * last position resumes the continuation, passing the stored Boolean. Its success counterpart,
 * AwaitSuccessLambda, writes TRUE only while the cell is not FALSE, so one failure fixes the
 * group's result at FALSE.
 */
package app.sync2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.coroutines.Continuation;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;

public final class AwaitFailureListener implements OnFailureListener {
    /**
     * Chooses a switch branch in onFailure; every value, including any outside 0 to 4, runs the
     * same steps.
     */
    public final int label;
    public final Continuation continuation;
    /**
     * Outcome cell shared by all callbacks of one task group.
     */
    public final ObjectRef ref;
    /**
     * Position of this listener's task in the list.
     */
    public final int index;
    /**
     * Read only for its size, to find the last position.
     */
    public final ArrayList list;

    public AwaitFailureListener(ObjectRef ref, int index, ArrayList list, Continuation continuation, int label) {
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
                // Earlier indices only store FALSE, which a later success keeps; only the last
                // index resumes the continuation.
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    // The value resumed here is always FALSE, since it was just stored.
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
