package app.dialog2;

import android.view.View;

import app.log.DebugUtils;

/**
 * Handles the two buttons of the over-limit binding dialog built by DeviceBindTask. Action 0 only
 * dismisses the controller's dialog. Any other action also dismisses it, calls
 * DebugUtils.ensureLoaded, then invokes the task's onGoMemberCenter callback.
 */
public final class BindingButtonListener implements View.OnClickListener {
    public final int action;
    public final DeviceBindTask task;

    public BindingButtonListener(DeviceBindTask task,
                                 int action) {
        super();

        this.action = action;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.task.controller.dialog.dismiss();
                return;
            default:
                this.task.controller.dialog.dismiss();
                DebugUtils.ensureLoaded();
                this.task.callback.onGoMemberCenter();
                return;
        }
    }
}
