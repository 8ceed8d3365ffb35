/*
 * Holds a view and the insets it received, both set once, as the entry an InsetsTracker keeps in
 * its host's list.
 */
package app.windowinsets;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** The window insets one anchor view received. */
public final class InsetsEntry {
    public final View anchor;
    public final WindowInsetsCompat insets;

    public InsetsEntry(View anchor, WindowInsetsCompat insets) {
        this.anchor = anchor;
        this.insets = insets;
    }
}
