/*
 * Kotlin Function1 serving as the success handler for one task in an ArrayList that shares an
 * ObjectRef outcome cell and a Continuation. invoke drops the task's Void result and sets the cell
 * to TRUE only while no failure is recorded. When this handler holds the list's last index, it
 * resumes the continuation with the cell's Boolean. Every call returns Unit.INSTANCE.
 */
package app.sync2;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;

/**
 * Success callback for one task in an indexed list. It stores TRUE in the shared ref unless an
 * earlier task stored FALSE there, and resumes the continuation only for the last index.
 */
public final class AwaitSuccessLambda extends Lambda implements Function1 {
    /**
     * Chooses a branch in invoke; every value, including any outside 0 to 4, runs the same steps.
     */
    public final int label;
    public final Continuation continuation;
    /**
     * Outcome cell written by this handler and by AwaitFailureListener instances of the same
     * group.
     */
    public final ObjectRef ref;
    public final int index;
    /**
     * Only its size is read, to tell whether this index is the last.
     */
    public final ArrayList list;

    public AwaitSuccessLambda(ObjectRef ref, int index, ArrayList list, Continuation continuation, int label) {
        // Arity 1 for Kotlin's Lambda base, as Function1 takes one argument.
        super(1);
        this.label = label;
        this.ref = ref;
        this.index = index;
        this.list = list;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        ObjectRef objectRef = this.ref;
        switch (this.label) {
            case 0: {
                // Cast to Void: a successful task delivers no value.
                Void result = (Void) obj;
                Boolean success = Boolean.TRUE;
                // Equality with FALSE rather than identity keeps a stored failure. An empty cell
                // or a stored TRUE becomes TRUE.
                if (!Boolean.FALSE.equals(objectRef.element)) objectRef.element = success;
                // The continuation gets FALSE if any task has failed so far, else TRUE. The
                // writes are acknowledged in order, so the last index finishes last.
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                }
                // Unit is returned whether or not the continuation was resumed.
                return Unit.INSTANCE;
            }
            case 1: {
                Void result = (Void) obj;
                Boolean success = Boolean.TRUE;
                if (!Boolean.FALSE.equals(objectRef.element)) objectRef.element = success;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Void result = (Void) obj;
                Boolean success = Boolean.TRUE;
                if (!Boolean.FALSE.equals(objectRef.element)) objectRef.element = success;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Void result = (Void) obj;
                Boolean success = Boolean.TRUE;
                if (!Boolean.FALSE.equals(objectRef.element)) objectRef.element = success;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Void result = (Void) obj;
                Boolean success = Boolean.TRUE;
                if (!Boolean.FALSE.equals(objectRef.element)) objectRef.element = success;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                }
                return Unit.INSTANCE;
            }
            default: {
                Void result = (Void) obj;
                Boolean success = Boolean.TRUE;
                if (!Boolean.FALSE.equals(objectRef.element)) objectRef.element = success;
                if (this.index == this.list.size() - 1 && ((Boolean) objectRef.element) != null) {
                    this.continuation.resumeWith((Boolean) objectRef.element);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
