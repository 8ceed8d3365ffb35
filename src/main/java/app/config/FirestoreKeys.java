package app.config;

/**
 * Names of the Firestore documents read at start-up.
 */
public final class FirestoreKeys {
    /** Document under the proxy-data collection that holds the environment settings (proxy ENV settings map). */
    public static final String documentName = "env_settings";

    private FirestoreKeys() {
    }
}
