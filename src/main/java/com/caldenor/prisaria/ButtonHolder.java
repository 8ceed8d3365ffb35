package com.caldenor.prisaria;

import android.widget.Button;

/**
 * Mutable reference holder for a button.
 */
public final class ButtonHolder {
    /**
     * Starts as null. Any code holding this holder can replace the button.
     */
    public Button button;
}
