/*
 * Runs one of many small jobs chosen by the integer kind, reading its two inputs from first and
 * second, whose types depend on that kind. Several kinds hand work to a later kind: 10 posts 11 to
 * the activity's UI thread, 17 posts 18 to the video view, and 26 posts 27 to the helper's
 * handler, each time wrapping its result in a new instance. Kinds 13, 21 and 22 reach private
 * library fields through the reflective helpers at the bottom. Any kind not matched by a case
 * falls to the default branch, which hands a surface to a player.
 */
package app.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DispatchingLambda;

import com.example.pubushow.BaseControlBar;
import com.example.pubushow.CustomPlayerView;
import com.example.pubushow.CustomVRPlayerControlView;
import com.example.pubushow.VideoShowFullPageView;
import com.example.pubushow.VideoShowView;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.RecommendResultFunction;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.PageLoadCallback;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.DigestCategoryList;
import com.caldenor.network.beans.MoreChannelListDetail;
import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.view.CommonStatusView;
import com.caldenor.view.LoadingView;

import account.ui.DigestCategoryCache;
import account.ui.DigestLauncher;



import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import collection.ImmutableSortedSet;
import model.DocumentKey;
import mutation.MutationBatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import app.player.MediaShowInfo;
import app.player.VideoPlayerHost;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import app.player.DanmakuInfo;
import app.barrage.BarrageRepository;
import app.productsync.SearchResultLoader;
import app.util.MultiRoleHolder;
import app.bookdetail.ReferenceProductDialog;
import app.bookcase.model.SessionManager;
import app.network.api.ApiService;
import app.network.api.NetConnector;
import app.network.api.BaseApi;
import app.support.MediaFileCodec;
import app.support.PermissionChecker;
import app.support.VersionHelper;
import app.log.ReaderUtils;
import app.log.DebugUtils;
import androidx.core.content.ContextCompat;
import app.recommend.ListState;
import prefs.ReaderPrefs;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.ObjectRef;



import la.x_2;

import na.g_2;

import master.flame.danmaku.ui.widget.DanmakuView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

// Runnable whose work is picked by kind from the two stored objects.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch taken in run; the convenience constructors fix it at 0, 1, 5, 7, 9, 17 or
     * 18, and the general constructor takes it as given.
     */
    public final int kind;
    /**
     * What first and second hold depends on kind; a value of the wrong type for the kind fails
     * with ClassCastException when run casts it.
     */
    public final Object first;
    public final Object second;

    /**
     * General constructor, also used for hand-offs between kinds, e.g. kind 10 builds kind 11 with
     * the callback as first and the built list as second.
     */
    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Adds the provider to the pending set of firebase-components' LazySet, or its value once the
    // set is resolved.
    private final void addProvider() {
        Object providerSet = this.first;
        Provider provider = (Provider) this.second;
        // A missing class or field makes the helpers throw IllegalStateException, which leaves
        // run.
        Class<?> lazySetType = type("com.google.firebase.components.LazySet");
        // Adding and the null check on the actual set happen under the same lock, so a provider is
        // never queued after the actual set exists.
        synchronized (providerSet) {
            Set actualSet = (Set) getField(providerSet, lazySetType, "actualSet");
            if (actualSet == null) {
                ((Set) getField(providerSet, lazySetType, "providers")).add(provider);
            } else {
                // Once the actual set exists, the provider is resolved right away and its value,
                // not the provider itself, goes into the set.
                actualSet.add(provider.get());
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 26 fills this; it stays null when the page fetch throws or yields no version
        // string.
        Pair e = null;
        switch (this.kind) {
            case 0:
                ((Function1) this.first).invoke((BookDetailBean) this.second);
                return;
            case 1:
                ImageView imageView = (ImageView) this.second;
                Function1 function1 = (Function1) this.first;
                // The favorite icon is set before the callback is told true, so the callback sees
                // the view already updated.
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.icon_map_favorite));
                function1.invoke(true);
                return;
            case 2:
                ObjectRef textRef = (ObjectRef) this.first;
                // TextUtils.isEmpty treats null and "" alike, so neither reaches the lambda.
                if (!TextUtils.isEmpty((CharSequence) textRef.element)) {
                    ((DispatchingLambda) this.second).invoke(textRef.element);
                }
                return;
            case 3:
                ObjectRef objectRef = (ObjectRef) this.second;
                ((PageLoadCallback) this.first).invoke(objectRef.element);
                return;
            case 4:
                String str = (String) this.second;
                ((DispatchingLambda) this.first).invoke(str.equals("0"));
                return;
            case 5:
                ((Function1) this.first).invoke((byte[]) this.second);
                return;
            case 6:
                DigestCategoryCache digestCategoryCache = (DigestCategoryCache) this.first;
                ApiService.getInstanceOfType5().getClass();
                new Result();
                // The call returns the response body directly, or null; the query is signed with
                // SessionManager's valid time and token.
                String withRedirect = NetConnector.getWithRedirect(BaseApi.buildUrl("https://" + BaseApi.baseHost + "/api/mobile/digest/1.0/user/categories", BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token)), false);
                Context context = digestCategoryCache.context;
                // Only a non-null response overwrites the cache, so a failed request leaves the
                // previously cached response in place.
                if (withRedirect != null) {
                    context.getApplicationContext().getSharedPreferences("cachedUserSelectedCategory", Context.MODE_PRIVATE).edit().putString("userCategoryAPIResonse", withRedirect).apply();
                }
                new ReaderPrefs(context);
                // 2: request failed, 1: user has selected categories, 0: none selected
                if (withRedirect == null) {
                    ReaderPrefs.setCategoryStatus(2);
                } else {
                    Result result = DigestCategoryCache.parseCategoryList(withRedirect);
                    if (!result.isSuccess()) {
                        ReaderPrefs.setCategoryStatus(2);
                    } else if (result.isSuccess() && ((DigestCategoryList) result.getResultBean()).getCount() != 0) {
                        ReaderPrefs.setCategoryStatus(1);
                    } else {
                        ReaderPrefs.setCategoryStatus(0);
                    }
                }
                // The callback is optional; when present it gets the parse of the raw response
                // even when that response is null.
                Function1 function12 = (Function1) this.second;
                if (function12 != null) {
                    function12.invoke(DigestCategoryCache.parseCategories(withRedirect));
                    return;
                }
                return;
            case 7:
                DigestCategoryCache digestCategoryCache2 = (DigestCategoryCache) this.second;
                ApiService.getInstanceOfType5().getClass();
                String requestCategories = NetConnector.getWithRedirect("https://" + BaseApi.baseHost + "/api/mobile/digest/1.0/categoryList", false);
                // As in kind 6, a null response leaves the cached category list untouched.
                if (requestCategories != null) {
                    digestCategoryCache2.context.getApplicationContext().getSharedPreferences("cachedCategory", Context.MODE_PRIVATE).edit().putString("categoryAPIResonse", requestCategories).apply();
                }
                // The callback is optional and gets the parse of the response, null included.
                Function1 function13 = (Function1) this.first;
                if (function13 != null) {
                    function13.invoke(DigestCategoryCache.parseCategories(requestCategories));
                    return;
                }
                return;
            case 8:
                DigestLauncher digestLauncher = (DigestLauncher) this.first;
                Intent intent = (Intent) this.second;
                // The intent is started from the launcher's stored context, not from any activity
                // passed in here.
                digestLauncher.context.startActivity(intent);
                return;
            case 9:
                Function1 function14 = (Function1) this.first;
                ObjectRef objectRef2 = (ObjectRef) this.second;
                // The ref's element is read now, when the runnable executes, not when it was
                // built, so a later assignment to the ref is what gets delivered.
                function14.invoke(objectRef2.element);
                return;
            case 10:
                Function1 nextTask = (Function1) this.second;
                ArrayList arrayList = new ArrayList();
                // Each cart item becomes a wrapper; only channels that PermissionChecker reports
                // valid get the permission flag and end-date text, the rest keep the wrapper's
                // defaults.
                for (ChannelListDetail channelListDetail : (ArrayList<ChannelListDetail>) MainApp.instance.getCartItems()) {
                    MoreChannelListDetail moreChannelListDetail = new MoreChannelListDetail();
                    moreChannelListDetail.setChannelListDetail(channelListDetail);
                    if (PermissionChecker.isChannelValid(channelListDetail.getId())) {
                        moreChannelListDetail.setChannelPermission(true);
                        String channelPermissionDateText = PermissionChecker.getEndDateText(channelListDetail.getId());
                        moreChannelListDetail.setDate(channelPermissionDateText);
                    }
                    arrayList.add(moreChannelListDetail);
                }
                Activity pubuActivity = (BasePubuActivity) this.first;
                // With no activity the built list is dropped and the callback never runs.
                if (pubuActivity == null) {
                    return;
                }
                // The callback is moved to the UI thread by running kind 11 there.
                pubuActivity.runOnUiThread(new DispatchRunnable(11, nextTask, arrayList));
                return;
            case 11:
                Function1 nextTask2 = (Function1) this.first;
                ArrayList channelList = (ArrayList) this.second;
                nextTask2.invoke(channelList);
                return;
            case 12:
                SearchResultLoader searchResultLoader = (SearchResultLoader) this.first;
                ArrayList<String> productIds = (ArrayList) this.second;
                // More than 50 ids are fetched in two requests: the first 50 and all the rest. For
                // example, 120 ids give one request of 50 and one of 70, each result posted to
                // errorState separately.
                if (productIds.size() > 50) {
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                    List<String> subList = productIds.subList(0, 50);
                    // The sublists are copied into new lists, so the fetch gets lists that are not
                    // views onto productIds.
                    arrayList2.addAll(subList);
                    searchResultLoader.errorState.postValue(SearchResultLoader.fetchCopyCounts(arrayList2));
                    List<String> tempIds = productIds.subList(50, productIds.size());
                    arrayList3.addAll(tempIds);
                    searchResultLoader.errorState.postValue(SearchResultLoader.fetchCopyCounts(arrayList3));
                    return;
                }
                // Fifty or fewer ids go out in a single request.
                searchResultLoader.errorState.postValue(SearchResultLoader.fetchCopyCounts(productIds));
                return;
            case 13:
                SphericalGLSurfaceView surfaceView = (SphericalGLSurfaceView) this.first;
                // The previous texture and surface are saved first and released only after the
                // player has been given the new surface, so the player is never pointed at a
                // released one. The view keeps these fields private; the player listens to it as
                // one of its video surface listeners.
                SurfaceTexture previousSurfaceTexture = (SurfaceTexture) getField(surfaceView, SphericalGLSurfaceView.class, "surfaceTexture");
                Surface previousSurface = (Surface) getField(surfaceView, SphericalGLSurfaceView.class, "surface");
                SurfaceTexture newSurfaceTexture = (SurfaceTexture) this.second;
                Surface newSurface = new Surface(newSurfaceTexture);
                setField(surfaceView, SphericalGLSurfaceView.class, "surfaceTexture", newSurfaceTexture);
                setField(surfaceView, SphericalGLSurfaceView.class, "surface", newSurface);
                for (SphericalGLSurfaceView.VideoSurfaceListener listener : (List<SphericalGLSurfaceView.VideoSurfaceListener>) getField(surfaceView, SphericalGLSurfaceView.class, "videoSurfaceListeners")) {
                    listener.onVideoSurfaceCreated(newSurface);
                }
                // Either old object may be null, e.g. on the first texture the view receives, so
                // each release is guarded.
                if (previousSurfaceTexture != null) {
                    previousSurfaceTexture.release();
                }
                if (previousSurface != null) {
                    previousSurface.release();
                    return;
                }
                return;
            case 14:
                int i2 = BaseControlBar.defaultValue;
                BaseControlBar controlBar = (BaseControlBar) this.first;
                // The danmaku view is only touched while the video is paused.
                if (controlBar.isPaused()) {
                    ((DanmakuView) this.second).pause();
                    return;
                }
                return;
            case 15:
                CustomVRPlayerControlView controlView = (CustomVRPlayerControlView) this.first;
                danmaku.PlayerEvent danmakuContext = (danmaku.PlayerEvent) this.second;
                // Nothing happens until both the danmaku infos and the view exist.
                if (controlView.getDanmakuInfos() != null && controlView.getDanmakuView() != null) {
                    if (!controlView.getInVoke()) {
                        ArrayList<DanmakuInfo> infos = controlView.getDanmakuInfos();
                        DanmakuView danmakuView = controlView.getDanmakuView();
                        controlView.loadDanmakus(infos, danmakuView, danmakuContext);
                    }
                    // The flag is set whenever both the infos and the view exist, so later
                    // events load nothing.
                    controlView.setInVoke(true);
                    return;
                }
                return;
            case 16:
                int i3 = VideoShowFullPageView.DEFAULT_INFO_TYPE;
                VideoShowFullPageView fullPageView = (VideoShowFullPageView) this.first;
                LoadingView loadingView = (LoadingView) this.second;
                // The loading view is added on top of the page's existing children.
                fullPageView.addView(loadingView);
                return;
            case 17:
                int i4 = VideoShowView.DEFAULT_MODE;
                VideoShowView videoShowView = (VideoShowView) this.second;
                Function1 nextTask3 = (Function1) this.first;
                MediaShowInfo mediaShowInfo = videoShowView.getCurrentMediaInfo();
                boolean barrageFlag = android.support.v4.media.session.MediaSettings.serverMediaData;
                // Barrages are fetched for the current media's id here, and the result goes back
                // on the view's thread as kind 18.
                Pair pair = BarrageRepository.fetchBarrages(mediaShowInfo.id, barrageFlag);
                videoShowView.post(new DispatchRunnable(pair, nextTask3));
                return;
            case 18:
                int i5 = VideoShowView.DEFAULT_MODE;
                Pair barrageResult = (Pair) this.second;
                Function1 function15 = (Function1) this.first;
                // With a false first element the callback gets a new empty list rather than the
                // pair's second element.
                if (((Boolean) barrageResult.getFirst()).booleanValue()) {
                    function15.invoke(barrageResult.getSecond());
                    return;
                } else {
                    function15.invoke(new ArrayList());
                    return;
                }
            case 19:
                VideoShowView videoShowView2 = (VideoShowView) this.first;
                String srtURL = (String) this.second;
                // Without a player view there is nothing to resume and the subtitle URL is
                // ignored.
                if (videoShowView2.playerView != null) {
                    VideoPlayerHost videoManager = videoShowView2.getVideoManager();
                    CustomPlayerView customPlayerView = videoShowView2.playerView;
                    // The current position is passed along, so playback resumes where it was after
                    // the player is prepared again with the subtitle.
                    long currentPosition = customPlayerView.getPlayer().getCurrentPosition();
                    videoManager.getClass();
                    DefaultHttpDataSourceFactory sourceFactory = videoManager.dataSourceFactory;
                    SimpleExoPlayer simplePlayer = videoManager.player;
                    int videoType = videoManager.windowIndex;
                    MediaSource mediaSource = videoManager.mediaSource;
                    // The manager's own data source factory, player, window index and media source
                    // are reused, and only the subtitle URL and position are new.
                    videoManager.prepareWithSubtitle(srtURL, sourceFactory, simplePlayer, videoType, currentPosition, mediaSource);
                    return;
                }
                return;
            case 20:
                // RedeemSubmitTask's converted text goes to its callback on the webview's thread.
                ((Function1) this.first).invoke(((ObjectRef) this.second).element);
                return;
            case 21:
                // firebase-components' OptionalProvider, whose fields are private.
                Object optionalProvider = this.first;
                Provider provider = (Provider) this.second;
                Class<?> optionalProviderType = type("com.google.firebase.components.OptionalProvider");
                // Only the first call, while the delegate still holds the sentinel EMPTY_PROVIDER,
                // may install a provider; any later call throws.
                if (getField(optionalProvider, optionalProviderType, "delegate") == getField(null, optionalProviderType, "EMPTY_PROVIDER")) {
                    Deferred.DeferredHandler deferredHandler = null;
                    synchronized (optionalProvider) {
                        // The handler is read and cleared under the lock, so only the call that
                        // installs the provider gets to use it.
                        deferredHandler = (Deferred.DeferredHandler) getField(optionalProvider, optionalProviderType, "handler");
                        setField(optionalProvider, optionalProviderType, "handler", null);
                        setField(optionalProvider, optionalProviderType, "delegate", provider);
                    }
                    // The handler is called outside the lock, with the provider just installed.
                    deferredHandler.handle(provider);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            case 22:
                addProvider();
                return;
            case 23:
                cb.b_2 client = (cb.b_2) this.first;
                // Throws with the shown message when client.g is null, before anything else is
                // touched.
                yb.l_2.i(client.g != null, "SyncEngine not yet initialized");
                ka.e_2 user = (ka.e_2) this.second;
                a.a_2.h(1, "FirestoreClient", "Credential changed. Current user: %s", user.a);
                x_2 syncEngine = (x_2) client.g;
                // Equality is taken before l is overwritten; the cancellation and key gathering
                // below run only when the new value differs.
                boolean equals = syncEngine.l.equals(user);
                syncEngine.l = user;
                if (!equals) {
                    HashMap pendingWrites = syncEngine.j;
                    Iterator iterator = pendingWrites.entrySet().iterator();
                    while (iterator.hasNext()) {
                        for (TaskCompletionSource source : (List<TaskCompletionSource>) ((Map.Entry) iterator.next()).getValue()) {
                            // Every TaskCompletionSource in every list of map j fails with a
                            // CANCELLED FirebaseFirestoreException, then the map is emptied so
                            // none is failed twice.
                            source.setException(new FirebaseFirestoreException("'waitForPendingWrites' task is cancelled due to User change.", FirebaseFirestoreException.Code.CANCELLED));
                        }
                    }
                    pendingWrites.clear();
                    g_2 localStore = syncEngine.a_4;
                    // Batches are read from localStore.d before and after b(user) and the two
                    // persistence steps, giving the lists for both users.
                    List oldBatches = localStore.d.j();
                    localStore.b(user);
                    na.f_2 startIndexManager = new na.f_2(localStore, 0);
                    na.j_2 persistence = localStore.a_4;
                    persistence.l(startIndexManager, "Start IndexManager");
                    persistence.l(new na.f_2(localStore, 1), "Start MutationQueue");
                    List newBatches = localStore.d.j();
                    // Collect the keys touched by the old and the new user's mutation batches
                    ImmutableSortedSet changedKeys = DocumentKey.EMPTY_KEY_SET;
                    // Keys from both lists go into one sorted set, so a key touched by both users
                    // is kept once.
                    for (Iterator batchListIterator = Arrays.asList(new List[]{oldBatches, newBatches}).iterator(); batchListIterator.hasNext();) {
                        List batches = (List) batchListIterator.next();
                        Iterator batchIterator = batches.iterator();
                        while (batchIterator.hasNext()) {
                            for (pa.h_2 mutation : (List<pa.h_2>) ((MutationBatch) batchIterator.next()).mutations) {
                                changedKeys = changedKeys.insert(mutation.a);
                            }
                        }
                    }
                    // The gathered keys are passed through localStore.g.n and handed to the sync
                    // engine's b with a null second argument.
                    syncEngine.b(localStore.g.n(changedKeys), null);
                }
                ra.o_2 remoteStore = syncEngine.b;
                // This check runs whether or not the value changed; remoteStore.d() runs only when
                // its flag a_4 is set.
                if (remoteStore.a_4) {
                    a.a_2.h(1, "RemoteStore", "Restarting streams for new credential.");
                    remoteStore.d();
                    return;
                }
                return;
            case 24:
                int i7 = ContentStorePopularFragment.DEFAULT_REQUEST_NONE;
                ContentStorePopularFragment popularFragment = (ContentStorePopularFragment) this.first;
                ArrayList items = (ArrayList) this.second;
                CommonStatusView commonStatusView = popularFragment.fl_status_inflate_view;
                // The content is cleared first; an empty list then shows the no-data message,
                // while a non-empty one leaves the view cleared.
                commonStatusView.clearContent();
                if (items.isEmpty()) {
                    CommonStatusView commonStatusView2 = popularFragment.fl_status_inflate_view;
                    commonStatusView2.showEmpty(popularFragment.getString(R.string.txtNoData), true);
                }
                return;
            case 25:
                int i8 = ContentStoreRecommendFragment.DEFAULT_REQUEST_NONE;
                ContentStoreRecommendFragment recommendFragment = (ContentStoreRecommendFragment) this.second;
                // A one-thread pool runs the loader for the selected product's id; the pool is
                // shut down after the result is read so its thread can end.
                ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(1);
                String valueOf = String.valueOf(((ListState) this.first).selected.productId);
                androidx.loader.content.g_2 detailLoader = new androidx.loader.content.g_2();
                detailLoader.b = valueOf;
                FutureTask futureTask = new FutureTask(detailLoader);
                newFixedThreadPool.execute(futureTask);
                Result awaitResult = ReaderUtils.awaitResult(futureTask);
                newFixedThreadPool.shutdown();
                // The progress dialog is dismissed whatever the outcome. The product dialog
                // appears only for a successful result whose status is 1.
                recommendFragment.cache.dismissDialog();
                if (awaitResult.isSuccess() && awaitResult.getResultBean() != null) {
                    BookDetailBean bookDetailBean = (BookDetailBean) awaitResult.getResultBean();
                    if (bookDetailBean.getStatus() == 1) {
                        Context context2 = recommendFragment.context;
                        ReferenceProductDialog referenceProductDialog = new ReferenceProductDialog(context2, bookDetailBean, recommendFragment);
                        FragmentActivity activity = recommendFragment.getActivity();
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        referenceProductDialog.show(fragmentManager, null);
                        return;
                    }
                    return;
                }
                return;
            case 26:
                VersionHelper versionHelper = (VersionHelper) this.first;
                RecommendResultFunction function2 = (RecommendResultFunction) this.second;
                ObjectRef objectRef3 = new ObjectRef();
                try {
                    // Jsoup loads the store page for the current locale code, with a 30-second
                    // timeout.
                    Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=com.caldenor.prisaria&hl=" + VersionHelper.getLocaleCode()).timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                    if (document != null) {
                        String currentVersion = VersionHelper.getCurrentVersion(document);
                        String whatsNew = VersionHelper.getWhatsNew(document);
                        // A null or empty version leaves the pair null; the what's-new text is
                        // kept as returned, null included.
                        if (currentVersion != null && currentVersion.length() != 0) {
                            e = new Pair(currentVersion, whatsNew);
                        }
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                objectRef3.element = e;
                // The result travels inside an ObjectRef to the handler's thread as kind 27.
                versionHelper.handler.post(new DispatchRunnable(27, objectRef3, function2));
                return;
            case 27:
                ObjectRef objectRef4 = (ObjectRef) this.first;
                RecommendResultFunction recommendResultFunction = (RecommendResultFunction) this.second;
                Object obj = objectRef4.element;
                // A null pair means the callback is not called at all.
                if (obj != null) {
                    Pair versionInfo = (Pair) obj;
                    recommendResultFunction.invoke(versionInfo.getFirst(), versionInfo.getSecond());
                    return;
                }
                return;
            case 28:
                MultiRoleHolder searchHistoryHolder = (MultiRoleHolder) this.first;
                String path = (String) this.second;
                Object videoExtensions = MediaFileCodec.VIDEO_EXTENSIONS;
                boolean isVideo = MediaFileCodec.isVideoFile(path);
                NAEpubbook book = (NAEpubbook) searchHistoryHolder.secondary;
                // The video lookup runs only for a video path in a book that is not a preview;
                // otherwise the current video path is cleared.
                if (isVideo && !book.isPreview()) {
                    HashMap<String, HashMap<String, String>> opfItemData = book.getOpfItemData();
                    ArrayList hrefs = new ArrayList();
                    Collection<HashMap<String, String>> values = opfItemData.values();
                    for (HashMap<String, String> item : values) {
                        String href = item.get("href");
                        if (href != null && MediaFileCodec.isVideoFile(path)) {
                            String decodedPath = Uri.decode(path);
                            String decodedHref = Uri.decode(href);
                            // A match is case-insensitive containment of href in path, on the
                            // Uri-decoded forms when both decode to non-null, otherwise on the raw
                            // strings. For example, path "OEBPS/Video/My%20Clip.mp4" matches href
                            // "video/my clip.mp4".
                            if (decodedPath != null && decodedHref != null ? kotlin.text.StringsKt.contains(decodedPath, decodedHref, true) : kotlin.text.StringsKt.contains(path, href, true)) {
                                hrefs.add(href);
                            }
                        }
                    }
                    if (hrefs.size() > 0) {
                        for (String href : (ArrayList<String>) hrefs) {
                            String filePath = book.getFileTopPath() + "/" + href;
                            // The directory part is kept: a top path "/data/book" with href
                            // "Video/a.mp4" gives "/data/book/Video/a.mp4" and then
                            // "/data/book/Video".
                            int separatorIndex = filePath.lastIndexOf("/");
                            String dirPath;
                            if (separatorIndex == -1) {
                                dirPath = filePath;
                            } else {
                                dirPath = filePath.substring(0, separatorIndex);
                            }
                            if (!filePath.equals("")) {
                                try {
                                    // Percent escapes are decoded, e.g. "my%20dir" becomes "my
                                    // dir".
                                    dirPath = URLDecoder.decode(dirPath, "UTF-8");
                                } catch (UnsupportedEncodingException e3) {
                                    e3.printStackTrace();
                                    book.setNowVideoPath("");
                                } finally {
                                    // These run in finally, so they happen for every matched href,
                                    // once per match.
                                    book.setNowVideoPath(dirPath);
                                    searchHistoryHolder.findVideoFiles(path, book.getFileTopPath());
                                    MediaFileCodec.decodeMatchingFiles(path, book.getFileTopPath());
                                }
                            }
                        }
                    } else {
                        // No href matched, so the current video path is cleared.
                        book.setNowVideoPath("");
                    }
                } else {
                    book.setNowVideoPath("");
                }
                // The image branch is separate from the video one: any path containing ".png" or
                // ".jpg", in any case, triggers it.
                if (kotlin.text.StringsKt.contains(path, ".png", true) || kotlin.text.StringsKt.contains(path, ".jpg", true)) {
                    System.currentTimeMillis();
                    String fileTopPath = book.getFileTopPath();
                    DebugUtils.ensureReady();
                    DebugUtils.ensureReady();
                    ArrayList images = new ArrayList();
                    // Every image under the book's top path is collected first and then filtered
                    // by file name below.
                    MediaFileCodec.collectImages(fileTopPath, images);
                    DebugUtils.ensureReady();
                    DebugUtils.ensureReady();
                    for (String image : (ArrayList<String>) images) {
                        String name = new File(image).getName();
                        // An image is decoded only if its file name appears in the path, raw or
                        // HTML-encoded. For example, "a&b.png" also matches "a&amp;b.png".
                        if (!path.contains(name) && !path.contains(TextUtils.htmlEncode(name))) {
                            continue;
                        }
                        MediaFileCodec.decode(image, false);
                    }
                    DebugUtils.ensureReady();
                }
                // The callback runs after both branches, whether anything matched or not; a null
                // callback is skipped.
                Function0 callback = (Function0) searchHistoryHolder.primary;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                // Reached by any kind not matched above; secondary is cast to
                // ExoPlayer.VideoComponent and given the surface.
                MultiRoleHolder surfaceHolder = (MultiRoleHolder) this.first;
                Surface outputSurface = (Surface) this.second;
                surfaceHolder.getClass();
                int sdkInt = com.google.android.exoplayer2.util.Util.SDK_INT;
                ((ExoPlayer.VideoComponent) surfaceHolder.secondary).setVideoSurface(outputSurface);
                return;
        }
    }

    /**
     * Kind 1: the icon view goes in second and the callback in first, the order run reads them in.
     */
    public DispatchRunnable(ImageView imageView, Function1 function1) {
        this.kind = 1;
        this.second = imageView;
        this.first = function1;
    }

    /**
     * Kind 7: the cache goes in second and the optional callback in first.
     */
    public DispatchRunnable(DigestCategoryCache digestCategoryCache, Function1 function1) {
        this.kind = 7;
        this.second = digestCategoryCache;
        this.first = function1;
    }

    /**
     * Kind 18, built by kind 17 to post the barrage pair with its callback.
     */
    public DispatchRunnable(Pair pair, Function1 function1) {
        this.kind = 18;
        this.second = pair;
        this.first = function1;
    }

    /**
     * Kind 17 stores the view as second and the callback as first.
     */
    public DispatchRunnable(BarrageRepository barrageRepository, VideoShowView videoShowView, Function1 function1) {
        this.kind = 17;
        this.second = videoShowView;
        this.first = function1;
    }

    /**
     * Kind 0 delivers the bean to the callback as is.
     */
    public DispatchRunnable(Function1 function1, BookDetailBean bookDetailBean) {
        this.kind = 0;
        this.first = function1;
        this.second = bookDetailBean;
    }

    /**
     * Kind 9 keeps the ref rather than its element, so run delivers whatever the element holds
     * when it executes.
     */
    public DispatchRunnable(Function1 function1, ObjectRef result) {
        this.kind = 9;
        this.first = function1;
        this.second = result;
    }

    /**
     * Kind 5 passes the byte array to the callback as is.
     */
    public DispatchRunnable(Function1 function1, byte[] bArr) {
        this.kind = 5;
        this.first = function1;
        this.second = bArr;
    }

    // Kinds 13, 21 and 22 run exoplayer's and firebase-components' own code, which reads fields
    // those libraries keep private.
    private static Class<?> type(String name) {
        // A missing class becomes IllegalStateException, which leaves run.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null owner reads a static field, as kind 21 does for EMPTY_PROVIDER. The field is looked
     * up on the given type only, not on its superclasses.
     */
    private static Object getField(Object owner, Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes even private fields; a lookup or access failure becomes IllegalStateException.
     */
    private static void setField(Object owner, Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
