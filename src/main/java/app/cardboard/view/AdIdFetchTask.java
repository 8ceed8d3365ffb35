/*
 * Runs one of two jobs, chosen by the mode given at construction. Mode 0 hands the stored
 * timestamp to ExternalSurfaceManager's native callback. In every other mode, the task first
 * checks that the auto event setting is on and that the fetched app settings enable automatic
 * logging. It then sends a Graph request for the auto_event_setup_enabled field with the device's
 * advertiser ID, writes the answer and the stored timestamp into AutoEventSetup's current setting,
 * saves it, and clears AutoEventSetup's fetching flag. Throwables are passed to
 * CrashShieldHandler, under this task or under AutoEventSetup, instead of propagating.
 */
package app.cardboard.view;

import android.os.Bundle;

import app.crash.shield.CrashShieldHandler;
import com.facebook.internal.AttributionIdentifiers;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;
import app.sdk.AutoEventSettings;
import app.sdk.AutoEventSetup;
import com.facebook.GraphRequest;

import com.facebook.FacebookSdk;
import com.google.vr.cardboard.ExternalSurfaceManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class AdIdFetchTask implements Runnable {
    public final int mode;
    /**
     * Used as the native callback argument in mode 0 and as the lastTimestamp written with a
     * fetched result in other modes.
     */
    public final long timestamp;

    /**
     * Arguments come timestamp first, then mode, the reverse of the field order.
     */
    public AdIdFetchTask(long timestamp, int mode) {
        this.mode = mode;
        this.timestamp = timestamp;
    }

    // Mode 0 forwards a surface callback; any other mode fetches the auto event setup flag.
    @Override
    public final void run() {
        long timestamp = this.timestamp;
        AtomicBoolean atomicBoolean;
        AutoEventSettings autoEventSettings;
        String advertiserId;
        Bundle bundle;
        JSONObject jsonObject;
        switch (mode) {
            case 0:
                ExternalSurfaceManager.runNativeCallback(timestamp);
                return;
            default:
                // The body is skipped once CrashShieldHandler has marked this task. Any throwable below
                // goes to CrashShieldHandler instead of escaping run.
                if (!CrashShieldHandler.isShielded(this)) {
                    try {
                        atomicBoolean = AutoEventSetup.initialized;
                        // AutoEventSetup fields are read only while that class is not shielded;
                        // when it is shielded, or the read throws, the setting is taken as null.
                        if (!CrashShieldHandler.isShielded(AutoEventSetup.class)) {
                            try {
                                autoEventSettings = AutoEventSetup.autoEventSetting;
                            } catch (Throwable throwable) {
                                CrashShieldHandler.shieldCrash(AutoEventSetup.class, throwable);
                                autoEventSettings = null;
                            }
                        } else {
                            autoEventSettings = null;
                        }
                        if (autoEventSettings.getValue()) {
                            FetchedAppSettings appSettings = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false);
                            // Missing app settings count the same as automatic logging being
                            // disabled: no advertiser ID, so no request.
                            if (appSettings == null || !appSettings.getAutomaticLoggingEnabled()) {
                                advertiserId = null;
                            } else {
                                // A null identifiers object or a null Android advertiser ID both
                                // leave the ID null.
                                AttributionIdentifiers info = AttributionIdentifiers.getAttributionIdentifiers(FacebookSdk.getApplicationContext());
                                String id = (info == null || info.getAndroidAdvertiserId() == null) ? null : info.getAndroidAdvertiserId();
                                advertiserId = id;
                            }
                            // Without an advertiser ID no request is sent, but control still goes
                            // on to clearing the fetching flag below.
                            if (advertiserId != null) {
                                bundle = new Bundle();
                                bundle.putString("advertiser_id", advertiserId);
                                bundle.putString("fields", "auto_event_setup_enabled");
                                // With no client token the request targets the application ID path
                                // and skips the client token; otherwise it targets the app path.
                                // Both carry the same two parameters.
                                if (Utility.isNullOrEmpty(FacebookSdk.getClientToken())) {
                                    String tag = GraphRequest.TAG;
                                    GraphRequest request = GraphRequest.newGraphPathRequest(null, FacebookSdk.getApplicationId(), null);
                                    request.setSkipClientToken(true);
                                    request.setParameters(bundle);
                                    // executeAndWait blocks the running thread until the response
                                    // arrives.
                                    jsonObject = request.executeAndWait().getJSONObject();
                                } else {
                                    String tag = GraphRequest.TAG;
                                    GraphRequest appRequest = GraphRequest.newGraphPathRequest(null, "app", null);
                                    appRequest.setParameters(bundle);
                                    jsonObject = appRequest.executeAndWait().getJSONObject();
                                }
                                if (jsonObject != null) {
                                    AutoEventSetup autoEventSetup = AutoEventSetup.instance;
                                    // A response without the field stores false; for example,
                                    // {"auto_event_setup_enabled":true} stores true.
                                    AutoEventSetup.currentSetting().value = jsonObject.optBoolean("auto_event_setup_enabled", false);
                                    AutoEventSetup.currentSetting().lastTimestamp = timestamp;
                                    AutoEventSettings setting = AutoEventSetup.currentSetting();
                                    if (!CrashShieldHandler.isShielded(AutoEventSetup.class)) {
                                        try {
                                            // Saving is skipped while AutoEventSetup is shielded,
                                            // and a failed save is shielded without undoing the
                                            // in-memory values just set.
                                            autoEventSetup.saveSetting(setting);
                                        } catch (Throwable throwable) {
                                            CrashShieldHandler.shieldCrash(AutoEventSetup.class, throwable);
                                        }
                                    }
                                }
                            }
                        }
                        AtomicBoolean initializedFlag = AutoEventSetup.initialized;
                        if (!CrashShieldHandler.isShielded(AutoEventSetup.class)) {
                            try {
                                atomicBoolean = AutoEventSetup.fetching;
                            } catch (Throwable throwable) {
                                CrashShieldHandler.shieldCrash(AutoEventSetup.class, throwable);
                                atomicBoolean = null;
                            }
                        } else {
                            atomicBoolean = null;
                        }
                        // Reached only when nothing above threw; after a throw the outer catch
                        // runs instead and this flag keeps its value.
                        atomicBoolean.set(false);
                        return;
                    } catch (Throwable throwable) {
                        CrashShieldHandler.shieldCrash(this, throwable);
                    }
                } else {
                    return;
                }
        }
    }
}
