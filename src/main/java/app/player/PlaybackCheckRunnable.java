/*
 * Runnable posted to a VideoShowView. Type 0 refreshes progress once. Any other type waits until
 * the current item can take the saved PipStatus, then passes it to handleStatusChange. A type-2
 * item gets the status at once. Other items are polled every 100 ms until the player reports
 * playback state 3, and the runnable reposts itself on the view between checks.
 */
package app.player;

import com.example.pubushow.CustomPlayerView;
import com.example.pubushow.VideoShowView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackCheckRunnable implements Runnable {
    public final int type;
    public final VideoShowView view;

    public PlaybackCheckRunnable(VideoShowView videoShowView, int i) {
        type = i;
        view = videoShowView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                this.view.updateProgress();
                return;
            default:
                VideoShowView videoShowView = view;
                // If there is no saved status, no list or no current item, the check ends without
                // reposting, so polling stops for good.
                if (videoShowView.getStatusLastVideo() != null && videoShowView.getMediaList() != null && videoShowView.hasCurrentMedia()) {
                    ArrayList<MediaShowInfo> mediaList = videoShowView.getMediaList();
                    Intrinsics.checkNotNull(mediaList);
                    if (mediaList.get(videoShowView.currentMediaPosition).type == 2) {
                        PipStatus statusLastVideo = videoShowView.getStatusLastVideo();
                        Intrinsics.checkNotNull(statusLastVideo);
                        int i = videoShowView.currentMediaPosition;
                        ArrayList<MediaShowInfo> mediaList2 = videoShowView.getMediaList();
                        Intrinsics.checkNotNull(mediaList2);
                        videoShowView.handleStatusChange(statusLastVideo, i, mediaList2);
                        return;
                    }
                    CustomPlayerView customPlayerView = videoShowView.playerView;
                    com.google.android.exoplayer2.Player player;
                    // State 3 is ExoPlayer's ready state. A null player view or a null player
                    // counts as not ready and falls through to the retry.
                    if (!(customPlayerView == null || (player = customPlayerView.getPlayer()) == null || player.getPlaybackState() != 3)) {
                        PipStatus statusLastVideo2 = videoShowView.getStatusLastVideo();
                        Intrinsics.checkNotNull(statusLastVideo2);
                        int i2 = videoShowView.currentMediaPosition;
                        ArrayList<MediaShowInfo> mediaList3 = videoShowView.getMediaList();
                        Intrinsics.checkNotNull(mediaList3);
                        videoShowView.handleStatusChange(statusLastVideo2, i2, mediaList3);
                        return;
                    }
                    // Removing this runnable before reposting it leaves at most one pending copy
                    // from this path, so repeated runs don't stack retries.
                    videoShowView.removeCallbacks(this);
                    videoShowView.postDelayed(this, 100);
                    return;
                }
                return;
        }
    }
}
