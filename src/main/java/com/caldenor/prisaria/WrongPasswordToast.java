package com.caldenor.prisaria;

import android.widget.Toast;

import app.licenses.CompositeHandler;

/**
 * Shows the wrong-password toast for the PasswordPrompt held by the handler.
 */
public final class WrongPasswordToast implements Runnable {
    public final CompositeHandler source;

    public WrongPasswordToast(CompositeHandler source) {
        this.source = source;
    }

    @Override
    public final void run() {
        // source.target must be a PasswordPrompt, or run throws ClassCastException.
        PasswordPrompt target = (PasswordPrompt) source.target;
        Toast.makeText(target.context, target.activity.getResources().getString(R.string.WrongPassword), Toast.LENGTH_SHORT).show();
    }
}
