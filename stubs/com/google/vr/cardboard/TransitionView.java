package com.google.vr.cardboard;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stands in for the Google VR SDK's TransitionView (not served): the "place your phone into the
 * viewer" screen. No VR viewer is used here, so it only keeps what it is given.
 */
public class TransitionView extends FrameLayout {
    /** Runs once the view has faded out and been removed. */
    public Runnable d;
    public Runnable transitionListener;
    public Runnable backButtonListener;
    public String viewerName;

    public TransitionView(Context context) {
        super(context);
    }

    public void setTransitionListener(Runnable listener) {
        this.transitionListener = listener;
    }

    public void setBackButtonListener(Runnable listener) {
        this.backButtonListener = listener;
    }

    public void setViewerName(String name) {
        this.viewerName = name;
    }
}
