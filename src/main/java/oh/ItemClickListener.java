package oh;

import android.app.AlertDialog;
import android.view.View;

import app.analytics.SleepTimerController;
import app.analytics.SleepTimerOption;

import com.caldenor.view.sleepTimer.SleepTimerFinishView;

/**
 * Buttons of the sleep-timer-finished dialog. Each closes the dialog; kind 1 then starts another
 * thirty minutes and kind 2 opens the sleep timer choices again. Kind 0 only closes.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final SleepTimerFinishView view;
    public final int kind;

    public ItemClickListener(SleepTimerFinishView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        SleepTimerController controller = SleepTimerController.instance;
        if (controller == null) {
            return;
        }
        AlertDialog dialog = controller.alertDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (kind == 1) {
            SleepTimerController.startSleepTimer(controller, SleepTimerOption.THIRTY_MINS, 0L, 0);
        } else if (kind == 2) {
            controller.showSleepTimerDialog(false);
        }
    }
}
