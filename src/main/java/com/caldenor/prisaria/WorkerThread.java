/*
 * A thread whose run behavior depends on its kind, with the target cast to the matching type. Kind
 * 1 runs a given Runnable at a lowered priority, with an optional strict mode rule. Kind 0 waits
 * 1.5 s and then signals a detail screen. Kind 2 counts down a delay held on a scroll behavior and
 * then signals its handler. Any other kind polls until the poller returns false.
 */
package com.caldenor.prisaria;

import android.os.StrictMode;

import com.support.floatactionbutton.ScrollAwareFABBehavior;

import threading.ThreadPolicyConfig;
import polling.Poller;

public final class WorkerThread extends Thread {

    /**
     * Selects the branch in run, and with it the type that target must have; the wrong type throws
     * ClassCastException.
     */
    public final int kind;

    public final Object target;

    public WorkerThread(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // Priority 9 is a positive value, which Android schedules as less favored than the
                // default of 0.
                android.os.Process.setThreadPriority(9);

                if (((ThreadPolicyConfig) target).strictMode) {
                    // With this policy, any network access on this thread crashes the process.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }

                try {
                    // Any Throwable from the runnable ends the thread and is logged.
                    super.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case 0:
                // A thread built with the two-argument constructor has no Runnable, so super.run()
                // returns at once.
                super.run();
                try {
                    // An interrupted sleep is printed, and the signal is still sent.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                BookDetailActivity activity = (BookDetailActivity) target;
                activity.sessionListener.sendEmptyMessage(0);
                break;

            case 2:
                super.run();

                ScrollAwareFABBehavior behavior = (ScrollAwareFABBehavior) target;
                // Count the delay down in 500 ms steps; an interrupted sleep does not count
                while (behavior.hideDelay > 0) {
                    try {
                        Thread.sleep(500);
                        behavior.hideDelay -= 500;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Runs once the delay reaches zero or below, for example after two steps when it
                // starts at 1000.
                behavior.handler.sendEmptyMessage(0);
                break;
            default:
                Poller poller = (Poller) target;
                // This throws NullPointerException at once if target is null.
                poller.getClass();

                try {
                    while (poller.poll()) {
                    }
                } catch (InterruptedException e) {
                    // An interruption ends polling and is rethrown unchecked, which ends the
                    // thread with an uncaught exception.
                    throw new IllegalStateException(e);
                }
        }

    }

    /**
     * Builds a kind-1 thread that runs the given Runnable under the given name, with the config
     * deciding whether strict mode applies.
     */
    public WorkerThread(ThreadPolicyConfig config, Runnable runnable, String name) {
        super(runnable, name);
        kind = 1;
        target = config;
    }
}
