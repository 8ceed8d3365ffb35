/*
 * Click handler that starts the subscribe task through SubscribeManager.runSubscribeTask and then
 * dismisses the manager's dialog. If starting the task throws, the error is printed and a failure
 * dialog is shown, with its message looked up by resource name.
 */
package account.ui;

import android.content.Context;
import android.view.View;

import com.caldenor.library.R;

public final class UnsubscribeClickListener implements View.OnClickListener {
    public final Context context;
    public final SubscribeManager host;

    public UnsubscribeClickListener(SubscribeManager subscribeManager, Context context) {
        this.host = subscribeManager;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        SubscribeManager manager = this.host;
        Context context = this.context;
        try {
            SubscribeManager.runSubscribeTask(manager, context);
        } catch (Exception e) {
            e.printStackTrace();
            manager.showResultDialog(false, this.context, this.context.getString(R.string.myUnSubscribeResultAlertTitle2), context.getString(context.getResources().getIdentifier("txt_my_unsubscribe_error_message", "string",
                    context.getPackageName())), null);
        }
        // Dismissal runs on both paths, so the dialog closes even when starting the task failed;
        // manager.dialog must be set by then.
        manager.dialog.dismiss();
    }
}
