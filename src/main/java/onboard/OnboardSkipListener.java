package onboard;

import android.content.Context;
import android.view.View;

/**
 * The skip, close and "again" links of the tutorial. Kind 4 declines the first dialog; kind 10
 * starts the retail steps again (stepId 7) and kind 5 the buffet steps (stepId 12); every other
 * kind closes the current step.
 */
public final class OnboardSkipListener implements View.OnClickListener {
    public final OnboardHelper helper;
    public final Context context;
    public final int kind;

    public OnboardSkipListener(OnboardHelper helper, Context context, int kind) {
        this.helper = helper;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 4) {
            if (helper.alertDialog != null) {
                helper.alertDialog.dismiss();
            }
            return;
        }
        if (helper.dialog != null) {
            helper.dialog.dismiss();
        }
        if (kind == 10) {
            helper.showStep(context, 7);
        } else if (kind == 5) {
            helper.showStep(context, 12);
        }
    }
}
