/*
 * One-argument callback that receives the fetched subtitle list and reloads the video view's media
 * list, playing the stored position with the autoPlay flag and that item's type.
 */
package app.player;

import com.example.pubushow.VideoShowView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SubtitleSelectLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VideoShowView videoShowView;
    public final Integer pos;
    public final boolean autoPlay;
    public final ArrayList mediaList;

    public SubtitleSelectLambda(VideoShowView videoShowView, Integer num, boolean z, boolean z2, ArrayList arrayList) {
        super(1);
        this.videoShowView = videoShowView;
        this.pos = num;
        this.autoPlay = z2;
        this.mediaList = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        ArrayList sutitleInfoList = (ArrayList) obj;
        Intrinsics.checkNotNullParameter(sutitleInfoList, "sutitleInfoList");
        Integer num = this.pos;
        // Both the position and the list must be non-null, and the position must lie within the
        // list, or the lookup throws.
        Intrinsics.checkNotNull(num);
        int intValue = num;
        ArrayList arrayList = this.mediaList;
        Intrinsics.checkNotNull(arrayList);
        int type = ((MediaShowInfo) arrayList.get(num)).type;
        this.videoShowView.reloadMediaListAndPlay(false, intValue, this.autoPlay, type, arrayList, sutitleInfoList, null);
        return Unit.INSTANCE;
    }
}
