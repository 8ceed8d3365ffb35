package work;

import app.work.AppConfig;

/**
 * Whether this build leaves out the first-run tutorial, whose steps show the PUBU store's retail
 * and buffet offers: the partner builds do.
 */
public final class MediaItem {
    private MediaItem() {
    }

    public static boolean isEnabled() {
        return AppConfig.isPartnerBuild();
    }
}
