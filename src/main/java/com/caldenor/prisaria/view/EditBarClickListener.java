/*
 * Routes a click to one of two static BookcaseEditBar handlers picked by kind: 0 calls onBarClick,
 * and every other value calls onCancelPasswordClick, each given the bar and the clicked view.
 */
package com.caldenor.prisaria.view;

import android.view.View;

public final class EditBarClickListener implements View.OnClickListener
{

    public final int kind;
    public final BookcaseEditBar bar;

    public EditBarClickListener(BookcaseEditBar bar, int kind) {
        this.kind = kind;
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BookcaseEditBar.onBarClick(this.bar, view);
                return;
            default:
                BookcaseEditBar.onCancelPasswordClick(this.bar, view);
        }
    }
}
