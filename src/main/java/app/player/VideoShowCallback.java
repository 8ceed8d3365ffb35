/*
 * IndexListener for a VideoShowView. Action 0 starts the VR video view, if there is one, and
 * ignores the index; any other action makes the index the current media position and resumes
 * playback.
 */
package app.player;

import com.example.pubushow.CustomVrVideoView;
import com.example.pubushow.VideoShowView;

public final class VideoShowCallback implements IndexListener {

    public final int action;
    public final VideoShowView view;

    public VideoShowCallback(VideoShowView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onIndexChanged(int position) {
        switch (action) {
            case 0: {
                CustomVrVideoView vrView = this.view.vrVideoView;
                // The VR view field may be null; then the event does nothing.
                if (vrView != null) {
                    vrView.playVideo();
                }
                return;
            }
            default: {
                VideoShowView showView = this.view;
                // Set before resuming so resumeMedia plays the given index.
                showView.currentMediaPosition = position;
                showView.resumeMedia();
                return;
            }
        }
    }
}
