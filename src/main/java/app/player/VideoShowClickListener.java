/*
 * Handles two clicks on a VideoShowView, selected by mode. Mode 0 leaves picture-in-picture. It
 * captures a PipStatus, removes the floating PIP view from the window manager, tells the close
 * observers, and hands the status and the current media position to relateVideoListener. Any other
 * mode moves to the next media item. It cancels the pending countdown, fetches the new item's
 * details, rewires the VR event listener and reports PipStatus mode 4, or undoes the advance if it
 * cannot proceed.
 */
package app.player;

import android.view.View;
import android.view.WindowManager;

import com.example.pubushow.VideoShowPIPView;
import com.example.pubushow.VideoShowView;

import app.fontcache.FontCacheHelper;
import app.pipevents.PipCloseObserver;
import app.pipstate.PipObserverRegistry;
import app.util.SearchHistoryHolder;
import videoplayer.NextVideoController;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class VideoShowClickListener implements View.OnClickListener {

    public final VideoShowView videoView;

    public final int mode;

    public VideoShowClickListener(VideoShowView videoShowView, int mode) {
        this.mode = mode;
        this.videoView = videoShowView;
    }

    @Override public final void onClick(View view) {
        VideoShowView videoView = this.videoView;
        switch (mode) {
            case 0:
            {
                Intrinsics.checkNotNullParameter(videoView, "$videoView");
                Long progress;
                // A null progress becomes 0, so the status never carries a null. In the non-null
                // case getCurrentVideoProgress is read a second time.
                if (videoView.getCurrentVideoProgress() == null) {
                    progress = 0L;
                } else {
                    progress = videoView.getCurrentVideoProgress();
                }
                VideoShowPIPView videoShowPipViewInFooter = FontCacheHelper.pipView;
                // The mode is read before FontCacheHelper.pipView is cleared below. With no PIP
                // view it defaults to 2.
                int videoMode = videoShowPipViewInFooter == null ? 2 : videoShowPipViewInFooter.getCurrentVideoMode();
                int videoNextCount = videoView.getVideoNextCount();
                Intrinsics.checkNotNull(progress);
                PipStatus status = new PipStatus(videoMode, videoNextCount, progress);
                // Close the floating PIP window and notify the observers.
                SearchHistoryHolder floatingWindow = FontCacheHelper.windowHolder;
                if (floatingWindow != null) {
                    View pipView = FontCacheHelper.pipView;
                    if (pipView != null) {
                        // Only a view still attached is removed, because WindowManager.removeView
                        // throws for a view it does not hold.
                        if (pipView.getParent() != null) {
                            ((WindowManager) floatingWindow.value).removeView(pipView);
                        }
                        FontCacheHelper.pipView = null;
                        // Observers are told only when a PIP view was actually closed. Null
                        // entries in the list are skipped.
                        for (PipCloseObserver observer : (ArrayList<PipCloseObserver>) PipObserverRegistry.getInstance().observers) {
                            if (observer != null) {
                                observer.onPipClosed();
                            }
                        }
                    }
                }
                // Runs even when no PIP window existed, so the listener still receives the
                // captured status.
                VideoModeListener listener = FontCacheHelper.relateVideoListener;
                if (listener != null) {
                    listener.invoke(status, videoView.currentMediaPosition);
                }
                return;
            }

            default:
            {
                int pipMode = VideoShowPIPView.NO_MODE;
                Intrinsics.checkNotNullParameter(videoView, "$view");
                // The position is advanced first, so hasCurrentMedia and every read below use the
                // new index. For example, 2 becomes 3 and goes back to 2 if the check fails.
                videoView.currentMediaPosition++;
                if (videoView.hasCurrentMedia() && videoView.mPlayModeListener != null) {
                    NextVideoController nextController = videoView.nextController;
                    View anchorView = nextController.view;
                    if (anchorView != null) {
                        // The pending countdown callback is removed before the next item loads.
                        anchorView.removeCallbacks(nextController.countdownRunnable);
                    }
                    ArrayList<MediaShowInfo> mediaList = videoView.getMediaList();
                    Intrinsics.checkNotNull(mediaList);
                    // getMediaList must be non-null and hold an item at the new position. The
                    // details come back through VideoShowCallback2 in mode 0.
                    videoView.fetchVideoDetail(mediaList.get(videoView.currentMediaPosition).id, new VideoShowCallback2(videoView, 0));
                    int currentPosition = videoView.currentMediaPosition;
                    ArrayList<MediaShowInfo> mediaList2 = videoView.getMediaList();
                    Intrinsics.checkNotNull(mediaList2);
                    Function1 callbackFunction = videoView.mPlayModeListener;
                    Intrinsics.checkNotNull(callbackFunction);
                    videoView.setVrEventListener(currentPosition, mediaList2, callbackFunction);
                    Function1 callback = videoView.mPlayModeListener;
                    if (callback != null) {
                        callback.invoke(new PipStatus(4, 0, 0L));
                        return;
                    }
                } else {
                    videoView.currentMediaPosition--;
                }
                return;
            }
        }
    }
}
