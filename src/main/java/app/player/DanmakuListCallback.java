/*
 * A one-argument Kotlin function that takes a list, treats it as the danmaku list, and passes it
 * to one of VideoShowView's media-switching methods along with the view's current media list and
 * the stored position. The kind field picks the call: 0 and 2 use the VR variant with false and
 * true respectively, and every other value uses the plain variant. Each branch returns Unit.
 */
package app.player;

import com.example.pubushow.VideoShowView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DanmakuListCallback extends Lambda implements Function1 {

    /**
     * Kinds other than 0 and 2 behave identically, including 1.
     */
    public final int kind;
    public final VideoShowView videoView;
    public final int position;

    @Override
    public final Object invoke(Object value) {
        ArrayList danmakuList;
        switch (kind) {
            case 0: {
                // Unchecked cast: an argument that is not an ArrayList throws ClassCastException
                // here.
                danmakuList = (ArrayList) value;
                VideoShowView view = videoView;
                // The media list is read at call time, not at construction, so it reflects the
                // view's list as it is when the function runs.
                ArrayList<MediaShowInfo> mediaList = view.getMediaList();
                view.setVRCurrentMediaTypeAndNextVideo(false, position, mediaList, danmakuList);
                return Unit.INSTANCE;
            }
            case 1: {
                danmakuList = (ArrayList) value;
                VideoShowView view = videoView;
                ArrayList<MediaShowInfo> mediaList = view.getMediaList();
                view.setCurrentMediaTypeAndNextVideo(position, mediaList, danmakuList);
                return Unit.INSTANCE;
            }
            case 2: {
                danmakuList = (ArrayList) value;
                VideoShowView view = videoView;
                ArrayList<MediaShowInfo> mediaList = view.getMediaList();
                view.setVRCurrentMediaTypeAndNextVideo(true, position, mediaList, danmakuList);
                return Unit.INSTANCE;
            }
            default: {
                danmakuList = (ArrayList) value;
                VideoShowView view = videoView;
                ArrayList<MediaShowInfo> mediaList = view.getMediaList();
                view.setCurrentMediaTypeAndNextVideo(position, mediaList, danmakuList);
                return Unit.INSTANCE;
            }
        }
    }

    public DanmakuListCallback(VideoShowView videoView, int position, int kind) {
        super(1);
        this.kind = kind;
        this.videoView = videoView;
        this.position = position;
    }

}
