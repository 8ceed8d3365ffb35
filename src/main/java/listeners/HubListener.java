package listeners;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import io.reactivex.FlowableEmitter;

/**
 * Passes each analytics event the connector reports for "fiam" on to the emitter, as its name.
 */
public final class HubListener implements AnalyticsConnector.AnalyticsConnectorListener {
    public final int kind;
    public FlowableEmitter<Object> emitter;

    public HubListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMessageTriggered(int id, Bundle extras) {
        if (emitter != null && extras != null) {
            emitter.onNext(extras.getString("events"));
        }
    }
}
