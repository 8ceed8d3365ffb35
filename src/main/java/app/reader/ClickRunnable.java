package app.reader;

import android.app.Activity;
import android.content.Context;

import androidx.media.h_2;
import androidx.recyclerview.widget.RecyclerView;

import app.base.contracts.WorkTask;
import app.bookdetail.ui.PreviewLauncher;
import app.bookdetail.ui.UiTask;
import app.support.RegisterHelper;
import app.util.MultiRoleHolder;

/**
 * One Runnable for several UI-thread follow-ups; kind picks the follow-up and target is the task
 * that posted it.
 */
public final class ClickRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ClickRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // GT registration found no APTG SIM: the activity asks for one.
                h_2 task = (h_2) this.target;
                RegisterHelper.showNoSimDialog((Activity) task.c, (Context) task.e);
                return;
            }
            case 8: {
                // Old book files are deleted: the loading dialog goes and the list is redrawn.
                WorkTask task = (WorkTask) this.target;
                ((MultiRoleHolder) task.tertiary).dismissDialog();
                ((RecyclerView.Adapter) task.primary).notifyDataSetChanged();
                return;
            }
            case 23: {
                // The preview is downloaded (or not): the reader opens unless it was cancelled.
                UiTask task = (UiTask) this.target;
                ((PreviewLauncher) task.target).startReader((String) task.payload);
                return;
            }
            default:
                return;
        }
    }
}
