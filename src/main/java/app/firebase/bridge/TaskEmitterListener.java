/*
 * Adapts a Play services task's success and failure callbacks to an RxJava maybe emitter. Each
 * outcome ends with onComplete, which has no effect once the emitter has already terminated.
 */
package app.firebase.bridge;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

// Passes a task's outcome to a maybe emitter and completes it afterwards.
public final class TaskEmitterListener implements OnSuccessListener, OnFailureListener {
    public final MaybeEmitter emitter;

    public TaskEmitterListener(MaybeEmitter minMaxFinder) {
        this.emitter = minMaxFinder;
    }

    @Override
    public void onFailure(Exception e) {
        MaybeEmitter minMaxFinder = this.emitter;
        // After onError the emitter is disposed, so the following onComplete does nothing.
        minMaxFinder.onError(e);
        minMaxFinder.onComplete();
    }

    @Override
    public void onSuccess(Object obj) {
        MaybeEmitter minMaxFinder = this.emitter;
        Disposable andSet;
        // The emitter is treated as an AtomicReference holding its disposable; swapping in
        // DISPOSED lets only the first terminal call proceed, and a repeated call skips straight
        // to onComplete.
        if (((AtomicReference) minMaxFinder).get() != DisposableHelper.DISPOSED && (andSet = (Disposable) ((AtomicReference) minMaxFinder).getAndSet(DisposableHelper.DISPOSED)) != DisposableHelper.DISPOSED) {
            // The emitter is RxJava's package-private MaybeCreate.Emitter; its downstream is read
            // reflectively.
            MaybeObserver single;
            try {
                Field downstream = minMaxFinder.getClass().getDeclaredField("downstream");
                downstream.setAccessible(true);
                single = (MaybeObserver) downstream.get(minMaxFinder);
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible downstream field is rethrown as IllegalStateException.
                throw new IllegalStateException(e);
            }
            try {
                if (obj == null) {
                    // A null task result becomes an error downstream instead of a success.
                    single.onError(new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."));
                } else {
                    single.onSuccess(obj);
                }
            } finally {
                // Whatever disposable the emitter held before the swap is released even if the
                // downstream call throws.
                if (andSet != null) {
                    andSet.dispose();
                }
            }
        }
        // Runs after every path; when a value was emitted, the emitter is already disposed and
        // this call has no effect.
        minMaxFinder.onComplete();
    }
}
