package app.sdk;

/**
 * Whether automatic event setup is enabled, and when (milliseconds) that was last fetched.
 */
public final class AutoEventSettings {
    public final String key;
    public boolean value;
    public long lastTimestamp;

    public AutoEventSettings(String key, boolean value) {
        this.key = key;
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
