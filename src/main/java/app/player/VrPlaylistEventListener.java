/*
 * Reports playback of one entry of a VR playlist, the entry at index in mediaList, to the hosting
 * VideoShowView and to stateCallback. On load success and on new frames it sends the entry's id,
 * position and length to the view's time-bar listener, when one is set. Status goes out as
 * PipStatus objects: the loaded flag makes the first frame after a load status 2 and later frames
 * status 3, and trial media pause once they reach tryTo. On completion it either reports the end
 * of the list or, for non-trial media, moves on by asking the view to fetch and listen for the
 * next entry.
 */
package app.player;

import com.example.pubushow.BaseControlBar;
import com.example.pubushow.VideoShowView;
import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class VrPlaylistEventListener extends VrVideoEventListener {

    /**
     * Starts true, so the first frame also sends status 2 even without a load success;
     * onLoadSuccess and onCompletion set it again.
     */
    public boolean loaded = true;
    public final VideoShowView videoView;
    public final ArrayList mediaList;
    /**
     * Fixed for this listener; onCompletion hands the next index to the view rather than changing
     * this one.
     */
    public final int index;
    public final Function1 stateCallback;

    @Override
    public final void onLoadSuccess() {
        super.onLoadSuccess();
        this.loaded = true;
        VideoShowView view = this.videoView;
        if (view.vrVideoView != null) {
            Function3 timeBarListener = view.getMPlayTimeBarListener();
            if (timeBarListener != null) {
                String id = ((MediaShowInfo) this.mediaList.get(this.index)).id;
                SingleThreadHolder manager = view.getVrVideoManager();
                boolean trial = ((MediaShowInfo) this.mediaList.get(this.index)).shouldShowPurchaseAfterPlayed;
                long tryFrom = ((MediaShowInfo) this.mediaList.get(this.index)).tryFrom;
                VrVideoView positionView = view.vrVideoView;
                long position = positionView.getCurrentPosition();
                manager.getClass();
                // For trial media, both the position and the length are shifted into the trial
                // window. Example: with tryFrom 10000, tryTo 40000 and position 15000, the
                // listener is sent 5000 of 30000.
                Long currentPosition = trial ? position - tryFrom : position;
                manager = view.getVrVideoManager();
                trial = ((MediaShowInfo) this.mediaList.get(this.index)).shouldShowPurchaseAfterPlayed;
                tryFrom = ((MediaShowInfo) this.mediaList.get(this.index)).tryFrom;
                long tryTo = ((MediaShowInfo) this.mediaList.get(this.index)).tryTo;
                VrVideoView durationView = view.vrVideoView;
                long duration = durationView.getDuration();
                manager.getClass();
                // Without a trial, the raw position and full duration are sent.
                timeBarListener.invoke(id, currentPosition, trial ? tryTo - tryFrom : duration);
            }
        }
    }

    @Override
    public final void onLoadError(String errorMessage) {
        super.onLoadError(errorMessage);
        loaded = false;
        int defaultValue = BaseControlBar.defaultValue;
        // A load error reports status 2, the same code used for a first frame or for the end of
        // the list.
        PipStatus status = new PipStatus(2, 0, 0L);
        stateCallback.invoke(status);
    }

    @Override
    public final void onNewFrame() {
        super.onNewFrame();
        VideoShowView view = videoView;
        Function3 timeBarListener = view.getMPlayTimeBarListener();
        if (timeBarListener != null) {
            String id = ((MediaShowInfo) mediaList.get(index)).id;
            SingleThreadHolder manager = view.getVrVideoManager();
            boolean trial = ((MediaShowInfo) mediaList.get(index)).shouldShowPurchaseAfterPlayed;
            long tryFrom = ((MediaShowInfo) mediaList.get(index)).tryFrom;
            VrVideoView positionView = view.vrVideoView;
            long position = positionView.getCurrentPosition();
            manager.getClass();
            Long currentPosition = trial ? position - tryFrom : position;
            manager = view.getVrVideoManager();
            trial = ((MediaShowInfo) mediaList.get(index)).shouldShowPurchaseAfterPlayed;
            tryFrom = ((MediaShowInfo) mediaList.get(index)).tryFrom;
            long tryTo = ((MediaShowInfo) mediaList.get(index)).tryTo;
            VrVideoView durationView = view.vrVideoView;
            long duration = durationView.getDuration();
            manager.getClass();
            timeBarListener.invoke(id, currentPosition, trial ? tryTo - tryFrom : duration);
        }

        Function1 callback = stateCallback;
        int defaultValue;
        // First frame after a load: status 2 is sent once, and later frames go to the else branch.
        if (this.loaded) {
            defaultValue = BaseControlBar.defaultValue;
            PipStatus loadedStatus = new PipStatus(2, 0, 0L);
            callback.invoke(loadedStatus);
            this.loaded = false;
        } else {
            if (view.vrVideoView != null) {
                MediaShowInfo media = (MediaShowInfo) mediaList.get(this.index);
                VrVideoView vrView = view.vrVideoView;
                long position = vrView.getCurrentPosition();
                // Trial media stop at tryTo: with tryTo 40000, a frame at 40000 or later pauses
                // the view and sends no status.
                if (media.shouldShowPurchaseAfterPlayed && position >= media.tryTo) {
                    view.pause();
                    return;
                }
            }

            defaultValue = BaseControlBar.defaultValue;
            PipStatus playingStatus = new PipStatus(3, 0, 0L);
            // Ordinary playing frames report status 3 on every frame.
            callback.invoke(playingStatus);
        }
    }

    @Override
    public final void onCompletion() {
        super.onCompletion();
        int lastIndex = mediaList.size() - 1;
        Function1 callback = stateCallback;
        int defaultValue;
        // Example: with 3 entries lastIndex is 2, so index 2 ends with status 2 and index 1
        // advances to 2.
        if (this.index >= lastIndex) {
            defaultValue = BaseControlBar.defaultValue;
            PipStatus endStatus = new PipStatus(2, 0, 0L);
            callback.invoke(endStatus);
        } else {
            loaded = true;
            // Trial media do not advance to the next entry, though loaded has already been set.
            if (((MediaShowInfo) mediaList.get(index)).shouldShowPurchaseAfterPlayed) {
                return;
            }

            int nextIndex = index + 1;
            VideoShowView view = videoView;
            Function2 titleAuthorListener = view.getMPlayTitleAuthorListener();
            if (titleAuthorListener != null) {
                titleAuthorListener.invoke(((MediaShowInfo) mediaList.get(nextIndex)).title, ((MediaShowInfo) mediaList.get(nextIndex)).author);
            }

            // Details of the next entry are fetched with a SubtitleCallback of kind 1, and the
            // view's event listener is set for the next index before status 4 is sent.
            view.fetchVideoDetail(((MediaShowInfo) mediaList.get(nextIndex)).id, new SubtitleCallback(view, nextIndex, mediaList, null, 1));
            view.setVrEventListener(nextIndex, mediaList, callback);
            defaultValue = BaseControlBar.defaultValue;
            PipStatus nextStatus = new PipStatus(4, 0, 0L);
            callback.invoke(nextStatus);
            view.addPlayModeListener(nextIndex, callback);
        }
    }

    public VrPlaylistEventListener(VideoShowView videoView, ArrayList mediaList, int index, Function1 stateCallback) {
        super();
        this.videoView = videoView;
        this.mediaList = mediaList;
        this.index = index;
        this.stateCallback = stateCallback;
    }

}
