/*
 * Dialog cancel handler whose action depends on a kind code: run a Runnable, start a login from a
 * registration task's stored credentials, or cancel another dialog.
 */
package app.cardboard.view;

import android.content.DialogInterface;

import com.caldenor.prisaria.PubuLoginActivity;
import com.caldenor.prisaria.PubuRegistrationTask;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    /**
     * kind fixes the target's type: 0 Runnable, 1 PubuRegistrationTask, anything else a
     * DialogInterface. A mismatched target throws ClassCastException on cancel.
     */
    public DialogCancelListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((Runnable) obj).run();
                break;
            case 1:
                PubuRegistrationTask task = (PubuRegistrationTask) obj;
                // Email and password come from the task's params map and go, with fixed extra
                // arguments, to the activity's startLoginEvent.
                String email = (String) task.params.get("email");
                String password = (String) task.params.get("password");
                int generation = PubuLoginActivity.defaultCode;
                task.activity.startLoginEvent(email, password, 4, "", false);
                break;
            // Cancelling the target dialog carries this cancel on to it.
            default:
                ((DialogInterface) obj).cancel();
                break;
        }
    }
}
