/*
 * Click handler for a three-button switch: action 0, 1 or any other value selects button 1, 2 or 3
 * on the view through setThreeButtons, then runs that button's callback from the view if one is
 * set.
 */
package app.player;

import android.view.View;

import com.example.pubushow.SwitchTapButtonsView;

import kotlin.jvm.functions.Function0;

public final class TapButtonListener implements View.OnClickListener {

    public final int action;
    public final SwitchTapButtonsView view;

    public TapButtonListener(SwitchTapButtonsView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (action) {
            case 0: {
                int defaultSelection = SwitchTapButtonsView.DEFAULT_SELECTION;
                // Selection is applied first, so the view already shows the new button when the
                // callback runs.
                view.setThreeButtons(1);
                Function0 firstCallBack = view.getMFirstCallBack();
                // An unset callback is skipped; the selection still changes.
                if (firstCallBack != null) {
                    firstCallBack.invoke();
                }
                return;
            }
            case 1: {
                int defaultSelection = SwitchTapButtonsView.DEFAULT_SELECTION;
                view.setThreeButtons(2);
                Function0 secondCallBack = view.getMSecondCallBack();
                if (secondCallBack != null) {
                    secondCallBack.invoke();
                }
                return;
            }
            default: {
                int defaultSelection = SwitchTapButtonsView.DEFAULT_SELECTION;
                view.setThreeButtons(3);
                Function0 thirdCallBack = view.getMThirdCallBack();
                if (thirdCallBack != null) {
                    thirdCallBack.invoke();
                }
                return;
            }
        }
    }

}
