package videoplayer;

import com.example.pubushow.VideoShowView;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;

import app.player.MediaShowInfo;

import kotlin.jvm.functions.Function1;

/**
 * Watches the player of one list item. When it ends on the last item, mode 2 (ended) is reported;
 * otherwise, unless the item is a trial, mode 4 is reported and the next-video countdown starts.
 */
public final class PlayerEndListener implements Player.Listener {
    public final VideoShowView view;
    public final ArrayList<MediaShowInfo> mediaList;
    public final int position;
    public final Function1 playModeListener;

    public PlayerEndListener(VideoShowView view, ArrayList<MediaShowInfo> mediaList, int position, Function1 playModeListener) {
        this.view = view;
        this.mediaList = mediaList;
        this.position = position;
        this.playModeListener = playModeListener;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state != Player.STATE_ENDED) {
            return;
        }
        if (position >= mediaList.size() - 1) {
            playModeListener.invoke(2);
            return;
        }
        if (mediaList.get(position).shouldShowPurchaseAfterPlayed) {
            return;
        }
        int next = position + 1;
        playModeListener.invoke(4);
        view.startPlayback(next, 0, true, mediaList.get(next).type, mediaList);
    }
}
