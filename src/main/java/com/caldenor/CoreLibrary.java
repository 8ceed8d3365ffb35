package com.caldenor;

import android.content.Context;

/**
 * Settings of the core library, set once at start-up through {@link Builder}: the DNS URL the API
 * is reached under and the package name of the app it runs in.
 */
public final class CoreLibrary {
    public static String urlDNS = "";
    public static String appPackageName = "";

    private CoreLibrary() {
    }

    /**
     * Whether this app sells in the app (subscribe button, buy bar). The store is part of every
     * build, so payment is open.
     */
    public static boolean isOpenPayment(Context context) {
        return true;
    }

    public static final class Builder {
        private String urlDNS = "";
        private String packageName = "";

        public Builder setUrlDNS(String urlDNS) {
            this.urlDNS = urlDNS;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public CoreLibrary build() {
            CoreLibrary.urlDNS = urlDNS;
            CoreLibrary.appPackageName = packageName;
            return new CoreLibrary();
        }
    }
}
