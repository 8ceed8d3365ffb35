package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stands in for Play Billing's internal service connection: lock a, closed flag b, state listener
 * c, client d. The stand-in speaks no billing protocol, so a bound service is never used and the
 * client stays not connected; a(result) is where a setup result would go to the listener, which
 * this stand-in has no type for, so it goes nowhere.
 */
public final class s_2 implements ServiceConnection {
    public final Object a = new Object();
    public boolean b;
    public Object c;
    public final a_2 d;

    public s_2(a_2 client, Object listener) {
        this.d = client;
        this.c = listener;
    }

    /** A setup result for the listener (connection timed out or lost). */
    public void a(d_2 result) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        d.g = null;
        d.a = 0;
    }
}
