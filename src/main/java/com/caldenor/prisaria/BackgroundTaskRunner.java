package com.caldenor.prisaria;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import account.SyncCallbacks;
import builders.IdSet;
import app.store.cache.CategoryCache;
import app.reader.ReaderCallbackAdapter;
import app.framework.CategoryRepository;
import kotlin.jvm.internal.Intrinsics;
import app.fensatix.FensaTix;
import data.CartHelper;
import data.DatabaseHolder;
import data.TableObserver;
import app.dialog.EmailInputDialog;
import account.ui.ActionDispatcher;
import account.ui.BackgroundJob;
import account.ui.DigestCategoryCache;
import app.download.BookDownloader;
import app.licenses.CompositeHandler;
import lifecycle.AppLifecycle;
import links.LinkUtils;
import app.util.MultiRoleHolder;
import app.log.DebugUtils;
import app.marks.TocFragment;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import pages.PageHolder;
import prefs.ReaderPrefs;
import app.bridge.ProductViewHolder;
import settings.AppPreferences;
import sqlite.CleanupStatement;
import sqlite.DatabaseStatementCache;
import app.prisaria.storage.AppConstants;
import app.support.BookFileManager;
import app.support.CategoryLookup;
import app.support.PermissionChecker;
import tasks.CategoryRequest;
import textindex.ActivityRefHolder;
import textindex.ViewIndexStore;
import textindex.ViewRecorder;
import textindex.ViewTraverser;
import throttle.ThrottleState;
import toc.CursorUtil;
import kotlin.collections.EmptySet;
import util.RangeUtils;
import viewfilter.ViewFilter;
import viewutil.ViewFinder;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.epubReaderMVP.NAZoomableView;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.CategoryListBean;
import com.caldenor.quadero.view.ZoomableImageView;
import com.caldenor.segpdf.SegPDFActivity;

import java.io.Closeable;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.Lock;

import org.json.JSONObject;

/**
 * Runs one of many small jobs picked by taskId. target must be the type the chosen case casts to,
 * or the cast throws ClassCastException.
 */
public final class BackgroundTaskRunner implements Runnable {
    public final int taskId;
    public final Object target;

    public BackgroundTaskRunner(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Collects the ids in column 0 of every row Room's modification log marks invalidated. Must
     * run inside the caller's transaction; case 23 opens it.
     */
    public IdSet getInvalidatedTableIds() {
        DatabaseHolder di = ((DatabaseHolder) target);
        IdSet changedTables = new IdSet();
        Closeable cursor = (Closeable) di.database.query(
                new com.android.billingclient.api.e_2(
                        "SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 1),
                        null
                );

        try {
            Cursor cursorObj = (Cursor) cursor;

            while (cursorObj.moveToNext()) {
                changedTables.add(cursorObj.getInt(0));
            }
        } catch (Throwable e) {
            // On failure the cursor is closed with the error attached as suppressed, then the
            // original throwable propagates. On success it is closed below with no error.
            try {
                throw e;
            } finally {
                DebugUtils.closeAndSuppress(cursor, e);
            }
        }

        DebugUtils.closeAndSuppress(cursor, null);
        android.support.v4.media.session.h_2.b(changedTables);
        // The tracker refresh is only requested when at least one table changed. A null
        // refreshTracker throws IllegalStateException, which case 23 catches.
        if (!changedTables.set.isEmpty()) {
            if (di.refreshTracker == null) {
                throw new IllegalStateException("Required value was null.");
            }

            CleanupStatement tracker = di.refreshTracker;
            if (tracker == null) {
                throw new IllegalArgumentException("Required value was null.");
            }

            tracker.refreshAsync();
        }
        return changedTables;
    }

    @Override
    public final void run() {
        Reference viewRef = null;

        switch (taskId) {
            case 0: {
                SyncCallbacks callbacks = new SyncCallbacks();
                callbacks.onSuccess = new SyncSuccessHandler(this, 0);
                callbacks.onFailure = new SyncFailureHandler(0);
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }
                BookcaseSync syncInstance = BookcaseSync.instance;
                Intrinsics.checkNotNull(syncInstance);
                syncInstance.requestSync(((CheckoutActivity) target).context, false, null, callbacks);
                break;
            }
            case 1:
                ((CompletionHandler) ((androidx.media.h_2) target).e).onComplete();
                break;
            case 2: {
                final CompositeHandler compositeHandler = (CompositeHandler) target;
                LauncherActivity context = ((LauncherStepTask) compositeHandler.target).activity.context2;

                if (context != null) {
                    AppLifecycle.onActivityCreate(context);
                    LauncherStepTask stepTask = (LauncherStepTask) compositeHandler.target;
                    new DigestCategoryCache(stepTask.activity.context2)
                            .clearUserSelection();

                    Context localeContext = stepTask.activity.context2;
                    com.facebook.login.w_2.u = "en-MY";
                    SharedPreferences.Editor editor = localeContext.getApplicationContext()
                            .getSharedPreferences("proxy_file", 0).edit();
                    editor.putString("key_customizelocation_from", "en-MY");
                    editor.commit();

                    ActionDispatcher dispatcher = new ActionDispatcher();
                    LauncherActivity stepActivity = stepTask.activity;
                    dispatcher.scheduleNotifications(
                            stepActivity.context2,
                            stepActivity.getSupportFragmentManager()
                    );

                    String gcmToken = AppPreferences.prefs.getString(AppConstants.gcmKeyName, "");
                    Intrinsics.checkNotNullParameter(gcmToken, "regId");

                    // The dispatcher's executor is created on first use and then reused, so its
                    // jobs run one at a time in submit order.
                    if (dispatcher.target == null) {
                        dispatcher.target = Executors.newSingleThreadExecutor();
                    }

                    ExecutorService executor = (ExecutorService) dispatcher.target;
                    Intrinsics.checkNotNull(executor);
                    executor.submit(new BackgroundJob(dispatcher, gcmToken));

                    LauncherActivity launcherContext = stepTask.activity;
                    LauncherActivity activityContext = launcherContext.context2;

                    DebugUtils.uploadInBackground(
                            activityContext, "user", "[Launcher] Check Connect Start"
                    );

                    // shutdown() right after submit lets the connection check finish, then frees
                    // the thread.
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(
                            new LauncherCheckRunnable(launcherContext, activityContext, 1));
                    executorService.shutdown();
                }
                break;
            }
            case 3: {
                final ReaderCallbackAdapter callbackAdapter = (ReaderCallbackAdapter) target;
                LauncherActivity checkActivity = ((LauncherCheckRunnable) callbackAdapter.target).checkActivity;

                if (checkActivity != null) {
                    AppLifecycle.onActivityCreate(checkActivity);
                    LauncherCheckRunnable launcherCheckRunnable =
                            (LauncherCheckRunnable) callbackAdapter.target;
                    LauncherActivity launcher = launcherCheckRunnable.launcher;
                    LauncherActivity verifiedActivity = launcherCheckRunnable.checkActivity;

                    DebugUtils.uploadInBackground(
                            verifiedActivity, "user", "[Launcher] Check Connect Start"
                    );
                    ExecutorService executorService2 = Executors.newSingleThreadExecutor();
                    executorService2.submit(
                            new LauncherCheckRunnable(launcher, verifiedActivity, 1));
                    executorService2.shutdown();
                }

                break;
            }
            case 4:
                if (LoginManager.getInstance().userState.isActive()) {
                    BaseGlobalActivity baseGlobalActivity =
                            ((MainActivityTask) target).activity;
                    Context ctx = baseGlobalActivity.context;
                    PermissionChecker.checkBlackListAsync(ctx, baseGlobalActivity, false);
                }
                break;
            case 5: {
                androidx.activity.b_2 cartRequest = (androidx.activity.b_2) target;
                MainApp mainApp = (MainApp) cartRequest.c;
                CartHelper helper = mainApp.helper;
                Activity currentActivity = mainApp.currentActivity;
                String productId = (String) cartRequest.d;
                MainApp selfApp = mainApp.selfApp;
                BookDetailBean bean = CartHelper.readBookDetailCache(selfApp);
                ActionInvoker invoker = new ActionInvoker(0);
                helper.addToCart(currentActivity, 1, cartRequest.b, productId, bean, invoker);
                break;
            }
            case 6: {
                MemberCenterHolder memberHolder = (MemberCenterHolder) target;

                memberHolder.activity.runInBackground();
                memberHolder.activity.syncMemberData();
                break;
            }
            case 7: {
                MessageAnsActivity msgAnsAct = ((MessageAnsActivity) target);
                msgAnsAct.scrollView.l(33);
                break;
            }
            case 8: {
                RecommendCartCallback callback =
                        (RecommendCartCallback) target;
                PubuLoginActivity loginActivityRef =
                        (PubuLoginActivity) callback.owner;
                Context loginContext =
                        (PubuLoginActivity) callback.extra;

                if (!loginActivityRef.checkAllDenied(loginContext)) {
                    SharedPreferences preferences =
                            loginContext.getSharedPreferences("setting", 0);
                    // A Facebook login with no email, or one on the placeholder domain, must
                    // supply an address. The null check stops a second dialog from opening.
                    if (preferences.getString("LoginType", "NOTLOGIN").equals("FACEBOOK")) {
                        String facebookEmail = loginActivityRef.appContext.getSharedPreferences(
                                "setting", 0).getString("fb_mailto", "");
                        if (facebookEmail.equals("") || facebookEmail.contains("fb-bookstore.example")) {
                            if (loginActivityRef.loadingHelper == null) {
                                loginActivityRef.loadingHelper = new EmailInputDialog();
                                loginActivityRef.loadingHelper.show(
                                        loginActivityRef.getSupportFragmentManager(), "checkFBEmail");
                            }
                        } else if (!LoginManager.getInstance().userState.isActive()) {
                            loginActivityRef.finish();
                        }
                    } else if (!LoginManager.getInstance().userState.isActive()) {
                        String userId = LoginManager.getInstance().userState.userId;
                        if (userId != null && userId.length() > 0) {
                            MainApp.instance.needsRefresh = true;
                        }
                        loginActivityRef.finish();
                    }
                }
                break;
            }
            case 9: {
                ReferHomePage referHomePage = (ReferHomePage) target;
                referHomePage.exitPending = false;
                break;
            }
            case 10: {
                ReferProgreeActivity progressRef =
                        (ReferProgreeActivity) target;
                InputMethodManager inputMethodManager =
                        (InputMethodManager) progressRef.getSystemService("input_method");
                View contentView = progressRef.findViewById(android.R.id.content);

                inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
                break;
            }
            case 11: {
                androidx.appcompat.widget.j0_2 languageListener = (androidx.appcompat.widget.j0_2) target;
                Context localeContext = ((SettingActivity) languageListener.b).context;
                CategoryCache.updateLocale(localeContext, com.facebook.login.w_2.j(localeContext));
                SettingActivity settingCtx = (SettingActivity) languageListener.b;
                CategoryRepository categoryRepo = new CategoryRepository(
                        com.facebook.login.w_2.j(settingCtx.context));
                Context repoContext = settingCtx.context;

                ExecutorService service = Executors.newCachedThreadPool();
                FutureTask categoryTask = new FutureTask<>(new CategoryRequest(5));
                service.execute(categoryTask);
                FutureTask retailTask = new FutureTask<>(new CategoryRequest(7));
                service.execute(retailTask);
                FutureTask libraryTask = new FutureTask<>(new CategoryRequest(6));
                service.execute(libraryTask);

                Result categoryResult = DebugUtils.awaitResult(categoryTask);
                Result retailResult;
                Result libraryResult;
                // With any code other than 200, all three results come from the local cache and
                // the retail and library tasks are not awaited.
                if (NetConnector.lastResponseCode != 200) {
                    // offline: fall back to the cached categories
                    CategoryCache categoryCache = (CategoryCache) categoryRepo.cache;
                    categoryResult = categoryCache.loadPrisariaCategory(repoContext);
                    retailResult = categoryCache.loadRetailCategory(repoContext);
                    libraryResult = categoryCache.loadLibraryCategory(repoContext);
                } else {
                    retailResult = DebugUtils.awaitResult(retailTask);
                    libraryResult = DebugUtils.awaitResult(libraryTask);
                    service.shutdown();
                    // The fresh results are written to the cache on their own thread. shutdown()
                    // still lets the submitted write finish.
                    ExecutorService writerService = Executors.newSingleThreadExecutor();
                    writerService.execute(new androidx.media.g_2(
                            categoryRepo, repoContext, categoryResult, retailResult, libraryResult, 8));
                    writerService.shutdown();
                }

                // The lookup map is replaced only if all three calls succeeded and the first
                // category group has at least one entry. The map itself is built from the retail
                // result.
                if (
                        categoryResult.isSuccess() &&
                                retailResult.isSuccess() &&
                                libraryResult.isSuccess() &&
                                ((CategoryListBean) categoryResult.getResultBean())
                                        .getData().length > 0 &&
                                ((CategoryListBean) categoryResult.getResultBean())
                                        .getData()[0].getData().length > 0
                ) {
                    LinkedHashMap categoryMap =
                            CategoryRepository.toCategoryMapFromResult(retailResult);
                    if (categoryMap != null) {
                        CategoryLookup.getInstance().categories = categoryMap;
                    }
                }

                new DigestCategoryCache(
                        settingCtx.context).fetchCategories(null);
                settingCtx.loadingDialogHelper.dismiss();
                settingCtx.finish();
                break;
            }
            case 12: {
                SettingClearCacheRunnable clearRunnable = (SettingClearCacheRunnable) target;
                AppLifecycle.onActivityCreate(clearRunnable.activity);
                SettingActivity settingAct = clearRunnable.activity;

                settingAct.refreshMenuContent();
                settingAct.loadingDialog.dismissDialog();
                Dialog loadingAlert = settingAct.loadingAlert;
                if (loadingAlert != null) {
                    loadingAlert.dismiss();
                }
                settingAct.finish();
                ReaderPrefs.setLoggedIn(false);
                DebugUtils.uploadInBackground(settingAct.context, "user", "logout");

                MainApp.pendingTag = "";
                MainApp.instance.pageCache.clear();
                break;
            }
            case 13: {
                ScheduledActionTask actionTask = (ScheduledActionTask) target;
                float calculatedResult = 0.0F;

                try {
                    if (((SettingActivity) actionTask.target).progressDialog != null
                            && AppConstants.rootDir != null && AppConstants.downloadDir != null) {
                        // This is float division, so a zero download count yields Infinity or NaN
                        // instead of throwing. The int cast turns NaN into 0.
                        calculatedResult = 100.0F * ((float) BookFileManager.countFiles(AppConstants.rootDir, 0)
                                / BookFileManager.countFiles(AppConstants.downloadDir, 0)); // 計算百分比
                        DebugUtils.ensureReady();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The cast truncates: 33.9 becomes 33. With no dialog or directory, or on an
                // exception, it stays 0.
                int progress = (int) calculatedResult; // 轉成進度條用的整數

                SettingActivity settingActivity =
                        (SettingActivity) actionTask.target;

                // The progress is handed to the UI thread because the bar is a view.
                settingActivity.runOnUiThread(new SettingProgressRunnable(this, progress));
                break;
            }
            case 14: {
                SubscribeChannelTask task = ((SubscribeChannelTask) target);
                // 8 is View.GONE.
                task.activity.loadingLayout.setVisibility(8); // 隱藏載入中

                boolean notConnected = NetConnector.lastResponseCode != 200; // 連線失敗判斷
                task.activity.unconnectView.setVisibility(notConnected ? android.view.View.VISIBLE : android.view.View.GONE);

                task.activity.unconnectView.updateUnConnectMessage(); // 提示未連線訊息
                break;
            }
            case 15: {
                SubscribeChannelTask task = ((SubscribeChannelTask) target);
                task.activity.updateChannelInfo();
                break;
            }
            case 16: {
                final WebviewNavigationClient client =
                        (WebviewNavigationClient) target;
                client.activity.contentWebView.stopLoading();
                break;
            }
            case 17: {
                WebJsBridge bridge = (WebJsBridge) target;
                DebugUtils.uploadInBackground(bridge.activity, "user", "success_retail");

                WebviewActivity webActivity = bridge.activity;
                MultiRoleHolder loadingDialog = webActivity.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.showDialog();
                }

                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }
                BookcaseSync syncInstance = BookcaseSync.instance;
                Intrinsics.checkNotNull(syncInstance);

                syncInstance.requestSync(webActivity, false,
                        webActivity.actionHandler, null);
                break;
            }
            case 18: {
                NAZoomableView schedScrollView =
                        (NAZoomableView) target;

                boolean scrollerNotFinished =
                        schedScrollView.scroller.computeScrollOffset();

                if (scrollerNotFinished) {
                    float viewWidth = schedScrollView.getWidth();

                    float scale = schedScrollView.scale;
                    // Translation is limited to half the extra size from zooming. At scale 2 and
                    // width 1000, maxOffsetX = (2 - 1) * 1000 / 2 = 500, so X stays in [-500,
                    // 500]. At scale 1 it is pinned to 0.
                    float maxOffsetX = (scale - 1) * viewWidth / 2;
                    float viewHeight = schedScrollView.getHeight();
                    float maxOffsetY = (schedScrollView.scale - 1) * viewHeight / 2;

                    float desiredX = RangeUtils.clamp(
                            schedScrollView.scroller.getCurrX(), -maxOffsetX, maxOffsetX);
                    float desiredY = RangeUtils.clamp(
                            schedScrollView.scroller.getCurrY(), -maxOffsetY, maxOffsetY);

                    schedScrollView.setTranslationX(desiredX);
                    schedScrollView.setTranslationY(desiredY);
                }
                break;
            }
            case 19: {
                com.facebook.share.internal.i_2 holder = (com.facebook.share.internal.i_2) target;
                ActionInvoker actionInvoker =
                        (ActionInvoker) holder.c;
                actionInvoker.invoke();
                break;
            }
            case 20: {
                BookDetailCallback bookDetailCallback = (BookDetailCallback) target;
                EpubReaderPreviewActivity previewActivity = (EpubReaderPreviewActivity) bookDetailCallback.target;

                androidx.recyclerview.widget.RecyclerView.Adapter adapter = previewActivity.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 21: {
                ZoomableImageView imageView = (ZoomableImageView) target;
                imageView.postInvalidate();
                break;
            }
            case 22:
                LinkUtils.openInChrome(LinkUtils.appendTrackingParams("", (JSONObject) target));
                break;
            case 23: {
                final DatabaseHolder databaseHolder = (DatabaseHolder) target;
                Lock readLock =
                        databaseHolder.database.readWriteLock.readLock();
                Intrinsics.checkNotNullExpressionValue(readLock, "readWriteLock.readLock()");

                Set changedTableIds = EmptySet.INSTANCE;

                readLock.lock();
                try {
                    if (databaseHolder.isReady() &&
                            databaseHolder.pendingRefresh.compareAndSet(true, false)) {
                        boolean inTransaction =
                                databaseHolder.database.getOpenHelper().getWritableDatabase().inTransaction();
                        if (!inTransaction) {
                            DatabaseStatementCache writableDatabase = databaseHolder.database.getOpenHelper().getWritableDatabase();
                            writableDatabase.beginTransaction();

                            try {
                                // If this throws, setTransactionSuccessful is skipped, so
                                // endTransaction rolls back. The catch below then reports no
                                // changed tables.
                                changedTableIds = getInvalidatedTableIds();
                                writableDatabase.setTransactionSuccessful();

                            } finally {
                                writableDatabase.endTransaction();
                            }
                        }
                    }
                } catch (IllegalStateException | SQLiteException e) {
                    changedTableIds = EmptySet.INSTANCE;

                } finally {
                    readLock.unlock();
                }

                // Observers are told after the read lock is released but while holding the
                // observers monitor. Each element is a map entry whose value is the observer.
                if (!changedTableIds.isEmpty()) {
                    synchronized (databaseHolder.observers) {
                        Iterator iterator = databaseHolder.observers.iterator();

                        while (iterator.hasNext()) {
                            ((TableObserver) ((Map.Entry) iterator.next()).getValue()).onInvalidated(changedTableIds);
                        }
                    }
                }
                break;
            }
            case 24:
                ((ThrottleState) target).lastTime = 0L;
                ((ThrottleState) target).scheduled = false;
                break;
            case 25: {
                if (FensaTix.isShielded(this)) {
                    break;
                }

                try {
                    boolean isShielded = FensaTix.isShielded(ActivityRefHolder.class);
                    ActivityRefHolder refHolder = (ActivityRefHolder) target;
                    Reference activityRef = null;
                    if (!isShielded) {
                        try {
                            activityRef = refHolder.activityRef;
                        } catch (Throwable e) {
                            FensaTix.handleThrowable(ActivityRefHolder.class, e);
                        }
                    }

                    View rootView = ViewFinder.findRootView((Activity) activityRef.get());
                    if (!FensaTix.isShielded(ActivityRefHolder.class)) {
                        try {
                            viewRef = refHolder.activityRef;
                        } catch (Throwable e) {
                            FensaTix.handleThrowable(ActivityRefHolder.class, e);
                        }
                    }

                    // The activity reference is read a second time under its own shield check.
                    // Both reads must succeed for the view walk to run.
                    Activity finalActivity = (Activity) viewRef.get();
                    if (rootView != null && finalActivity != null) {
                        for (View currentChild : (ArrayList<View>) ViewTraverser.collectChildren(rootView)) {
                            if (ViewFilter.shouldSkip(currentChild)) {
                                continue;
                            }
                            String textContent = ViewTraverser.getText(currentChild);

                            // Only views with 1 to 300 characters of text are recorded; empty and
                            // longer texts are skipped.
                            if (textContent.length() > 0 && textContent.length() <= 300) {
                                HashSet viewIndexStore = ViewIndexStore.seen;
                                String activityName = finalActivity.getLocalClassName();
                                Intrinsics.checkNotNullExpressionValue(activityName, "activity.localClassName");
                                ViewRecorder.record(currentChild, rootView, activityName);
                            }
                        }
                    }
                } catch (Exception e) {
                    // exceptions are dropped; other throwables go to the crash shield
                } catch (Throwable e) {
                    FensaTix.handleThrowable(this, e);
                }
                break;
            }
            case 26: {
                final MultiActionClickListener2 clickListener =
                        (MultiActionClickListener2) target;
                ((ProductViewHolder) clickListener.third).addToCartButton.setVisibility(View.GONE);
                ((ProductViewHolder) clickListener.third).alreadyInCartButton.setVisibility(View.VISIBLE);
                break;
            }
            case 27: {
                SegPDFActivity segPDFActivity = (SegPDFActivity) target;

                try {
                    if (BookDownloader.getInstance().isNetworkConnected(segPDFActivity)) {
                        ApiService.getInstanceOfType10();
                        String productId = segPDFActivity.book.getProductId();
                        Boolean.parseBoolean(
                                NetConnector.getWithRedirect(
                                        "https://" +
                                                BaseApi.baseHost +
                                                "/api/mobile/3.0/book/{productId}/community-share"
                                                        .replace("{productId}", productId), false
                                ));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 28: {
                TocFragment tocFragment = (TocFragment) target;
                String tocContent = tocFragment.prefs.getString("content", "");

                DebugUtils.ensureReady();
                if (tocContent.length() == 0) {
                    String tocJson = TocFragment.loadToc(tocFragment);

                    if (tocJson.equals("non")) {
                        tocFragment.scrollListener.sendEmptyMessage(3);
                    } else if (tocJson.length() == 0) {
                        tocFragment.scrollListener.sendEmptyMessage(0);
                    } else {
                        tocFragment.tocItems = CursorUtil.parse(tocJson);
                        tocFragment.scrollListener.sendEmptyMessage(1);
                    }

                } else {
                    // Cached content is shown first, then a fresh load may send a second message.
                    // A cached "non" skips the first display.
                    if (!tocContent.equals("non")) {
                        tocFragment.tocItems = CursorUtil.parse(tocContent);
                        tocFragment.scrollListener.sendEmptyMessage(1);
                    }

                    String tocJson = TocFragment.loadToc(tocFragment);
                    if (tocJson.equals("non")) {
                        tocFragment.scrollListener.sendEmptyMessage(3);
                    } else if (tocJson.length() == 0) {
                        tocFragment.scrollListener.sendEmptyMessage(0);
                    } else {
                        tocFragment.tocItems = CursorUtil.parse(tocJson);
                        tocFragment.scrollListener.sendEmptyMessage(1);
                    }
                }

                break;
            }
            // Every taskId not listed above lands here, so target must be a PageHolder.
            default:
                ((PageHolder) target).controller.l();
                break;
        }

    }
}
