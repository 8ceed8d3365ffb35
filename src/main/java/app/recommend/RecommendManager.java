/*
 * Builds and pages recommendation sections from the user's locally stored reading activity.
 * buildRecommendations reads scored interaction events and decays each score by age. It groups
 * them into one FilterCriteria per category, ranked by total score, and stores the list in
 * recommendedProducts. loadNextBatch takes five criteria at a time from offset and turns each into
 * a ListState section, from the category cache, a background request or the criteria's own keyword
 * list, dropping books that shouldHide rejects. deliverPage hands out categoryProducts five at a
 * time from pageIndex and calls loadNextBatch when too few remain. All of this state lives in one
 * shared instance, whose context must be set before reset or buildRecommendations run.
 */
package app.recommend;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import account.ui.CachedResultLoader;

import database.LocalDatabase;

import app.analytics2.DeviceUtils;
import app.bridge.MultiTypeDelegate;
import util.LifecycleHelper;
import app.payment.ApiCallTask;
import app.support.AppDatabaseHelper;
import app.support.BookSyncUtils;
import app.task2.BackgroundTask;
import app.video.listener.DispatchTask;

import callback.ListLoadListener;
import callback.SuccessCallback;

import campaign.CampaignInfo;

import checkout.CheckoutSession;

import com.facebook.login.ProxySettings;
import com.google.android.material.button.d_2;
import com.caldenor.prisaria.SortComparator;
import com.caldenor.epubreader.epubReaderMVP.ReaderTask;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.sub.QueryResultDetail;

import db.DocumentHolder;

import app.analytics.AnalyticsEvent;

import app.registry.ActivityRegistry;

import share.ShareRequestTask;

import util.BitUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public final class RecommendManager {
    /**
     * Listener set by attachListener; when loadNextBatch finds no criteria left, it delivers a
     * page only while this is non-null.
     */
    public SuccessCallback resultListener;
    public static RecommendManager instance = null;
    public Context context;
    /**
     * Sections read by distinctByKey, which keeps the first one for each message.
     */
    public ArrayList<ListState> allProducts;
    /**
     * Sections that deliverPage pages through from pageIndex; loadNextBatch also checks them to
     * skip criteria whose key, category or query already has a section.
     */
    public ArrayList<ListState> categoryProducts;
    /**
     * Ranked per-category criteria from buildRecommendations; loadNextBatch consumes them in steps
     * of five starting at offset.
     */
    public ArrayList<FilterCriteria> recommendedProducts;
    public ArrayList<String> keywords;
    /**
     * Product ids that shouldHide rejects; reset reloads them from the saved dislikes and
     * recordInteraction adds to them.
     */
    public ArrayList<Integer> blockedIds;
    /**
     * Category ids whose summed score ended at zero or below in buildRecommendations; shouldHide
     * hides their books and loadNextBatch skips their criteria.
     */
    public ArrayList<Integer> ignoredIds;
    public int pageSize;
    /**
     * Result count placed in both the category request and its cache key; getInstance sets it to
     * 50.
     */
    public int pageLimit;
    /**
     * Index into recommendedProducts of the next criteria loadNextBatch will take.
     */
    public int offset = 0;
    /**
     * Index into categoryProducts of the next section deliverPage will hand out.
     */
    public int pageIndex = 0;
    /**
     * Set while a batch is being built; loadNextBatch returns at once and attachListener skips
     * delivery while it is true.
     */
    public boolean loading = false;
    public boolean pending = false;
    /**
     * Set by buildRecommendations from the settings table; when true, shouldHide lets
     * blocked-category and adult books through.
     */
    public boolean showAdult = false;
    /**
     * Set only at the end of buildRecommendations; until then deliverPage loads a batch instead of
     * paging.
     */
    public boolean loaded = false;
    public boolean initializationComplete = false;
    public boolean keywordsDone = false;
    public boolean collectionsDone = false;
    public int keywordOffset;
    public int collectionOffset;
    public int category;
    /**
     * Helper stored by loadNextBatch when it finds no criteria left to consume.
     */
    public LifecycleHelper loadCallback;

    // Hands the collected sections to the listener once every pending criteria has been handled.
    public static void notifyIfDone(int remaining, ArrayList sections, ShareRequestTask shareRequestTask) {
        if (remaining <= 0) {
            shareRequestTask.onListLoaded(sections);
        }
    }

    /**
     * Creates the shared instance on first call with empty lists, page size 5 and limit 50;
     * context is not assigned here and must be set before any method that reads it.
     */
    public static RecommendManager getInstance() {
        if (instance == null) {
            RecommendManager recommendManager = new RecommendManager();
            instance = recommendManager;
            recommendManager.allProducts = new ArrayList<>();
            instance.categoryProducts = new ArrayList<>();
            instance.recommendedProducts = new ArrayList<>();
            instance.keywords = new ArrayList<>();
            instance.blockedIds = new ArrayList<>();
            instance.ignoredIds = new ArrayList<>();
            instance.pageSize = 5;
            instance.pageLimit = 50;
            instance.offset = 0;
            instance.pageIndex = 0;
            instance.loading = false;
            instance.pending = false;
            instance.showAdult = false;
            instance.loaded = false;
            instance.initializationComplete = false;
            instance.keywordsDone = false;
            instance.collectionsDone = false;
            instance.keywordOffset = 0;
            instance.collectionOffset = 0;
            instance.category = 0;
            instance.resultListener = null;
            instance.loadCallback = null;
        }
        return instance;
    }

    /**
     * Posts a BackgroundTask tied to this manager to the main thread's looper, to run after 100
     * ms.
     */
    public final void postDelayedLoad() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new BackgroundTask(2, this, handler), 100L);
    }

    /**
     * Returns the manager to the state of a fresh instance, dropping the listener and stored
     * callback. blockedIds is then reloaded from the saved dislikes, so disliked products stay
     * hidden after a reset; this needs context to be set.
     */
    public final void reset() {
        this.offset = 0;
        this.pageIndex = 0;
        this.loading = false;
        this.pending = false;
        this.recommendedProducts = new ArrayList<>();
        this.allProducts.clear();
        this.categoryProducts.clear();
        this.loaded = false;
        this.blockedIds.clear();
        this.ignoredIds.clear();
        this.keywords.clear();
        this.initializationComplete = false;
        this.keywordsDone = false;
        this.collectionsDone = false;
        this.keywordOffset = 0;
        this.collectionOffset = 0;
        this.category = 0;
        this.resultListener = null;
        this.loadCallback = null;
        this.blockedIds = RecommendHelper.getDislikeProducts(this.context);
    }

    /**
     * Returns true when any one rule hides the book: a disliked product, an ignored category, a
     * product marked ignored in the local database, status 0, category 407, or, while showAdult is
     * false, a blocked category or an adult title.
     */
    public final boolean shouldHide(BookInfo bookInfo) {
        boolean isCategoryBlocked = DeviceUtils.isCategoryBlocked(this.context, String.valueOf(bookInfo.categoryId));
        boolean adultAllowed = this.showAdult;
        QueryResultDetail queryResultDetail = bookInfo.detail;
        boolean isPorn;
        // The query-result detail takes precedence over the book detail for the adult flag; with
        // neither present, the book counts as not adult.
        if (queryResultDetail != null) {
            isPorn = queryResultDetail.isPorn();
        } else {
            BookDetailBean bookDetailBean = bookInfo.bookDetail;
            isPorn = bookDetailBean != null ? bookDetailBean.isPorn() : false;
        }
        boolean isBlockedProduct = this.blockedIds.contains(Integer.valueOf(bookInfo.productId));
        boolean isIgnoredCategory = this.ignoredIds.contains(Integer.valueOf(bookInfo.categoryId));
        boolean isIgnoredProduct = LocalDatabase.isIgnoredProduct(String.valueOf(bookInfo.productId));
        boolean isInactive = bookInfo.status == 0;
        boolean hideBlockedCategory = !adultAllowed && isCategoryBlocked;
        boolean hideAdult = !adultAllowed && isPorn;
        boolean isExcludedCategory = bookInfo.categoryId == 407;
        return isBlockedProduct || isIgnoredCategory || isIgnoredProduct || isInactive || hideBlockedCategory || hideAdult || isExcludedCategory;
    }

    /**
     * Returns a new list of the books that have a nonzero product id and pass shouldHide, leaving
     * the input unchanged; the elements must be BookInfo or the cast fails.
     */
    public final ArrayList filterVisible(ArrayList items) {
        ArrayList visible = new ArrayList<>();
        for (BookInfo bookInfo : (ArrayList<BookInfo>) items) {
            if (bookInfo.productId == 0 || shouldHide(bookInfo)) {
                continue;
            }
            visible.add(bookInfo);
        }
        return visible;
    }

    /**
     * Applies the same test as filterVisible; loadNextBatch uses it for query-based sections.
     */
    public final ArrayList filterAvailable(ArrayList items) {
        ArrayList available = new ArrayList<>();
        for (BookInfo bookInfo : (ArrayList<BookInfo>) items) {
            if (bookInfo.productId == 0 || shouldHide(bookInfo)) {
                continue;
            }
            available.add(bookInfo);
        }
        return available;
    }

    /**
     * Runs the product lookup on a one-shot single-thread executor, and BookDetailCallback carries
     * the index and holder so the result can be tied to its position. shutdown lets the submitted
     * task finish but accepts no more work.
     */
    public final void queryProduct(String productId, int index, RecommendCallback audioPlayerHolder) {
        BookDetailCallback resultSearchCallback = new BookDetailCallback(index, audioPlayerHolder);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new DispatchTask(17, productId, resultSearchCallback));
        executor.shutdown();
    }

    /**
     * Turns up to five unconsumed criteria into sections. Each criteria lowers the shared
     * remaining count once through notifyIfDone, or is handed to a CheckoutSession that holds the
     * same counter and sections list. shareRequestTask receives the sections when the count
     * reaches zero.
     */
    public final void loadNextBatch(LifecycleHelper lifecycleHelper) {
        if (this.loading) {
            return;
        }
        this.loading = true;
        // No further batch once size - offset is 0 or less, e.g. size 6 and offset 6. Whatever
        // is collected is delivered, the callback is kept, and a delayed load is scheduled.
        if (this.recommendedProducts.size() - this.offset <= 0) {
            if (lifecycleHelper != null) {
                new ArrayList<>();
                // The helper's target is this manager, so deliverPage runs on it with a
                // MultiTypeDelegate as the listener.
                RecommendManager recommendManager = (RecommendManager) lifecycleHelper.target;
                if (recommendManager.resultListener != null) {
                    recommendManager.deliverPage(new MultiTypeDelegate(recommendManager, 22));
                }
            }
            this.loading = false;
            this.loadCallback = lifecycleHelper;
            this.pending = false;
            postDelayedLoad();
            return;
        }
        // The batch covers indices offset through end - 1, and offset then moves to end. For
        // example, with size 12 and offset 0 the batch is indices 0–4 and offset becomes 5.
        int end = this.offset + 5;
        if (end > this.recommendedProducts.size()) {
            end = this.recommendedProducts.size();
        }
        ArrayList<FilterCriteria> batch = new ArrayList<>();
        for (int index = this.offset; index < end; index++) {
            batch.add(this.recommendedProducts.get(index));
        }
        this.offset = end;
        ShareRequestTask shareRequestTask = new ShareRequestTask(3, this, lifecycleHelper);
        ArrayList<ListState> sections = new ArrayList<>();
        // Kept in a one-element array so that the CheckoutSession objects receiving it share the
        // same count as this loop.
        int[] remaining = {batch.size()};
        nextCriteria:
        for (int position = 0; position < batch.size(); position++) {
            FilterCriteria filterCriteria = batch.get(position);
            // Null criteria and criteria with pageNo 1 produce no section but still count toward
            // completion.
            if (filterCriteria == null || filterCriteria.pageNo == 1) {
                notifyIfDone(--remaining[0], sections, shareRequestTask);
                continue;
            }
            String key = "";
            // Builds the key used to skip criteria that already have a section. The category
            // branch picks a prefix from the raw pageNo, e.g. pageNo 6 with category 12 gives
            // LocalRecommend-rand-12, and any pageNo other than 2, 3, 6 or 7 leaves the key empty.
            switch (BitUtils.getRecommendType(filterCriteria.pageNo)) {
                case 1:
                case 2:
                case 5:
                case 6:
                    if (filterCriteria.categoryId > 0) {
                        int type = filterCriteria.pageNo;
                        if (type == 2) {
                            key = "LocalRecommend-" + filterCriteria.categoryId;
                        } else if (type == 3) {
                            key = "LocalRecommend-wish-" + filterCriteria.categoryId;
                        } else if (type == 6) {
                            key = "LocalRecommend-rand-" + filterCriteria.categoryId;
                        } else if (type == 7) {
                            key = "LocalRecommend-new-" + filterCriteria.categoryId;
                        }
                    }
                    break;
                case 3:
                    if (!filterCriteria.sortKey.isEmpty() && !filterCriteria.sortKey.equals("")) {
                        key = "LocalRecommend-" + filterCriteria.sortKey;
                        break;
                    }
                    break;
                case 4:
                    if (!filterCriteria.query.isEmpty() && !filterCriteria.query.equals("")) {
                        key = "LocalRecommend-" + filterCriteria.query;
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Criteria without a usable key count as done and add no section.
            if (key.isEmpty()) {
                notifyIfDone(--remaining[0], sections, shareRequestTask);
                continue;
            }
            // Skip criteria whose section has already been delivered.
            for (ListState section : this.categoryProducts) {
                if (section.message != null && section.message.equals(key)) {
                    notifyIfDone(--remaining[0], sections, shareRequestTask);
                    continue nextCriteria;
                }
            }
            switch (BitUtils.getRecommendType(filterCriteria.pageNo)) {
                case 1:
                case 2:
                case 5:
                case 6: {
                    int categoryId = filterCriteria.categoryId;
                    // Ignored categories, and categories that already have a section either
                    // delivered or built earlier in this batch, count as done.
                    if (categoryId > 0 && !this.ignoredIds.contains(categoryId)) {
                        for (ListState section : this.categoryProducts) {
                            if (section.count == categoryId) {
                                notifyIfDone(--remaining[0], sections, shareRequestTask);
                                continue nextCriteria;
                            }
                        }
                        for (ListState section : sections) {
                            if (section.count == categoryId) {
                                notifyIfDone(--remaining[0], sections, shareRequestTask);
                                continue nextCriteria;
                            }
                        }
                        CheckoutSession checkoutSession = new CheckoutSession(this, key, sections, remaining, shareRequestTask, 10);
                        Context context = this.context;
                        int requestCategoryId = filterCriteria.categoryId;
                        if (requestCategoryId <= 0) {
                            checkoutSession.onResult(new ArrayList<>(), filterCriteria);
                            continue nextCriteria;
                        }
                        CachedResultLoader cachedResultLoader = new CachedResultLoader(context, QueryResultBean.class, ProxySettings.getDomain(context));
                        int limit = this.pageLimit;
                        // The cache key combines limit and category, e.g. limit 50 and category 12
                        // give category_retail_0_50_12, so changing pageLimit reads a different
                        // cache entry.
                        String cacheKey = "category_retail_0_" + limit + "_" + requestCategoryId;
                        Result cachedResult = cachedResultLoader.getCachedResult(24, cacheKey);
                        // On a cache miss, the category list is fetched on its own thread, and
                        // RecommendSearchCallback stores the response under cacheKey before
                        // passing the matches to the session. On a hit, the matches are passed to
                        // the session on this thread.
                        if (cachedResult == null) {
                            String categoryIdText = String.valueOf(requestCategoryId);
                            RecommendSearchCallback searchCallback = new RecommendSearchCallback(cachedResultLoader, cacheKey, checkoutSession, filterCriteria);
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.submit(new ReaderTask(limit, categoryIdText, searchCallback));
                            executor.shutdown();
                            continue nextCriteria;
                        }
                        checkoutSession.onResult(RecommendHelper.matchRecommendations(RecommendHelper.toProductItems(((QueryResultBean) cachedResult.getResultBean()).getData()), filterCriteria), filterCriteria);
                        continue nextCriteria;
                    }
                    notifyIfDone(--remaining[0], sections, shareRequestTask);
                    continue nextCriteria;
                }
                case 3: {
                    // Keyword sections are built directly from the criteria's selected keywords,
                    // and no request is made.
                    if (filterCriteria.selectedKeywords.size() > 0) {
                        String sortKey = filterCriteria.sortKey;
                        if (sortKey != null && !sortKey.equals("")) {
                            String currentSortKey = filterCriteria.sortKey;
                            // Every section in categoryProducts needs a non-null query for this
                            // comparison.
                            for (ListState section : this.categoryProducts) {
                                if (section.query.equals(currentSortKey)) {
                                    notifyIfDone(--remaining[0], sections, shareRequestTask);
                                    continue nextCriteria;
                                }
                            }
                            ListState listState = new ListState();
                            List<QueryResultDetail> details = filterCriteria.selectedKeywords;
                            // Only books passing filterVisible are kept, and the section is added
                            // only if some remain; the criteria counts as done either way.
                            listState.items = filterVisible(RecommendHelper.toProductItems((QueryResultDetail[]) details.toArray(new QueryResultDetail[details.size()])));
                            String name = filterCriteria.sortKey;
                            listState.query = name;
                            listState.filter = name;
                            listState.sort = RecommendHelper.getRecommendReason(this.context, filterCriteria.pageNo, name);
                            listState.category = "LocalRecommend";
                            listState.message = key;
                            listState.page = filterCriteria.pageNo;
                            if (listState.items.size() > 0) {
                                sections.add(listState);
                            }
                            notifyIfDone(--remaining[0], sections, shareRequestTask);
                            continue nextCriteria;
                        }
                    }
                    notifyIfDone(--remaining[0], sections, shareRequestTask);
                    continue nextCriteria;
                }
                case 4: {
                    // Works like the keyword case but is keyed by query, filters with
                    // filterAvailable, and does not compare against the queries of delivered
                    // sections.
                    if (filterCriteria.selectedKeywords.size() > 0) {
                        String query = filterCriteria.query;
                        if (query != null && !query.equals("")) {
                            ListState listState = new ListState();
                            List<QueryResultDetail> details = filterCriteria.selectedKeywords;
                            listState.items = filterAvailable(RecommendHelper.toProductItems((QueryResultDetail[]) details.toArray(new QueryResultDetail[details.size()])));
                            String name = filterCriteria.query;
                            listState.query = name;
                            listState.filter = name;
                            listState.sort = RecommendHelper.getRecommendReason(this.context, filterCriteria.pageNo, name);
                            listState.category = "LocalRecommend";
                            listState.message = key;
                            listState.page = filterCriteria.pageNo;
                            if (listState.items.size() > 0) {
                                sections.add(listState);
                            }
                            notifyIfDone(--remaining[0], sections, shareRequestTask);
                            continue nextCriteria;
                        }
                    }
                    notifyIfDone(--remaining[0], sections, shareRequestTask);
                    continue nextCriteria;
                }
                default:
                    notifyIfDone(--remaining[0], sections, shareRequestTask);
                    continue nextCriteria;
            }
        }
    }

    /**
     * Hands out up to five sections from pageIndex once loaded and only while more than pageIndex
     * + 5 sections exist; otherwise it asks loadNextBatch for more. With 12 sections, calls
     * deliver indices 0–4 and then 5–9, and the third call finds 12 <= 15 and loads instead.
     */
    public final void deliverPage(ListLoadListener listLoadListener) {
        if (!this.loaded || this.categoryProducts.size() <= this.pageIndex + 5) {
            // The helper targets this manager, which loadNextBatch depends on when no criteria are
            // left.
            loadNextBatch(new LifecycleHelper(this, 28));
            return;
        }
        ArrayList<ListState> page = new ArrayList<>();
        for (int index = this.pageIndex; index < this.categoryProducts.size(); index++) {
            page.add(this.categoryProducts.get(index));
            this.pageIndex++;
            if (page.size() >= 5) {
                break;
            }
        }
        listLoadListener.onListLoaded(page);
        // Prefetches another batch while ten or fewer sections exist in total. The test ignores
        // pageIndex: 8 sections trigger it and 12 do not.
        if (this.categoryProducts.size() - 5 <= 5) {
            loadNextBatch(null);
        }
    }

    /**
     * Stores the listener and, unless a batch is in progress, delivers a page right away with an
     * ActivityRegistry bound to this manager as the listener.
     */
    public final void attachListener(SuccessCallback resultCallback) {
        this.resultListener = resultCallback;
        if (this.loading) {
            return;
        }
        deliverPage(new ActivityRegistry(this, 5));
    }

    /**
     * Keeps the first section for each message from allProducts in their original order; every
     * message must be non-null for the comparison.
     */
    public final ArrayList<ListState> distinctByKey() {
        ArrayList<ListState> distinct = new ArrayList<>();
        nextSection:
        for (ListState section : this.allProducts) {
            for (ListState existing : distinct) {
                if (existing.message.equals(section.message)) {
                    continue nextSection;
                }
            }
            distinct.add(section);
        }
        return distinct;
    }

    /**
     * Works like distinctByKey over categoryProducts, but moves the newProduct section to the
     * front, e.g. [a, newProduct, a] becomes [newProduct, a].
     */
    public final ArrayList<ListState> distinctNewFirst() {
        ArrayList<ListState> distinct = new ArrayList<>();
        nextSection:
        for (ListState section : this.categoryProducts) {
            for (ListState existing : distinct) {
                if (existing.message.equals(section.message)) {
                    continue nextSection;
                }
            }
            if (section.message.equals("newProduct")) {
                distinct.add(0, section);
            } else {
                distinct.add(section);
            }
        }
        return distinct;
    }

    /**
     * Reads the discount campaign from cache and fetches it on a miss, then calls onSuccess
     * whenever nothing throws.
     */
    public final void loadDiscountCampaign(SuccessCallback resultCallback) {
        Context context = this.context;
        CachedResultLoader cachedResultLoader = new CachedResultLoader(context, CampaignInfo.class, ProxySettings.getDomain(context));
        Result cachedResult = cachedResultLoader.getCachedResult(24, "retail_discount_campaign");
        if (cachedResult == null || cachedResult.getResultBean() == null) {
            // futureTask.get blocks the calling thread until ApiCallTask returns. If the wait is
            // interrupted the task is cancelled, and on either failure the empty response is still
            // passed to cacheResponse.
            ExecutorService executor = Executors.newFixedThreadPool(50);
            ApiCallTask apiCallTask = new ApiCallTask(9);
            FutureTask futureTask = new FutureTask<>(apiCallTask);
            executor.execute(futureTask);
            String response = "";
            try {
                response = (String) futureTask.get();
            } catch (InterruptedException | ExecutionException e) {
                if (e instanceof InterruptedException) {
                    futureTask.cancel(true);
                }
            }
            cachedResult = cachedResultLoader.cacheResponse("retail_discount_campaign", response);
            executor.shutdown();
        }
        cachedResult.getResultBean();
        resultCallback.onSuccess();
    }

    /**
     * Rebuilds the criteria from local interaction events synchronously on the calling thread,
     * then calls onSuccess. reset runs first, so the listener and all paging progress are dropped.
     */
    public final void buildRecommendations(SuccessCallback successCallback) {
        reset();
        new Hashtable<>();
        String[] columns = {"id", "userId", "productId", "mediaId", "elementId", "categoryId", "title", "keywords", "cart",
                "comment", "danmu", "wishlist", "detailView", "previewed", "rating", "share", "bookmark", "readingTime",
                "ignored", "notInterested", "clickDeeplinking", "lastUpdate", "score"};
        AppDatabaseHelper database = LocalDatabase.database;
        String[] tableNames = LocalDatabase.tableNames;
        // Reads every event with the highest score first; only events with a category and a
        // positive score are kept below.
        Cursor eventCursor = database.query2(tableNames[11], columns, null, null, "score desc");
        ArrayList<AnalyticsEvent> events = new ArrayList<>();
        while (eventCursor.moveToNext()) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.loadFromCursor(eventCursor);
            events.add(analyticsEvent);
        }
        eventCursor.close();
        ArrayList<AnalyticsEvent> scoredEvents = new ArrayList<>();
        for (AnalyticsEvent analyticsEvent : events) {
            if (analyticsEvent.categoryId > 0 && analyticsEvent.score > 0) {
                scoredEvents.add(analyticsEvent);
            }
        }
        Context settingsContext = this.context;
        String[] settingsColumns = {"charge", "porn"};
        // showAdult becomes true at the first settings row whose porn column is "true" or whose
        // charge value counts as a blocked category; null columns compare as empty strings.
        Cursor settingsCursor = LocalDatabase.database.query2(tableNames[2], settingsColumns, null, null, null);
        boolean adultAllowed = false;
        while (settingsCursor.moveToNext()) {
            String charge = settingsCursor.getString(0) == null ? "" : settingsCursor.getString(0);
            if ((settingsCursor.getString(1) == null ? "" : settingsCursor.getString(1)).equals("true") || DeviceUtils.isCategoryBlocked(settingsContext, charge)) {
                adultAllowed = true;
                break;
            }
        }
        settingsCursor.close();
        this.showAdult = adultAllowed;
        DocumentHolder documentHolder = new DocumentHolder(8);
        new ArrayList<>();
        documentHolder.recommended = new ArrayList<>();
        documentHolder.keywordCounts = new HashMap<>();
        new ArrayList<>();
        documentHolder.ignored = new ArrayList<>();
        Context recommendContext = this.context;
        ArrayList<AnalyticsEvent> decayedEvents = new ArrayList<>();
        for (AnalyticsEvent analyticsEvent : scoredEvents) {
            int score = analyticsEvent.score;
            if (score > 0) {
                if (analyticsEvent.lastUpdate <= 0L && score <= 0) {
                    analyticsEvent.score = 0;
                } else {
                    // Scores lose 6% for every two days since the last update.
                    long elapsed = Calendar.getInstance().getTime().getTime() / 1000L - analyticsEvent.lastUpdate;
                    int decayed = analyticsEvent.score;
                    // elapsed is in seconds, so 172800 is two days: a score of 100 after 345600 s
                    // gives 100 × 0.94² ≈ 88.36, truncated to 88. A lastUpdate in the future
                    // leaves the score unchanged, and a lastUpdate of 0 makes elapsed the whole
                    // current epoch time, so the score falls to 0.
                    if (elapsed >= 0L) {
                        decayed = (int) (Math.exp(Math.log(0.94) / 172800.0 * elapsed) * decayed);
                    }
                    analyticsEvent.score = decayed;
                }
                decayedEvents.add(analyticsEvent);
                continue;
            }
            decayedEvents.add(analyticsEvent);
        }
        Collections.sort(decayedEvents, new SortComparator(8));
        // Merges events by category. The first event seen sets title, keywords, excluded product
        // and starting score; later ones add their scores and any new keywords, so scores 30 and
        // 20 in category 12 give documentId 50. keywordCounts counts each keyword across all
        // events.
        HashMap<String, FilterCriteria> criteriaByCategory = new HashMap<>();
        HashMap keywordCounts = (HashMap) documentHolder.keywordCounts;
        for (AnalyticsEvent analyticsEvent : decayedEvents) {
            if (criteriaByCategory.get(String.valueOf(analyticsEvent.categoryId)) != null) {
                FilterCriteria filterCriteria = criteriaByCategory.get(String.valueOf(analyticsEvent.categoryId));
                filterCriteria.documentId += analyticsEvent.score;
                ArrayList eventKeywords = analyticsEvent.getKeywords();
                for (int index = 0; index < eventKeywords.size(); index++) {
                    String keyword = (String) eventKeywords.get(index);
                    if (!filterCriteria.keywords.contains(keyword)) {
                        filterCriteria.keywords.add(keyword);
                    }
                }
            } else {
                FilterCriteria filterCriteria = new FilterCriteria();
                filterCriteria.excludeProductId = analyticsEvent.productId;
                filterCriteria.title = analyticsEvent.title;
                filterCriteria.categoryId = analyticsEvent.categoryId;
                filterCriteria.keywords = analyticsEvent.getKeywords();
                filterCriteria.documentId = analyticsEvent.score;
                BookInfo bookInfo = new BookInfo();
                int productId = analyticsEvent.productId;
                // Falls back to the media id when the event has no product id.
                if (productId <= 0) {
                    productId = analyticsEvent.mediaId;
                }
                bookInfo.productId = productId;
                filterCriteria.current = bookInfo;
                // Raw pageNo 2 is the value that loadNextBatch's category branch turns into the
                // plain LocalRecommend-<category> key.
                filterCriteria.pageNo = 2;
                int categoryId = analyticsEvent.categoryId;
                if (categoryId > 0) {
                    criteriaByCategory.put(String.valueOf(categoryId), filterCriteria);
                }
            }
            if (analyticsEvent.getKeywords().size() > 0) {
                for (String keyword : (ArrayList<String>) analyticsEvent.getKeywords()) {
                    if (keywordCounts.get(keyword) != null) {
                        keywordCounts.put(keyword, ((Integer) keywordCounts.get(keyword)).intValue() + 1);
                        continue;
                    }
                    keywordCounts.put(keyword, 1);
                }
            }
        }
        ArrayList<FilterCriteria> groupedCriteria = new ArrayList<>(criteriaByCategory.values());
        Collections.sort(groupedCriteria, new SortComparator(9));
        ArrayList dislikeCategories = RecommendHelper.getDislikeCategories(recommendContext);
        ArrayList<FilterCriteria> recommended = new ArrayList<>();
        ArrayList ignored = (ArrayList) documentHolder.ignored;
        for (FilterCriteria filterCriteria : groupedCriteria) {
            int categoryId = filterCriteria.categoryId;
            if (categoryId <= 0) {
                continue;
            }
            // Disliked categories lose 5000, so 50 becomes -4950; criteria left at zero or below
            // go to the ignored list instead of the recommendations.
            int score = filterCriteria.documentId;
            if (dislikeCategories.contains(categoryId)) {
                score -= 5000;
                filterCriteria.documentId = score;
            }
            if (score > 0) {
                recommended.add(filterCriteria);
                continue;
            }
            int ignoredCategoryId = filterCriteria.categoryId;
            if (ignoredCategoryId > 0) {
                ignored.add(Integer.valueOf(ignoredCategoryId));
            }
        }
        documentHolder.recommended = recommended;
        ArrayList sortedKeywords = new ArrayList<>(keywordCounts.keySet());
        Collections.sort(sortedKeywords, new d_2(documentHolder, 4));
        this.loaded = true;
        // These replace the lists that reset emptied; offset is still 0, so the next batch starts
        // at the top-ranked criteria.
        this.recommendedProducts = (ArrayList) documentHolder.recommended;
        this.ignoredIds = ignored;
        ArrayList<String> history = new ArrayList<>();
        // Saved history is one comma-separated string with empty pieces dropped, e.g. a,,b gives
        // [a, b]; the ranked keywords are appended after it and repeats are not removed.
        String[] split = this.context.getSharedPreferences("keywordHistory", Context.MODE_PRIVATE).getString("history", "").split(",");
        if (split.length > 0) {
            for (String entry : split) {
                if (!entry.isEmpty()) {
                    history.add(entry);
                }
            }
        }
        history.addAll(sortedKeywords);
        this.keywords = history;
        successCallback.onSuccess();
    }

    /**
     * Marks the book as disliked in memory and in saved preferences, so shouldHide hides it both
     * now and after reset, then records the selection for the book and for each attached detail.
     */
    public final void recordInteraction(BookInfo bookInfo) {
        this.blockedIds.add(Integer.valueOf(bookInfo.productId));
        RecommendHelper.saveDislikeProduct(this.context, bookInfo.productId);
        BookSyncUtils bookSyncUtils = BookSyncUtils.getInstance();
        int categoryId = bookInfo.categoryId;
        String join = TextUtils.join(",", bookInfo.keywords);
        String title = bookInfo.title;
        int productId = bookInfo.productId;
        // For the book itself, productId fills both the product id and the media id positions.
        bookSyncUtils.saveSelectedRecord(categoryId, productId, join, productId, title);
        QueryResultDetail queryResultDetail = bookInfo.detail;
        if (queryResultDetail != null) {
            // Missing ids become 0, and a non-numeric id makes Integer.parseInt throw
            // NumberFormatException.
            int detailCategoryId = queryResultDetail.getCategoryId() != null ? Integer.parseInt(queryResultDetail.getCategoryId()) : 0;
            int detailProductId = queryResultDetail.getProductId() != null ? Integer.parseInt(queryResultDetail.getProductId()) : 0;
            int detailMediaId = queryResultDetail.getMediaId() != null ? Integer.parseInt(queryResultDetail.getMediaId()) : 0;
            BookSyncUtils.getInstance().saveSelectedRecord(detailCategoryId, detailProductId, queryResultDetail.getKeywordsToString(), detailMediaId, queryResultDetail.getTitle());
        }
        BookDetailBean bookDetailBean = bookInfo.bookDetail;
        if (bookDetailBean != null) {
            int bookCategoryId = bookDetailBean.getCategoryId() != null ? Integer.parseInt(bookDetailBean.getCategoryId()) : 0;
            int bookProductId = bookDetailBean.getProductId() != null ? Integer.parseInt(bookDetailBean.getProductId()) : 0;
            int bookMediaId = bookDetailBean.getMediaId() != null ? Integer.parseInt(bookDetailBean.getMediaId()) : 0;
            BookSyncUtils.getInstance().saveSelectedRecord(bookCategoryId, bookProductId, bookDetailBean.getKeywordsToString(), bookMediaId, bookDetailBean.getTitle());
        }
    }
}
