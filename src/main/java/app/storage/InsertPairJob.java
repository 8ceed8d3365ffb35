/*
 * Coroutine body that stores one key/value pair as a ReadAnchor row inside a database transaction.
 * The coroutine machinery calls create to copy the captured holder, key and value into a fresh
 * instance. invoke starts that instance, and invokeSuspend does the insert without suspending.
 */
package app.storage;

import app.models.ReadAnchor;

import dao.ProviderFactory;

import app.framework.CategoryRepository;

import app.reader.ReaderCallbackAdapter;

import com.caldenor.db.PubuDatabase_Impl;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class InsertPairJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ReaderCallbackAdapter holder;
    public final String key;
    public final String value;
    public InsertPairJob(ReaderCallbackAdapter holder, String key, String value, Continuation continuation) {
        // Arity 2 matches the Function2 signature: scope and continuation.
        super(2, continuation);
        this.holder = holder;
        this.key = key;
        this.value = value;
    }
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new InsertPairJob(holder, key, value, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InsertPairJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if this step was resumed with a failed result.
        ResultKt.throwOnFailure(obj);
        CategoryRepository categoryRepository = (CategoryRepository) holder.target;
        ReadAnchor readAnchor = new ReadAnchor(0, key, value);
        PubuDatabase_Impl pubuDatabase_impl = (PubuDatabase_Impl) categoryRepository.primary;
        // endTransaction in the finally block rolls back unless setTransactionSuccessful was
        // reached. If insert throws, nothing is written.
        pubuDatabase_impl.beginTransaction();
        pubuDatabase_impl.assertNotSuspendingTransaction();
        try {
            ((ProviderFactory) categoryRepository.secondary).insert(readAnchor);
            pubuDatabase_impl.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            pubuDatabase_impl.endTransaction();
        }
    }
}
