/*
 * Adapts a Kotlin function to a Play services task success listener, passing each successful
 * result to it unchanged.
 */
package app.tasks;

import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.jvm.functions.Function1;

/** Hands a task's result to a function. */
public final class ActivityRegistry implements OnSuccessListener {
    private final Function1 onResult;

    public ActivityRegistry(Function1 onResult) {
        this.onResult = onResult;
    }

    @Override
    public void onSuccess(Object result) {
        // The function's return value is discarded.
        onResult.invoke(result);
    }
}
