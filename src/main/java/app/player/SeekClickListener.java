/*
 * Click handler for the next and previous buttons of a VideoShowView playlist. Action 0 steps
 * currentMediaPosition forward by one, any other action steps it back, and the new media is played
 * through VideoShowView.playMedia. The listener must be a CheckoutSender whose fields carry the
 * view, control bar, media list, player view and two task functions; other listener types throw
 * ClassCastException. At either end of the list a click changes nothing.
 */
package app.player;

import android.view.View;

import compat.CheckoutSender;
import com.example.pubushow.BaseControlBar;
import com.example.pubushow.VideoShowView;
import player.ItemClickListener;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SeekClickListener implements View.OnClickListener {

    public final int action;
    public final ItemClickListener listener;

    public SeekClickListener(ItemClickListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void onClick(View clickedView) {
        ItemClickListener itemListener = this.listener;
        // The action is fixed at construction; every value other than 0 goes back.
        switch (this.action) {
            case 0: {
                int defaultValue = BaseControlBar.defaultValue;
                CheckoutSender sender = (CheckoutSender) itemListener;
                VideoShowView videoView = (VideoShowView) sender.appConfig;
                int previousPosition = videoView.currentMediaPosition;
                BaseControlBar controlBar = (BaseControlBar) sender.appInfo;
                ArrayList mediaList = (ArrayList) sender.rpcClient;
                View playerView = (View) sender.heartbeatProvider;
                Function2 playVideoTask = (Function2) sender.connection;
                Function3 currentMediaTask = (Function3) sender.installations;
                // Example: with 3 media, lastIndex is 2, so from position 1 the click moves to 2
                // and from 2 nothing happens. An empty list gives -1, so the position never moves.
                int lastIndex = mediaList.size() - 1;
                int position = videoView.currentMediaPosition;
                // Move to the next media if there is one
                if (lastIndex > position) {
                    // The position is advanced before playMedia, which receives
                    // the new index.
                    videoView.currentMediaPosition = 1 + position;
                    VideoShowView.playMedia(videoView.currentMediaPosition, controlBar, playerView, mediaList, playVideoTask, currentMediaTask);
                    // Reread after playMedia, so any position change playMedia makes is kept by
                    // the write below.
                    position = videoView.currentMediaPosition;
                }

                videoView.currentMediaPosition = position;
                return;
            }
            default: {
                int defaultValue = BaseControlBar.defaultValue;
                CheckoutSender sender = (CheckoutSender) itemListener;
                VideoShowView videoView = (VideoShowView) sender.appConfig;
                int previousPosition = videoView.currentMediaPosition;
                BaseControlBar controlBar = (BaseControlBar) sender.appInfo;
                ArrayList mediaList = (ArrayList) sender.rpcClient;
                View playerView = (View) sender.heartbeatProvider;
                Function2 playVideoTask = (Function2) sender.connection;
                Function3 currentMediaTask = (Function3) sender.installations;
                int position = videoView.currentMediaPosition;
                // Move to the previous media if there is one
                if (position > 0) {
                    // Example: from position 2 the click plays index 1, while position 0 is left
                    // as is.
                    videoView.currentMediaPosition = position - 1;
                    VideoShowView.playMedia(videoView.currentMediaPosition, controlBar, playerView, mediaList, playVideoTask, currentMediaTask);
                    position = videoView.currentMediaPosition;
                }

                // Same write-back as the forward branch.
                videoView.currentMediaPosition = position;
                return;
            }
        }
    }

}
