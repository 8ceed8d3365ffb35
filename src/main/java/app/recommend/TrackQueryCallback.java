/*
 * Handles the raw text of one track query: it passes the text to the cache loader under the key
 * BatchLoader checked, turns the returned data into a FilterCriteria tagged with the publisher,
 * and counts the track as finished on the counter shared with the rest of the batch. The entry
 * matches the one BatchLoader builds on a cache hit, so fresh and cached tracks look the same to
 * MultiTaskHelper.
 */
package app.recommend;

import com.caldenor.network.Result;
import com.caldenor.network.beans.QueryResultBean;

import account.ui.CachedResultLoader;

import fcmtoken.MultiTaskHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TrackQueryCallback implements Function1 {
    /**
     * Loader created in BatchLoader for this track; its cacheResponse receives the raw text and
     * returns the Result used below.
     */
    public final CachedResultLoader cache;
    public final String cacheKey;
    public final MultiTaskHelper listener;
    public final RecommendManager owner;
    public final String publisher;
    public final int[] remaining;
    public final ArrayList results;

    public TrackQueryCallback(RecommendManager recommendManager, CachedResultLoader cachedResultLoader, String str, int[] iArr, ArrayList arrayList, MultiTaskHelper MultiTaskHelper, String str2) {
        this.owner = recommendManager;
        this.cache = cachedResultLoader;
        this.cacheKey = str;
        this.remaining = iArr;
        this.results = arrayList;
        this.listener = MultiTaskHelper;
        this.publisher = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result;
        String str = (String) obj;
        // A null response never reaches the cache and is treated as a failed query.
        if (str != null) {
            result = this.cache.cacheResponse(this.cacheKey, str);
        } else {
            result = null;
        }
        MultiTaskHelper listener2 = this.listener;
        int[] remaining2 = this.remaining;
        ArrayList results2 = this.results;
        // Failure, a null bean or an empty data array add nothing but still decrement the counter;
        // the decrement that reaches zero appends the page.
        if (result == null || !result.isSuccess() || result.getResultBean() == null || ((QueryResultBean) result.getResultBean()).getData().length <= 0) {
            int i = remaining2[0] - 1;
            remaining2[0] = i;
            if (i <= 0) {
                listener2.appendPage(results2);
            }
        } else {
            List asList = Arrays.asList(((QueryResultBean) result.getResultBean()).getData());
            FilterCriteria filterCriteria = new FilterCriteria();
            filterCriteria.selectedKeywords = asList;
            // pageNo 4 with the publisher as sortKey, as on BatchLoader's cache-hit path.
            filterCriteria.pageNo = 4;
            filterCriteria.sortKey = this.publisher;
            results2.add(filterCriteria);
            int i2 = remaining2[0] - 1;
            remaining2[0] = i2;
            if (i2 <= 0) {
                listener2.appendPage(results2);
            }
        }
        // Always returns null; the output goes through the shared list and the listener.
        return null;
    }
}
