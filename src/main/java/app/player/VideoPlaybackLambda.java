package app.player;

import android.content.Context;

import com.example.pubushow.BaseControlBar;
import com.example.pubushow.CustomPlayerView;
import com.example.pubushow.VideoShowView;
import com.caldenor.epubreader.epubReaderMVP.ReaderTaskLambda;

import java.util.ArrayList;

import hk.r_2;
import lj.j_2;
import w5.h0_2;
import xj.p_2;
import app.collections.k_2;
import app.collections.l_2;

/**
 * Two-argument callback whose behaviour is fixed by the constructor used. Variant 0 fetches detail
 * for the chosen item. Variant 1 switches stream quality and rebuilds the player, keeping the
 * current subtitle marked.
 */
public final class VideoPlaybackLambda extends l_2 implements p_2 {
    public final int variant;
    public final ArrayList items;
    public final ArrayList mediaList;
    public final Object extra;
    public final VideoShowView videoShowView;

    /**
     * Variant 0: items and mediaList hold MediaShowInfo, and extra holds the control bar passed on
     * to the detail task.
     */
    public VideoPlaybackLambda(VideoShowView videoShowView, ArrayList arrayList, ArrayList arrayList2, BaseControlBar baseControlBar) {
        super(2);
        this.variant = 0;
        this.videoShowView = videoShowView;
        this.items = arrayList;
        this.mediaList = arrayList2;
        this.extra = baseControlBar;
    }

    /**
     * Variant 1: items holds MediaQualityInfo, mediaList holds MediaShowInfo, and extra holds the
     * subtitle list.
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
                k_2.e(imediaList, "imediaList");
                // The index is not range-checked here, so an index outside items makes get throw.
                this.videoShowView.fetchVideoDetail(((MediaShowInfo) this.items.get(intValue)).id, new ReaderTaskLambda(this.videoShowView, intValue, this.items, this.mediaList, (BaseControlBar) this.extra, 1));
                return j_2.a;
            default:
                String type = (String) obj;
                int intValue2 = ((Number) obj2).intValue();
                k_2.e(type, "type");
                ArrayList arrayList = this.items;
                // An empty list, an index past the end or quality -1 leaves the URL as it is. The
                // player is still released and rebuilt below.
                if (!arrayList.isEmpty() && arrayList.size() > intValue2 && ((MediaQualityInfo) arrayList.get(intValue2)).quality != -1) {
                    VideoPlayerHost videoManager = this.videoShowView.getVideoManager();
                    String playlistUrl = ((MediaShowInfo) this.mediaList.get(this.videoShowView.currentMediaPosition)).playlistUrl;
                    int i = ((MediaQualityInfo) arrayList.get(intValue2)).quality;
                    videoManager.getClass();
                    k_2.e(playlistUrl, "mediaM3uURL");
                    // Replace any existing quality parameter of the stream URL
                    if (r_2.x(playlistUrl, "&quality=", false)) {
                        // Everything from the returned index onward is dropped before the new
                        // value is appended. For "...?a=1&quality=2" with i = 4 this gives
                        // "...?a=1&quality=4".
                        String substring = playlistUrl.substring(0, r_2.D(playlistUrl, "&quality=", 0, false, 6));
                        k_2.d(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                        playlistUrl = substring + "&quality=" + i;
                    } else {
                        playlistUrl = playlistUrl + "&quality=" + i;
                    }
                    MediaShowInfo mediaShowInfo = (MediaShowInfo) this.mediaList.get(this.videoShowView.currentMediaPosition);
                    mediaShowInfo.getClass();
                    k_2.e(playlistUrl, "<set-?>");
                    // Written back into the shared entry so that initializePlayer below streams
                    // the new URL.
                    mediaShowInfo.playlistUrl = playlistUrl;
                }
                VideoPlayerHost videoManager2 = this.videoShowView.getVideoManager();
                h0_2 player = videoManager2.player;
                if (player != null) {
                    videoManager2.playWhenReady = player.getPlayWhenReady();
                    h0_2 player2 = videoManager2.player;
                    k_2.b(player2);
                    videoManager2.windowIndex = player2.getCurrentWindowIndex();
                    // The saved position is zeroed. The resume point is passed to initializePlayer
                    // separately.
                    videoManager2.positionMs = 0L;
                }
                // The old player is released before a new one is built for the same view.
                videoManager2.releasePlayer();
                VideoPlayerHost videoManager3 = this.videoShowView.getVideoManager();
                String currentSRTURL = this.videoShowView.getVideoManager().srtUrl;
                videoManager3.getClass();
                ArrayList arrayList2 = (ArrayList) this.extra;
                k_2.e(arrayList2, "sutitleInfoList");
                k_2.e(currentSRTURL, "currentSRTURL");
                videoManager3.subtitleHelper.getClass();
                // This builds a new list instead of changing extra. The third value is true only
                // for entries whose srtUrl exactly equals the current one, so at most the matching
                // URLs are flagged.
                ArrayList arrayList3 = new ArrayList();
                for (MediaSubtitleInfo mediaSubtitleInfo : (ArrayList<MediaSubtitleInfo>) arrayList2) {
                    arrayList3.add(new MediaSubtitleInfo(mediaSubtitleInfo.srtUrl, mediaSubtitleInfo.language, mediaSubtitleInfo.srtUrl.equals(currentSRTURL)));
                }
                VideoPlayerHost videoManager4 = this.videoShowView.getVideoManager();
                Object obj3 = this.mediaList.get(this.videoShowView.currentMediaPosition);
                k_2.d(obj3, "mediaList[currentMediaPosition]");
                MediaShowInfo mediaShowInfo2 = (MediaShowInfo) obj3;
                Context context = this.videoShowView.getContext();
                k_2.d(context, "context");
                CustomPlayerView playerView = this.videoShowView.playerView;
                k_2.b(playerView);
                CustomPlayerView playerView2 = this.videoShowView.playerView;
                k_2.b(playerView2);
                videoManager4.initializePlayer(mediaShowInfo2, arrayList3, context, playerView, playerView2.getPlayer().getCurrentPosition(), null);
                return j_2.a;
        }
    }
}
