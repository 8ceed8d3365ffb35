/*
 * Each instance is a two-argument callback whose mode picks one of five actions, and the two
 * settings modes build the callbacks for the others. Mode 1 fills the normal player's
 * more-settings list, pairing a mode 0 subtitle callback with a VideoPlaybackLambda for quality.
 * The default mode fills the VR control bar's list with a mode 2 subtitle callback, a mode 3
 * quality callback and a VideoShowAction. itemList is the subtitle list in modes 0 and 2, and the
 * media list indexed by currentMediaPosition in mode 3.
 */
package app.player;

import com.example.pubushow.BaseControlBar;
import com.example.pubushow.CustomPlayerView;
import com.example.pubushow.CustomVrVideoView;
import com.example.pubushow.VideoShowView;
import com.example.pubushow.subtitle.VRVideoSubtitleView;
import com.google.vr.sdk.widgets.video.VrVideoView;

import app.download2.CallbackRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Callbacks of the VideoShowView "more settings" menu; mode selects the action.
public final class VideoShowSettingsLambda extends Lambda implements Function2 {
    public final int mode;
    public final VideoShowView videoView;
    /**
     * Untyped list read by the selection modes. The settings modes pass it on to the callbacks
     * they create.
     */
    public final ArrayList itemList;

    public VideoShowSettingsLambda(VideoShowView videoView, ArrayList itemList, int mode) {
        super(2);
        this.mode = mode;
        this.videoView = videoView;
        this.itemList = itemList;
    }

    @Override public final Object invoke(Object p1, Object p2) {
        switch (mode) {
            case 0:
            return (Unit) onSubtitleSelected((String) p1, ((Number) p2).intValue());
            case 1:
            return (Unit) showPlayerSettings((ArrayList) p1, (ArrayList) p2);
            case 2:
            return (Unit) onVrSubtitleSelected((String) p1, ((Number) p2).intValue());
            case 3:
            return (Unit) onVrQualitySelected((String) p1, ((Number) p2).intValue());
            default:
            return (Unit) showVrSettings((ArrayList) p1, (ArrayList) p2);
        }
    }

    private Unit onSubtitleSelected(final String type, final int index) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Closing is handled here only when a normal player view exists.
        if (type.equals("close_subtitle") && videoView.playerView != null) {
            VideoPlayerHost videoManager = videoView.getVideoManager();
            CustomPlayerView customPlayerView = videoView.playerView;
            Intrinsics.checkNotNull(customPlayerView);
            // Prepares the player again at the current position with an empty subtitle path. The
            // manager's data source factory, player and media source must all be non-null, or the
            // checks throw.
            long currentPosition = customPlayerView.getPlayer().getCurrentPosition();
            videoManager.getClass();
            com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory dataSourceFactory = videoManager.dataSourceFactory;
            Intrinsics.checkNotNull(dataSourceFactory);
            com.google.android.exoplayer2.SimpleExoPlayer simpleExoPlayer = videoManager.player;
            Intrinsics.checkNotNull(simpleExoPlayer);
            int windowIndex = videoManager.windowIndex;
            com.google.android.exoplayer2.source.MediaSource mediaSource = videoManager.mediaSource;
            Intrinsics.checkNotNull(mediaSource);
            videoManager.prepareWithSubtitle("", dataSourceFactory, simpleExoPlayer, windowIndex, currentPosition, mediaSource);
        } else {
            VideoPlayerHost videoManager2 = videoView.getVideoManager();
            // index must be in range for itemList, which here is the subtitle list passed in by
            // showPlayerSettings.
            String subtitleUrl = ((MediaSubtitleInfo) itemList.get(index)).srtUrl;
            VideoShowCallback2 videoShowCallback2 = new VideoShowCallback2(videoView, 1);
            videoManager2.getClass();
            // A new single-thread executor for each selection runs CallbackRunnable off the
            // calling thread. Calling shutdown right after submit lets that one task finish and
            // then ends the thread.
            ExecutorService subtitleExecutor = Executors.newSingleThreadExecutor();
            subtitleExecutor.submit(new CallbackRunnable(subtitleUrl, videoShowCallback2));
            subtitleExecutor.shutdown();
        }
        return Unit.INSTANCE;
    }

    private Unit onVrSubtitleSelected(final String type, final int index) {
        Intrinsics.checkNotNullParameter(type, "type");
        String subtitleUrl = ((MediaSubtitleInfo) itemList.get(index)).srtUrl;
        // A null or empty srtUrl is ignored, so the loaded subtitle stays. The type argument is
        // only null-checked.
        if (!(subtitleUrl == null || subtitleUrl.length() == 0)) {
            VRVideoSubtitleView subView = videoView.getVrSubView();
            if (subView != null) {
                subView.loadSubtitle(((MediaSubtitleInfo) itemList.get(index)).srtUrl);
            }
        }
        return Unit.INSTANCE;
    }

    private Unit showPlayerSettings(final ArrayList arrayList, final ArrayList arrayList2) {
        Intrinsics.checkNotNullParameter(arrayList, "sutitleInfoList");
        Intrinsics.checkNotNullParameter(arrayList2, "qualityInfoList");
        CustomPlayerView customPlayerView = videoView.playerView;
        Intrinsics.checkNotNull(customPlayerView);
        // The mode 0 callback gets the subtitle list as its itemList, so its index addresses that
        // list.
        customPlayerView.getController().setMoreSettingList(VideoShowView.toSubtitleItems(arrayList), VideoShowView.toQualityItems(arrayList2), new VideoShowSettingsLambda(videoView, arrayList, 0), new VideoPlaybackLambda(arrayList2, videoView, itemList, arrayList), null);
        return Unit.INSTANCE;
    }

    private Unit onVrQualitySelected(final String type, final int index) {
        Intrinsics.checkNotNullParameter(type, "type");
        VrVideoView vrVideoView = videoView.vrVideoView;
        if (vrVideoView != null) {
            // The position is captured before the switch and handed to VrSeekAction, so the view
            // can be sought back to that time.
            long currentPosition = vrVideoView.getCurrentPosition();
            SingleThreadHolder vrVideoManager = videoView.getVrVideoManager();
            CustomVrVideoView customVrVideoView = videoView.vrVideoView;
            Intrinsics.checkNotNull(customVrVideoView);
            // The chosen quality index is not read. The task gets the current media item, so
            // itemList must be the media list here.
            Object obj = itemList.get(videoView.currentMediaPosition);
            Intrinsics.checkNotNullExpressionValue(obj, "mediaList[currentMediaPosition]");
            vrVideoManager.getClass();
            // Submitted to the holder's shared single-thread executor, so successive quality
            // changes run one after another.
            vrVideoManager.executor.submit(new async.ViewTask((MediaShowInfo) obj, customVrVideoView, new VrSeekAction(videoView, currentPosition)));
        }
        return Unit.INSTANCE;
    }

    private Unit showVrSettings(final ArrayList arrayList, final ArrayList arrayList2) {
        Intrinsics.checkNotNullParameter(arrayList, "sutitleInfoList");
        Intrinsics.checkNotNullParameter(arrayList2, "qualityInfoList");
        BaseControlBar controlVRView = videoView.getControlVRView();
        if (controlVRView != null) {
            controlVRView.setMoreSettingList(VideoShowView.toSubtitleItems(arrayList), VideoShowView.toQualityItems(arrayList2), new VideoShowSettingsLambda(arrayList, videoView), new VideoShowSettingsLambda(videoView, itemList, 3), new VideoShowAction(videoView, 5));
        }
        return Unit.INSTANCE;
    }

    /**
     * Fixes mode 2, the VR subtitle action, taking its arguments in the reverse order of the main
     * constructor.
     */
    public VideoShowSettingsLambda(ArrayList itemList, VideoShowView videoView) {
        super(2);
        this.mode = 2;
        this.itemList = itemList;
        this.videoView = videoView;
    }
}
