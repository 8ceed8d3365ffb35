package app.player;

import android.view.View;

import com.example.pubushow.BaseControlBar;
import com.example.pubushow.VideoShowPIPView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the picture-in-picture view whose action depends on mode. In mode 0 it toggles
 * the view's playVideo flag and switches the view to display mode 3 when playback was off, or mode
 * 2 when it was on. Any other mode always switches the view to display mode 3 without touching the
 * flag.
 */
public final class PipClickListener implements View.OnClickListener {
    public final int mode;
    public final VideoShowPIPView view;

    /**
     * mode is fixed at construction, so one handler class can serve several buttons on the same
     * view.
     */
    public PipClickListener(VideoShowPIPView videoShowPIPView, int mode) {
        this.mode = mode;
        this.view = videoShowPIPView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoShowPIPView videoShowPIPView = this.view;
        switch (this.mode) {
            case 0: {
                int i = VideoShowPIPView.NO_MODE;
                Intrinsics.checkNotNullParameter(videoShowPIPView, "this$0");
                // The old flag is read before it is flipped, so the branch follows the pre-click
                // state: false becomes true and the view shows mode 3, and true becomes false and
                // the view shows mode 2.
                boolean wasPlaying = videoShowPIPView.playVideo;
                videoShowPIPView.playVideo = !wasPlaying;
                if (!wasPlaying) {
                    int defaultMode = BaseControlBar.defaultValue;
                    videoShowPIPView.updateViewsForMode(3);
                    return;
                } else {
                    int defaultMode = BaseControlBar.defaultValue;
                    videoShowPIPView.updateViewsForMode(2);
                    return;
                }
            }
            default: {
                int i = VideoShowPIPView.NO_MODE;
                Intrinsics.checkNotNullParameter(videoShowPIPView, "this$0");
                int defaultMode = BaseControlBar.defaultValue;
                videoShowPIPView.updateViewsForMode(3);
                return;
            }
        }
    }
}
