/*
 * Callback that receives a subtitle info list and restarts playback of the playlist at index
 * through VideoShowView.reloadMediaListAndPlay, passing the view's controllersHidden state and the
 * type of the entry at index. kind 0 first saves the current progress and moves
 * currentMediaPosition to index; any other kind reloads without either step. Both paths return
 * Unit.
 */
package app.player;

import com.example.pubushow.VideoShowView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubtitleCallback extends Lambda implements Function1 {

    public final int kind;
    public final VideoShowView view;
    /**
     * Must be a valid position in mediaList, since the entry there is read to get its type.
     */
    public final int index;
    public final ArrayList mediaList;
    public final ArrayList subtitleList;

    public SubtitleCallback(VideoShowView view, int index, ArrayList mediaList, ArrayList subtitleList, int kind) {
        super(1);
        this.kind = kind;
        this.view = view;
        this.index = index;
        this.mediaList = mediaList;
        this.subtitleList = subtitleList;
    }

    @Override
    public final Object invoke(Object sutitleInfoList) {
        switch (kind) {
            case 0: {
                // The argument must be a non-null ArrayList; anything else fails the cast or the
                // null check.
                ArrayList sutitleInfoList2 = (ArrayList) sutitleInfoList;
                Intrinsics.checkNotNullParameter(sutitleInfoList2, "sutitleInfoList");
                VideoShowView videoShowView = this.view;
                videoShowView.saveMediaProgress();
                int intValue = this.index;
                videoShowView.currentMediaPosition = intValue;
                videoShowView.reloadMediaListAndPlay(true, intValue, videoShowView.controllersHidden, ((MediaShowInfo) this.mediaList.get(intValue)).type, this.mediaList, sutitleInfoList2, this.subtitleList);
                break;
            }
            default: {
                ArrayList sutitleInfoList2 = (ArrayList) sutitleInfoList;
                Intrinsics.checkNotNullParameter(sutitleInfoList2, "sutitleInfoList");
                VideoShowView videoShowView = this.view;
                boolean z = videoShowView.pipMode;
                boolean z2 = videoShowView.controllersHidden;
                int intValue2 = this.index;
                videoShowView.reloadMediaListAndPlay(true, intValue2, z2, ((MediaShowInfo) this.mediaList.get(intValue2)).type, this.mediaList, sutitleInfoList2, this.subtitleList);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
