package firebaseext;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * The analytics connector in-app messages listen to, and the handle of that registration.
 */
public final class FiamEvents {
    public final AnalyticsConnector connector;
    public AnalyticsConnector.AnalyticsConnectorHandle handle;

    public FiamEvents(AnalyticsConnector connector) {
        this.connector = connector;
    }
}
