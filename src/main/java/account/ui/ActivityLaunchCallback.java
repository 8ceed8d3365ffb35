/*
 * Records the current time through ActionDispatcher.saveProtectedAppSkip whichever button of a
 * notice is pressed. Confirm also starts the held intent. Any exception from saving or launching
 * is printed, not thrown.
 */
package account.ui;

import android.content.Context;
import android.content.Intent;

import app.dialog2.NoticeListener;

public final class ActivityLaunchCallback implements NoticeListener {
    public final ActionDispatcher owner;
    public final Context context;
    public final Intent intent;

    public ActivityLaunchCallback(ActionDispatcher owner, Context context, Intent intent) {
        this.owner = owner;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onConfirm() {
        Intent intent = this.intent;
        Context context = this.context;

        try {
            long now = System.currentTimeMillis();
            ActionDispatcher.saveProtectedAppSkip(now, context);
            // The launch is skipped when no activity resolves the intent, which avoids
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancel() {
        long now = System.currentTimeMillis();
        ActionDispatcher.saveProtectedAppSkip(now, this.context);
    }
}
