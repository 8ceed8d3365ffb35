/*
 * Function0 that, when invoked, schedules a HideUiTask on the view 200 ms later to hide the status
 * bar; mode 0 posts task mode 2 and any other mode posts task mode 3.
 */
package app.subtitle;

import android.view.View;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DelayedPostInvoker extends Lambda implements Function0 {
    public final int mode;
    public final View view;

    public DelayedPostInvoker(int i, View view) {
        super(0);
        this.mode = i;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        View view = this.view;
        switch (i) {
            case 0:
                // Returns the result of postDelayed, boxed: true when the task was queued.
                return Boolean.valueOf(view.postDelayed(new HideUiTask(2, view), 200L));
            default:
                return Boolean.valueOf(view.postDelayed(new HideUiTask(3, view), 200L));
        }
    }
}
