package io.branch.referral;

/**
 * Reaches the Play install referrer state of the served Branch SDK under the name
 * app.share.DelegateAdapter uses: StoreReferrerGooglePlayStore keeps its fields package-private and
 * its report protected, so this class in its package hands the values over and reports them.
 */
public final class InstallReferrerStore {
    public static boolean erroredOut;
    public static String installReferrer;
    public static long referrerClickTimestamp;
    public static long installBeginTimestamp;

    private InstallReferrerStore() {
    }

    /** The referrer could not be read: Branch goes on without it. */
    public static void onReferrerClientError() {
        StoreReferrerGooglePlayStore.erroredOut = erroredOut;
        StoreReferrerGooglePlayStore.reportInstallReferrer();
    }

    public static void onReferrerClientFinished(long clickTimestamp, String rawReferrer, String clientName,
                                                long installBeginTimestamp) {
        StoreReferrerGooglePlayStore.rawReferrer = rawReferrer;
        StoreReferrerGooglePlayStore.clickTimestamp = clickTimestamp;
        StoreReferrerGooglePlayStore.installBeginTimestamp = installBeginTimestamp;
        StoreReferrerGooglePlayStore.onReferrerClientFinished(null, rawReferrer, clickTimestamp, installBeginTimestamp,
                clientName);
    }
}
