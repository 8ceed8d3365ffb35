/*
 * Runs one of many small jobs chosen by an integer id, each of which casts the stored target to
 * the type it expects and then acts on it. The jobs cover several areas: refreshing Room's
 * table-invalidation state and notifying its observers, starting sync and connection checks on
 * their own single-thread executors, reloading categories after a settings change, small UI
 * updates, and attaching click listeners through the Facebook suggested-events helpers. The id and
 * target are fixed when the object is built, so the caller must pair each id with a target of the
 * matching type, or the cast in that branch throws ClassCastException. getInvalidatedTableIds
 * serves case 23, which calls it inside a write transaction while holding the database close lock.
 */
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
import app.account2.LoginHolder;
import account.ui.NoopFunction;
import app.store.cache.CategoryCache;
import app.reader.ReaderCallbackAdapter;
import app.framework.CategoryRepository;
import kotlin.jvm.internal.Intrinsics;
import app.cache.AppHolder;
import androidx.room.InvalidationTracker;
import app.dialog.EmailInputDialog;
import account.ui.ActionDispatcher;
import account.ui.BackgroundJob;
import account.ui.DigestCategoryCache;
import app.download.BookDownloader;
import app.licenses.CompositeHandler;
import app.util.MultiRoleHolder;
import app.log.DebugUtils;
import app.marks.TocFragment;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import pages.PageHolder;
import prefs.ReaderPrefs;
import app.bridge.ProductViewHolder;
import app.bookcase.model.SessionManager;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.prisaria.storage.AppConstants;
import app.support.BookFileManager;
import app.support.CategoryLookup;
import app.support.PermissionChecker;
import app.payment.ApiCallTask;
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils;
import com.facebook.appevents.internal.AppEventUtility;
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy;
import com.facebook.appevents.suggestedevents.ViewObserver;
import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import throttle.ThrottleState;
import toc.CursorUtil;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;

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

public final class BackgroundTaskRunner implements Runnable {
    /**
     * Selects the branch in run(). Ids 0 to 28 each have their own case, and any other value falls
     * to the default branch, which casts target to PageHolder.
     */
    public final int taskId;
    /**
     * The object each branch casts and works on; its required type depends on taskId.
     */
    public final Object target;

    public BackgroundTaskRunner(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Collects column 0 of every modification-log row flagged invalidated = 1 into a set. If that
     * set is not empty, it runs the tracker's cleanup statement; with no flagged rows it writes
     * nothing. It returns the built, read-only set, which is empty when no rows matched. The
     * target must be an InvalidationTracker.
     */
    public Set getInvalidatedTableIds() {
        InvalidationTracker di = ((InvalidationTracker) target);
        Set changedTables = SetsKt.createSetBuilder();
        Closeable cursor = (Closeable) di.getDatabase$room_runtime_release().query(
                new SimpleSQLiteQuery(
                        "SELECT * FROM room_table_modification_log WHERE invalidated = 1;"),
                        null
                );

        // On a read failure, the catch closes the cursor and passes it the original exception, so
        // a close error can be attached to it, and the original is then rethrown.
        try {
            Cursor cursorObj = (Cursor) cursor;

            while (cursorObj.moveToNext()) {
                changedTables.add(cursorObj.getInt(0));
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                DebugUtils.closeAndSuppress(cursor, e);
            }
        }

        // On the normal path the cursor is closed with no pending exception, before the set is
        // built or the cleanup runs.
        DebugUtils.closeAndSuppress(cursor, null);
        changedTables = SetsKt.build(changedTables);
        if (!changedTables.isEmpty()) {
            // The null check is made twice, first raising IllegalStateException and then
            // IllegalArgumentException, so a missing statement stops the method before any update.
            if (di.getCleanupStatement$room_runtime_release() == null) {
                throw new IllegalStateException("Required value was null.");
            }

            SupportSQLiteStatement tracker = di.getCleanupStatement$room_runtime_release();
            if (tracker == null) {
                throw new IllegalArgumentException("Required value was null.");
            }

            // Inside case 23 this update runs in the same transaction that read the log, so the
            // read and the update commit together.
            tracker.executeUpdateDelete();
        }
        return changedTables;
    }

    /**
     * The activity reference that ViewObserver keeps in a private field.
     */
    private static Reference activityReferenceOf(ViewObserver observer) throws ReflectiveOperationException {
        java.lang.reflect.Field field = ViewObserver.class.getDeclaredField("activityWeakReference");
        // The field is private, so reflective access must be enabled before get() can read it.
        field.setAccessible(true);
        return (Reference) field.get(observer);
    }

    @Override
    public final void run() {
        // Declared outside the switch, but only case 25 assigns and reads it.
        Reference viewRef = null;

        switch (taskId) {
            // Builds the callback holder with a CampaignLoader profile callback and a no-op token
            // callback. It then creates the shared BookcaseSync on first use and asks it to sync
            // for the checkout screen's context.
            case 0: {
                LoginHolder callbacks = new LoginHolder();
                callbacks.profile = new CampaignLoader(this, 0);
                callbacks.token = new NoopFunction(0);
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }
                BookcaseSync syncInstance = BookcaseSync.instance;
                // Throws a NullPointerException if the shared instance is somehow still null,
                // instead of calling through a null reference.
                Intrinsics.checkNotNull(syncInstance);
                syncInstance.requestSync(((CheckoutActivity) target).context, false, null, callbacks);
                break;
            }
            case 1:
                ((CompletionCallback) ((androidx.media.h_2) target).e).onComplete();
                break;
            // Runs only when the step task's activity still has a context. In order, it clears the
            // saved category selection, fixes the proxy locale both in memory and in "proxy_file",
            // schedules notifications, submits the token job, logs the start of the connection
            // check, and launches a LauncherCheckRunnable on its own executor.
            case 2: {
                final CompositeHandler compositeHandler = (CompositeHandler) target;
                LauncherActivity context = ((LauncherStepTask) compositeHandler.target).activity.context;

                if (context != null) {
                    Intrinsics.checkNotNullParameter(context, "this$0");
                    LauncherStepTask stepTask = (LauncherStepTask) compositeHandler.target;
                    new DigestCategoryCache(stepTask.activity.context)
                            .clearUserSelection();

                    Context localeContext = stepTask.activity.context;
                    com.facebook.login.ProxySettings.chosenLocaleFrom = "en-MY";
                    SharedPreferences.Editor editor = localeContext.getApplicationContext()
                            .getSharedPreferences("proxy_file", Context.MODE_PRIVATE).edit();
                    editor.putString("key_customizelocation_from", "en-MY");
                    // commit() writes synchronously, so the locale is saved before the later steps
                    // read preferences.
                    editor.commit();

                    ActionDispatcher dispatcher = new ActionDispatcher();
                    LauncherActivity stepActivity = stepTask.activity;
                    dispatcher.scheduleNotifications(
                            stepActivity.context,
                            stepActivity.getSupportFragmentManager()
                    );

                    // The "" default means a missing token reaches the not-null check as an empty
                    // string rather than as null.
                    String gcmToken = SessionManager.prefs.getString(AppConstants.gcmKeyName, "");
                    Intrinsics.checkNotNullParameter(gcmToken, "regId");

                    // The dispatcher's executor is created on first use; shutdown() after submit
                    // lets the job finish, then frees the thread.
                    if (dispatcher.target == null) {
                        dispatcher.target = Executors.newSingleThreadExecutor();
                    }

                    ExecutorService executor = (ExecutorService) dispatcher.target;
                    Intrinsics.checkNotNull(executor);
                    executor.submit(new BackgroundJob(dispatcher, gcmToken));
                    executor.shutdown();

                    LauncherActivity launcherContext = stepTask.activity;
                    LauncherActivity activityContext = launcherContext.context;

                    DebugUtils.uploadInBackground(
                            activityContext, "user", "[Launcher] Check Connect Start"
                    );

                    // A fresh executor per launch; calling shutdown() right after submit lets the
                    // one task finish and then ends the thread.
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(
                            new LauncherCheckRunnable(launcherContext, activityContext, 1));
                    executorService.shutdown();
                }
                break;
            }
            // Repeats the connection-check launch from the end of case 2, but reuses the launcher
            // and check activity already held by an existing LauncherCheckRunnable.
            case 3: {
                final ReaderCallbackAdapter callbackAdapter = (ReaderCallbackAdapter) target;
                LauncherActivity checkActivity = ((LauncherCheckRunnable) callbackAdapter.target).checkActivity;

                if (checkActivity != null) {
                    Intrinsics.checkNotNullParameter(checkActivity, "this$0");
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
            // The blacklist check is started only when the current user state reports all-deny; in
            // any other state this case does nothing.
            case 4:
                if (LoginManager.getInstance().userState.isBlackListAllDeny()) {
                    BaseGlobalActivity baseGlobalActivity =
                            ((DelayedTask) target).activity;
                    Context ctx = baseGlobalActivity.context;
                    PermissionChecker.checkBlackListAsync(ctx, baseGlobalActivity, false);
                }
                break;
            // Adds the product id held in the request to the cart for the app's current activity.
            // It passes along the book detail read from the app cache and an ActionInvoker as the
            // completion function.
            case 5: {
                androidx.activity.b_2 cartRequest = (androidx.activity.b_2) target;
                MainApp mainApp = (MainApp) cartRequest.c;
                AppHolder helper = mainApp.appHolder;
                Activity currentActivity = mainApp.currentActivity;
                String productId = (String) cartRequest.d;
                MainApp selfApp = mainApp.selfApp;
                BookDetailBean bean = AppHolder.readBookDetailCache(selfApp);
                ActionInvoker invoker = new ActionInvoker(0);
                helper.addToCart(currentActivity, 1, cartRequest.b, productId, bean, (kotlin.jvm.functions.Function0) invoker);
                break;
            }
            // Runs the member screen's background step before it syncs member data.
            case 6: {
                MemberCenterHolder memberHolder = (MemberCenterHolder) target;

                memberHolder.activity.runInBackground();
                memberHolder.activity.syncMemberData();
                break;
            }
            case 7: {
                MessageAnsActivity msgAnsAct = ((MessageAnsActivity) target);
                msgAnsAct.scrollView.fullScroll(33);
                break;
            }
            // Decides what to do after login, but only when showAllDeny returns false for the
            // login context. A Facebook login with a missing or unusable stored email opens an
            // email dialog; otherwise the screen finishes unless the user is blacklisted.
            case 8: {
                RecommendCartCallback callback =
                        (RecommendCartCallback) target;
                PubuLoginActivity loginActivityRef =
                        (PubuLoginActivity) callback.target;
                Context loginContext =
                        (PubuLoginActivity) callback.extra;

                if (!loginActivityRef.showAllDeny(loginContext)) {
                    SharedPreferences preferences =
                            loginContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
                    // The "NOTLOGIN" default sends a missing login type down the non-Facebook
                    // branch.
                    if (preferences.getString("LoginType", "NOTLOGIN").equals("FACEBOOK")) {
                        String facebookEmail = loginActivityRef.appContext.getSharedPreferences(
                                "setting", Context.MODE_PRIVATE).getString("fb_mailto", "");
                        // An empty stored email, or one that contains the domain checked here,
                        // counts as unusable.
                        if (facebookEmail.equals("") || facebookEmail.contains("fb-bookstore.example")) {
                            // The null check shows at most one email dialog, even if this case
                            // runs again while the dialog is still held.
                            if (loginActivityRef.loadingHelper == null) {
                                loginActivityRef.loadingHelper = new EmailInputDialog();
                                loginActivityRef.loadingHelper.show(
                                        loginActivityRef.getSupportFragmentManager(), "checkFBEmail");
                            }
                        } else if (!LoginManager.getInstance().userState.isBlackListAllDeny()) {
                            loginActivityRef.finish();
                        }
                    } else if (!LoginManager.getInstance().userState.isBlackListAllDeny()) {
                        String userId = LoginManager.getInstance().userState.userId;
                        // Only a non-empty user id marks the app for refresh; the screen finishes
                        // either way.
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
            // Hides the soft keyboard, using the window token of the activity's content root view.
            case 10: {
                ReferProgreeActivity progressRef =
                        (ReferProgreeActivity) target;
                InputMethodManager inputMethodManager =
                        (InputMethodManager) progressRef.getSystemService("input_method");
                View contentView = progressRef.findViewById(android.R.id.content);

                inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
                break;
            }
            // Reloads categories for the current domain after a settings change. It clears the
            // cached category files, starts three API calls in parallel and blocks until the first
            // returns. When the last response code is not 200 it reads all three from the cache
            // instead. Otherwise it waits for the other two and saves the results on a separate
            // writer thread.
            case 11: {
                androidx.appcompat.widget.ListItemClickListener languageListener = (androidx.appcompat.widget.ListItemClickListener) target;
                Context localeContext = ((SettingActivity) languageListener.b).context;
                CategoryCache.clearCategoryFiles(localeContext, com.facebook.login.ProxySettings.getDomain(localeContext));
                SettingActivity settingCtx = (SettingActivity) languageListener.b;
                CategoryRepository categoryRepo = new CategoryRepository(
                        com.facebook.login.ProxySettings.getDomain(settingCtx.context));
                Context repoContext = settingCtx.context;

                ExecutorService service = Executors.newCachedThreadPool();
                FutureTask categoryTask = new FutureTask<>(new ApiCallTask(5));
                service.execute(categoryTask);
                FutureTask retailTask = new FutureTask<>(new ApiCallTask(7));
                service.execute(retailTask);
                FutureTask libraryTask = new FutureTask<>(new ApiCallTask(6));
                service.execute(libraryTask);

                Result categoryResult = DebugUtils.awaitResult(categoryTask);
                Result retailResult;
                Result libraryResult;
                // lastResponseCode is a shared static field, read here right after the first task
                // has completed.
                if (NetConnector.lastResponseCode != 200) {
                    // offline: fall back to the cached categories
                    CategoryCache categoryCache = (CategoryCache) categoryRepo.primary;
                    categoryResult = categoryCache.loadPrisariaCategory(repoContext);
                    retailResult = categoryCache.loadRetailCategory(repoContext);
                    libraryResult = categoryCache.loadLibraryCategory(repoContext);
                } else {
                    retailResult = DebugUtils.awaitResult(retailTask);
                    libraryResult = DebugUtils.awaitResult(libraryTask);
                    service.shutdown();
                    ExecutorService writerService = Executors.newSingleThreadExecutor();
                    writerService.execute(new androidx.media.g_2(
                            categoryRepo, repoContext, categoryResult, retailResult, libraryResult, 8));
                    writerService.shutdown();
                }

                // The lookup is replaced only when all three results succeeded and the first
                // category group holds data. For example, if getData() returns an empty array, the
                // existing categories stay as they were.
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
                    // A null map also leaves the previous categories in place.
                    if (categoryMap != null) {
                        CategoryLookup.getInstance().categories = categoryMap;
                    }
                }

                new DigestCategoryCache(
                        settingCtx.context).fetchCategories(null);
                // The loading dialog is dismissed before finish() closes the settings screen.
                settingCtx.loadingDialogHelper.dismissDialog();
                settingCtx.finish();
                break;
            }
            // Finishes the logout flow after the cache is cleared. It refreshes the menu,
            // dismisses both loading dialogs, closes settings, marks the user logged out, logs
            // "logout", and resets the pending tag and the page cache.
            case 12: {
                SettingClearCacheRunnable clearRunnable = (SettingClearCacheRunnable) target;
                Intrinsics.checkNotNullParameter(clearRunnable.activity, "this$0");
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
            // Works out a percentage from file counts, and only when the progress dialog and both
            // directories exist; otherwise the value stays 0.
            case 13: {
                ScheduledActionTask actionTask = (ScheduledActionTask) target;
                float calculatedResult = 0.0F;

                try {
                    if (((SettingActivity) actionTask.target).progressDialog != null
                            && AppConstants.rootDir != null && AppConstants.downloadDir != null) {
                        // The numerator is cast first, so the division is in floating point. For
                        // example, 30 files under the root and 120 under downloads give 100 × 0.25
                        // = 25.0. A download count of 0 gives Infinity, or NaN when both counts
                        // are 0.
                        calculatedResult = 100.0F * ((float) BookFileManager.countFiles(AppConstants.rootDir, 0)
                                / BookFileManager.countFiles(AppConstants.downloadDir, 0)); // 計算百分比
                        DebugUtils.ensureReady();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The int cast drops the fraction, so 25.9 becomes 25. Infinity becomes
                // Integer.MAX_VALUE and NaN becomes 0.
                int progress = (int) calculatedResult; // 轉成進度條用的整數

                SettingActivity settingActivity =
                        (SettingActivity) actionTask.target;

                // The result is posted to the UI thread, because Android views may only be changed
                // there.
                settingActivity.runOnUiThread(new SettingProgressRunnable(this, progress));
                break;
            }
            // Hides the loading layout and shows the not-connected view only when the last
            // response code is not 200, then refreshes that view's message.
            case 14: {
                SubscribeChannelTask task = ((SubscribeChannelTask) target);
                task.activity.loadingLayout.setVisibility(View.GONE); // 隱藏載入中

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
            // Logs the retail success event and shows the loading dialog when one exists. It then
            // asks the shared BookcaseSync, created on first use, to sync with the web activity's
            // action handler.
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
            // One step of a fling animation. computeScrollOffset advances the scroller and returns
            // true while it is still moving, and each step clamps the view's translation to the
            // extra room the current scale creates.
            case 18: {
                NAZoomableView schedScrollView =
                        (NAZoomableView) target;

                boolean scrollerNotFinished =
                        schedScrollView.scroller.computeScrollOffset();

                if (scrollerNotFinished) {
                    float viewWidth = schedScrollView.getWidth();

                    float scale = schedScrollView.scale;
                    // Half the extra width gained by scaling. For example, a width of 1000 at
                    // scale 2 gives (2 − 1) × 1000 / 2 = 500, so a scroller x of 700 is clamped to
                    // 500, while −200 is kept. At scale 1 the limit is 0, so the translation stays
                    // at 0.
                    float maxOffsetX = (scale - 1) * viewWidth / 2;
                    float viewHeight = schedScrollView.getHeight();
                    float maxOffsetY = (schedScrollView.scale - 1) * viewHeight / 2;

                    // coerceIn requires the lower bound to be no greater than the upper one, and
                    // that holds when scale is at least 1.
                    float desiredX = RangesKt.coerceIn(
                            schedScrollView.scroller.getCurrX(), -maxOffsetX, maxOffsetX);
                    float desiredY = RangesKt.coerceIn(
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
                EpubReaderPreviewActivity previewActivity = (EpubReaderPreviewActivity) bookDetailCallback.activity;

                androidx.recyclerview.widget.RecyclerView.Adapter adapter = previewActivity.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            // postInvalidate can be called from a thread other than the UI thread, unlike
            // invalidate.
            case 21: {
                ZoomableImageView imageView = (ZoomableImageView) target;
                imageView.postInvalidate();
                break;
            }
            // Opens in Chrome the URL built by appending tracking parameters from the JSON target
            // to an empty base string.
            case 22:
                app.util5.AppUtils.openInChrome(app.util5.AppUtils.appendTrackingParams("", (JSONObject) target));
                break;
            // Refreshes Room invalidation. While holding the close lock, it reads the flagged
            // table ids inside a write transaction, then notifies every registered observer of the
            // set outside the lock.
            case 23: {
                final InvalidationTracker databaseHolder = (InvalidationTracker) target;
                Lock readLock =
                        databaseHolder.getDatabase$room_runtime_release().getCloseLock$room_runtime_release();

                Set changedTableIds = EmptySet.INSTANCE;

                readLock.lock();
                try {
                    // compareAndSet(true, false) lets exactly one run consume each pending refresh
                    // request. Runs that find the flag already false, or the tracker not
                    // initialized, read nothing.
                    if (databaseHolder.ensureInitialization$room_runtime_release() &&
                            databaseHolder.getPendingRefresh().compareAndSet(true, false)) {
                        boolean inTransaction =
                                databaseHolder.getDatabase$room_runtime_release().getOpenHelper().getWritableDatabase().inTransaction();
                        // When a transaction is already open on the writable database, nothing is
                        // read and the set stays empty.
                        if (!inTransaction) {
                            SupportSQLiteDatabase writableDatabase = databaseHolder.getDatabase$room_runtime_release().getOpenHelper().getWritableDatabase();
                            writableDatabase.beginTransaction();

                            try {
                                changedTableIds = getInvalidatedTableIds();
                                writableDatabase.setTransactionSuccessful();

                            } finally {
                                writableDatabase.endTransaction();
                            }
                        }
                    }
                } catch (IllegalStateException | SQLiteException e) {
                    // A closed or failing database produces an empty set, so no observer is
                    // notified.
                    changedTableIds = EmptySet.INSTANCE;

                } finally {
                    // Unlocking in finally releases the close lock even when another exception
                    // escapes.
                    readLock.unlock();
                }

                if (!changedTableIds.isEmpty()) {
                    // Observers are iterated while holding the map's own monitor, so registrations
                    // cannot change the map during notification.
                    synchronized (databaseHolder.getObserverMap$room_runtime_release()) {
                        Iterator iterator = databaseHolder.getObserverMap$room_runtime_release().iterator();

                        while (iterator.hasNext()) {
                            ((InvalidationTracker.ObserverWrapper) ((Map.Entry) iterator.next()).getValue()).notifyByTableInvalidStatus$room_runtime_release(changedTableIds);
                        }
                    }
                }
                break;
            }
            // Resets the throttle, so that the next call is treated as having no previous time and
            // no pending schedule.
            case 24:
                ((ThrottleState) target).lastTime = 0L;
                ((ThrottleState) target).scheduled = false;
                break;
            // Attaches suggested-event click listeners, unless the crash shield has already
            // flagged this runnable. It reads the observer's activity reference to get the root
            // view, then visits each clickable view under it.
            case 25: {
                if (CrashShieldHandler.isObjectCrashing(this)) {
                    break;
                }

                try {
                    boolean isShielded = CrashShieldHandler.isObjectCrashing(ViewObserver.class);
                    ViewObserver refHolder = (ViewObserver) target;
                    Reference activityRef = null;
                    if (!isShielded) {
                        try {
                            activityRef = activityReferenceOf(refHolder);
                        } catch (Throwable e) {
                            CrashShieldHandler.handleThrowable(e, ViewObserver.class);
                        }
                    }

                    View rootView = AppEventUtility.getRootView((Activity) activityRef.get());
                    if (!CrashShieldHandler.isObjectCrashing(ViewObserver.class)) {
                        try {
                            viewRef = activityReferenceOf(refHolder);
                        } catch (Throwable e) {
                            CrashShieldHandler.handleThrowable(e, ViewObserver.class);
                        }
                    }

                    Activity finalActivity = (Activity) viewRef.get();
                    if (rootView != null && finalActivity != null) {
                        for (View currentChild : SuggestedEventViewHierarchy.getAllClickableViews(rootView)) {
                            // Views flagged as sensitive user data are skipped, so their text is
                            // never read.
                            if (SensitiveUserDataUtils.isSensitiveUserData(currentChild)) {
                                continue;
                            }
                            String textContent = SuggestedEventViewHierarchy.getTextOfViewRecursively(currentChild);

                            // Only text of 1 to 300 characters qualifies. For example, "Buy" with
                            // 3 characters gets a listener, while an empty label or a
                            // 301-character label does not.
                            if (textContent.length() > 0 && textContent.length() <= 300) {
                                ViewOnClickListener.Companion viewIndexStore = ViewOnClickListener.Companion;
                                String activityName = finalActivity.getLocalClassName();
                                Intrinsics.checkNotNullExpressionValue(activityName, "activity.localClassName");
                                viewIndexStore.attachListener$facebook_core_release(currentChild, rootView, activityName);
                            }
                        }
                    }
                } catch (Exception e) {
                    // exceptions are dropped; other throwables go to the crash shield
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(e, this);
                }
                break;
            }
            // Swaps the product row's add-to-cart button for the already-in-cart button.
            case 26: {
                final MultiActionClickListener2 clickListener =
                        (MultiActionClickListener2) target;
                ((ProductViewHolder) clickListener.third).addToCartButton.setVisibility(View.GONE);
                ((ProductViewHolder) clickListener.third).alreadyInCartButton.setVisibility(View.VISIBLE);
                break;
            }
            // When the network is connected, requests the book's community-share endpoint on the
            // configured host, with the product id substituted into the path. Any exception is
            // printed.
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
            // Loads the table of contents and reports the outcome to the handler: message 3 for
            // "non", 0 for an empty result, and 1 after parsing items. With a usable cached value,
            // it shows the cached items first and then loads again, so the handler can receive
            // message 1 twice.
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
                    // A cached "non" is not parsed, but the fresh load below still runs.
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
            // Any id outside 0 to 28 lands here and calls l() on the PageHolder's controller.
            default:
                ((PageHolder) target).controller.l();
                break;
        }

    }
}
