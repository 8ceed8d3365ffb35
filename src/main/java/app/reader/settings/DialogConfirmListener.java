package app.reader.settings;

import android.content.Context;
import android.content.DialogInterface;

import app.analytics2.AnalyticsTracker;
import app.digest.BaseFragment;

/**
 * Confirmation listener for the analytics prompt. The clicked button is ignored: mode 0 turns
 * tracking on and any other mode turns it off.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ReadingSettingsFragment fragment;

    public DialogConfirmListener(AnalyticsTracker analyticsTracker, ReadingSettingsFragment readingSettingsFragment, int n) {
        this.mode = n;
        this.fragment = readingSettingsFragment;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        BaseFragment baseFragment = this.fragment;
        switch (this.mode) {
            case 0: {
                int n2 = ReadingSettingsFragment.DEFAULT_VALUE;
                Context context = baseFragment.context;
                AnalyticsTracker.setEnabled(context, true);
                return;
            }
            default: {
                int n2 = ReadingSettingsFragment.DEFAULT_VALUE;
                Context context = baseFragment.context;
                AnalyticsTracker.setEnabled(context, false);
                return;
            }
        }
    }
}
