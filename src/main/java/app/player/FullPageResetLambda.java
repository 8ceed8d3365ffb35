/*
 * A one-argument callback of VideoShowFullPageView with two behaviours picked by mode. Mode 0
 * takes a non-null id and resets the view. It empties the danmaku model list, disables sending,
 * drops the info, related-list, danmaku and chapter sub-views, and then redraws the current tab.
 * Any other mode takes a Boolean and only sets whether the danmaku reply view's send button is
 * clickable.
 */
package app.player;

import android.widget.FrameLayout;

import com.example.pubushow.VideoShowFullPageView;
import com.example.pubushow.bottomview.VideoDanmakuReplyView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Full-page callbacks: mode 0 clears the info views and redraws the current tab,
// other modes toggle the danmaku send button.
public final class FullPageResetLambda extends Lambda implements Function1 {
    public final int mode;
    public final VideoShowFullPageView fullPageView;

    public FullPageResetLambda(VideoShowFullPageView fullPageView, int mode) {
        super(1);
        this.mode = mode;
        this.fullPageView = fullPageView;
    }

    @Override public final Object invoke(Object p1) {
        switch (mode) {
            case 0:
            {
                String mid = (String) p1;
                // The id is only checked for null and is not read afterwards, so a null id throws
                // before any state changes.
                Intrinsics.checkNotNullParameter(mid, "id");
                fullPageView.getDanmakuModelArrayList().clear();
                VideoDanmakuReplyView videoDanmakuReplyView = fullPageView.getVideoDanmakuView();
                // Sending is disabled while the reply view is still reachable, because
                // setVideoDanmakuView(null) below drops the only reference used here.
                if (videoDanmakuReplyView != null) {
                    videoDanmakuReplyView.setSendClickable(false);
                }
                fullPageView.setVideoInfoView(null);
                fullPageView.setRelateVideoListView(null);
                fullPageView.setVideoDanmakuView(null);
                fullPageView.setChapterView(null);
                int infoType = fullPageView.getCurrentInfoType();
                FrameLayout frameLayout2 = fullPageView.videoAllInfoContainer;
                Intrinsics.checkNotNull(frameLayout2);
                // Redraws the tab from getCurrentInfoType after the sub-views are cleared. The
                // container must not be null, or the check throws.
                fullPageView.showTabContent(infoType, frameLayout2);
                return Unit.INSTANCE;
            }

            default:
            {
                // A null argument throws NullPointerException on unboxing. When no reply view
                // exists, the value is dropped.
                boolean canSendDanmaku = (Boolean) p1;
                VideoDanmakuReplyView videoDanmakuReplyView2 = fullPageView.getVideoDanmakuView();
                if (videoDanmakuReplyView2 != null) {
                    videoDanmakuReplyView2.setSendClickable(canSendDanmaku);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
