/*
 * Single-argument callback whose meaning depends on type. Type 0 takes a subtitle list and reloads
 * the current item of a VideoShowView with it. Type 1 takes a subtitle URL and posts a
 * DispatchRunnable to the view. Any other type forwards a Boolean to the view's load-finished
 * callback.
 */
package app.player;

import android.view.View;

import app.library.DispatchRunnable;
import com.example.pubushow.VideoShowView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoShowCallback2 extends Lambda implements Function1 {
    public final int type;
    public final VideoShowView view;

    public VideoShowCallback2(VideoShowView videoShowView, int i) {
        super(1);
        type = i;
        view = videoShowView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (type) {
            case 0:
                ArrayList subtitleInfoList = (ArrayList) obj;
                // The check runs before the view is touched, so a null list throws without
                // changing any view state.
                Intrinsics.checkNotNullParameter(subtitleInfoList, "sutitleInfoList");
                VideoShowView videoShowView = this.view;
                // Reloads the item already at currentMediaPosition and keeps the controllers'
                // hidden state, so only the subtitle list changes. getMediaList must not be null,
                // or checkNotNull throws NullPointerException.
                int position = videoShowView.currentMediaPosition;
                boolean hidden = videoShowView.controllersHidden;
                ArrayList<MediaShowInfo> mediaList = videoShowView.getMediaList();
                Intrinsics.checkNotNull(mediaList);
                int mediaType = mediaList.get(videoShowView.currentMediaPosition).type;
                ArrayList<MediaShowInfo> mediaList2 = videoShowView.getMediaList();
                Intrinsics.checkNotNull(mediaList2);
                videoShowView.switchToMedia(position, hidden, mediaType, mediaList2, subtitleInfoList);
                return Unit.INSTANCE;
            case 1:
                String srtUrl = (String) obj;
                Intrinsics.checkNotNullParameter(srtUrl, "srtURL");
                View targetView = this.view;
                // Posting defers the DispatchRunnable to the view's message queue instead of
                // running it inside this callback.
                targetView.post(new DispatchRunnable(19, targetView, srtUrl));
                return Unit.INSTANCE;
            default:
                ((Boolean) obj).booleanValue();
                Function1 videoLoadFinishListenerCallBack = this.view.getVideoLoadFinishListenerCallBack();
                // If no listener is set, the value is dropped and Unit is still returned.
                if (videoLoadFinishListenerCallBack != null) {
                    videoLoadFinishListenerCallBack.invoke(obj);
                }
                return Unit.INSTANCE;
        }
    }
}
