/*
 * Dismiss listener for a dialog: when the dialog closes, it gets the reader activity's current web
 * view and clears its focus. It keeps only the activity reference passed in at construction.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DismissFocusClearListener implements DialogInterface.OnDismissListener {
    public final EPubReaderActivity activity;

    public DismissFocusClearListener(EPubReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int defaultValue = EPubReaderActivity.defaultValue;
        EPubReaderActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.currentWebview().clearFocus();
    }
}
