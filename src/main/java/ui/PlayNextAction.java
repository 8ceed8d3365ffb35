package ui;

import app.player.IndexListener;
import app.player.MediaShowInfo;
import app.player.VideoShowCallback2;

import com.example.pubushow.VideoShowView;

/**
 * Runs when the next-video countdown of the player ends: the item at index becomes current and is
 * switched to once its subtitles are fetched, as the next button does.
 */
public final class PlayNextAction implements IndexListener {
    public final VideoShowView view;
    public final int kind;

    public PlayNextAction(VideoShowView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onIndexChanged(int index) {
        if (view.getMediaList() == null || index < 0 || index >= view.getMediaList().size()) {
            return;
        }
        view.currentMediaPosition = index;
        MediaShowInfo next = view.getMediaList().get(index);
        view.fetchVideoDetail(next.id, new VideoShowCallback2(view, 0));
    }
}
