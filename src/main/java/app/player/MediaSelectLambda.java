/*
 * Two-argument callback that makes the given position the video view's current media, then fetches
 * that item's detail and continues in a SubtitleSelectLambda carrying the position, both flags and
 * the list.
 */
package app.player;

import com.example.pubushow.VideoShowView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MediaSelectLambda extends Lambda implements Function2 {
    public final VideoShowView videoShowView;
    public final ArrayList mediaList;
    public final boolean initResume;
    public final boolean autoPlay;

    public MediaSelectLambda(VideoShowView videoShowView, ArrayList arrayList, boolean z, boolean z2) {
        super(2);
        this.videoShowView = videoShowView;
        this.mediaList = arrayList;
        this.initResume = z;
        this.autoPlay = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MediaShowInfo mediaShowInfo = (MediaShowInfo) obj;
        Integer pos = (Integer) obj2;
        // The position must be non-null, and it indexes mediaList, so an out-of-range value
        // throws.
        Intrinsics.checkNotNull(pos);
        int intValue = pos;
        // Set before the fetch so later code reading currentMediaPosition sees the new item.
        this.videoShowView.currentMediaPosition = intValue;
        this.videoShowView.fetchVideoDetail(((MediaShowInfo) this.mediaList.get(intValue)).id, new SubtitleSelectLambda(this.videoShowView, pos, this.initResume, this.autoPlay, this.mediaList));
        return Unit.INSTANCE;
    }
}
