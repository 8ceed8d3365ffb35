/*
 * Chooses the proxy country for the app, then logs the launch. Mode 0 sets ProxySettings.country
 * to 2 when the network operator code starts with 502 or the device country contains "MY", and to
 * 1 otherwise, uploading a debug note for each decision. Every other mode only logs the launch.
 */
package com.caldenor.prisaria;

import com.facebook.login.ProxySettings;

import app.log.DebugUtils;
import app.bookcase.model.DeviceUtils;

public final class CountryCheckRunnable implements Runnable {
    public final int mode;
    public final MainApp app;
    public final MainApp appContext;

    public CountryCheckRunnable(MainApp app, MainApp appContext, int mode) {
        this.mode = mode;
        this.app = app;
        this.appContext = appContext;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String code = DeviceUtils.getNetworkOperatorCode();
                boolean isEmpty = code.isEmpty();
                MainApp appContext = this.appContext;
                // The operator code is checked first. For example, "50212" sets 2 directly, and
                // the device country is read only when the code is empty or starts differently.
                if (isEmpty || !code.startsWith("502")) {
                    String deviceCountry = DeviceUtils.getCountryCode();
                    // The country is upper-cased before the check, so "my" also counts. An empty
                    // country or any other value falls back to 1, which the log text calls TW.
                    if (deviceCountry.isEmpty() || !deviceCountry.toUpperCase().contains("MY")) {
                        DebugUtils.uploadInBackground(appContext, "user", "startCheckDefaultProxyData other case, Country is TW");
                        ProxySettings.country = 1;
                    } else {
                        DebugUtils.uploadInBackground(appContext, "user", "startCheckDefaultProxyData deviceCountry contain MY, Country is MY");
                        ProxySettings.country = 2;
                    }
                } else {
                    ProxySettings.country = 2;
                    DebugUtils.uploadInBackground(appContext, "user", "startCheckDefaultProxyData mncNum contain MY code, Country is MY");
                }
                // Both modes end here, so the launch is logged whether or not the country was
                // checked.
                MainApp.logLaunch(app, appContext);
                break;
            }
            default: {
                MainApp.logLaunch(app, appContext);
                break;
            }
        }
    }
}
