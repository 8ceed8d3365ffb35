package app.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.caldenor.epubreader.epubReaderMVP.MultiActionTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import app.download2.BackgroundTask2;
import handler.HandlerHolder;

/**
 * What a view model hands its background loads: the application in primary, and in secondary the
 * main-thread Handler their results are posted on.
 */
public final class LoadHandlerHolder {
    public final Object primary;
    public final Object secondary;

    public LoadHandlerHolder(Application application) {
        this.primary = application;
        this.secondary = new Handler(Looper.getMainLooper());
    }

    /**
     * Adds the product to the bookcase on a one-off thread; callback gets a Boolean (added or not)
     * on the main thread.
     */
    public void getProductAsync(String productId, int listType, Function1 callback) {
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new MultiActionTask(listType, new Ref.BooleanRef(), this, productId, callback));
        service.shutdown();
    }

    /**
     * Runs request(productId, ...) on a one-off thread; callback gets its Boolean result on the
     * main thread.
     */
    public void fetchProduct(String productId, Function1 callback, Function2 request) {
        HandlerHolder requester = new HandlerHolder();
        requester.handler = (Handler) this.secondary;
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new BackgroundTask2(request, productId, requester, callback));
        service.shutdown();
    }
}
