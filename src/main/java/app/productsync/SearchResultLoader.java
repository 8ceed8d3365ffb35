/*
 * Serves pages of book listings to Android paging by fetching each page from one of several remote
 * endpoints, sometimes through a per-domain query cache, and turning the rows into
 * ContentStoreItemInfo items. loadInitial and loadRange both hand off to loadSearchPage: the first
 * starts at 0, the second at loadedCount, and both pass mode as the page size. loadSearchPage
 * first picks a source from the categoryId sentinel ("-9", "-1", "-8", "-3", a "407" prefix, "-4")
 * and then from contentType, and each source yields a Triple of success flag, server total and
 * rows. Progress goes to loadingState, publisher template text goes to pageResult, and results go
 * to the two callbacks. loadedCount and pendingItems carry state from one page to the next, so
 * pages must load in order. fetchCopyCounts is a separate static lookup of library copy counts.
 */
package app.productsync;

import app.home.ActionCallback;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import account.ui.QueryResultCache;
import app.bookdetail.ui.HomeContentUtils;
import app.cache.AppHolder;
import app.content.ContentStoreDataSourceInfo;
import app.content.ContentStoreItemInfo;
import app.download.BookDownloader;
import app.library.ContentType;
import app.library.PublisherTemplateWebviewContent;
import app.library.StringCheckAction;
import app.library.StringCollector;
import app.log.DebugUtils;
import app.account2.LoginManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.network.api.NetworkState;
import app.readinglist.ReadingListHelper;
import app.analytics.BookListRepository;
import app.support.AnalyticsTracker;
import app.support.BookSyncUtils;
import app.support.TextHelper;
import app.text.PrisaRiaHelper;
import app.util.ActionHandlerKt;
import app.work.AppConfig;

import com.facebook.login.ProxySettings;
import com.caldenor.prisaria.MainApp;
import com.caldenor.network.Result;
import com.caldenor.network.beans.LibraryInfoListBean;
import com.caldenor.network.beans.PublisherTemplateBean;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.sub.LibraryBookStatusDetail;
import com.caldenor.network.beans.sub.PublisherBookBean;
import com.caldenor.network.beans.sub.QueryResultDetail;

import kotlin.text.StringsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.paging.PositionalDataSource;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.sync.MutexHolder;

import sort.SwitchComparator;

/**
 * A PositionalDataSource whose page fetching blocks until done inside loadSearchPage. Each
 * instance belongs to one listing, described by searchParams, and keeps paging state in
 * loadedCount and pendingItems.
 */
public final class SearchResultLoader extends PositionalDataSource {
    public final Context context;
    /**
     * Passed as pageSize to every load, so it sets the offset/page size sent to each endpoint and
     * used in every cache key.
     */
    public final int mode;
    /**
     * Read on every page. bookListType is the contentType, categoryId picks the branch, and
     * keyword, channelId, publisher, publisherId, eventId, magazineSeries, productId, type,
     * searchOption and isTimeOption feed the individual branches.
     */
    public final ContentStoreDataSourceInfo searchParams;
    public final PrisaRiaHelper categoryLoader;
    public final ReadingListHelper preparationLoader;
    public final HomeContentUtils publisherLoader;
    public final MutexHolder trackLoader;
    public final BookSyncUtils shelfHelper;
    public final BookSyncUtils paginationHelper;
    public final MutexHolder channelLoader;
    public final PrisaRiaHelper fallbackLoader;
    /**
     * Running offset for loadRange. It grows after each successful page by the number of rows the
     * server returned, including rows held back in pendingItems and excluding header rows, and it
     * stays unchanged on failure.
     */
    public int loadedCount;
    public final AppHolder resultMapper;
    /**
     * Receives NetworkState.RUNNING at the start of each load, and then one of "no network", "api
     * fail" or SUCCESS.
     */
    public final MutableLiveData loadingState;
    /**
     * Receives the publisher template's explanation content on the "-4" branch, or null when the
     * template could not be read.
     */
    public final MutableLiveData pageResult;
    public final MutableLiveData errorState;
    /**
     * Rows held back across pages while ActionHandlerKt.pending is set. They are flushed into a
     * page's output once the results run out, and emptied on every page while pending is off.
     */
    public final ArrayList pendingItems;

    public SearchResultLoader(
            Context context,
            int mode,
            ContentStoreDataSourceInfo searchParams
    ) {
        // The paging DataSource's constructor sets up its invalid flag and invalidation callbacks.
        super();
        this.context = context;
        this.mode = mode;
        this.searchParams = searchParams;
        this.categoryLoader = new PrisaRiaHelper();
        this.preparationLoader = new ReadingListHelper(11);
        this.publisherLoader = new HomeContentUtils(11);
        this.trackLoader = new MutexHolder(11);
        this.shelfHelper = new BookSyncUtils();
        this.paginationHelper = new BookSyncUtils();
        this.channelLoader = new MutexHolder(10);
        this.fallbackLoader = new PrisaRiaHelper();
        this.resultMapper = new AppHolder(22, false);
        this.loadingState = new MutableLiveData();
        this.pageResult = new MutableLiveData();
        this.errorState = new MutableLiveData();
        this.pendingItems = new ArrayList();
    }

    /**
     * The first page, from the start of the list and refreshed: its items go to the paging
     * callback through ActionCallback kind 4, the ids of library items to ProductSyncCallback.
     */
    @Override
    public void loadInitial(PositionalDataSource.LoadInitialParams params, PositionalDataSource.LoadInitialCallback callback) {
        // contentType comes from searchParams.bookListType, and mode is used as the page size.
        // Because start is 0, loadedCount is not reset here: it keeps whatever value earlier pages
        // left.
        loadSearchPage(true, this.searchParams.bookListType, 0, this.mode, this.searchParams.categoryId,
                new ActionCallback(callback, 4), new ProductSyncCallback(this, 0));
    }

    /**
     * Each later page starts after the items loaded so far (loadedCount, which counts held-back
     * items too), so the server's paging follows what it has sent.
     */
    @Override
    public void loadRange(PositionalDataSource.LoadRangeParams params, PositionalDataSource.LoadRangeCallback callback) {
        loadSearchPage(false, this.searchParams.bookListType, this.loadedCount, this.mode, this.searchParams.categoryId,
                new ActionCallback(callback, 5), new ProductSyncCallback(this, 1));
    }

    /**
     * Looks up library copy counts for a batch of product ids in one request. The ids are joined
     * with commas, for example ["A1","B2"] becomes "A1,B2". The result maps each returned
     * productId to its copy value. The map is empty when the response is not a success, and if a
     * productId repeats, the later entry overwrites the earlier one.
     */
    public static HashMap fetchCopyCounts(ArrayList<String> productIdList) {
        Intrinsics.checkNotNullParameter(productIdList, "productIdList");
        String idList = android.text.TextUtils.join(",", productIdList);
        Result response = ApiService.getInstanceOfType8().getLibraryInfo(idList, "YOUR_APP_ID");
        HashMap results = new HashMap();
        if (response.isSuccess()) {
            LibraryBookStatusDetail[] items = ((LibraryInfoListBean) response.getResultBean()).getItem();
            Intrinsics.checkNotNullExpressionValue(items, "result.resultBean.item");
            for (LibraryBookStatusDetail item : items) {
                results.put(item.getProductId(), item.getCopy());
            }
        }
        return results;
    }

    /**
     * Loads one page from the source chosen by the categoryId sentinel and contentType. Each
     * source yields a Triple of success flag, server total and result list. Returns false, with
     * the state set to failed, when offline or when the source reports no success. Otherwise it
     * invokes onSuccess with the mapped items and the total, and returns true.
     */
    public final boolean loadSearchPage(
            boolean refresh,
            int contentType,
            int start,
            int pageSize,
            String categoryId,
            Function2 onSuccess,
            Function1 onShelfBooks
    ) {
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        // All progress states for this page go to the loadingState LiveData. postValue is used so
        // the state can be set from the thread that runs the load.
        MutableLiveData stateResult = this.loadingState;
        stateResult.postValue(NetworkState.RUNNING);
        BookDownloader downloader = BookDownloader.getInstance();
        Context context = this.context;
        // Offline is checked before any branch runs. Neither callback is invoked, and loadedCount
        // and pendingItems are left as they were.
        if (!downloader.isNetworkConnected(context)) {
            stateResult.postValue(new NetworkState(3, "no network"));
            return false;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Triple mediaData;
        this.paginationHelper.getClass();
        // "-9" lists books related to searchParams.productId. contentType 2 uses the type-11 API,
        // 1 and 7 use the type-2 API, and any other type gets a failed empty Triple.
        if (categoryId.equals("-9")) {
            String magazineSeries = this.searchParams.magazineSeries;
            Intrinsics.checkNotNullParameter(magazineSeries, "magazineSeries");
            String productId2 = this.searchParams.productId;
            Intrinsics.checkNotNullParameter(productId2, "productId");

            ArrayList<QueryResultDetail> parsedResults = new ArrayList<>();
            Result queryResponse;
            if (contentType == 2) {
                // A refresh, or an empty magazineSeries, fetches the paged related list for
                // productId. A later page with a series set fetches the whole series instead, and
                // that call takes no start or size.
                if (refresh || magazineSeries.length() == 0) {
                    queryResponse = ApiService.getInstanceOfType11().getBookLikes(start, pageSize, productId2);
                } else {
                    queryResponse = ApiService.getInstanceOfType11().getMagazineSeries(magazineSeries);
                }
            } else if (contentType == 1 || contentType == 7) {
                if (refresh || magazineSeries.length() == 0) {
                    queryResponse = ApiService.getInstanceOfType2().getBookLikes(start, pageSize, productId2);
                } else {
                    queryResponse = ApiService.getInstanceOfType2().getMagazineSeries(magazineSeries);
                }
            } else {
                queryResponse = null;
            }

            if (queryResponse != null) {
                ArrayList<QueryResultDetail> parsedBooks = new ArrayList<>();
                if (queryResponse.isSuccess() && queryResponse.getResultBean() != null) {
                    QueryResultDetail[] responseBooks = ((QueryResultBean) queryResponse.getResultBean()).getData();
                    Intrinsics.checkNotNullExpressionValue(responseBooks, "queryResponse.resultBean.data");
                    ArrayList currentPageBooks = new ArrayList();
                    for (QueryResultDetail resultDetail : responseBooks) {
                        // Every row is tagged with the requested contentType so that later mapping
                        // treats it as that kind of book.
                        resultDetail.setBookType(contentType);
                        // Drops the book whose productId matches the one being viewed, so it does
                        // not appear in its own related list.
                        if (!Intrinsics.areEqual(resultDetail.getProductId(), productId2)) {
                            currentPageBooks.add(resultDetail);
                        }
                    }
                    parsedBooks.addAll(currentPageBooks);
                    String string = ((QueryResultBean) queryResponse.getResultBean()).getTotal();
                    int total = 0;
                    // The total is used only if it is non-empty text that TextHelper accepts as an
                    // integer. For example, "35" gives 35, while null, "" or "n/a" give 0.
                    if (string != null && string.length() != 0 && TextHelper.isInteger(((QueryResultBean) queryResponse.getResultBean()).getTotal())) {
                        string = ((QueryResultBean) queryResponse.getResultBean()).getTotal();
                        Intrinsics.checkNotNullExpressionValue(string, "queryResponse.resultBean.total");
                        total = Integer.parseInt(string);
                    }
                    mediaData = new Triple(Boolean.TRUE, total, parsedBooks);
                } else {
                    mediaData = new Triple(Boolean.FALSE, 0, parsedBooks);
                }
                Object hasContent = mediaData.getFirst();
                Object totalCount = mediaData.getSecond();
                Object genres = mediaData.getThird();
                mediaData = new Triple(hasContent, totalCount, genres);
            } else {
                mediaData = new Triple(Boolean.FALSE, 0, parsedResults);
            }
        } else {
            this.trackLoader.getClass();
            String recommend = "-1";
            // "-1" is the recommendation list. Only contentType 1 and 3 have a source, and any
            // other type fails with an empty list.
            if (categoryId.equals(recommend)) {
                boolean updateCacheOnSave = ActionHandlerKt.enabled;
                ArrayList<QueryResultDetail> parsedBooks = new ArrayList<>();
                Result queryResponse = null;
                if (contentType == 1) {
                    // The cache key includes paging, for example start 20 and pageSize 10 give
                    // "recommend_prisaria_20_10".
                    String key = "recommend_prisaria_" + start + "_" + pageSize;
                    String domain = ProxySettings.getDomain(context);
                    Intrinsics.checkNotNullExpressionValue(domain, "getDomain(context)");
                    QueryResultCache queryResultCache = new QueryResultCache(context, domain);
                    // The cache is read only while ActionHandlerKt.enabled is set. loadSearchPage
                    // sets that flag to true after an empty page. When the cached result is
                    // missing or empty, the request is made and its JSON is stored under the key
                    // through cacheResult, which also yields the Result used here.
                    if (updateCacheOnSave) {
                        queryResponse = queryResultCache.getRecentResult(key);
                    }
                    if (AppHolder.isEmptyResult(queryResponse)) {
                        ApiService.getInstanceOfType2().getClass();
                        String json = ApiService.getRecommendedBooks();
                        Intrinsics.checkNotNullExpressionValue(json, "getInstance()\n                    .recommend");
                        queryResponse = queryResultCache.cacheResult(key, json);
                    }
                } else if (contentType == 3) {
                    // The library recommendation uses its own key prefix, for example start 0 and
                    // pageSize 20 give "recommend_pubuLibrary_0_20". This keeps its pages apart
                    // from the buffet entries in the same cache.
                    String queryResponse2 = "recommend_pubuLibrary_" + start + "_" + pageSize;
                    String domain = ProxySettings.getDomain(context);
                    Intrinsics.checkNotNullExpressionValue(domain, "getDomain(context)");
                    QueryResultCache queryResultCache = new QueryResultCache(context, domain);
                    if (updateCacheOnSave) {
                        queryResponse = queryResultCache.getRecentResult(queryResponse2);
                    }
                    if (AppHolder.isEmptyResult(queryResponse)) {
                        String json = ApiService.getInstanceOfType8().getLibraryCategoryBooks(start, pageSize, "YOUR_APP_ID", "3");
                        Intrinsics.checkNotNullExpressionValue(json, "getInstance()\n          …inApp.DEFAULT_APPID, \"3\")");
                        queryResponse = queryResultCache.cacheResult(queryResponse2, json);
                    }
                }
                if (queryResponse != null) {
                    // Parsing is shared with the other cached branches. The flag true, the
                    // sentinel and a StringCheckAction are passed, and these vary by branch.
                    mediaData = AppHolder.buildBookList(contentType, true, recommend, queryResponse, StringCheckAction.TWO_ACTION);
                } else {
                    mediaData = new Triple(Boolean.FALSE, 0, parsedBooks);
                }
            } else {
                this.shelfHelper.getClass();
                // "-8" is keyword search. contentType 12 searches two sources and merges them, and
                // the other types query one endpoint picked by contentType.
                if (categoryId.equals("-8")) {
                    if (contentType == 12) {
                        int sortOrder = this.searchParams.searchOption;
                        String searchKeyword = this.searchParams.keyword;
                        Intrinsics.checkNotNullParameter(searchKeyword, "keyword");

                        // Both searches use the same start and pageSize, so each page holds up to
                        // two pages' worth of rows, one from each source.
                        Result libraryResults = ApiService.getInstanceOfType8().searchLibraryBooks(start, pageSize, "YOUR_APP_ID", searchKeyword);
                        Result detailsUrl = ApiService.getInstanceOfType2().searchBuffetBooks(start, pageSize, "1", !BaseApi.isDebug, searchKeyword);
                        DebugUtils.applyDeviceWorkaround("testSearchAPI");

                        ArrayList<QueryResultDetail> isDataList = new ArrayList<>();
                        ArrayList dataJson = new ArrayList();
                        // The same dataJson list is wrapped by the collector handed to the buffet
                        // parse and is then passed to buildMixedBuffetList, so the buffet parse
                        // must run before the library merge.
                        StringCollector collector = new StringCollector(1, dataJson);
                        Triple parsedData = AppHolder.buildBookList(1, false, "", detailsUrl, collector);
                        boolean isDataList2 = (boolean) parsedData.getFirst();
                        Triple libraryData = AppHolder.buildMixedBuffetList(searchKeyword, false, libraryResults, dataJson);
                        boolean isDataJson = (boolean) libraryData.getFirst();
                        isDataList.addAll((Collection) parsedData.getThird());
                        // Library rows are inserted at index 0, so they come before the buffet
                        // rows unless isTimeOption re-sorts the combined list into a new copy.
                        isDataList.addAll(0, (Collection) libraryData.getThird());
                        ArrayList resultList = this.searchParams.isTimeOption ? BookSyncUtils.sortedCopy(isDataList) : isDataList;

                        // The total is the sum of both servers' totals, for example 12 library
                        // plus 30 buffet gives 42. The page counts as a success if either source
                        // succeeded.
                        Integer isDataString = ((Number) libraryData.getSecond()).intValue() + ((Number) parsedData.getSecond()).intValue();
                        mediaData = new Triple(isDataList2 || isDataJson, isDataString, resultList);
                    } else {
                        ContentType type = this.searchParams.type;
                        Intrinsics.checkNotNullParameter(type, "type");
                        String searchKeyword = this.searchParams.keyword;
                        Intrinsics.checkNotNullParameter(searchKeyword, "keyword");
                        String channelId = this.searchParams.channelId;
                        Intrinsics.checkNotNullParameter(channelId, "channelId");

                        ArrayList<QueryResultDetail> parsedBooks = new ArrayList<>();
                        Result queryResponse;
                        if (contentType == 1) {
                            queryResponse = ApiService.getInstanceOfType2().searchBuffetBooks(start, pageSize, "1", !BaseApi.isDebug, searchKeyword);
                        } else if (contentType == 2) {
                            // For retail search, the ordinal of searchParams.type picks the
                            // request: ordinal 0 searches with product type "M" and records an
                            // analytics screen with the keyword appended, ordinal 1 uses "BM",
                            // ordinal 2 searches ebooks, and any other ordinal gives no request.
                            int ordinal = type.ordinal();
                            if (ordinal == 0) {
                                queryResponse = ApiService.getInstanceOfType11().searchRetailBooks(start, pageSize, !BaseApi.isDebug, searchKeyword, "M");
                                AnalyticsTracker.getInstance().trackScreen("\u641c\u5c0b - \u5f71\u97f3/".concat(searchKeyword));
                            } else if (ordinal == 1) {
                                queryResponse = ApiService.getInstanceOfType11().searchRetailBooks(start, pageSize, !BaseApi.isDebug, searchKeyword, "BM");
                            } else if (ordinal == 2) {
                                queryResponse = ApiService.getInstanceOfType11().searchRetailEbooks(start, pageSize, searchKeyword);
                            } else {
                                queryResponse = null;
                            }
                        } else if (contentType == 3) {
                            queryResponse = ApiService.getInstanceOfType8().searchLibraryBooks(start, pageSize, "YOUR_APP_ID", searchKeyword);
                        } else if (contentType == 7) {
                            queryResponse = ApiService.getInstanceOfType2().searchBuffetBooks(start, pageSize, channelId, !BaseApi.isDebug, searchKeyword);
                        } else if (contentType == 8) {
                            // Library search for the signed-in user needs a libraryId on the login
                            // state. Without one, a report is uploaded and the page fails with an
                            // empty list.
                            if (LoginManager.getInstance().userState != null && LoginManager.getInstance().userState.libraryId != null) {
                                String appId = LoginManager.getInstance().userState.libraryId;
                                queryResponse = ApiService.getInstanceOfType8().searchLibraryBooks(start, pageSize, appId, searchKeyword);
                            } else {
                                DebugUtils.uploadInBackground(context, "user", "AppId empty");
                                queryResponse = null;
                            }
                        } else if (contentType == 20) {
                            // contentType 20 builds its request URL here: the keyword is
                            // URL-encoded as UTF-8 and start and pageSize go in as start and
                            // offset. The response counts as a success only when the JSON parses
                            // to a bean.
                            BaseApi api = ApiService.getInstanceOfType11();
                            api.getClass();
                            queryResponse = new Result();
                            try {
                                String encodedKeyword = URLEncoder.encode(searchKeyword, "UTF-8");
                                String json = NetConnector.getWithRedirect("https://" + BaseApi.baseHost
                                        + "/api/mobile/retail/4.0/book//search/" + encodedKeyword + "?start="
                                        + start + "&offset=" + pageSize + "&producttype=M", false);
                                QueryResultBean bean = api.jsonParser.parser(json, QueryResultBean.class);
                                if (bean != null) {
                                    queryResponse.setSuccess(true);
                                    queryResponse.setResultBean(bean);
                                } else {
                                    queryResponse.setSuccess(false);
                                    queryResponse.setResultBean(null);
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            AnalyticsTracker.getInstance().trackScreen("\u5b5c\u5b5c\u641c\u5c0b - \u5f71\u97f3/".concat(searchKeyword));
                        } else {
                            queryResponse = null;
                        }
                        // After the request, type 20 is parsed and tagged as type 2, so its rows
                        // map the same way as other retail results.
                        if (contentType == 20) {
                            contentType = 2;
                        }
                        if (queryResponse != null) {
                            Triple parsedData = AppHolder.buildBookList(contentType, false, searchKeyword, queryResponse, StringCheckAction.THREE_ACTION);
                            ArrayList books = (ArrayList) parsedData.getThird();
                            // isTimeOption swaps the parsed list for a sorted copy. The success
                            // flag and the server total are kept as parsed.
                            ArrayList resultList = this.searchParams.isTimeOption ? BookSyncUtils.sortedCopy(books) : books;
                            mediaData = new Triple(parsedData.getFirst(), parsedData.getSecond(), resultList);
                        } else {
                            mediaData = new Triple(Boolean.FALSE, 0, parsedBooks);
                        }
                    }
                } else {
                    this.publisherLoader.getClass();
                    String domain = "-3";
                    // "-3" lists a publisher's books. The cache key holds paging and both
                    // publisher fields, for example "buffet_track_0_20_P_9". Only contentType 1
                    // (buffet) and 2 (retail) have a source.
                    if (categoryId.equals(domain)) {
                        boolean isCacheEnabled = ActionHandlerKt.enabled;
                        String key = this.searchParams.publisher;
                        Intrinsics.checkNotNullParameter(key, "publisher");
                        String value = this.searchParams.publisherId;
                        Intrinsics.checkNotNullParameter(value, "publisherId");

                        ArrayList<QueryResultDetail> parsedBooks = new ArrayList<>();
                        Result queryResponse = null;
                        if (contentType == 1) {
                            String queryResponse2 = "buffet_track_" + start + "_" + pageSize + "_" + key + "_" + value;
                            String domain2 = ProxySettings.getDomain(context);
                            Intrinsics.checkNotNullExpressionValue(domain2, "getDomain(context)");
                            QueryResultCache queryResultCache = new QueryResultCache(context, domain2);
                            if (isCacheEnabled) {
                                queryResponse = queryResultCache.getRecentResult(queryResponse2);
                            }
                            if (AppHolder.isEmptyResult(queryResponse)) {
                                ApiService.getInstanceOfType2().getClass();
                                String json = ApiService.getPublisherBooks(start, pageSize, key, value);
                                Intrinsics.checkNotNullExpressionValue(json, "getInstance()\n          …erId, CHANNEL_PRISARIA)");
                                queryResponse = queryResultCache.cacheResult(queryResponse2, json);
                            }
                        } else if (contentType == 2) {
                            String queryResponse2 = "retail_track_" + start + "_" + pageSize + "_" + key + "_" + value;
                            String domain2 = ProxySettings.getDomain(context);
                            Intrinsics.checkNotNullExpressionValue(domain2, "getDomain(context)");
                            QueryResultCache queryResultCache = new QueryResultCache(context, domain2);
                            if (isCacheEnabled) {
                                queryResponse = queryResultCache.getRecentResult(queryResponse2);
                            }
                            if (AppHolder.isEmptyResult(queryResponse)) {
                                ApiService.getInstanceOfType11().getClass();
                                String json = ApiService.getRetailPublisherBooks(start, pageSize, key, value);
                                Intrinsics.checkNotNullExpressionValue(json, "getInstance()\n          …  publisher, publisherId)");
                                queryResponse = queryResultCache.cacheResult(queryResponse2, json);
                            }
                        }
                        if (queryResponse != null) {
                            mediaData = AppHolder.buildBookList(contentType, true, domain, queryResponse, StringCheckAction.ONE_ACTION);
                        } else {
                            mediaData = new Triple(Boolean.FALSE, 0, parsedBooks);
                        }
                    } else if (StringsKt.startsWith(categoryId, "407", false) && !categoryId.equals("407")) {
                        // The digits after the "407" prefix index into the stored category id list.
                        this.preparationLoader.getClass();
                        ArrayList<QueryResultDetail> parsedBooks2 = new ArrayList<>();
                        Result queryResponse = new Result();
                        // contentType 1 and 12 read the buffet series list, and 2 reads the retail
                        // list. In both cases the suffix is parsed as a decimal index into that
                        // list, for example "4072" gives index 2, and that entry is fetched as a
                        // magazine series.
                        if (contentType == 1 || contentType == 12) {
                            String encodedQuery = categoryId.substring(3);
                            Intrinsics.checkNotNullExpressionValue(encodedQuery, "this as java.lang.String).substring(startIndex)");

                            int categoryIndex = Integer.parseInt(encodedQuery);

                            String domain2 = ProxySettings.getDomain(context);
                            BookListRepository preparationDataManager = new BookListRepository(domain2);
                            String[] id2 = preparationDataManager.getSeriesCategories(context);
                            Intrinsics.checkNotNullExpressionValue(id2, "preparationDataManager.g…pp.NEWSPAPER_CATEGORY_ID)");

                            // An empty stored list leaves a new Result in place of a request, and
                            // so does any contentType other than 1, 12 or 2. The success check
                            // below then decides the outcome.
                            if (id2.length == 0) {
                                queryResponse = new Result();
                            } else {
                                String storeApkPackage = id2[categoryIndex];
                                queryResponse = ApiService.getInstanceOfType2().getMagazineSeries(storeApkPackage);
                            }
                        } else if (contentType == 2) {
                            String encodedQuery = categoryId.substring(3);
                            Intrinsics.checkNotNullExpressionValue(encodedQuery, "this as java.lang.String).substring(startIndex)");

                            int categoryIndex = Integer.parseInt(encodedQuery);
                            String domain2 = ProxySettings.getDomain(context);
                            BookListRepository preparationDataManager2 = new BookListRepository(domain2);
                            String[] id2 = preparationDataManager2.getRetailSeriesCategories(context);
                            Intrinsics.checkNotNullExpressionValue(id2, "preparationDataManager.g…pp.NEWSPAPER_CATEGORY_ID)");

                            if (id2.length == 0) {
                                queryResponse = new Result();
                            } else {
                                String magazineUrl = id2[categoryIndex];
                                queryResponse = ApiService.getInstanceOfType11().getMagazineSeries(magazineUrl);
                            }
                        }

                        // Unlike most other branches, this one also needs a non-empty data array,
                        // so a series with no rows is reported as an API failure.
                        if (queryResponse.isSuccess() && queryResponse.getResultBean() != null && ((QueryResultBean) queryResponse.getResultBean()).getData() != null && ((QueryResultBean) queryResponse.getResultBean()).getData().length != 0) {
                            QueryResultDetail[] resultDetails = ((QueryResultBean) queryResponse.getResultBean()).getData();
                            Intrinsics.checkNotNullExpressionValue(resultDetails, "queryResponse.resultBean.data");

                            ArrayList currentPageBooks = new ArrayList();

                            for (QueryResultDetail resultDetail : resultDetails) {
                                // Rows from a contentType 12 request are tagged as type 1. Rows
                                // from other types are tagged with the requested type.
                                if (contentType == 1 || contentType == 12) {
                                    resultDetail.setBookType(1);
                                } else {
                                    resultDetail.setBookType(contentType);
                                }

                                // Rows whose category is parent-controlled are dropped. The total
                                // below is still the server's total, so it can be larger than the
                                // rows kept.
                                if (!MainApp.instance.isParentControlled(resultDetail.getCategoryId())) {
                                    currentPageBooks.add(resultDetail);
                                }
                            }

                            parsedBooks2.addAll(currentPageBooks);

                            String streamId = ((QueryResultBean) queryResponse.getResultBean()).getTotal();
                            int sortedItems = 0;
                            if (streamId != null && streamId.length() != 0 && TextHelper.isInteger(((QueryResultBean) queryResponse.getResultBean()).getTotal())) {
                                streamId = ((QueryResultBean) queryResponse.getResultBean()).getTotal();
                                Intrinsics.checkNotNullExpressionValue(streamId, "queryResponse.resultBean.total");
                                sortedItems = Integer.parseInt(streamId);
                            }

                            mediaData = new Triple(Boolean.TRUE, sortedItems, parsedBooks2);
                        } else {
                            mediaData = new Triple(Boolean.FALSE, 0, parsedBooks2);
                        }
                    } else {
                        this.fallbackLoader.getClass();
                        String genreId = "-4";
                        // "-4" shows an event's publisher template. There is one request for
                        // eventId, and every product outside parent-controlled categories becomes
                        // a row with status 1 and searchParams.bookListType as its book type.
                        if (categoryId.equals(genreId)) {
                            int newStart = this.searchParams.bookListType;
                            String sortOrder2 = this.searchParams.eventId;
                            Intrinsics.checkNotNullParameter(sortOrder2, "eventId");

                            ArrayList<QueryResultDetail> displayBooks = new ArrayList<>();
                            PublisherTemplateBean response = ApiService.getInstanceOfType10().getPublisherTemplate(sortOrder2);
                            Pair pair;
                            if (response != null && response.getProducts() != null) {
                                for (PublisherBookBean product : response.getProducts()) {
                                    if (!MainApp.instance.isParentControlled(product.getCategoryId())) {
                                        QueryResultDetail bookDetail = new QueryResultDetail(product);
                                        bookDetail.setStatus(1);
                                        bookDetail.setBookType(newStart);
                                        displayBooks.add(bookDetail);
                                    }
                                }
                                // The template comes whole, with no paging: a later page (start > 0) is empty, so the list
                                // ends after the first page instead of repeating the products.
                                if (start > 0) displayBooks.clear();
                                PublisherTemplateWebviewContent contentData = new PublisherTemplateWebviewContent(
                                        response.getExplanationTitle(),
                                        response.getExplanationContent()
                                );
                                // The total here is the number of rows kept after filtering, and
                                // it is 0 on any page after the first.
                                Triple templateData = new Triple(Boolean.TRUE, displayBooks.size(), displayBooks);
                                pair = new Pair(contentData, templateData);
                            } else {
                                Triple emptyData = new Triple(Boolean.FALSE, 0, displayBooks);
                                pair = new Pair(null, emptyData);
                            }
                            Object publisherData = pair.getFirst();
                            // The explanation title and content go to pageResult on every page.
                            // null is posted when the template or its product list is missing, and
                            // the page then fails.
                            this.pageResult.postValue(publisherData);
                            mediaData = (Triple) pair.getSecond();
                        } else if (contentType == 7) {
                            String channelId = this.searchParams.channelId;
                            boolean isBookPageEnabled = ActionHandlerKt.enabled;
                            this.channelLoader.getClass();
                            Intrinsics.checkNotNullParameter(channelId, "channelId");

                            new ArrayList();
                            String domain3 = ProxySettings.getDomain(context);
                            Intrinsics.checkNotNullExpressionValue(domain3, "getDomain(context)");
                            QueryResultCache queryResultCache = new QueryResultCache(context, domain3);
                            String key = "channel_" + channelId + "_" + start + "_" + pageSize;
                            Result recentResult;
                            if (isBookPageEnabled) {
                                recentResult = queryResultCache.getRecentResult(key);
                            } else {
                                recentResult = null;
                            }

                            // Only a missing cache entry causes a request here. A cached result is
                            // used as it stands even when empty, which differs from the
                            // isEmptyResult test used by the other cached branches.
                            if (recentResult == null) {
                                ApiService.getInstanceOfType2().getClass();
                                new Result();
                                String json = NetConnector.getWithRedirect("https://" + BaseApi.baseHost
                                        + "/api/mobile/prisaria/3.0/book/channel/{channelId}"
                                        .replace("{channelId}", channelId) + "?start=" + start + "&offset=" + pageSize, false);
                                Intrinsics.checkNotNullExpressionValue(json, "getInstance()\n          …       offset, channelId)");
                                recentResult = queryResultCache.cacheResult(key, json);
                            }

                            ArrayList<QueryResultDetail> parsedBooks3 = new ArrayList<>();
                            if (recentResult.isSuccess() && recentResult.getResultBean() != null) {
                                QueryResultDetail[] detailsArray = ((QueryResultBean) recentResult.getResultBean()).getData();
                                Intrinsics.checkNotNullExpressionValue(detailsArray, "queryResponse.resultBean.data");

                                ArrayList currentPageItems = new ArrayList();
                                for (QueryResultDetail detail : detailsArray) {
                                    // Every channel row is tagged as type 7 no matter what the
                                    // server sent.
                                    detail.setBookType(7);
                                    currentPageItems.add(detail);
                                }
                                parsedBooks3.addAll(currentPageItems);

                                String totalCount = ((QueryResultBean) recentResult.getResultBean()).getTotal();
                                int listName = 0;
                                // The total is parsed by the same rule as the other branches:
                                // non-empty integer text, otherwise 0.
                                if (totalCount != null && totalCount.length() != 0 && TextHelper.isInteger(((QueryResultBean) recentResult.getResultBean()).getTotal())) {
                                    totalCount = ((QueryResultBean) recentResult.getResultBean()).getTotal();
                                    Intrinsics.checkNotNullExpressionValue(totalCount, "queryResponse.resultBean.total");
                                    listName = Integer.parseInt(totalCount);
                                }

                                mediaData = new Triple(Boolean.TRUE, listName, parsedBooks3);
                            } else {
                                mediaData = new Triple(Boolean.FALSE, 0, parsedBooks3);
                            }
                            mediaData = new Triple(mediaData.getFirst(), mediaData.getSecond(), mediaData.getThird());
                        } else {
                            // Remaining categories: contentType 1, 2 and 8 go to
                            // categoryLoader.loadCategoryResult with that type, 12 merges buffet
                            // and library category pages, and any other type fails with an empty
                            // list.
                            PrisaRiaHelper recommend2 = this.categoryLoader;
                            if (contentType != 1) {
                                if (contentType != 2) {
                                    if (contentType != 8) {
                                        if (contentType != 12) {
                                            mediaData = new Triple(Boolean.FALSE, 0, new ArrayList());
                                        } else {
                                            boolean dataList2 = ActionHandlerKt.enabled;
                                            recommend2.getClass();
                                            Result pubuLibraryResponse = null;
                                            // The buffet half comes from categoryLoader. The
                                            // library half is read through the cache under
                                            // "category_pubuLibrary_<start>_<pageSize>_<categoryId>"
                                            // while ActionHandlerKt.enabled is set, and is fetched
                                            // and stored when the cached result is missing or
                                            // empty.
                                            Result prisariaResponse = recommend2.loadBuffetResult(context, dataList2, start, pageSize, categoryId);
                                            String domain4 = ProxySettings.getDomain(context);
                                            Intrinsics.checkNotNullExpressionValue(domain4, "getDomain(context)");
                                            QueryResultCache queryResultCache = new QueryResultCache(context, domain4);
                                            String queryResponse3 = "category_pubuLibrary_" + start + "_" + pageSize + "_" + categoryId;
                                            if (dataList2) {
                                                pubuLibraryResponse = queryResultCache.getRecentResult(queryResponse3);
                                            }
                                            if (AppHolder.isEmptyResult(pubuLibraryResponse)) {
                                                String json = ApiService.getInstanceOfType8().getLibraryCategoryBooks(start, pageSize, "YOUR_APP_ID", categoryId);
                                                Intrinsics.checkNotNullExpressionValue(json, "getInstance()\n          …EFAULT_APPID, categoryId)");
                                                pubuLibraryResponse = queryResultCache.cacheResult(queryResponse3, json);
                                            }
                                            // If either half is null, both are replaced with new
                                            // Results, so the two halves never mix a real response
                                            // with a missing one.
                                            Pair responsePair = prisariaResponse != null && pubuLibraryResponse != null ? new Pair(prisariaResponse, pubuLibraryResponse) : new Pair(new Result(), new Result());
                                            Result queryResponse4 = (Result) responsePair.getFirst();
                                            Result zeroResultResponse = (Result) responsePair.getSecond();
                                            Intrinsics.checkNotNullParameter(queryResponse4, "queryResponse");
                                            Intrinsics.checkNotNullParameter(zeroResultResponse, "queryResponseForPubuLibraryOfMixedBuffet");
                                            ArrayList<QueryResultDetail> parsedBooks4 = new ArrayList<>();
                                            ArrayList showBookPageWithType = new ArrayList();
                                            // The collector wraps showBookPageWithType, which is
                                            // then passed to buildMixedBuffetList. This is the
                                            // same ordering rule as the search merge above.
                                            StringCollector titleResId = new StringCollector(0, showBookPageWithType);
                                            Triple isBuffetSearchResult = AppHolder.buildBookList(1, true, categoryId, queryResponse4, titleResId);
                                            boolean buffetResultString = (boolean) isBuffetSearchResult.getFirst();
                                            Triple libraryData = AppHolder.buildMixedBuffetList(categoryId, true, zeroResultResponse, showBookPageWithType);
                                            boolean pubuLibraryResultString = (boolean) libraryData.getFirst();
                                            parsedBooks4.addAll((Collection) isBuffetSearchResult.getThird());
                                            // Library rows are put first. The combined list is
                                            // then sorted with SwitchComparator(7) when it holds
                                            // more than one row, so the final order comes from
                                            // that comparator.
                                            parsedBooks4.addAll(0, (Collection) libraryData.getThird());
                                            if (parsedBooks4.size() > 1) {
                                                CollectionsKt.sortWith(parsedBooks4, new SwitchComparator(7));
                                            }
                                            // As in search, the total adds both servers' totals,
                                            // and the page succeeds if either half parsed
                                            // successfully.
                                            Integer total = ((Number) libraryData.getSecond()).intValue() + ((Number) isBuffetSearchResult.getSecond()).intValue();
                                            mediaData = new Triple(buffetResultString || pubuLibraryResultString, total, parsedBooks4);
                                        }
                                    } else {
                                        boolean isBuffetResult = ActionHandlerKt.enabled;
                                        recommend2.getClass();
                                        mediaData = recommend2.loadCategoryResult(8, context, isBuffetResult, start, pageSize, categoryId);
                                    }
                                } else {
                                    boolean query = ActionHandlerKt.enabled;
                                    recommend2.getClass();
                                    mediaData = recommend2.loadCategoryResult(2, context, query, start, pageSize, categoryId);
                                }
                            } else {
                                boolean enabled = ActionHandlerKt.enabled;
                                recommend2.getClass();
                                mediaData = recommend2.loadCategoryResult(1, context, enabled, start, pageSize, categoryId);
                            }
                        }
                    }
                }
            }
        }
        // Collects the ContentStoreItemInfo rows handed to onSuccess for this page.
        ArrayList parsedBooks5 = new ArrayList();
        // On failure the state is set to failed and false is returned. No callback runs, and
        // loadedCount stays unchanged.
        if (!(boolean) mediaData.getFirst()) {
            stateResult.postValue(new NetworkState(3, "api fail"));
            return false;
        }

        ArrayList normalItems = new ArrayList();
        ArrayList epubItems = new ArrayList();
        ArrayList processedItems = new ArrayList();
        // While pending is off, held-back rows from earlier pages are dropped at the start of
        // every successful page.
        if (!ActionHandlerKt.pending) {
            this.pendingItems.clear();
        }
        if (ActionHandlerKt.pending) {
            // Epub items are shown at once; the others are held back until the results run out.
            for (QueryResultDetail book : (Iterable<QueryResultDetail>) mediaData.getThird()) {
                String isActionBar = this.searchParams.channelId;
                this.resultMapper.getClass();
                ContentStoreItemInfo bookResult = AppHolder.toBookItem(book, isActionBar);
                // Rows that map to bookListType 3 have their product ids gathered, whether they
                // are shown now or held back.
                if (bookResult.bookListType == 3) {
                    processedItems.add(book.getProductId());
                }
                // fileType is lower-cased before the "epub" substring test, so "EPUB" and
                // "application/epub+zip" both count.
                String infoTextRes = bookResult.fileType.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(infoTextRes, "this as java.lang.String).toLowerCase()");
                if (StringsKt.contains(infoTextRes, "epub", false)) {
                    normalItems.add(bookResult);
                } else {
                    epubItems.add(bookResult);
                    this.pendingItems.add(bookResult);
                }
            }
            parsedBooks5.addAll(normalItems);
            boolean start1 = ((ArrayList) mediaData.getThird()).isEmpty();
            // Held-back rows are flushed when the server sent no rows, or on a later page where
            // every row was held back and the server total is at most pageSize. For example, with
            // pageSize 20 and total 15, a page with only held-back rows ends the list with them.
            boolean lastPage = !refresh && normalItems.isEmpty() && ((Number) mediaData.getSecond()).intValue() <= pageSize;
            if ((start1 || lastPage) && !this.pendingItems.isEmpty()) {
                parsedBooks5.addAll(this.pendingItems);
                this.pendingItems.clear();
            }
            // Counts every row the server returned on this page, shown and held back alike, so the
            // next loadRange asks the server for the rows that follow. For example, 7 epub and 3
            // other rows add 10.
            this.loadedCount = normalItems.size() + (epubItems.size() + this.loadedCount);
        } else {
            ArrayList<QueryResultDetail> displayBooks2 = (ArrayList<QueryResultDetail>) mediaData.getThird();
            this.shelfHelper.getClass();
            // For keyword search, results are regrouped into two filtered sections, each led by a
            // header row titled with the keyword, one with status 0 and one with status 1. The
            // second section is left out while AppConfig.isRestricted() is true.
            if (categoryId.equals("-8")) {
                ArrayList bookList = new ArrayList();
                ArrayList query = BookSyncUtils.filterSearchResults(0, this.searchParams.keyword, displayBooks2);
                String items = this.searchParams.keyword;
                ArrayList string = BookSyncUtils.filterSearchResults(1, items, displayBooks2);
                if (query.size() > 0) {
                    QueryResultDetail searchCards = new QueryResultDetail();
                    searchCards.setType("header");
                    searchCards.setTitle(items);
                    searchCards.setStatus(0);
                    bookList.add(searchCards);
                    bookList.addAll(query);
                }
                if (string.size() > 0 && !AppConfig.isRestricted()) {
                    QueryResultDetail searchCards = new QueryResultDetail();
                    searchCards.setType("header");
                    searchCards.setTitle(items);
                    searchCards.setStatus(1);
                    bookList.add(searchCards);
                    bookList.addAll(string);
                }
                displayBooks2 = bookList;
            }

            // Each row, headers included, is mapped with the search's channelId, and bookListType
            // 3 product ids are gathered as in the pending path.
            for (QueryResultDetail detail : displayBooks2) {
                String isParentSafe2 = this.searchParams.channelId;
                this.resultMapper.getClass();
                ContentStoreItemInfo bookItem = AppHolder.toBookItem(detail, isParentSafe2);
                if (bookItem.bookListType == 3) {
                    processedItems.add(detail.getProductId());
                }
                parsedBooks5.add(bookItem);
            }
            // Only the items the server sent on this page add to loadedCount; header rows do not.
            this.loadedCount = ((ArrayList) mediaData.getThird()).size() + this.loadedCount;
        }

        // onShelfBooks runs only when at least one library row was seen, and it runs before the
        // success state and onSuccess.
        if (!processedItems.isEmpty()) {
            onShelfBooks.invoke(processedItems);
        }
        stateResult.postValue(NetworkState.SUCCESS);
        // onSuccess receives the mapped rows and the server total. Paging code that uses the total
        // to place rows relies on it being the branch's total as described above, not the row
        // count.
        onSuccess.invoke(parsedBooks5, mediaData.getSecond());
        // An empty page turns ActionHandlerKt.enabled on. That flag lets the cached branches read
        // QueryResultCache on later loads instead of always making the request.
        if (parsedBooks5.isEmpty()) {
            ActionHandlerKt.enabled = true;
        }
        return true;
    }
}
