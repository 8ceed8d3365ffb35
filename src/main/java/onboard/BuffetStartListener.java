package onboard;

import android.content.Context;
import android.view.View;

/** The first dialog's buffet button: closes it and starts the buffet steps (stepId 12). */
public final class BuffetStartListener implements View.OnClickListener {
    public final OnboardHelper helper;
    public final Context context;

    public BuffetStartListener(OnboardHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (helper.alertDialog != null) {
            helper.alertDialog.dismiss();
        }
        helper.showStep(context, 12);
    }
}
