/*
 * Shows the long "need network" toast when the message is null, empty or the number -1. Any other
 * integer shows nothing. Example: "-1" shows the toast and "0" does not.
 */
package app.account2;

import android.widget.Toast;

import com.caldenor.library.R;

import app.log.DebugUtils;

public final class NetworkToastRunnable implements Runnable {
    public final LoginManager manager;
    public final String message;

    public NetworkToastRunnable(LoginManager loginManager, String string) {
        this.manager = loginManager;
        this.message = string;
    }

    @Override
    public final void run() {
        if (this.message == null) {
            Toast.makeText(this.manager.context, this.manager.context.getResources().getString(R.string.neednetwork), Toast.LENGTH_LONG).show();
            return;
        }
        DebugUtils.ensureReady();
        String string = this.message;
        if (string.length() == 0) {
            Toast.makeText(this.manager.context, this.manager.context.getResources().getString(R.string.neednetwork), Toast.LENGTH_LONG).show();
            return;
        }
        // A message that is not an integer makes parseInt throw NumberFormatException, which
        // nothing here catches.
        if (Integer.parseInt(this.message) == -1) {
            Toast.makeText(this.manager.context, this.manager.context.getResources().getString(R.string.neednetwork), Toast.LENGTH_LONG).show();
        }
    }
}
