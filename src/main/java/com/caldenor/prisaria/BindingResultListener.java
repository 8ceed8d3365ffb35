package com.caldenor.prisaria;

/**
 * Told whether the device binding check let this device through.
 */
public interface BindingResultListener {
    void onResult(boolean success);
}
