package onboard;

import android.view.View;

/**
 * The main button of a tutorial step: closes the step and shows the next one. Kinds 2, 1 and 0
 * walk the retail steps (stepIds 8, 9, 10), kinds 5, 4 and 3 the buffet steps (13, 14, 15).
 */
public final class ClickListener implements View.OnClickListener {
    public final OnboardHelper helper;
    public final int kind;

    public ClickListener(OnboardHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int nextStep;
        switch (kind) {
            case 0: nextStep = 10; break;
            case 1: nextStep = 9; break;
            case 2: nextStep = 8; break;
            case 3: nextStep = 15; break;
            case 4: nextStep = 14; break;
            case 5:
            default: nextStep = 13; break;
        }
        if (helper.dialog != null) {
            helper.dialog.dismiss();
        }
        helper.showStep(view.getContext(), nextStep);
    }
}
