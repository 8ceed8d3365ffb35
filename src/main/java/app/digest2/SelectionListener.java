/*
 * Tells the host whether submitting is allowed, together with the click listener that caused the
 * change.
 */
package app.digest2;

import android.view.View;

public interface SelectionListener {
    void onSelectionChanged(View.OnClickListener listener, boolean enabled);
}
