/*
 * Loads home-screen data for a HomeFragment on whichever thread runs it. caseIndex 0 fetches
 * personal recommendations, and any other value fetches the main banner. When forceRefresh is true
 * each source is first read from a local cache; otherwise, or when nothing is cached, it is
 * fetched from the API and the response is written back to the cache. Results land in fields of
 * the fragment. Case 0 then either hands off to RecommendManager or posts DataLoadTask job 2 to
 * the UI thread, and the banner case passes its result to HomeFragment.bindBanners.
 */
package app.digest;

import android.content.Context;

import com.caldenor.network.Result;
import com.caldenor.network.beans.BannerResultBean;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.sub.QueryResultDetail;

import java.util.ArrayList;

import account.ui.CachedResultLoader;
import account.ui.QueryResultCache;
import app.account2.LoginManager;
import app.init.AppStartup;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.recommend.RecommendManager;
import app.support.MultiplexAdapter;

public final class FetchRunnable implements Runnable {

    public final int caseIndex;

    public final HomeFragment owner;

    /**
     * When true, cached results are tried before the network; when false, every source is fetched.
     * It is unboxed in the if tests, so it must not be null.
     */
    public final Boolean forceRefresh;

    public FetchRunnable(HomeFragment fragment, Boolean bo, int index) {
        this.caseIndex = index;
        this.owner = fragment;
        forceRefresh = bo;
    }

    @Override
    public final void run() {

        switch (caseIndex) {

            default:


                Class<BannerResultBean> bannerResultClass = BannerResultBean.class;

                CachedResultLoader cachedResultLoader = new CachedResultLoader(owner.context, bannerResultClass, com.facebook.login.ProxySettings.getDomain(owner.context));

                Result<BannerResultBean> bannerResult = null;

                if (forceRefresh) {

                    // Looks up the banner cached under the mainBanner key.
                    bannerResult = cachedResultLoader.getCachedResult(2, "mainBanner");
                }

                if (bannerResult == null) {

                    ApiService.getInstanceOfType11();

                    String str = app.network.api.NetConnector.getWithRedirect((new StringBuilder("https://")).append(BaseApi.baseHost).append((String) "/api/mobile/retail/4.0/banner").toString(), (boolean) false);

                    // The fresh response is cached under mainBanner and the returned Result is
                    // bound. bindBanners runs on this thread in both branches.
                    Result<BannerResultBean> bannerResult1 = cachedResultLoader.cacheResponse("mainBanner", str);

                    HomeFragment.bindBanners(owner, bannerResult1);

                } else {
                    HomeFragment.bindBanners(owner, bannerResult);
                }


                return;

            case 0:

                Context context = owner.context;


                // The getDomain value is passed as the cache owner, so cached results are kept
                // separately per domain value.
                String uid = com.facebook.login.ProxySettings.getDomain(context);
                int sum;
                QueryResultCache cache = new QueryResultCache(context, uid);

                Result<QueryResultBean> buffetResponse = null;

                // Use today's cached result, if available
                if (forceRefresh) {

                    buffetResponse = cache.getTodayResult("buffet_personal");
                }


                // Fetch and store API response if not cached
                if (buffetResponse == null) {

                    ApiService.getInstanceOfType2();

                    String data = ApiService.getRecommendedBooks();

                    // cacheResult stores the raw response and returns a Result. It must not return
                    // null, because getResultBean is called on it directly below.
                    buffetResponse = cache.cacheResult("buffet_personal", data);
                }


                // Process buffet results

                sum = 0;

                if (buffetResponse.getResultBean() != null && ((QueryResultBean) buffetResponse.getResultBean()).getData() != null) {

                    sum = ((QueryResultBean) buffetResponse.getResultBean()).getData().length;
                }


                // buffetResults is replaced only when the data has at least one entry, so an empty
                // or failed response keeps the previous results.
                if (sum > 0) {

                    owner.buffetResults = ((QueryResultBean) buffetResponse.getResultBean()).getData();
                }


                // Logged-in users get recommendations through RecommendManager, passed a
                // MultiplexAdapter job 9. This branch does not post DataLoadTask.
                if (LoginManager.getInstance().isLoggedIn(owner.context)) {

                    RecommendManager.getInstance().buildRecommendations(new MultiplexAdapter(owner, 9));

                } else {

                    QueryResultCache queryResultCache2;

                    queryResultCache2 = new QueryResultCache(owner.context, com.facebook.login.ProxySettings.getDomain(owner.context));

                    // Signed-out users get two retail recommendation lists: tagBuffet cached under
                    // retail_personal and tagMagazine cached under media_personal.
                    Result<QueryResultBean> retailResult = null;
                    Result<QueryResultBean> magazineResult = null;

                    // Use today's cached results, if available
                    if (forceRefresh) {

                        retailResult = queryResultCache2.getTodayResult("retail_personal");

                        magazineResult = queryResultCache2.getTodayResult("media_personal");
                    }


                    // Fetch and store API response if not cached
                    if (retailResult == null) {

                        ApiService.getInstanceOfType11();

                        String tagRetail = owner.tagBuffet;

                        String retailData = ApiService.getRetailRecommendedBooks(tagRetail);

                        retailResult = queryResultCache2.cacheResult("retail_personal", retailData);
                    }

                    if (magazineResult == null) {

                        ApiService.getInstanceOfType11();

                        String tagMedia = owner.tagMagazine;

                        String mediaData = ApiService.getRetailRecommendedBooks(tagMedia);

                        magazineResult = queryResultCache2.cacheResult("media_personal", mediaData);
                    }

                    // Process subscribed results

                    int retailCount = 0;

                    int mediaCount = 0;

                    if (retailResult.getResultBean() != null && ((QueryResultBean) retailResult.getResultBean()).getData() != null) {
                        retailCount = (((QueryResultBean) retailResult.getResultBean()).getData()).length;
                    }

                    // Retail items of type "2" or "4" go to magazineResults and all others go to
                    // bookResults. Both lists are replaced only when retail data is non-empty; for
                    // example, types 1, 2 and 4 give one book and two magazines.
                    if (retailCount > 0) {

                        QueryResultDetail[] data = ((QueryResultBean) retailResult.getResultBean()).getData();

                        owner.subscribedResults = data;

                        owner.bookResults = new ArrayList<>();
                        owner.magazineResults = new ArrayList<>();

                        QueryResultDetail[] list = owner.subscribedResults;


                        for (QueryResultDetail detail : list) {

                            String type = detail.getType();

                            if (!"2".equals(type) && !"4".equals(type)) {

                                owner.bookResults.add(detail);

                            } else {

                                owner.magazineResults.add(detail);
                            }
                        }

                    }

                    // Process magazine results

                    if (magazineResult.getResultBean() != null && ((QueryResultBean) magazineResult.getResultBean()).getData() != null) {
                        mediaCount = (((QueryResultBean) magazineResult.getResultBean()).getData()).length;
                    }

                    // mediaResults likewise keeps its previous value when the media list is empty
                    // or missing.
                    if (mediaCount > 0) {

                        QueryResultDetail[] data = ((QueryResultBean) magazineResult.getResultBean()).getData();

                        owner.mediaResults = data;

                    }

                    // showCart is refreshed before DataLoadTask job 2 is posted. That job shows
                    // the offline view or runs HomeFragment.updateContent on the UI thread.
                    owner.showCart = AppStartup.isPaymentOpen(owner.context);

                    if (owner.getActivity() != null) {

                        owner.getActivity().runOnUiThread(new DataLoadTask(owner, 2));

                    }
                }

                return;
            }
    }
}
