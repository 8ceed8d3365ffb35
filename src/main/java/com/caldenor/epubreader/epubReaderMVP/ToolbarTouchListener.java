/*
 * Touch listener whose kind decides how the stored view group is cast. Kind 0 treats it as an
 * NAEpubWebview and returns the action-menu handler's result. Other kinds treat it as a
 * BaseControlBar, reset its video progress on every event and never consume the touch.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.player.ControlBarRunnable;
import kotlin.jvm.internal.Intrinsics;

import com.example.pubushow.BaseControlBar;

public final class ToolbarTouchListener implements View.OnTouchListener {

    public final int kind;
    public final ViewGroup group;

    public ToolbarTouchListener(ViewGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ViewGroup viewGroup = this.group;
        switch (this.kind) {
            case 0:
                boolean onActionMenuTouchResult = NAEpubWebview.onActionMenuTouchResult((NAEpubWebview) viewGroup, view, motionEvent);
                return onActionMenuTouchResult;
            default:
                int defaultValue = BaseControlBar.defaultValue;
                // A group of the wrong type for its kind throws ClassCastException on the first
                // touch.
                BaseControlBar baseControlBar = (BaseControlBar) viewGroup;
                Intrinsics.checkNotNullParameter(baseControlBar, "this$0");
                baseControlBar.resetVideoProgress();
                // On touch release, schedule the delayed control bar action
                if (motionEvent.getAction() == 1) {
                    baseControlBar.postDelayed(new ControlBarRunnable(baseControlBar, 0), 3000L);
                }
                return false;
        }
    }
}
