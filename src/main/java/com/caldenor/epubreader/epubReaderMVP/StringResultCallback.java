/*
 * Adapts a Kotlin one-argument function to WebView's ValueCallback. The script's result string is
 * passed to the function unchanged, whatever the mode.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function1;

public final class StringResultCallback implements ValueCallback<String> {
    public final int mode;
    public final Function1 callback;

    public StringResultCallback(int i, Function1 arg) {
        this.mode = i;
        this.callback = arg;
    }

    @Override
    public final void onReceiveValue(String valueStr) {
        switch (this.mode) {
            case 0: {
                Function1 action = this.callback;
                action.invoke(valueStr);
                return;
            }
            default: {
                Function1 action = this.callback;
                action.invoke(valueStr);
                return;
            }
        }
    }
}
