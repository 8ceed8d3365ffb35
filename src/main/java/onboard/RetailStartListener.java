package onboard;

import android.content.Context;
import android.view.View;

/** The first dialog's retail button: closes it and starts the retail steps (stepId 7). */
public final class RetailStartListener implements View.OnClickListener {
    public final OnboardHelper helper;
    public final Context context;

    public RetailStartListener(OnboardHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (helper.alertDialog != null) {
            helper.alertDialog.dismiss();
        }
        helper.showStep(context, 7);
    }
}
