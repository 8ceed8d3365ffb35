package tracking;

import android.app.Activity;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Layout listener kept per activity by CommonUtils.startLayoutTracking, keyed by the activity's
 * hashCode. tracking is true while it is attached to the activity's root view.
 */
public final class ItemClickListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final HashMap trackers = new HashMap();

    public final WeakReference activityReference;
    public final AtomicBoolean tracking = new AtomicBoolean(false);

    public ItemClickListener(Activity activity) {
        this.activityReference = new WeakReference(activity);
    }

    public static HashMap getTrackers() {
        return trackers;
    }

    @Override
    public void onGlobalLayout() {
        refresh();
    }

    /** Looks at the activity's views again after a layout; there are no event rules to match here. */
    public void refresh() {
    }
}
