/*
 * Deferred UI step for BackupNoteAndHighlightFragment, run through Runnable.run, whose branch is
 * chosen by the integer passed at construction. Index 0 or 1 swaps the end drawable of the
 * fragment's auto-sync text between the off and on switch images. Any other index only confirms
 * that the fragment's viewModel has been set. BackupObserver posts it with index 2 after a
 * two-second delay once a sync finishes.
 */
package app.backup.ui;

import android.widget.TextView;

import com.caldenor.library.R;

import kotlin.jvm.internal.Intrinsics;

public final class AutoSyncIconRunnable implements Runnable {
    public final BackupNoteAndHighlightFragment fragment;
    public final int reDownloadNoteList;

    public AutoSyncIconRunnable(BackupNoteAndHighlightFragment backupNoteAndHighlightFragment, int caseIndex) {
        this.reDownloadNoteList = caseIndex;
        this.fragment = backupNoteAndHighlightFragment;
    }

    @Override
    public final void run() {
        BackupNoteAndHighlightFragment backupNoteAndHighlightFragment = this.fragment;
        // The index is fixed at construction, so each instance always takes the same branch; 2 and
        // every other value outside 0 and 1 land in default.
        switch (this.reDownloadNoteList) {
            case 0:
                int flagOff = BackupNoteAndHighlightFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(backupNoteAndHighlightFragment, "this$0");
                TextView textView = backupNoteAndHighlightFragment.backgroundAutoSyncText;
                if (textView != null) {
                    // The drawable goes in the end slot with no start, top or bottom drawable, and
                    // intrinsic bounds keep its own size.
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.switches_tumbler_off, 0);
                    return;
                } else {
                    // Reached only if the view is null; the call throws Kotlin's
                    // UninitializedPropertyAccessException naming the property, so the throw null
                    // after it is never reached.
                    Intrinsics.throwUninitializedProperty("tvBackgroundAutoSync");
                    throw null;
                }
            case 1:
                int flagOn = BackupNoteAndHighlightFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(backupNoteAndHighlightFragment, "this$0");
                TextView textView2 = backupNoteAndHighlightFragment.backgroundAutoSyncText;
                if (textView2 != null) {
                    textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.switches_tumbler_on, 0);
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("tvBackgroundAutoSync");
                    throw null;
                }
            default:
                int flagSync = BackupNoteAndHighlightFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(backupNoteAndHighlightFragment, "this$0");
                // This branch does no work beyond confirming viewModel is set, and returns
                // normally when it is.
                if (backupNoteAndHighlightFragment.viewModel != null) {
                    return;
                } else {
                    Intrinsics.throwUninitializedProperty("viewModel");
                    throw null;
                }
        }
    }
}
