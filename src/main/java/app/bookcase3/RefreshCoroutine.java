/*
 * A suspend lambda that redraws the whole adapter and then calls an optional completion callback.
 * create copies the adapter and callback into a new instance bound to the given continuation, and
 * invoke builds such an instance and runs its body at once. The body has no suspension points, so
 * it finishes in one step.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final MyContentItemsAdapter owner;
    public final Function0 onDone;

    public RefreshCoroutine( MyContentItemsAdapter owner,  Function0 onDone, Continuation completion)
    {
        super(2, completion);
        this.owner = owner;
        this.onDone = onDone;
    }

     @Override
     public final Continuation create(Object value,  Continuation completion)
     {
        return (Continuation)(new RefreshCoroutine(this.owner, this.onDone, completion));
    }

     @Override
     public final Object invoke(Object value,  Object completion)
     {
        return ((RefreshCoroutine)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        // A failed incoming result is rethrown before any redraw or callback.
        ResultKt.throwOnFailure(result);
        this.owner.notifyDataSetChanged();
        if (this.onDone != null)
        {
            this.onDone.invoke();
        }

        return Unit.INSTANCE;
    }
}
