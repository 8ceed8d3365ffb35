/*
 * Forwards a click on any view to the held ViewGroup through performClick, so the group's own
 * listener runs. All four kind branches take the same path, so kind changes nothing.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.view.ViewGroup;

public final class ClickForwarder implements View.OnClickListener {
    public final int kind;
    public final ViewGroup group;

    public ClickForwarder(ViewGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                this.group.performClick();
                return;
            }
            case 1: {
                this.group.performClick();
                return;
            }
            case 2: {
                this.group.performClick();
                return;
            }
            default: {
                this.group.performClick();
                return;
            }
        }
    }
}
