/*
 * Each constructor fixes kind and fills three untyped slots, and run casts them back to the types
 * that kind expects. The slot order differs by kind: kinds 0 and 2 hold the item first, kind 1
 * holds the view first, and kind 22 holds the view last. A slot must therefore never be read under
 * another kind's layout. Work that touches a view goes back through View.post.
 */
package async;

import android.net.Uri;

import app.bookcase.model.DeviceUtils;
import app.network.api.MediaApi;
import app.player.MediaShowInfo;

import com.caldenor.network.Result;
import com.caldenor.network.beans.PubuShowInfoBean;
import com.example.pubushow.CustomVrVideoView;
import com.example.pubushow.VideoShowView;
import com.google.vr.sdk.widgets.video.VrVideoView;

import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * The video view's background jobs, chosen by the constructor: 0 loads a VR item's playlist into
 * the VR view, 2 does the same and then runs an action on the view's thread, 1 fetches an item's media info for a callback on the UI thread, 22 reports the
 * play position of an item to the server.
 */
public final class ViewTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Kind 0 hands a load failure to onError. The Function0 overload below takes the same first
     * two arguments but picks kind 2.
     */
    public ViewTask(MediaShowInfo mediaInfo, CustomVrVideoView vrView, Function1 onError) {
        this(mediaInfo, vrView, onError, 0);
    }

    /** Loads the item into the VR view, then posts afterLoad to it; a failed load posts nothing. */
    public ViewTask(MediaShowInfo mediaInfo, CustomVrVideoView vrView, Function0 afterLoad) {
        this(mediaInfo, vrView, afterLoad, 2);
    }

    public ViewTask(VideoShowView view, String mid, Function1 callback) {
        this(view, mid, callback, 1);
    }

    public ViewTask(String mid, Ref.LongRef progress, VideoShowView view, int kind) {
        // The cast to Object selects the private constructor; without it, this call would resolve
        // to this same constructor and recurse.
        this((Object) mid, progress, view, kind);
    }

    private ViewTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MediaShowInfo mediaInfo = (MediaShowInfo) first;
                VrVideoView.Options options = new VrVideoView.Options();
                // The playlist URL is loaded as an HLS stream, whatever the item's media type.
                options.inputFormat = VrVideoView.Options.FORMAT_HLS;
                try {
                    ((CustomVrVideoView) second).loadVideo(Uri.parse(mediaInfo.playlistUrl), options);
                } catch (IOException e) {
                    ((Function1) third).invoke(e);
                }
                return;
            }
            case 1: {
                VideoShowView view = (VideoShowView) first;
                String mid = (String) second;
                Function1 callback = (Function1) third;
                Result<PubuShowInfoBean> result = MediaApi.getMediaInfo(mid);
                PubuShowInfoBean bean = result.getResultBean();
                // Only a successful answer with result "0" gives an item; anything else gives null.
                MediaShowInfo info = null;
                // A null media type also yields null, even when the answer is otherwise
                // successful.
                if (result.isSuccess() && bean != null && "0".equals(bean.getResult()) && bean.getMediatype() != null) {
                    // The playlist URL is rebuilt from mid and the current session rather than
                    // taken from the answer. Missing numbers become 0 and a missing category or
                    // publisher becomes "". The video entry comes from the first metainfo element,
                    // or is null when the list is null, empty or starts with null.
                    info = new MediaShowInfo(bean.getMediatype(), mid, mediaUrl(mid), bean.getCoverurl(), bean.getTitle(),
                            bean.getAuthor(), false, value(bean.getTryfrom()), value(bean.getTryto()), value(bean.getPlaytime()),
                            bean.getCategoryId() != null ? bean.getCategoryId() : "", bean.getPublisher() != null ? bean.getPublisher() : "",
                            bean.getMetainfo() != null && !bean.getMetainfo().isEmpty() && bean.getMetainfo().get(0) != null
                                    ? bean.getMetainfo().get(0).getVideo() : null);
                }
                // info is reassigned above, so it is copied to an effectively final local that the
                // lambda can capture.
                MediaShowInfo loaded = info;
                if (callback != null) {
                    // The callback runs on the view's thread. With a null callback the request is
                    // still made, but its result is dropped.
                    view.post(() -> callback.invoke(loaded));
                }
                return;
            }
            case 2: {
                MediaShowInfo mediaInfo = (MediaShowInfo) first;
                CustomVrVideoView vrView = (CustomVrVideoView) second;
                VrVideoView.Options options = new VrVideoView.Options();
                options.inputFormat = VrVideoView.Options.FORMAT_HLS;
                try {
                    vrView.loadVideo(Uri.parse(mediaInfo.playlistUrl), options);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure is only logged; unlike kind 0, no callback hears of it.
                    return;
                }
                Function0 afterLoad = (Function0) third;
                vrView.post(() -> afterLoad.invoke());
                return;
            }
            // Any kind other than 0, 1 and 2 falls here, so an unknown kind reports a play
            // position.
            case 22:
            default: {
                VideoShowView view = (VideoShowView) third;
                // The position is read from the LongRef when the task runs, so a value stored
                // after construction but before run is the one that gets sent.
                MediaApi.updatePlayPosition(((Ref.LongRef) second).element, (String) first,
                        DeviceUtils.getDeviceId(view.getContext()));
            }
        }
    }

    private static long value(Integer value) {
        // A null Integer becomes 0; for example, an answer without tryto gives 0L.
        return value != null ? value : 0L;
    }

    /** The item's playlist address, as FullPageMediaLoader builds it. */
    private static String mediaUrl(String mid) {
        return "https://" + app.network.api.BaseApi.baseHost + "/mobile/api/media/getm3u?mid=" + mid
                + "&validTime=" + app.bookcase.model.SessionManager.validTime + "&token=" + app.bookcase.model.SessionManager.token;
    }
}
