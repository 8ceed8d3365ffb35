package app.analytics;

/**
 * Event passed to the observers of {@link SettingsNotifier}.
 */
public final class ReaderSettingEvent {
    /**
     * A plain mutable holder; every observer receives the same instance the poster created.
     */
    public String key;
    public String value;
    public boolean enabled;
    public boolean persistent;
}
