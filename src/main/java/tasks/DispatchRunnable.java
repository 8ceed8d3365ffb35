package tasks;

import android.os.Process;

import java.lang.ref.ReferenceQueue;

import fcmtoken.MultiTaskHelper;
import resourcecache.ResourceReference;

/**
 * Kind 12: the cleaner thread of a resource cache (a MultiTaskHelper set up in mode 11). It waits
 * on the cache's reference queue and hands every entry the collector cleared to notifyCleared,
 * until its thread is interrupted.
 */
public final class DispatchRunnable implements Runnable {
    public final MultiTaskHelper helper;
    public final int kind;

    public DispatchRunnable(MultiTaskHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        ReferenceQueue queue = (ReferenceQueue) helper.listeners;
        while (!Thread.currentThread().isInterrupted()) {
            try {
                helper.notifyCleared((ResourceReference) queue.remove());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
