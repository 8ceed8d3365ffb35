/*
 * Turns a list of product ids into background work: invoke casts its argument to an ArrayList,
 * rejects null, and submits a DispatchRunnable holding the loader and the list to a new
 * single-thread executor, then returns Unit. The id field picks a switch branch, but both branches
 * run the same steps.
 */
package app.productsync;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import app.library.DispatchRunnable;
import kotlin.Unit;

public final class ProductSyncCallback extends Lambda implements Function1 {
    public final int id;
    public final SearchResultLoader loader;

    public ProductSyncCallback(SearchResultLoader loader, int id) {
        // The arity of 1 matches the single list argument that invoke takes.
        super(1);
        this.id = id;
        this.loader = loader;
    }

    @Override
    public final Object invoke(Object object) {
        // Both variants hand the product ids to a single-use background executor.
        switch (id) {
            case 0:
                {
                    // An argument that is not an ArrayList fails here with a ClassCastException
                    // before any thread is created.
                    ArrayList arrayList = (ArrayList) object;
                    // A null list throws here, so no executor is started for it.
                    Intrinsics.checkNotNullParameter(arrayList, "productIds");
                    SearchResultLoader searchResultLoader = this.loader;
                    // The getClass call fails fast with a NullPointerException if the loader is
                    // null.
                    searchResultLoader.getClass();
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(new DispatchRunnable(12, searchResultLoader, arrayList));
                    // Shutdown lets the one submitted task run to completion but accepts no more
                    // work, so the executor's thread ends after that task.
                    executorService.shutdown();
                    return Unit.INSTANCE;
                }
            default:
                {
                    ArrayList arrayList = (ArrayList) object;
                    Intrinsics.checkNotNullParameter(arrayList, "productIds");
                    SearchResultLoader searchResultLoader = this.loader;
                    searchResultLoader.getClass();
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(new DispatchRunnable(12, searchResultLoader, arrayList));
                    executorService.shutdown();
                    return Unit.INSTANCE;
                }
        }
    }
}
