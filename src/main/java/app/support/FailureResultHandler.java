/*
 * Ends a suspended coroutine when a Play services task fails, by marking the shared Result as
 * failed and resuming the continuation with it.
 */
package app.support;

import com.google.android.gms.tasks.OnFailureListener;
import com.caldenor.network.Result;

import kotlin.coroutines.Continuation;

public final class FailureResultHandler implements OnFailureListener {

    public final Continuation continuation;
    public final Result result;
    /**
     * Any value other than 0 keeps whatever result bean was already set.
     */
    public final int kind;

    public FailureResultHandler(Result result, Continuation continuation, int kind) {
        this.kind = kind;
        this.result = result;
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Exception exception) {
        Result dynamicLink = this.result;

        dynamicLink.setSuccess(false);
        // only the first kind also clears the result bean
        if (this.kind == 0) {
            dynamicLink.setResultBean(null);
        }
        Continuation continuation = this.continuation;
        // The Result object itself, not a failure wrapper, is the resume value, so the awaiting
        // code has to check its success flag.
        continuation.resumeWith(dynamicLink);
    }

}
