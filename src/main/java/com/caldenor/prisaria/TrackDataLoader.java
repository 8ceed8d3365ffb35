/*
 * Runs one TrackDetailActivity request chosen by mode, calling ApiService directly and handing the
 * response to a runnable posted with runOnUiThread. Mode 0 adds and mode 1 removes the track for
 * productId. Any other mode loads publisher books as a buffet list and a retail list, checking
 * QueryResultCache before the network.
 */
package com.caldenor.prisaria;

import app.network.api.ApiService;
import account.ui.QueryResultCache;
import com.caldenor.network.Result;

public final class TrackDataLoader implements Runnable {
    public final int mode;
    public final TrackDetailActivity activity;

    public TrackDataLoader(TrackDetailActivity trackDetailActivity, int mode) {
        this.mode = mode;
        this.activity = trackDetailActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TrackDetailActivity activity = this.activity;
                String addTrack = ApiService.getInstanceOfType13().addTrack(activity.productId);
                activity.runOnUiThread(new TaskDispatcher(6, this, addTrack));
                break;
            case 1:
                activity = this.activity;
                String removeTrack = ApiService.getInstanceOfType13().removeTrack(activity.productId);
                activity.runOnUiThread(new TrackStatusUpdateRunnable(this, removeTrack));
                break;
            default:
                activity = this.activity;
                String str = "track";
                QueryResultCache queryResultCache = new QueryResultCache(activity.activity, com.facebook.login.ProxySettings.getDomain(activity.activity));
                // With publisherName Acme and publisherId 42, the keys become
                // buffet_track_0_24_Acme_42 and retail_track_0_24_Acme_42.
                str = str + "_0_24_";
                String str2 = "buffet_" + str + activity.publisherName + "_" + activity.publisherId;
                String str3 = "retail_" + str + activity.publisherName + "_" + activity.publisherId;
                Result recentResult = queryResultCache.getRecentResult(str2);
                Result recentResult2 = queryResultCache.getRecentResult(str3);
                // A cached recent result is reused; only a null lookup triggers a fetch, whose
                // result is cached under the same key.
                if (recentResult == null) {
                    recentResult = queryResultCache.cacheResult(str2, ApiService.getInstanceOfType2().getPublisherBooks(0, 24, activity.publisherName, activity.publisherId));
                }
                if (recentResult2 == null) {
                    recentResult2 = queryResultCache.cacheResult(str3, ApiService.getInstanceOfType11().getRetailPublisherBooks(0, 24, activity.publisherName, activity.publisherId));
                }
                // The two variables swap so the buffet result is passed first and the retail
                // result second.
                Result result = recentResult2;
                recentResult2 = recentResult;
                activity.runOnUiThread(new com.facebook.share.internal.i_2(11, this, recentResult2, result, false));
        }
    }
}
