package app.cache;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.audio.ui.WindowResizeListener;

/**
 * Keeps an activity's content sized to the part of the window the soft keyboard leaves visible,
 * while resizeEnabled is set (the full-page video with its comment box). WindowResizeListener does
 * the resizing on each layout pass, and detaches itself once resizeEnabled is cleared.
 */
public final class EventViewHolder {
    public static boolean resizeEnabled;

    public final View contentView;
    public final ViewGroup.LayoutParams layoutParams;
    public final WindowResizeListener layoutListener;
    public int lastVisibleBottom;

    public EventViewHolder(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.contentView = content;
        this.layoutParams = content.getLayoutParams();
        this.layoutListener = new WindowResizeListener(this, activity);
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
