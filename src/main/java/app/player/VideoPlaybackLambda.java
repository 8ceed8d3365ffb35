/*
 * Two-argument Kotlin function object with two behaviours for a video view. Variant 0 takes a list
 * and an index, fetches detail for the indexed item of items and continues in a ReaderTaskLambda
 * with the index, both lists and the control bar. Variant 1 switches stream quality: it rewrites
 * the quality parameter of the current item's playlist URL, saves player state, releases the
 * player, rebuilds the subtitle list against the currently loaded subtitle URL and initialises a
 * new player at the view's current playback position.
 */
package app.player;

import android.content.Context;

import com.example.pubushow.BaseControlBar;
import com.example.pubushow.CustomPlayerView;
import com.example.pubushow.VideoShowView;
import com.caldenor.epubreader.epubReaderMVP.ReaderTaskLambda;

import java.util.ArrayList;

import kotlin.text.StringsKt;
import kotlin.Unit;
import com.google.android.exoplayer2.SimpleExoPlayer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoPlaybackLambda extends Lambda implements Function2 {
    public final int variant;
    /**
     * Holds MediaShowInfo entries in variant 0 and MediaQualityInfo entries in variant 1.
     */
    public final ArrayList items;
    public final ArrayList mediaList;
    /**
     * A BaseControlBar in variant 0, the subtitle info list in variant 1.
     */
    public final Object extra;
    public final VideoShowView videoShowView;

    public VideoPlaybackLambda(VideoShowView videoShowView, ArrayList arrayList, ArrayList arrayList2, BaseControlBar baseControlBar) {
        super(2);
        this.variant = 0;
        this.videoShowView = videoShowView;
        this.items = arrayList;
        this.mediaList = arrayList2;
        this.extra = baseControlBar;
    }

    /**
     * Putting the list before the view selects variant 1.
     */
    public VideoPlaybackLambda(ArrayList arrayList, VideoShowView videoShowView, ArrayList arrayList2, ArrayList arrayList3) {
        super(2);
        this.variant = 1;
        this.items = arrayList;
        this.videoShowView = videoShowView;
        this.mediaList = arrayList2;
        this.extra = arrayList3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ArrayList imediaList = (ArrayList) obj;
                int intValue = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(imediaList, "imediaList");
                this.videoShowView.fetchVideoDetail(((MediaShowInfo) this.items.get(intValue)).id, new ReaderTaskLambda(this.videoShowView, intValue, this.items, this.mediaList, (BaseControlBar) this.extra, 1));
                return Unit.INSTANCE;
            default:
                String type = (String) obj;
                int intValue2 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(type, "type");
                ArrayList arrayList = this.items;
                // Skips the URL rewrite for an empty list, an index past the end or a quality of
                // -1, yet the player is still rebuilt below.
                if (!arrayList.isEmpty() && arrayList.size() > intValue2 && ((MediaQualityInfo) arrayList.get(intValue2)).quality != -1) {
                    VideoPlayerHost videoManager = this.videoShowView.getVideoManager();
                    // currentMediaPosition, set by MediaSelectLambda, picks the entry whose URL is
                    // rewritten and later replayed.
                    String playlistUrl = ((MediaShowInfo) this.mediaList.get(this.videoShowView.currentMediaPosition)).playlistUrl;
                    int i = ((MediaQualityInfo) arrayList.get(intValue2)).quality;
                    videoManager.getClass();
                    Intrinsics.checkNotNullParameter(playlistUrl, "mediaM3uURL");
                    // Replace any existing quality parameter of the stream URL
                    if (StringsKt.contains(playlistUrl, "&quality=", false)) {
                        // Everything from the first &quality= on is cut off: ?id=5&quality=2&sub=1
                        // with quality 4 becomes ?id=5&quality=4, dropping &sub=1.
                        String substring = playlistUrl.substring(0, StringsKt.indexOf(playlistUrl, "&quality=", 0, false));
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                        playlistUrl = substring + "&quality=" + i;
                    } else {
                        playlistUrl = playlistUrl + "&quality=" + i;
                    }
                    MediaShowInfo mediaShowInfo = (MediaShowInfo) this.mediaList.get(this.videoShowView.currentMediaPosition);
                    mediaShowInfo.getClass();
                    Intrinsics.checkNotNullParameter(playlistUrl, "<set-?>");
                    mediaShowInfo.playlistUrl = playlistUrl;
                }
                VideoPlayerHost videoManager2 = this.videoShowView.getVideoManager();
                SimpleExoPlayer player = videoManager2.player;
                // State is read only from a live player; the stored position is zeroed while
                // play-when-ready and window index are kept.
                if (player != null) {
                    videoManager2.playWhenReady = player.getPlayWhenReady();
                    SimpleExoPlayer player2 = videoManager2.player;
                    Intrinsics.checkNotNull(player2);
                    videoManager2.windowIndex = player2.getCurrentWindowIndex();
                    videoManager2.positionMs = 0L;
                }
                videoManager2.releasePlayer();
                VideoPlayerHost videoManager3 = this.videoShowView.getVideoManager();
                // The subtitle URL is read before the rebuild and must be non-null, since the
                // check below throws otherwise.
                String currentSRTURL = this.videoShowView.getVideoManager().srtUrl;
                videoManager3.getClass();
                ArrayList arrayList2 = (ArrayList) this.extra;
                Intrinsics.checkNotNullParameter(arrayList2, "sutitleInfoList");
                Intrinsics.checkNotNullParameter(currentSRTURL, "currentSRTURL");
                ArrayList arrayList3 = new ArrayList();
                // Each subtitle is copied with a flag that is true only when its URL equals the
                // current one; for A and B with B loaded the flags are false and true.
                for (MediaSubtitleInfo mediaSubtitleInfo : (ArrayList<MediaSubtitleInfo>) arrayList2) {
                    arrayList3.add(new MediaSubtitleInfo(mediaSubtitleInfo.srtUrl, mediaSubtitleInfo.language, mediaSubtitleInfo.srtUrl.equals(currentSRTURL)));
                }
                VideoPlayerHost videoManager4 = this.videoShowView.getVideoManager();
                Object obj3 = this.mediaList.get(this.videoShowView.currentMediaPosition);
                Intrinsics.checkNotNullExpressionValue(obj3, "mediaList[currentMediaPosition]");
                MediaShowInfo mediaShowInfo2 = (MediaShowInfo) obj3;
                Context context = this.videoShowView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                CustomPlayerView playerView = this.videoShowView.playerView;
                Intrinsics.checkNotNull(playerView);
                CustomPlayerView playerView2 = this.videoShowView.playerView;
                Intrinsics.checkNotNull(playerView2);
                // The start position comes from the player view's player at this point; both
                // player view reads require a non-null view.
                videoManager4.initializePlayer(mediaShowInfo2, arrayList3, context, playerView, playerView2.getPlayer().getCurrentPosition(), null);
                return Unit.INSTANCE;
        }
    }
}
