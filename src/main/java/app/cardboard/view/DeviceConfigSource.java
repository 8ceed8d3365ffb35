/*
 * Contract for a source of Cardboard configuration protos: device and display parameters, the
 * device params list, user preferences and SDK configuration for a request. It also checks device
 * params, applies user preferences with a boolean result, and closes.
 */
package app.cardboard.view;

import com.google.common.logging.nano.Vr$VREvent$SdkConfigurationParams;
import com.google.vr.sdk.proto.nano.CardboardDevice;
import com.google.vr.sdk.proto.nano.Display;
import com.google.vr.sdk.proto.nano.Preferences;
import com.google.vr.sdk.proto.nano.SdkConfiguration;

public interface DeviceConfigSource {
    void close();

    CardboardDevice.DeviceParams getDeviceParams();

    CardboardDevice.DeviceParamsList getDeviceParamsList();

    Display.DisplayParams getDisplayParams();

    Vr$VREvent$SdkConfigurationParams getSdkConfigurationParams(SdkConfiguration.SdkConfigurationRequest sdkConfigurationRequest);

    Preferences.UserPrefs getUserPrefs();

    boolean isDeviceKnown(CardboardDevice.DeviceParams deviceParams);

    boolean applyUserPrefs(Preferences.UserPrefs userPrefs);
}
