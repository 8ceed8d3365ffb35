/*
 * Holds the state of a suspended BookcaseSync.fetchAllSources call; its fields keep that call's
 * values between resumptions.
 */
package app.account2;

import java.util.HashMap;

import kotlinx.coroutines.Deferred;

public final class LoginContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final BookcaseSync owner;

    public HashMap pending;
    public Object lastResult;
    public HashMap cache;
    public Deferred deferredA;
    /**
     * Position in fetchAllSources' state machine.
     */
    public int label;
    public Object input;
    public Object result;
    public int stateFlags;
    public Cloneable cloned;
    public Deferred deferredB;

    public LoginContinuation(BookcaseSync owner, kotlin.coroutines.Continuation completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        // By Kotlin's coroutine convention, the sign bit marks this object as a resumption, so the
        // callee reuses it instead of wrapping it in a new continuation.
        this.stateFlags |= Integer.MIN_VALUE;
        // Call suspend function
        return this.owner
                .fetchAllSources(null, null, this);
    }
}
