/*
 * Notifies the shared MultiTaskHelper listeners with true when run, but only if the flag given at
 * construction was set.
 */
package app.bitmap;

import fcmtoken.MultiTaskHelper;

public final class FlagSetterRunnable implements Runnable {

    public final boolean flag;

    public FlagSetterRunnable(boolean flag) {
        super();
        this.flag = flag;
    }

    @Override
    public final void run() {
        if (flag) {
            MultiTaskHelper.getSharedInstance().notifyListeners(true);
        }
    }
}
