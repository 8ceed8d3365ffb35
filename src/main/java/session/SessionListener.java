/*
 * Receives UpdateBatch events through a single callback.
 */
package session;

import events.UpdateBatch;

public interface SessionListener {
    void onEvent(UpdateBatch batch);
}
