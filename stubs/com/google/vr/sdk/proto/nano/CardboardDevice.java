package com.google.vr.sdk.proto.nano;

/**
 * Stands in for the Google VR SDK's CardboardDevice proto (not served): the viewer parameters.
 * No viewer is ever read here, so these are only types.
 */
public final class CardboardDevice {
    public static final class DeviceParams {
    }

    public static final class DeviceParamsList {
    }
}
