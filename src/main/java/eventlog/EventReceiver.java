package eventlog;

import android.os.Bundle;

/** Told of each analytics event that comes in: its parameters and its name. */
public interface EventReceiver {
    void onEvent(Bundle params, String name);
}
