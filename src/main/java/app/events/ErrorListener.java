package app.events;

import java.io.Serializable;

/**
 * Told of a transport error by its code, with the data that came with it.
 */
public interface ErrorListener {
    void onError(int transportError, Serializable data);
}
