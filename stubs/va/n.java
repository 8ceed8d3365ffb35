package va;

/**
 * Stands in for Firebase In-App Messaging's ExperimentPayload proto (not served), under the name
 * app/constraints/DispatchRunnable uses: experiment id (s), variant id (x), trigger event (v),
 * start time in ms (t), trigger timeout (w) and time to live (u). No campaign arrives here, so
 * none is ever received.
 */
public final class n {
    public String experimentId = "";
    public String variantId = "";
    public String triggerEvent = "";
    public long experimentStartTimeMillis;
    public long triggerTimeoutMillis;
    public long timeToLiveMillis;

    public String s() {
        return experimentId;
    }

    public String x() {
        return variantId;
    }

    public String v() {
        return triggerEvent;
    }

    public long t() {
        return experimentStartTimeMillis;
    }

    public long w() {
        return triggerTimeoutMillis;
    }

    public long u() {
        return timeToLiveMillis;
    }
}
