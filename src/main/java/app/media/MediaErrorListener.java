package app.media;

import android.media.MediaPlayer;

import app.dialog2.ConfirmDialog;

import com.caldenor.epubreader.VideoActivity;
import com.caldenor.library.R;

/**
 * Error listener of the local video player: a file that fails to play gets a notice, and
 * confirming it closes the player.
 */
public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final ReaderAction holder;

    public MediaErrorListener(ReaderAction holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        VideoActivity activity = (VideoActivity) holder.owner;
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.showWithAllButtons(activity.getString(R.string.dialogTitle_Notice), activity.getString(R.string.downloaderror_redownload), activity.getString(R.string.OK), "", "", activity.getSupportFragmentManager(), false);
        dialog.listener = new ActionCallbacks(this, 0);
        return true;
    }
}
