package com.google.common.logging.nano;

/**
 * Stands in for the Google VR SDK's logging proto Vr.VREvent.SdkConfigurationParams (not served):
 * the SDK's settings. None are ever read here, so this is only a type.
 */
public final class Vr$VREvent$SdkConfigurationParams {
}
