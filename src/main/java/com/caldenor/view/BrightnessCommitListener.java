/*
 * Callback run after the brightness slider is released and saved.
 */
package com.caldenor.view;

public interface BrightnessCommitListener {
    void onBrightnessCommitted();
}
