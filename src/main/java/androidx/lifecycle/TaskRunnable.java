package androidx.lifecycle;

import android.view.View;

import com.caldenor.epubreader.epubReaderMVP.EpubReaderSearchActivity;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;

/** A UI task whose action is chosen by kind; target is cast to the type each kind expects. */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The book's texts are loaded: the search screen hides its progress bar
            case 5:
                ((EpubReaderSearchActivity) target).loadingProgressBar.setVisibility(View.GONE);
                return;
            // The member center is laid out: its transparent toolbar fades in as the page scrolls
            // over the user's header, fully shown once the header is scrolled away
            case 20: {
                PubuMemberCenterActivity activity = (PubuMemberCenterActivity) target;
                activity.memberCenterScrollView.setOnScrollChangeListener((view, x, y, oldX, oldY) ->
                        activity.fadingToolBarLayout.setAlpha(Math.min(1f, y / (float) Math.max(1, activity.userBasicInfoLayout.getHeight()))));
                return;
            }
            default:
                return;
        }
    }
}
