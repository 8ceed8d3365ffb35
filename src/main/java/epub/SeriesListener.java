package epub;

import com.caldenor.network.beans.sub.ElementDetail;

/**
 * Told by the reader when the user moves on from a book: to its series (onRetry), to the next
 * loaded element (onElementLoaded), or away without either (onReset).
 */
public interface SeriesListener {
    void onRetry();

    void onElementLoaded(ElementDetail detail);

    void onReset();
}
