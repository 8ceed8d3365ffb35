/*
 * A Callable that finds or loads the process-wide TokenStore and returns a MediaListHolder built
 * from that store and the five values given to the constructor.
 */
package fcmtoken;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import compat.CheckoutSender;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class TokenLoader implements Callable {
    public final Context context;
    public final ScheduledThreadPoolExecutor executor;
    public final FirebaseMessaging messaging;
    public final LifecycleHelper callback;
    public final CheckoutSender listener;

    public TokenLoader(Context context, ScheduledThreadPoolExecutor executor, FirebaseMessaging messaging, LifecycleHelper callback, CheckoutSender listener) {
        this.context = context;
        this.executor = executor;
        this.messaging = messaging;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final Object call() {

        Context context = this.context;
        ScheduledThreadPoolExecutor executor = this.executor;
        FirebaseMessaging messaging = this.messaging;
        LifecycleHelper callback = this.callback;
        CheckoutSender listener = this.listener;


        TokenStore store;
        // Locking on TokenStore.class makes the check and the creation one step, so concurrent
        // calls do not build two stores.
        synchronized (TokenStore.class) {

            // Reuse the cached store while it is still reachable, else load a new one.
            Reference storeRef = TokenStore.cachedInstance;
            // Because cachedInstance is a WeakReference, the store can be garbage-collected once
            // nothing else holds it. get() then returns null, and the next call loads the store
            // again from preferences.
            if (storeRef != null) {
                store = (TokenStore) storeRef.get();
            } else {
                store = null;
            }
            if (store == null) {
                SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
                store = new TokenStore(prefs, executor);
                // initStore runs before the store is cached, so any caller that gets it from
                // cachedInstance finds idStore set.
                store.initStore();
                TokenStore.cachedInstance = new WeakReference(store);
            }
        }
        return new MediaListHolder(messaging, callback, store, listener, context, executor);

    }
}
