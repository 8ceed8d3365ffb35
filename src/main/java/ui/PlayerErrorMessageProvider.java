/*
 * Takes the message from the exception's cause when there is one, with the title on the line above
 * it, and pairs it with the exception's type.
 */
package ui;

import android.util.Pair;

import com.example.pubushow.CustomPlayerView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

/**
 * Gives CustomPlayerView the text it shows for a playback error: the item's title and the cause.
 */
public final class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

    public final CustomPlayerView playerView;
    public final String title;

    public PlayerErrorMessageProvider(CustomPlayerView playerView, String title) {
        this.playerView = playerView;
        this.title = title;
    }

    @Override
    public Pair<Integer, String> getErrorMessage(ExoPlaybackException error) {
        // An exception with no cause stands in for itself, so the message never comes from a null
        // throwable.
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        // An empty title gives the message alone; a null message prints as "null".
        String message = title.isEmpty() ? String.valueOf(cause.getMessage()) : title + "\n" + cause.getMessage();
        return Pair.create(error.type, message);
    }
}
