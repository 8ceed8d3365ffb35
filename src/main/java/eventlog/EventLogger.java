package eventlog;

import android.os.Bundle;

/** Logs an analytics event and waits until it has been recorded. */
public interface EventLogger {
    void awaitResult(Bundle event);
}
