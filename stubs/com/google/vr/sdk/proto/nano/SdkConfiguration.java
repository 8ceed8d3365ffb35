package com.google.vr.sdk.proto.nano;

/**
 * Stands in for the Google VR SDK's SdkConfiguration proto (not served): a request for the SDK's
 * settings. None is ever made here, so this is only a type.
 */
public final class SdkConfiguration {
    public static final class SdkConfigurationRequest {
    }
}
