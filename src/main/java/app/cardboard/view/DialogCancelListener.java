package app.cardboard.view;

import android.content.DialogInterface;

import app.reader.Cancelable;

import com.caldenor.prisaria.LoginTask;
import com.caldenor.prisaria.PubuLoginActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    /**
     * kind fixes the target's type: 0 Runnable, 1 LoginTask, anything else Cancelable. A
     * mismatched target throws ClassCastException on cancel.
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
                LoginTask task = (LoginTask) obj;
                String email = (String) task.params.get("email");
                String password = (String) task.params.get("password");
                int generation = PubuLoginActivity.defaultCode;
                // Cancelling starts a login with the email and password stored in the task's
                // params.
                task.activity.startLogin(email, password, 4, "", false);
                break;
            default:
                ((Cancelable) obj).cancel();
                break;
        }
    }
}
