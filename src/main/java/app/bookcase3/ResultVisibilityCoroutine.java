/*
 * Shows or hides a layout based on a captured Result, as a Kotlin suspend lambda. create makes a
 * new instance holding the same result, layout and adapter, bound to the given continuation.
 * invoke calls create and then runs invokeSuspend. On success the layout is shown with a click
 * handler; otherwise it is hidden.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import app.digest2.ClickHandler;
import com.caldenor.network.Result;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResultVisibilityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Result result;
    public final RelativeLayout layout;
    public final MyContentItemsAdapter presenter;

    public ResultVisibilityCoroutine(final Result result, final RelativeLayout layout, MyContentItemsAdapter presenter, Continuation continuation) {
        // Arity 2 matches Function2's two arguments: the coroutine scope and the completion
        // continuation.
        super(2, continuation);
        this.result = result;
        this.layout = layout;
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new ResultVisibilityCoroutine(this.result, this.layout, presenter, continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // Each launch gets its own instance with the captured fields, and its body runs with Unit
        // as the resume value.
        return ((ResultVisibilityCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // Rethrows if the value the coroutine resumed with is a Kotlin failure, before any view is
        // touched.
        ResultKt.throwOnFailure(o);
        Result<Object> loaded = (Result) this.result;

        boolean success = loaded.isSuccess();

        if (success)
        {
            this.layout.setVisibility(View.VISIBLE);
            // The click handler receives the adapter and the loaded result, so a click acts on
            // this same result.
            this.layout.setOnClickListener(new ClickHandler(3, presenter, loaded));
        } else {
            this.layout.setVisibility(View.GONE);

        }
        return Unit.INSTANCE;
    }
}
