package com.caldenor.prisaria;

import android.widget.Toast;

import app.licenses.CompositeHandler;

/**
 * Shows the wrong-password toast for the CheckoutClickListener2 held by the handler.
 */
public final class WrongPasswordToast implements Runnable {
    public final CompositeHandler source;

    public WrongPasswordToast(CompositeHandler source) {
        this.source = source;
    }

    @Override
    public final void run() {
        // source.target must be a CheckoutClickListener2, or run throws ClassCastException.
        CheckoutClickListener2 target = (CheckoutClickListener2) source.target;
        Toast.makeText(target.context, target.activity.getResources().getString(R.string.WrongPassword), Toast.LENGTH_SHORT).show();
    }
}
