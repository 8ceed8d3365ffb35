/*
 * Click listener that builds a fixed playlist of MediaShowInfo entries chosen by type and opens it
 * for playback. Each click stores a new list in listRef and reads the user info from userInfoRef
 * at click time, so both boxes stay shared with whoever made them. Types 0 to 3 open the list
 * through FontCacheHelper.showFullPageVideoDefault along with the activity's subtitle sources.
 * Every other type, including the default branch, passes only the list and user info to the
 * activity's startPlayback.
 */
package app.player;

import android.view.View;

import app.fontcache.FontCacheHelper;
import com.example.pubushow.VideoShowActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class VideoListClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Shared box whose element is replaced on every click, so code holding the same Ref sees the
     * newest list once onClick returns.
     */
    public final Ref.ObjectRef listRef;
    public final VideoShowActivity activity;
    /**
     * Read here, never written. Its element is cast to UserInfo on each click, so a null element
     * is passed on as null and any other type throws ClassCastException.
     */
    public final Ref.ObjectRef userInfoRef;

    /**
     * The int comes last in the parameter list but is stored as type. Values above 10 and negative
     * values all go to the default branch.
     */
    public VideoListClickListener(Ref.ObjectRef listRef, VideoShowActivity videoShowActivity, Ref.ObjectRef userInfoRef, int i) {
        this.type = i;
        this.listRef = listRef;
        this.activity = videoShowActivity;
        this.userInfoRef = userInfoRef;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Ref.ObjectRef userInfoRef = this.userInfoRef;
        VideoShowActivity videoShowActivity = this.activity;
        Ref.ObjectRef listRef = this.listRef;
        // Every branch runs the same steps in the same order: null-check the activity, set MediaSettings.serverMediaData
        // to false, replace the list, fill it, then open it. The flag is always false before
        // either open call runs.
        switch (this.type) {
            // Builds seven entries whose first arguments run 2, 0, 2, 0, 2, 2, 0. Entries at
            // indices 1, 4 and 5 pass true with 7307 and 29513, and only indices 4 and 5 also pass
            // 59999. The rest pass false and zeros.
            case 0:
                int i = VideoShowActivity.DEFAULT_FLAG;
                // This check comes first, so a null activity throws before MediaSettings.serverMediaData or
                // listRef.element is touched.
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                // A new list is assigned rather than the old one cleared, so a list handed out by
                // an earlier click is left as it was.
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://mediatest.example/VRBGay_Output.m3u8", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test1", "gg111", true, 7307L, 29513L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://mediatest.example/eagle720.m3u8", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://mediastore2.example/digest/2061/QdS5uif_/Video/google-help-vr.m3u8", "", "hello test1", "tester", true, 7307L, 29513L, 59999L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://bitmovin-a.akamaihd.net/content/playhouse-vr/m3u8s/105560.m3u8", "", "hello test1", "tester", true, 7307L, 29513L, 59999L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                // The list is opened only after every entry has been added. getSubtitleSources is
                // called on each click, not cached by this listener.
                FontCacheHelper.showFullPageVideoDefault(videoShowActivity, (ArrayList) listRef.element, VideoShowActivity.getSubtitleSources(), (UserInfo) userInfoRef.element);
                return;
            // Single entry. It is the only item in this class with a non-empty twelfth argument.
            case 1:
                int i2 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "示例出版社", null));
                FontCacheHelper.showFullPageVideoDefault(videoShowActivity, (ArrayList) listRef.element, VideoShowActivity.getSubtitleSources(), (UserInfo) userInfoRef.element);
                return;
            // Single entry with first argument 2 and every numeric argument zero.
            case 2:
                int i3 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://mediatest.example/eagle720.m3u8", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                FontCacheHelper.showFullPageVideoDefault(videoShowActivity, (ArrayList) listRef.element, VideoShowActivity.getSubtitleSources(), (UserInfo) userInfoRef.element);
                return;
            // Single entry. It is the only list among types 0 to 3 whose first argument is 1.
            case 3:
                int i4 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(1, "123", "https://mediatest.example/bensound-cute.m3u8", "", "demo audio1", "gg", false, 0L, 0L, 0L, "", "", null));
                FontCacheHelper.showFullPageVideoDefault(videoShowActivity, (ArrayList) listRef.element, VideoShowActivity.getSubtitleSources(), (UserInfo) userInfoRef.element);
                return;
            // From this type on, the list goes to startPlayback, which gets no subtitle sources
            // from this listener. Builds nine entries, all with first argument 0. After the first
            // entry, entries two, four, six and eight (counting from one) carry 7307 and 29513
            // with false. Entries three, five, seven and nine repeat the third entry's values.
            case 4:
                int i5 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test1", "author1", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test2", "gg111", false, 7307L, 29513L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test3", "author2", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test2", "gg111", false, 7307L, 29513L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test3", "author2", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test2", "gg111", false, 7307L, 29513L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test3", "author2", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test2", "gg111", false, 7307L, 29513L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test3", "author2", false, 0L, 0L, 0L, "", "", null));
                // The Ref and this call share one list object, and no copy is made here.
                videoShowActivity.startPlayback((ArrayList) listRef.element, (UserInfo) userInfoRef.element);
                return;
            // Builds three entries, all with first argument 2 and false. Only the third has
            // nonzero numbers: 7307, 29513 and 59999.
            case 5:
                int i6 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://mediatest.example/0VRBGay_Output.m3u8", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://mediatest.example/VRBGay_Output.m3u8", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://bitmovin-a.akamaihd.net/content/playhouse-vr/m3u8s/105560.m3u8", "", "hello test1", "tester", false, 7307L, 29513L, 59999L, "", "", null));
                videoShowActivity.startPlayback((ArrayList) listRef.element, (UserInfo) userInfoRef.element);
                return;
            // Two equal entries are added as separate elements. ArrayList keeps both, so the list
            // has size 2.
            case 6:
                int i7 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://bitmovin-a.akamaihd.net/content/playhouse-vr/m3u8s/105560.m3u8", "", "hello test1", "tester", true, 7307L, 29513L, 59999L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://bitmovin-a.akamaihd.net/content/playhouse-vr/m3u8s/105560.m3u8", "", "hello test1", "tester", true, 7307L, 29513L, 59999L, "", "", null));
                videoShowActivity.startPlayback((ArrayList) listRef.element, (UserInfo) userInfoRef.element);
                return;
            // Two equal entries with first argument 0, each passing true with 7307 and 29513.
            case 7:
                int i8 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test1", "gg111", true, 7307L, 29513L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8?token=???&validtime=123", "", "demo test1", "gg111", true, 7307L, 29513L, 0L, "", "", null));
                videoShowActivity.startPlayback((ArrayList) listRef.element, (UserInfo) userInfoRef.element);
                return;
            // Same shape as type 7, except both entries have first argument 1.
            case 8:
                int i9 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(1, "123", "https://mediatest.example/bensound-cute.m3u8", "", "demo test1", "gg111", true, 7307L, 29513L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(1, "123", "https://mediatest.example/bensound-cute.m3u8", "", "demo test1", "gg111", true, 7307L, 29513L, 0L, "", "", null));
                videoShowActivity.startPlayback((ArrayList) listRef.element, (UserInfo) userInfoRef.element);
                return;
            // The only type whose entries have a non-empty fourth argument. The two entries differ
            // only in that argument.
            case 9:
                int i10 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(1, "123", "https://mediatest.example/bensound-cute.m3u8", "https://i.kfs.io/album/tw/5137615,0v1/fit/500x500.jpg", "demo test1", "gg111", false, 7307L, 29513L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(1, "123", "https://mediatest.example/bensound-cute.m3u8", "https://c1.staticflickr.com/9/8446/7792440600_62d837ae14.jpg", "demo test1", "gg111", false, 7307L, 29513L, 0L, "", "", null));
                videoShowActivity.startPlayback((ArrayList) listRef.element, (UserInfo) userInfoRef.element);
                return;
            // Single entry whose source is the only one in this class that is not an .m3u8 path.
            case 10:
                int i11 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://s3-ap-southeast-1.amazonaws.com/mediastore1/api/omed/VRBGAY_are_you_spy_HQ_180x180_3dh.mp4", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                videoShowActivity.startPlayback((ArrayList) listRef.element, (UserInfo) userInfoRef.element);
                return;
            // Reached for any type other than 0 to 10. Builds two entries that share one source
            // and differ only in the first argument, 2 then 0.
            default:
                int i12 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                listRef.element = new ArrayList();
                ((ArrayList) listRef.element).add(new MediaShowInfo(2, "123", "https://mediatest.example/surfers_360720.m3u8", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                ((ArrayList) listRef.element).add(new MediaShowInfo(0, "123", "https://mediatest.example/surfers_360720.m3u8", "", "demo test1", "gg", false, 0L, 0L, 0L, "", "", null));
                videoShowActivity.startPlayback((ArrayList) listRef.element, (UserInfo) userInfoRef.element);
                return;
        }
    }
}
