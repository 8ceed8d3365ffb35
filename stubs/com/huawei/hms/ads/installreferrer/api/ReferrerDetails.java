package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for Huawei AppGallery's install-referrer details (not served), as the Branch SDK reads them; the
 * stand-in client never connects, so none is made.
 */
public abstract class ReferrerDetails {
    public abstract String getInstallReferrer();

    public abstract long getReferrerClickTimestampSeconds();

    public abstract long getInstallBeginTimestampSeconds();
}
