package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

/**
 * Stand-in for Huawei AppGallery's install-referrer client (Huawei's ads-installreferrer, not served), as the
 * Branch SDK calls it. A device without AppGallery's service: the connection reports the service unavailable.
 */
public abstract class InstallReferrerClient {
    /** AppGallery's response code for a service that is not on the device. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract ReferrerDetails getInstallReferrer();

    public abstract void endConnection();

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient() {
                @Override
                public void startConnection(InstallReferrerStateListener listener) {
                    listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
                }

                @Override
                public ReferrerDetails getInstallReferrer() {
                    throw new IllegalStateException("not connected");
                }

                @Override
                public void endConnection() {
                }
            };
        }
    }
}
