package app.settings;

/**
 * Crash report settings parsed from the settings JSON: when they expire, the app and session
 * parts, and the feature flags.
 */
public class AppSettings {
    public final long expiresAtMillis;
    public final Object appData;
    public final Object sessionData;
    public final FeatureFlags featuresData;

    public AppSettings(long expiresAtMillis, Object appData, Object sessionData, FeatureFlags featuresData) {
        this.expiresAtMillis = expiresAtMillis;
        this.appData = appData;
        this.sessionData = sessionData;
        this.featuresData = featuresData;
    }
}
