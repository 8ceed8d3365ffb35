package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzge;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Stands in for Play Billing's internal client (BillingClientImpl) that com.tool.BillingClientLifecycle
 * drives field by field. It speaks no billing protocol: the service g is never set, so a() is
 * always false (not connected), no task is ever queued, nothing is bought, no usage log is kept.
 * a is the state (0 disconnected, 1 connecting, 2 connected, 3 closed), b the library version,
 * c the main-thread handler, d the broadcast manager, e the context, h the service connection,
 * i..v the features the service would support (none), w the executor (never made).
 */
public final class a_2 {
    public volatile int a;
    public final String b = "5.1.0";
    public final Handler c = new Handler(Looper.getMainLooper());
    public x_2 d;
    public final Context e;
    public Object g;
    public s_2 h;
    public boolean i;
    public boolean k;
    public boolean l;
    public boolean n;
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean v;
    public ExecutorService w;
    public final Object purchasesListener;

    public a_2(Object pendingPurchasesParams, Context context, Object purchasesListener) {
        this.e = context.getApplicationContext();
        this.purchasesListener = purchasesListener;
    }

    /** Whether the client is connected to the billing service. */
    public boolean a() {
        return a == 2 && g != null && h != null;
    }

    /** The handler that timeouts and answers run on. */
    public Handler b() {
        return c;
    }

    /** Reports a result of a launch to the purchases listener: nothing is bought, so no purchase. */
    public void c(d_2 result) {
    }

    /** The result for a task that could not be queued: disconnected or not. */
    public d_2 d() {
        return (a == 0 || a == 3) ? v_2.i : v_2.a;
    }

    /** Queues task with a timeout; with no executor (never connected) nothing is queued: null. */
    public Future e(Callable task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        if (w == null) {
            return null;
        }
        return w.submit(task);
    }

    /** Logs a failed call; the stand-in keeps no usage log. */
    public void f(zzga failure) {
    }

    /** Logs a successful call; the stand-in keeps no usage log. */
    public void g(zzge success) {
    }
}
