package com.caldenor.prisaria;

/**
 * Work MainActivity runs after its startup checks. Kind 5 follows a passed version check and
 * applies what an upgrade from an older version needs.
 */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            activity.handleVersionUpgrade(activity);
        }
    }
}
