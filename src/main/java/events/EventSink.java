package events;

import android.os.Bundle;

/** Takes the analytics event logged when the app records a crash. */
public interface EventSink {
    void logAnalyticsEvent(Bundle bundle);
}
