package app.state;

import app.decoder.FlagBuffer;
import com.google.android.exoplayer2.FormatHolder;

/**
 * A stream of media samples that a player reads from.
 */
public interface Readiness {
    boolean isReady();

    int skipData(long positionUs);

    int readData(FormatHolder formatHolder, FlagBuffer buffer, boolean formatRequired);
}
