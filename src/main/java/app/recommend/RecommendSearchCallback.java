/*
 * Takes the raw response of a category request, caches it under the key RecommendManager built,
 * and passes the items matched against the criteria to the CheckoutSession. A null response, or a
 * Result that failed or has no bean, yields an empty list instead, so each invocation calls the
 * session exactly once.
 */
package app.recommend;

import com.caldenor.network.Result;
import com.caldenor.network.beans.QueryResultBean;

import java.util.ArrayList;

import account.ui.CachedResultLoader;

import checkout.CheckoutSession;

import kotlin.jvm.functions.Function1;

public final class RecommendSearchCallback implements Function1 {
    public final CachedResultLoader api;
    public final String categoryKey;
    public final CheckoutSession callback;
    public final FilterCriteria product;

    public RecommendSearchCallback(CachedResultLoader loader, String key, CheckoutSession session, FilterCriteria criteria) {
        this.api = loader;
        this.categoryKey = key;
        this.callback = session;
        this.product = criteria;
    }

    /**
     * Success is judged on the Result returned by cacheResponse, not on the raw string, and the
     * return value is always null.
     */
    @Override
    public final Object invoke(Object value) {
        Result cacheResponse;
        String response = (String) value;
        if (response != null) {
            cacheResponse = this.api.cacheResponse(this.categoryKey, response);
        } else {
            cacheResponse = null;
        }
        FilterCriteria filterCriteria = this.product;
        CheckoutSession checkoutSession = this.callback;
        if (cacheResponse != null && cacheResponse.isSuccess() && cacheResponse.getResultBean() != null) {
            checkoutSession.onResult(RecommendHelper.matchRecommendations(RecommendHelper.toProductItems(((QueryResultBean) cacheResponse.getResultBean()).getData()), filterCriteria), filterCriteria);
        } else {
            checkoutSession.onResult(new ArrayList<>(), filterCriteria);
        }
        return null;
    }
}
