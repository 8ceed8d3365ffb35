package viewcompat;

import android.util.SparseArray;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Per-view state for dispatching unhandled key events before API 28: the views that have
 * listeners, the view that took each key down, and the last event seen.
 */
public final class AlertDialogBuilder {
    public static final ArrayList viewsWithListeners = new ArrayList();
    public WeakHashMap tagListeners;
    public SparseArray focusedViews;
    public WeakReference lastEvent;
}
