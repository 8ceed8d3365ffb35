/*
 * A coroutine body that removes cart items for two lists in turn, first tokens and then accounts,
 * using the same context and BookcaseSync owner. create copies the captured values into a fresh
 * instance bound to a new completion. invoke calls create and then runs invokeSuspend at once with
 * Unit. invokeSuspend has no suspension point, so the whole body finishes in a single step.
 */
package app.account2;

import android.content.Context;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

public final class ClearLoginDataAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final BookcaseSync owner;
    public final Context context;
    public final ArrayList tokens;
    public final ArrayList accounts;

    public ClearLoginDataAction(BookcaseSync owner, ArrayList tokens, Context context, ArrayList accounts, kotlin.coroutines.Continuation completion) {
        // Arity 2 matches Function2: the CoroutineScope receiver plus the continuation.
        super(2, completion);
        this.owner = owner;
        this.tokens = tokens;
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        ArrayList accounts = this.accounts;

        // Copy constructor with changed completion
        return new ClearLoginDataAction(this.owner,
                this.tokens, this.context, accounts, completion);
    }

    @Override
    public final Object invoke(Object p1, Object argp) {
        // By Kotlin's calling convention, the second argument of a suspend lambda is its
        // continuation.
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation)argp;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ((ClearLoginDataAction)create(
                (CoroutineScope)p1, continuation))
                .invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resumed result is a failure, this rethrows its exception before any removal runs.
        kotlin.ResultKt.throwOnFailure(result);

        BookcaseSync owner = this.owner;
        ArrayList tokens = this.tokens;
        Context context = this.context;
        // Order matters only if removeCartItems has effects that depend on earlier calls. As
        // written, tokens are always processed before accounts.
        BookcaseSync.removeCartItems(context, tokens, owner);
        BookcaseSync.removeCartItems(context, this.accounts,
                owner);

        return kotlin.Unit.INSTANCE;
    }

}
