/*
 * Supplies one popular-content list per call as a no-argument function: the constructor captures
 * the owner, the application context, the cache flag and a selector, and invoke dispatches on the
 * selector. Selectors 0 and 2 are handed to HomeContentUtils loaders. Selector 1 and every other
 * value build a QueryResultCache for the proxy domain, read its entry when caching is requested,
 * and otherwise fetch the hot list over HTTPS and store it.
 */
package app.library;

import android.app.Application;

import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;

import account.ui.CachedResultLoader;
import account.ui.QueryResultCache;

import com.facebook.login.ProxySettings;
import com.caldenor.network.Result;

import app.bookdetail.ui.HomeContentUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Loads the popular book or magazine lists; $value selects which list and source to use.
public final class PopularFetcher extends Lambda implements Function0 {
    public final int $value;
    public final HomeContentUtils this$0;
    public final Application $context;
    public final boolean $isCache;

    public PopularFetcher(HomeContentUtils owner, Application context, boolean isCache, int i) {
        // Passes arity 0 to Lambda, which matches the Function0 contract of invoke.
        super(0);
        this.$value = i;
        this.this$0 = owner;
        this.$context = context;
        this.$isCache = isCache;
    }

    @Override
    public final Object invoke() {
        switch ($value) {
            case 0:
                // Dereferences the owner, so a null owner throws NullPointerException before any
                // loading starts.
                this.this$0.getClass();
                return HomeContentUtils.loadPopularPrisaRia(this.$context, this.$isCache);
            case 1:
                this.this$0.getClass();
                Application context = this.$context;
                String domain = ProxySettings.getDomain(context);
                Intrinsics.checkNotNullExpressionValue(domain, "getDomain(context)");
                QueryResultCache loader = new QueryResultCache(context, domain);
                // With isCache false the cache is never read, so the network request always runs.
                Result result1 = this.$isCache ? loader.getCachedResult(6, "popular_book_pubuLibrary") : null;
                // As for the magazines below, a cache miss or a non-cached call fetches the first 24
                // books (type 0, as in getPopularBooks) and stores them under the same key.
                if (result1 == null) {
                    String json = NetConnector.getWithRedirect("https://" + BaseApi.baseHost
                            + "/api/mobile/library/3.0/book/hot?type=0&start=0&offset=24&appId=YOUR_APP_ID",
                            false);
                    // The value returned by cacheResult is what the caller gets back, not the raw
                    // JSON string.
                    result1 = loader.cacheResult("popular_book_pubuLibrary", json);
                }
                return result1;
            case 2:
                this.this$0.getClass();
                return HomeContentUtils.loadPopularMagBuffet(this.$context, this.$isCache);
            // Any selector other than 0, 1 or 2, negatives included, lands here and loads the type
            // 2 list under its own cache key.
            default:
                this.this$0.getClass();
                Result result2 = null;
                Application context2 = this.$context;
                String domain2 = ProxySettings.getDomain(context2);
                Intrinsics.checkNotNullExpressionValue(domain2, "getDomain(context)");
                QueryResultCache queryCache = new QueryResultCache(context2, domain2);
                if (this.$isCache) {
                    result2 = queryCache.getCachedResult(6, "popular_mag_pubuLibrary");
                }
                if (result2 == null) {
                    ApiService.getInstanceOfType2().getClass();
                    new Result();
                    String json = NetConnector.getWithRedirect("https://" + BaseApi.baseHost
                            + "/api/mobile/library/3.0/book/hot?type=2&start=0&offset=24&appId=YOUR_APP_ID",
                            false);
                    // A null response throws here, before cacheResult is reached.
                    Intrinsics.checkNotNullExpressionValue(json, "getInstance().getPopular\u20262, MainApp.DEFAULT_APPID)");
                    result2 = queryCache.cacheResult("popular_mag_pubuLibrary", json);
                }
                return result2;
        }
    }
}
