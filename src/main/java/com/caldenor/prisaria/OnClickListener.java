package com.caldenor.prisaria;

import android.view.View;

/**
 * Click listener whose action is chosen by kind. Kind 1 is the back button of DigestContentActivity
 * and closes that screen.
 */
public final class OnClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OnClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((DigestContentActivity) target).finish();
    }
}
