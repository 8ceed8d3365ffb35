/*
 * Background loader shared by SearchActivity and LibraryFragment, with taskType set by the
 * constructor: 0 for search, 1 for the library. doInBackground copies the task map, runs the
 * request named by taskName and stores the Result in a field, returning only a Boolean.
 * onPostExecute then reads that field on the UI thread, filling the popular list for search or
 * caching categories and wiring the pager for the library.
 */
package com.caldenor.prisaria;

import android.view.View;

import app.network.api.ApiService;
import app.network.api.NetConnector;
import app.bookshop.BookTypePagerAdapter;
import account.ui.QueryResultCache;
import app.crashreport.CrashReporter;
import app.digest.LibraryFragment;
import com.caldenor.network.Result;
import com.caldenor.network.beans.LibraryCategoryListBean;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.sub.CategoryListDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;

import java.util.HashMap;
import java.util.Map;

public final class SearchLoadTask extends io.branch.referral.BranchAsyncTask<Map, Void, Object> {
    public final int taskType;
    public final Object activity;
    public Map params;
    /**
     * Written in doInBackground and read in onPostExecute; stays null when taskName names no known
     * request.
     */
    public Result result;

    public SearchLoadTask(SearchActivity searchActivity) {
        super();
        this.params = new HashMap();
        this.taskType = 0;
        this.activity = searchActivity;
    }

    public SearchLoadTask(LibraryFragment libraryFragment) {
        super();
        this.params = new HashMap();
        this.taskType = 1;
        this.activity = libraryFragment;
    }

    @Override
    public final Object doInBackground(Map[] objArr) {
        Map[] params2 = (Map[]) objArr;
        switch (taskType) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) activity;
                // Only the first map is used, and it must be a HashMap because the cast and clone
                // run outside the try; the copy keeps later changes by the caller out of params.
                this.params = (Map) (((HashMap) params2[0]).clone());
                try {
                    if (((String) params.get("taskName")).equals("getBooks")) {
                        // Media searches and typeParam 6 or 7 fetch best sellers from one service,
                        // while other searches fetch popular books from another; both are cached
                        // under the same key, some.
                        if (searchActivity.isMediaSearch || searchActivity.typeParam.equals("6") || searchActivity.typeParam.equals("7")) {
                            result = new QueryResultCache(searchActivity.activity, com.facebook.login.ProxySettings.getDomain(searchActivity.activity)).cacheResult("some", ApiService.getInstanceOfType11().getBestSellers(10, "1001"));
                        } else {
                            result = new QueryResultCache(searchActivity.activity, com.facebook.login.ProxySettings.getDomain(searchActivity.activity)).cacheResult("some", ApiService.getInstanceOfType2().getPopularBooks(10, 2));
                        }
                    }
                    // An unknown taskName still returns true with result null; onPostExecute
                    // checks taskName first, so the null is never dereferenced.
                    return Boolean.valueOf(true);
                } catch (Exception e) {
                    // Failures here return false without the crash logging done in the library
                    // branch.
                    return Boolean.valueOf(false);
                }

            default:
                // Any taskType other than 0 lands here; the constructors only set 0 or 1.
                LibraryFragment libraryFragment = (LibraryFragment) activity;
                this.params = (Map) (((HashMap) params2[0]).clone());
                try {
                    String taskName = (String) params.get("taskName");
                    if (taskName.equals("getCategory")) {
                        String tag = MainApp.pendingTag;
                        result = ApiService.getInstanceOfType8().getLibraryCategories(tag);
                    }
                    return Boolean.valueOf(true);
                } catch (Exception e2) {
                    CrashReporter.logMessage("catch exception!! 295");
                    CrashReporter.saveCrashLog(libraryFragment.context, e2);
                    return Boolean.valueOf(false);
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        switch (taskType) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) activity;
                super.onPostExecute(bool);
                if (((String) params.get("taskName")).equals("getBooks") && bool.booleanValue() && result.isSuccess()) {
                    // Items are appended to popularList, so entries already there are kept.
                    for (QueryResultDetail detail : ((QueryResultBean) result.getResultBean()).getData()) {
                        searchActivity.popularList.add(detail);
                    }
                    searchActivity.showPopularSearches();
                    return;
                }
                return;

            default:
                LibraryFragment libraryFragment = (LibraryFragment) activity;
                super.onPostExecute(bool);
                String taskName = (String) params.get("taskName");
                // Progress and the offline view are updated whatever the outcome: lastResponseCode
                // 200 hides unconnectView, and any other code, such as 500, shows it.
                libraryFragment.loadingProgress.setVisibility(View.GONE);
                libraryFragment.unconnectView.setVisibility(NetConnector.lastResponseCode != 200 ? android.view.View.VISIBLE : android.view.View.GONE);
                libraryFragment.unconnectView.updateUnConnectMessage();
                if (taskName.equals("getCategory") && bool.booleanValue() && result.isSuccess()) {
                    CategoryListDetail[] data = ((LibraryCategoryListBean) result.getResultBean()).getData();
                    // Null or empty data skips caching; entries are keyed by category id, so a
                    // repeated id overwrites the earlier one.
                    if (data != null && data.length > 0) {
                        for (CategoryListDetail categoryListDetail : data) {
                            MainApp.instance.pageCache.put(categoryListDetail.getId(), categoryListDetail);
                        }
                    }
                    if (libraryFragment.pagerAdapter == null) {
                        // The adapter is created once. If the fragment is no longer added, the
                        // method returns before getChildFragmentManager, which requires the
                        // fragment to be attached.
                        if (!libraryFragment.isAdded()) {
                            return;
                        }
                        libraryFragment.pagerAdapter = new BookTypePagerAdapter(libraryFragment.context, libraryFragment.getChildFragmentManager());
                    }
                    libraryFragment.viewPager7.setAdapter(libraryFragment.pagerAdapter);
                    libraryFragment.slidingTabs.setViewPager(libraryFragment.viewPager7);
                    return;
                }
                return;
        }
    }
}
