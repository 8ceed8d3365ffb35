/*
 * Runs one batch of recommendation loading and picks one of four paths by mode: keyword searches,
 * random product lookups, products from a fetched collection list, or track queries backed by a
 * local cache. The paging paths read their start offset from the shared RecommendManager and size
 * the batch so it stops at the list end. They then start one asynchronous query per item. Each
 * item either decrements a shared one-element counter directly or hands that counter to its
 * query's callback, and the step that reaches zero passes the collected list on. An empty list, an
 * offset past the end or a failed fetch sets the matching done flag on the manager and delivers an
 * empty list instead.
 */
package app.recommend;

import android.content.Context;

import app.bridge.MultiTypeDelegate;
import app.cache.AppHolder;
import app.log.ReaderUtils;
import app.membercenter.TaskRunnable;
import app.payment.ApiCallTask;
import app.support.MultiplexAdapter;
import app.support.TaggedCallbackHolder;
import app.text.StringFormatter;
import app.video.listener.DispatchTask;

import account.ui.CachedResultLoader;

import com.facebook.login.ProxySettings;
import com.caldenor.prisaria.TaskHolder;
import com.caldenor.network.Result;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.TrackListBean;
import com.caldenor.network.beans.sub.CollectionItemDetail;
import com.caldenor.network.beans.sub.TrackItemDetail;

import fcmtoken.MultiTaskHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Used as a Runnable, so all work starts in run; modes 2 and other values block the calling thread
 * while they wait for their list fetch.
 */
public final class BatchLoader implements Runnable {

    /**
     * Selects the branch in run: 0 for keywords, 1 for random products, 2 for collections, and any
     * other value for tracks.
     */
    public final int mode;

    public final RecommendManager owner;
    public final TaggedCallbackHolder callback;
    /**
     * Upper bound on items per batch; in mode 1 it is the exact number of lookups issued.
     */
    public final int count;

    /**
     * The third argument is the count and the fourth the mode, the reverse of the field order.
     */
    public BatchLoader(RecommendManager recommendManager, TaggedCallbackHolder taggedCallbackHolder, int i, int i2) {
        this.mode = i2;
        this.owner = recommendManager;
        this.callback = taggedCallbackHolder;
        this.count = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    // Built before the emptiness check, so both the empty reply and the filled
                    // reply go through the same delegate.
                    MultiTypeDelegate delegate = new MultiTypeDelegate(this, 21);
                    RecommendManager owner = this.owner;
                    // When there are no keywords left after the offset, the load is marked done
                    // and reports an empty list, so the caller still gets a reply.
                    if (owner.keywords.size() <= 0 || owner.keywordOffset >= Math.min(owner.keywords.size(), 100)) {
                        owner.keywordsDone = true;
                        delegate.onItemsLoaded(new ArrayList<>());
                    } else {
                        // Working copy capped at the same 100-entry bound as the offset check
                        // above, so the offset and the batch size refer to the same list.
                        ArrayList list = new ArrayList<>();
                        // Only the first 100 keywords are considered
                        if (owner.keywords.size() > 100) {
                            list.addAll(owner.keywords.subList(0, 100));
                        } else {
                            list.addAll(owner.keywords);
                        }
                        int offset = owner.keywordOffset;
                        int count = this.count;
                        // Clamps the batch to the list end: with 100 keywords, offset 95 and count
                        // 10, 95 + 10 >= 100 gives batchSize 100 - 95 = 5, while offset 20 keeps
                        // it at 10.
                        int batchSize = offset + count >= list.size() ? list.size() - owner.keywordOffset : count;
                        TaskHolder holder = new TaskHolder(owner, batchSize, list, delegate, 12);
                        ArrayList results = new ArrayList<>();
                        int start = owner.keywordOffset;
                        // One-element array so every query callback and this loop decrement the
                        // same counter; it starts at batchSize, and the decrement that reaches
                        // zero delivers the results.
                        int[] remaining = {batchSize};
                        for (int index = start; index < start + batchSize; index++) {
                            if (index < list.size()) {
                                String keyword = (String) list.get(index);
                                // Only keywords of 1 to 9 characters are queried; any other
                                // keyword counts as finished at once, and if it is the last
                                // pending item the results gathered so far are delivered from this
                                // loop rather than from a callback.
                                if (!keyword.isEmpty() && keyword.length() < 10) {
                                    ItemQueryCallback queryCallback = new ItemQueryCallback(owner, keyword, results, remaining, holder);
                                    // Each keyword gets its own single-thread executor; shutdown
                                    // right after submit still lets the submitted task run but
                                    // accepts no further work.
                                    ExecutorService service = Executors.newSingleThreadExecutor();
                                    service.submit(new DispatchTask(18, keyword, queryCallback));
                                    service.shutdown();
                                } else if (--remaining[0] <= 0) {
                                    holder.addResults(results);
                                }
                            }
                        }
                    }
                    return;
                }
            case 1:
                {
                    MultiplexAdapter adapter = new MultiplexAdapter(this, 6);
                    RecommendManager owner = this.owner;
                    ArrayList list = new ArrayList<>();
                    int[] remaining = new int[1];
                    // The counter starts at count and goes to every RecommendCallback together
                    // with the shared result list.
                    int total = remaining[0] = this.count;
                    // Issues exactly count lookups with random ids, 0 to 50000 in one build mode
                    // and 255629 to 286437 otherwise; this mode reads no offset and sets no done
                    // flag.
                    for (int index = 0; index < total; index++) {
                        // Random product id; the range depends on ProxySettings.buildMode
                        owner.queryProduct(String.valueOf(ProxySettings.buildMode.equals("Omed") ? new Random().nextInt(50001)
                                : new Random().nextInt(30809) + 255629), 6, new RecommendCallback(owner, list, remaining, adapter, 14));
                    }
                    return;
                }
            case 2:
                {
                    AppHolder appHolder = new AppHolder(this, 29);
                    RecommendManager owner = this.owner;
                    // The collection list is fetched on a one-thread pool, and awaitResult makes
                    // this thread wait for it before any batching starts.
                    ExecutorService service = Executors.newFixedThreadPool(1);
                    ApiCallTask apiTask = new ApiCallTask(8);
                    FutureTask task = new FutureTask<>(apiTask);
                    service.execute(task);
                    // The result bean is read as a list of CollectionItemDetail entries, indexed
                    // from collectionOffset onward.
                    List resultBean = (List) ReaderUtils.awaitResult(task).getResultBean();
                    service.shutdown();
                    // A null or empty list and an offset at or past the end both mark collections
                    // done and send an empty list to appHolder.
                    if (resultBean != null && resultBean.size() > 0) {
                        if (owner.collectionOffset < resultBean.size()) {
                            int offset = owner.collectionOffset;
                            int count = this.count;
                            // Same clamp as the keyword path: 12 collections, offset 10 and count
                            // 5 give 15 >= 12, so batchSize is 2.
                            int batchSize = offset + count >= resultBean.size() ? resultBean.size() - owner.collectionOffset : count;
                            TaskHolder holder = new TaskHolder(owner, batchSize, resultBean, appHolder, 11);
                            ArrayList results = new ArrayList<>();
                            int start = owner.collectionOffset;
                            int[] remaining = {batchSize};
                            for (int index = start; index < start + batchSize; index++) {
                                if (index < resultBean.size()) {
                                    CollectionItemDetail detail = (CollectionItemDetail) resultBean.get(index);
                                    // An entry with an empty product id counts down immediately;
                                    // the others are looked up, and the counter and result list go
                                    // to RecommendCallback.
                                    if (!detail.getProductId().isEmpty()) {
                                        owner.queryProduct(detail.getProductId(), 3, new RecommendCallback(owner, remaining, results, holder, 13));
                                    } else if (--remaining[0] <= 0) {
                                        holder.addResults(results);
                                    }
                                }
                            }
                        } else {
                            owner.collectionsDone = true;
                            appHolder.onItemsLoaded(new ArrayList<>());
                        }
                    } else {
                        owner.collectionsDone = true;
                        appHolder.onItemsLoaded(new ArrayList<>());
                    }
                    return;
                }
            default:
                {
                    MultiplexAdapter adapter = new MultiplexAdapter(this, 7);
                    RecommendManager owner = this.owner;
                    // Blocks for the track list in the same way that mode 2 blocks for
                    // collections.
                    ExecutorService service = Executors.newFixedThreadPool(1);
                    ApiCallTask apiTask = new ApiCallTask(10);
                    FutureTask task = new FutureTask<>(apiTask);
                    service.execute(task);
                    Result result = ReaderUtils.awaitResult(task);
                    service.shutdown();
                    // A failed call, a null bean and a null item array all end the load like
                    // running out of items: initializationComplete is set and the adapter gets an
                    // empty list.
                    if (result.isSuccess() && result.getResultBean() != null
                            && ((TrackListBean) result.getResultBean()).getItem() != null) {
                        List list = Arrays.asList(((TrackListBean) result.getResultBean()).getItem());
                        // In this path owner.category serves as the offset into the track list.
                        if (owner.category < list.size()) {
                            // The batch size is kept in an array because MultiTaskHelper receives
                            // this same array; with 8 tracks, offset 6 and count 5, 11 is not
                            // below 8, so the batch is 8 - 6 = 2.
                            int[] batch = {0};
                            int offset = owner.category;
                            int count = this.count;
                            if (offset + count < list.size()) {
                                batch[0] = count;
                            } else {
                                batch[0] = list.size() - owner.category;
                            }
                            MultiTaskHelper helper = new MultiTaskHelper(owner, batch, list, adapter);
                            int batchSize = batch[0];
                            ArrayList results = new ArrayList<>();
                            int start = owner.category;
                            int[] remaining = {batchSize};
                            for (int index = start; index < start + batchSize; index++) {
                                if (index < list.size()) {
                                    TrackItemDetail detail = (TrackItemDetail) list.get(index);
                                    // A track needs both an owner id and a publisher; a track
                                    // missing either, or an index past the list, just counts down.
                                    if (!detail.getOwnerId().isEmpty() && !detail.getPublisher().isEmpty()) {
                                        String ownerId = detail.getOwnerId();
                                        String publisher = detail.getPublisher();
                                        Class<QueryResultBean> beanClass = QueryResultBean.class;
                                        Context context = owner.context;
                                        String cacheScope = ProxySettings.getDomain(context);
                                        CachedResultLoader loader = new CachedResultLoader(context, beanClass, cacheScope);
                                        // The key joins the fixed prefix, the publisher and the
                                        // owner id, so publisher P and owner 7 give
                                        // retail_track_0_24_P_7; TrackQueryCallback gets the same
                                        // key for storing a fresh response.
                                        String cacheKey = StringFormatter.concat("retail_track_0_24_", publisher, "_", ownerId);
                                        Result cached = loader.getCachedResult(24, cacheKey);
                                        // A miss starts a network query whose TrackQueryCallback
                                        // handles caching and the countdown; a hit is used
                                        // directly without a query.
                                        if (cached == null) {
                                            new ArrayList<>();
                                            TrackQueryCallback trackCallback = new TrackQueryCallback(owner, loader, cacheKey, remaining, results, helper, publisher);
                                            ExecutorService queryService = Executors.newSingleThreadExecutor();
                                            queryService.submit(new TaskRunnable(publisher, ownerId, trackCallback, 8));
                                            queryService.shutdown();
                                        } else if (cached.isSuccess()
                                                && ((QueryResultBean) cached.getResultBean()).getData() != null) {
                                            List data = Arrays.asList(((QueryResultBean) cached.getResultBean())
                                                    .getData());
                                            // Built the same way as in TrackQueryCallback (data
                                            // list, pageNo 4, publisher as sortKey), so cached and
                                            // fresh tracks produce the same entries.
                                            FilterCriteria filterCriteria = new FilterCriteria();
                                            filterCriteria.selectedKeywords = data;
                                            filterCriteria.pageNo = 4;
                                            filterCriteria.sortKey = publisher;
                                            results.add(filterCriteria);
                                            if (--remaining[0] <= 0) {
                                                helper.appendPage(results);
                                            }
                                        } else if (--remaining[0] <= 0) {
                                            // A cached result that failed or has no data still
                                            // counts the track as finished, so the batch can
                                            // complete.
                                            helper.appendPage(results);
                                        }
                                    } else if (--remaining[0] <= 0) {
                                        helper.appendPage(results);
                                    }
                                } else if (--remaining[0] <= 0) {
                                    helper.appendPage(results);
                                }
                            }
                        } else {
                            // The offset is at or past the end of the track list, so there is
                            // nothing left to load.
                            owner.initializationComplete = true;
                            adapter.updateItems(new ArrayList<>());
                        }
                    } else {
                        owner.initializationComplete = true;
                        adapter.updateItems(new ArrayList<>());
                    }
                    return;
                }
        }
    }
}
