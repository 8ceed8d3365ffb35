package app.support;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Success callback of a write: resumes the waiting coroutine with true. The failure side resumes
 * the same continuation with false (MultiplexAdapter.onFailure).
 */
public final class SnapshotResumer extends Lambda implements Function1 {
    public final int kind;
    public final Continuation continuation;

    public SnapshotResumer(Continuation continuation, int kind) {
        super(1);
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object result) {
        continuation.resumeWith(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
