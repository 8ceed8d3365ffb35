package app.log;

import java.util.TimeZone;

public final class TimeUtils {

    /** Drops the cached default time zone so the next lookup reads the device's current one. */
    public static void updateTimezone() {
        TimeZone.setDefault(null);
    }
}
