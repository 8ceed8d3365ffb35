/*
 * A clickable text span whose click depends on mode. Mode 0 forwards the tap to the checkout
 * screen's rule text, and any other mode closes the login screen with result code 222.
 */
package com.caldenor.prisaria;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class ActionClickableSpan extends ClickableSpan {

    public final int mode;

    public final FragmentActivity host;


    public ActionClickableSpan(FragmentActivity activity, int mode) {
        super();
        this.mode = mode;
        host = activity;
    }

    @Override
    public final void onClick(View view) {
        // host is cast to the activity that each mode expects, so a mismatched pairing throws
        // ClassCastException.
        switch (mode) {
            case 0:
                ((CheckoutActivity)host).ruleHighlightText.performClick();

                return;
            default:
                ((PubuLoginActivity)host).setResult(222);
                ((PubuLoginActivity)host).finish();

                return;
        }
    }
}
