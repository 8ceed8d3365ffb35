package app.firebase.bridge;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

// Passes a task's outcome to a maybe emitter and completes it afterwards.
public final class TaskEmitterListener implements OnSuccessListener, OnFailureListener {
    public final maybe.MaybeEmitter emitter;

    public TaskEmitterListener(maybe.MaybeEmitter minMaxFinder) {
        this.emitter = minMaxFinder;
    }

    @Override
    public void onFailure(Exception e) {
        maybe.MaybeEmitter minMaxFinder = this.emitter;
        minMaxFinder.onError(e);
        minMaxFinder.onComplete();
    }

    @Override
    public void onSuccess(Object obj) {
        maybe.MaybeEmitter minMaxFinder = this.emitter;
        disposables.Disposable andSet;
        // The getAndSet marks the slot disposed before delivering. This means a second success or
        // a concurrent dispose cannot deliver twice.
        if (minMaxFinder.get() != disposal.DisposedState.DISPOSED && (andSet = (disposables.Disposable) minMaxFinder.getAndSet(disposal.DisposedState.DISPOSED)) != disposal.DisposedState.DISPOSED) {
            reactive.MaybeObserver single = minMaxFinder.downstream;
            try {
                // A null result becomes an error instead of a success.
                if (obj == null) {
                    single.onError(new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."));
                } else {
                    single.onSuccess(obj);
                }
            } finally {
                // The previous slot holder is disposed even when the downstream throws.
                if (andSet != null) {
                    andSet.dispose();
                }
            }
        }
        // This is reached whether or not anything was delivered.
        minMaxFinder.onComplete();
    }
}
