/*
 * Kotlin one-argument callback that updates a picture-in-picture view from a PipStatus. Each call
 * first hides the controls layout and the play/pause icon, then shows only what the status mode
 * calls for, so a mode other than 2, 3 or 4 leaves both hidden.
 */
package com.example.pubushow;

import android.view.View;
import android.widget.ImageView;

import kotlin.Unit;

import app.player.PipStatus;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PipStatusAction extends Lambda implements kotlin.jvm.functions.Function1 {
    public final VideoShowPIPView pipView;

    @Override
    public final Object invoke(Object pipStatus) {
        PipStatus status = (PipStatus) pipStatus;
        Intrinsics.checkNotNullParameter(status, "status");

        VideoShowPIPView pipView = this.pipView;
        View controlsLayout = pipView.controlsLayout;
        if (controlsLayout != null) {
            controlsLayout.setVisibility(View.INVISIBLE);
        }
        ImageView ivPipPlayPause = pipView.getIvPipPlayPause();
        if (ivPipPlayPause != null) {
            ivPipPlayPause.setVisibility(View.GONE);
        }
        int defaultState = BaseControlBar.defaultValue;
        // Modes 2 and 3 set both the video and click modes and show the play/pause icon, with the
        // play image for 2 and the pause image for 3; mode 4 sets only the video mode.
        if (status.mode == 2) {
            pipView.setCurrentVideoMode(2);
            pipView.setCurrentClickMode(2);
            ImageView playPauseButton = pipView.getIvPipPlayPause();
            if (playPauseButton != null) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
            ImageView playPauseIcon = pipView.getIvPipPlayPause();
            if (playPauseIcon != null) {
                playPauseIcon.setImageResource(R.drawable.ic_playermini_reader_play_white);
            }
        } else if (status.mode == 3) {
            pipView.setCurrentVideoMode(3);
            pipView.setCurrentClickMode(3);
            ImageView playPauseButton = pipView.getIvPipPlayPause();
            if (playPauseButton != null) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
            ImageView playPauseIcon = pipView.getIvPipPlayPause();
            if (playPauseIcon != null) {
                playPauseIcon.setImageResource(R.drawable.ic_playermini_reader_pause_white);
            }
        } else if (status.mode == 4) {
            pipView.setCurrentVideoMode(4);
            // In mode 4 the controls layout hidden above is shown again, and the progress wheel
            // takes status.nextViewCount as its progress.
            View controlsLayout2 = pipView.controlsLayout;
            if (controlsLayout2 != null) {
                controlsLayout2.setVisibility(View.VISIBLE);
            }
            ProgressWheel progressWheel = pipView.progressWheel;
            if (progressWheel != null) {
                progressWheel.setProgress(status.nextViewCount);
            }
        }

        return Unit.INSTANCE;
    }

    public PipStatusAction(VideoShowPIPView pipView) {
        // Arity 1 for the Kotlin Lambda base, matching the single-argument invoke.
        super(1);
        this.pipView = pipView;
    }
}
