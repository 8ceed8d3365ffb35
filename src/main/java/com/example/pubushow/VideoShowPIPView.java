/*
 * Layout that keeps public references to its child controls and to a VideoShowView, plus three
 * mode integers and a play flag with accessors; this class never assigns the view references
 * itself. updateViewsForMode hides the controls layout and the play/pause icon, then shows the
 * icon for modes 2 and 3 or the controls for mode 4.
 */
package com.example.pubushow;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class VideoShowPIPView extends ConstraintLayout {
    public static final int NO_MODE = 0;

    public ConstraintLayout controlsLayout;
    public ImageView ivPipCover, ivPipPlayPause;
    public ProgressWheel progressWheel;
    public TextView titleText, timeText;
    public FrameLayout frameLayout;
    public CustomDefaultTimeBar timeBar;

    public VideoShowView mVideoView;

    public int globalMode;
    public int currentClickMode;
    public int currentVideoMode;
    public boolean playVideo;

    public VideoShowPIPView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        this.currentClickMode = -1;
        this.currentVideoMode = 2;
    }

    /**
     * This constructor leaves currentClickMode and currentVideoMode at 0, while the other two set
     * them to -1 and 2.
     */
    public VideoShowPIPView(@NonNull Context context) {
        super(context);
    }

    public VideoShowPIPView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.currentClickMode = -1;
        this.currentVideoMode = 2;
    }

    public final int getCurrentClickMode() {
        return this.currentClickMode;
    }

    public final void setCurrentClickMode(int currentClickMode) {
        this.currentClickMode = currentClickMode;
    }

    public final int getCurrentVideoMode() {
        return this.currentVideoMode;
    }

    public final void setCurrentVideoMode(int currentVideoMode) {
        this.currentVideoMode = currentVideoMode;
    }

    public final int getGlobalMode() {
        return this.globalMode;
    }

    public final void setGlobalMode(int globalMode) {
        this.globalMode = globalMode;
    }

    @Nullable
    public final ImageView getIvPipPlayPause() {
        return this.ivPipPlayPause;
    }

    public final void setIvPipPlayPause(@Nullable ImageView ivPipPlayPause) {
        this.ivPipPlayPause = ivPipPlayPause;
    }

    @Nullable
    public final VideoShowView getMVideoView() {
        return this.mVideoView;
    }

    public final void setMVideoView(@Nullable VideoShowView mVideoView) {
        this.mVideoView = mVideoView;
    }

    public final void setPlayVideo(boolean playVideo) {
        this.playVideo = playVideo;
    }

    /**
     * Each view is null-checked because nothing in this class assigns it. Modes 2 and 3 show only
     * the play/pause icon, mode 4 shows only the controls, and any other mode, NO_MODE included,
     * leaves both hidden.
     */
    public final void updateViewsForMode(int mode) {
        // 默认隐藏 controlsLayout 和 ivPipPlayPause
        if (this.controlsLayout != null) {
            // INVISIBLE keeps the controls' layout space, whereas the icon below is set to GONE
            // and frees its space.
            this.controlsLayout.setVisibility(View.INVISIBLE);  // INVISIBLE
        }

        if (this.ivPipPlayPause != null) {
            this.ivPipPlayPause.setVisibility(View.GONE);  // GONE
        }

        // 根据 mode 显示不同的内容
        if (mode == 2) {
            if (this.ivPipPlayPause != null) {
                this.ivPipPlayPause.setVisibility(View.VISIBLE);  // VISIBLE
            }
        } else if (mode == 3) {
            if (this.ivPipPlayPause != null) {
                this.ivPipPlayPause.setVisibility(View.VISIBLE);  // VISIBLE
            }
        } else if (mode == 4) {
            if (this.controlsLayout != null) {
                this.controlsLayout.setVisibility(View.VISIBLE);  // VISIBLE
            }
        }
    }
}
