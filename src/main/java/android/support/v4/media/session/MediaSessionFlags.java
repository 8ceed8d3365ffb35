package android.support.v4.media.session;

/**
 * Flag read by the player's share item and passed on with the share request; off unless set.
 */
public final class MediaSessionFlags {
    public static boolean enabled;

    private MediaSessionFlags() {
    }
}
