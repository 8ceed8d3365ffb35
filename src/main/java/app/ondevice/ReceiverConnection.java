/*
 * Serves as the ServiceConnection for one bind in ReceiverClient.sendToReceiver, which waits on
 * the latch and then reads binder.
 */
package app.ondevice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Intrinsics;

// Keeps the binder of the receiver service and signals once binding has finished.
public final class ReceiverConnection implements ServiceConnection {
    public IBinder binder;
    /**
     * Count 1: the first countDown releases the waiter and later ones have no effect.
     */
    public final CountDownLatch connected = new CountDownLatch(1);

    @Override
    public final void onNullBinding(ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.connected.countDown();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder serviceBinder) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(serviceBinder, "serviceBinder");
        // The binder is stored before the countdown so the thread released from await sees it.
        this.binder = serviceBinder;
        this.connected.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
    }
}
