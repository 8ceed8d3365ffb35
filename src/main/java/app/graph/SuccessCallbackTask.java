package app.graph;

import android.os.Handler;

import app.account2.AccountManager;
import app.account2.LoginManager;
import app.support.MultiplexAdapter;
import app.task2.BackgroundTask;

/**
 * Runs on the UI thread once a background login step is done (kind 2: the Facebook login of
 * BackgroundTask 17): the login screen's handler gets message 9588, login success.
 */
public final class SuccessCallbackTask implements Runnable {
    public final Object target;
    public final int kind;

    public SuccessCallbackTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                AccountManager manager = (AccountManager) ((BackgroundTask) target).getOwner();
                MultiplexAdapter adapter = manager.callback;
                // Without a login screen waiting, nothing is told; cancel and error send 9586 the
                // same way.
                if (adapter != null) {
                    Handler handler = ((LoginManager) adapter.target).handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(9588);
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
