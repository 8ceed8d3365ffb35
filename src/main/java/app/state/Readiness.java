package app.state;

import app.decoder.FlagBuffer;
import app.media.ReceiverHolder;

/**
 * A stream of media samples that a player reads from.
 */
public interface Readiness {
    boolean isReady();

    int skipData(long positionUs);

    int readData(ReceiverHolder formatHolder, FlagBuffer buffer, boolean formatRequired);
}
