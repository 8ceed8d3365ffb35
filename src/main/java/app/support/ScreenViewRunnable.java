/*
 * Sends one screen-view hit with a single custom dimension when run. Nothing is sent while the
 * wrapped tracker is null.
 */
package app.support;

import com.google.android.gms.analytics.HitBuilders;

import app.log.DebugUtils;

public final class ScreenViewRunnable implements Runnable {
    public final AnalyticsTracker tracker;
    public final String screenName;
    public final int dimensionIndex;
    public final String dimensionValue;


    public ScreenViewRunnable(AnalyticsTracker tracker, String str, int i, String str2) {
        this.tracker = tracker;
        this.screenName = str;
        this.dimensionIndex = i;
        this.dimensionValue = str2;
    }

    @Override
    public final void run() {
        AnalyticsTracker analyticsTracker = this.tracker;
        if (analyticsTracker.tracker != null) {
            DebugUtils.ensureReady();
            String str = this.screenName;
            // A null screenName leaves the tracker's screen name as it was before the hit.
            if (str != null) {
                analyticsTracker.tracker.setScreenName(str);
            }
            analyticsTracker.tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(this.dimensionIndex, this.dimensionValue).build());
        }
    }
}
