package app.sync;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.analytics.SleepTimerController;

/**
 * Kind 23: SleepTimerController's lock, through which callers also reach the one sleep timer.
 * Kind 22: the banner pager's transformer where paging is off; pages stay where the pager lays
 * them out.
 */
public final class MutexHolder implements ViewPager.PageTransformer {
    public final int kind;

    public MutexHolder(int kind) {
        this.kind = kind;
    }

    public SleepTimerController getInstance(Context context) {
        return SleepTimerController.getInstance(context);
    }

    public SleepTimerController getController(Context context) {
        return SleepTimerController.getInstance(context);
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
