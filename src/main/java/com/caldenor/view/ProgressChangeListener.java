/*
 * Receives an integer progress value and the end of a SeekBar touch drag.
 */
package com.caldenor.view;

import android.widget.SeekBar;

public interface ProgressChangeListener {
    void onProgressChanged(int progress);

    void onStopTrackingTouch(SeekBar seekBar);
}
