package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for Huawei AppGallery's install-referrer listener (Huawei's ads-installreferrer, not served), as the
 * Branch SDK's AppGallery referrer store implements it: told how the connection to the store's service went.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
