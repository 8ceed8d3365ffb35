package app.reader;

import app.referral.ReferralBean;

/** Keeps the referral program settings last fetched from the server. */
public final class AppSettingsFetcher {
    private static AppSettingsFetcher instance;
    public ReferralBean referral;

    public static synchronized AppSettingsFetcher getInstance() {
        if (instance == null) {
            instance = new AppSettingsFetcher();
        }
        return instance;
    }
}
