package com.caldenor.prisaria;

import android.view.View;

/**
 * A click listener that only takes the click. Kind 7 keeps taps on the locked bookcase's cover
 * from reaching the views under it; kind 8 is the OK button of the lock-out notice, whose dialog
 * closes by itself.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;

    public ClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
