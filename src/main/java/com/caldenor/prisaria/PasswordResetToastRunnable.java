/*
 * Shows a long toast with the result of a password reset request. It shows the sent message when
 * success is true and the format-error message otherwise.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.widget.Toast;

public final class PasswordResetToastRunnable implements Runnable {

    public final TaskDispatcher owner;

    /**
     * Unboxed in run, so it must not be null.
     */
    public final Boolean success;

    public PasswordResetToastRunnable(TaskDispatcher taskDispatcher, Boolean bool) {

        owner = taskDispatcher;
        success = bool;
    }

    @Override
    public final void run() {
        if (success.booleanValue()) {
            // The context comes from the activity of the PubuLoginClickListener2 held as the
            // dispatcher's target, so that target must be of that type.
            Context context = ((PubuLoginClickListener2) owner.target).activity.appContext;

            Toast.makeText(context, context.getResources().getString(R.string.forgotpassword_dialog_send_OK), Toast.LENGTH_LONG).show();
            return;
        }
        Context context2 = ((PubuLoginClickListener2) owner.target).activity.appContext;

        Toast.makeText(context2, context2.getResources().getString(R.string.forgotpassword_dialog_format_error), Toast.LENGTH_LONG).show();
    }
}
