/*
 * Restores a RecyclerView layout manager's saved state when run, reading the Parcelable from a
 * shared ObjectRef at that moment, so a value set after construction is the one applied.
 */
package app.bookcase3;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class SavedStateRestorer implements Runnable {
    public final int mode;
    public final RecyclerView.LayoutManager layoutManager;
    /**
     * ObjectRef is a mutable holder whose element is read only in run; a null layout manager skips
     * the restore.
     */
    public final ObjectRef savedState;

    public SavedStateRestorer(RecyclerView.LayoutManager layoutManager, ObjectRef savedState, int mode) {
        this.mode = mode;
        this.layoutManager = layoutManager;
        this.savedState = savedState;
    }

    @Override
    public final void run() {
        // Both branches are identical, so the mode does not change the behaviour.
        switch (mode) {
            case 0: {
                ObjectRef savedState = this.savedState;
                Intrinsics.checkNotNullParameter(savedState, "$savedState");
                RecyclerView.LayoutManager layoutManager = this.layoutManager;
                if (layoutManager != null) {
                    layoutManager.onRestoreInstanceState((Parcelable) savedState.element);
                }
                break;
            }
            default: {
                ObjectRef savedState = this.savedState;
                Intrinsics.checkNotNullParameter(savedState, "$savedState");
                RecyclerView.LayoutManager layoutManager = this.layoutManager;
                if (layoutManager != null) {
                    layoutManager.onRestoreInstanceState((Parcelable) savedState.element);
                }
                break;
            }
        }
    }
}
