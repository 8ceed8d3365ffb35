/*
 * Runnable that makes the given ConstraintLayout clickable when run; both branches of the variant
 * switch do the same, so the variant value does not change the result.
 */
package com.caldenor.view;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ClickableRunnable implements Runnable {
    public final int variant;
    public final ConstraintLayout target;

    public ClickableRunnable(ConstraintLayout constraintLayout, int i) {
        this.variant = i;
        this.target = constraintLayout;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.target.setClickable(true);
                return;
            default:
                this.target.setClickable(true);
                return;
        }
    }
}
