package app.reader.settings;

import android.content.Context;
import android.content.DialogInterface;

import app.analytics2.AnalyticsTracker;
import app.digest.BaseFragment;

/**
 * Listener for the prompt shown when the top interface is hidden. The clicked button is ignored:
 * mode 0 keeps the back button shown and any other mode hides it.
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
                int n2 = ReadingSettingsFragment.NO_VALUE;
                Context context = baseFragment.context;
                AnalyticsTracker.setBackVisible(context, true);
                return;
            }
            default: {
                int n2 = ReadingSettingsFragment.NO_VALUE;
                Context context = baseFragment.context;
                AnalyticsTracker.setBackVisible(context, false);
                return;
            }
        }
    }
}
