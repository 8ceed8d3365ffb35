/*
 * Runs one of many small jobs, chosen by taskId in run(), on whatever thread executes the task.
 * The jobs open book detail screens, show search results, render page previews, apply paged-list
 * diffs, report billing and login events, add books to the bookcase and scale a picked image. Each
 * instance carries an untyped target and payload whose real types depend on the id, so a wrong
 * pairing fails with a ClassCastException when run. Several jobs hand further work to an
 * activity's UI thread or to a new single-thread executor, and id 25 chains into id 24 this way.
 * Non-public library state is reached through read, write, callInt and field, which turn
 * reflection failures into RuntimeException.
 */
package app.worker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.m1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import app.download.BookDownloader;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.greedy.GreedyScheduler;
import androidx.work.impl.constraints.WorkConstraintsTracker;

import com.android.billingclient.api.t_2;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.vr.cardboard.TransitionView;
import com.caldenor.base.BaseReaderActivity;
import com.caldenor.prisaria.AddBookResultRunnable;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.BookDetailCallback;
import com.caldenor.prisaria.BookDetailClickListener;
import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.ChapterListener;
import com.caldenor.prisaria.CommentPostActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.DelayedTask;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.prisaria.ProductActionRunnable;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.BookcaseListBean;
import com.caldenor.network.beans.ReaderSearchListBean;
import com.caldenor.network.beans.SupportVersionBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.HighLightList;
import com.caldenor.quadero.ReaderSearchActivity;
import com.caldenor.quadero.view.QuadeRoPreviewImageView;
import com.caldenor.shopping.ShoppingBean;
import com.tool.BillingClientLifecycle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;

import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.support.TextHelper;
import app.support.ToastHelper;
import app.support.TypedCallback;

import app.digest.Dispatcher;

import app.account2.LoginManager;
import app.account2.RegionConfig;

import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;

import app.base.contracts.PageBitmapTask;
import app.base.contracts.PageLoadTask;
import app.base.contracts.PagePreviewController;
import app.base.contracts.WorkTask;

import app.reader3.SearchHost;
import app.reader3.SearchResultAdapter;

import app.log.DebugUtils;

import app.network.api.ApiService;
import app.network.api.NetConnector;

import app.bookcase2.BookcaseCache;

import app.crashreport.CrashReporter;

import app.crash.shield.CrashShieldHandler;

import app.licenses.CompositeHandler;

import app.text.PrisaRiaHelper;

import tasks.TaskRunnable;

import app.reader.ReaderCallbackAdapter;

import app.download2.DownloadManager;

import app.prisaria.storage.AppConstants;

import fcmtoken.RefreshListener;

/**
 * Runnable that performs one of several small tasks, selected by its task id.
 */
public final class BackgroundTask implements Runnable {
    /**
     * The object the job acts on. Its type is fixed by taskId: for example a BookDetailLoader for
     * id 0, a BookDetailActivity for ids 20, 25 and 26, and the id-25 task itself for id 24.
     */
    public final Object target;
    /**
     * Selects the branch of run(). Ids 0 to 28 each have their own case, and any other value falls
     * to the default version-check branch.
     */
    public final int taskId;
    /**
     * The job's second input, often a network Result, a Bitmap or an ElementDetail, cast according
     * to taskId in run().
     */
    public final Object payload;

    /**
     * Stores the arguments in the order id, target, payload.
     */
    public BackgroundTask(int id, Object target, Object payload) {
        this.taskId = id;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Same as the three-argument constructor, except that payload comes before target; the boolean
     * only selects this overload.
     */
    public BackgroundTask(int id, Object payload, Object target, boolean swapped) {
        this.taskId = id;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Builds an id-12 task. The billing client becomes the payload and the params become the
     * target, whose field a case 12 passes on.
     */
    public BackgroundTask(com.android.billingclient.api.a_2 client, com.android.billingclient.api.e_2 params, TypedCallback callback) {
        this.taskId = 12;
        this.payload = client;
        this.target = params;
    }

    /**
     * Each case casts target and payload to the types its id expects and then does its work on the
     * calling thread; the cases share no state except what they reach through those two objects.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        switch (taskId) {
            case 0: {
                // The loading dialog is dismissed first, so it closes even when the detail is null
                // or has no type and nothing else happens.
                BookDetailLoader loader = (BookDetailLoader) target;
                loader.owner.loadingDialog.dismissDialog();
                BookDetailBean detail = (BookDetailBean) payload;
                if (detail != null && detail.getType() != null) {
                    String type = detail.getType();
                    String productId = detail.getProductId();
                    Activity activity = loader.activity;
                    String channelId = loader.channelId;
                    Intent intent = new Intent();
                    intent.putExtra("productId", productId);
                    // Channel "0" gives list type 2 with channel "0". Any other non-empty channel
                    // gives type 1 with that channel. An empty channel gives type 1 only when
                    // resolveLocaleIndex returns 1, and type 2 otherwise. Example: channel "" with
                    // locale index 1 gives bookListType 1 and channelId "".
                    if (!channelId.equals("0") && (!channelId.equals("") || RegionConfig.resolveLocaleIndex(activity) == 1)) {
                        intent.putExtra("bookListType", 1);
                        intent.putExtra("channelId", channelId);
                    } else {
                        intent.putExtra("bookListType", 2);
                        intent.putExtra("channelId", "0");
                    }
                    intent.putExtra("readingNow", loader.readNow);
                    // Types "6" and "7" open MediaDetailActivity and also carry the type extra;
                    // every other type opens BookDetailActivity.
                    if (!type.equals("6") && !type.equals("7")) {
                        intent.setClass(activity, BookDetailActivity.class);
                    } else {
                        intent.setClass(activity, MediaDetailActivity.class);
                        intent.putExtra("type", type);
                    }
                    // The finished intent goes to the loader's callback, which decides how to
                    // start it.
                    loader.callback.invoke(intent);
                }
                break;
            }
            case 1: {
                // On both result paths the history container and the progress bar are hidden
                // before any text is set.
                Result result = (Result) payload;
                WorkTask task = (WorkTask) target;
                if (!result.isSuccess()) {
                    ReaderSearchActivity rd = ((SearchHost) task.tertiary).activity;
                    rd.historyContainer.setVisibility(View.GONE);
                    rd.progressBar.setVisibility(View.GONE);
                    // On failure, a missing network gives a toast and clears the result text; with
                    // a network, the text reports that nothing was found for the current keyword.
                    if(!BookDownloader.getInstance().isNetworkConnected(rd.self)) {
                        ToastHelper.showToast(rd.self, 20, rd.getString(R.string.CantPerformSearchWithoutNetwork));
                        rd.resultText.setText("");
                    } else
                        rd.resultText.setText(String.format(rd.getString(R.string.SorryCantFindAnyResult), rd.keyword));
                } else {
                    SearchHost host = (SearchHost) task.tertiary;
                    ReaderSearchListBean bean = (ReaderSearchListBean) result.getResultBean();
                    ReaderSearchActivity rd = host.activity;
                    // The successful bean is kept on the activity as its current search result.
                    rd.searchResult = bean;
                    rd.historyContainer.setVisibility(View.GONE);
                    rd.progressBar.setVisibility(View.GONE);
                    // The count comes from the bean's data list and feeds the result text together
                    // with the keyword.
                    int resultNumber = bean.getData().size();
                    String keyword = rd.keyword;
                    if (rd.resultText != null) {
                        rd.resultText.setText(TextHelper.getSearchResultText(rd, resultNumber, keyword));
                    }
                    // Every successful search builds a new vertical layout manager and a new
                    // adapter, replacing any earlier ones on the list.
                    LinearLayoutManager llm = new LinearLayoutManager(rd);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    rd.searchResultList.setLayoutManager(llm);
                    SearchResultAdapter adapter = new SearchResultAdapter(rd, bean, rd.readerType);
                    rd.searchResultList.setAdapter(adapter);
                }
                break;
            }
            case 2: {
                // Shows the page's bitmap at once, then starts a fresh PageBitmapTask for the same
                // page on the controller's render executor.
                PageLoadTask task = (PageLoadTask) target;
                Bitmap image = (Bitmap) payload;
                task.imageView.setImageBitmap(image);
                PagePreviewController ctrl = (PagePreviewController) task.owner;

                // Only one render is kept pending per controller. An unfinished earlier render is
                // cancelled with interruption before the new one is submitted.
                if (ctrl.pendingRender != null && !ctrl.pendingRender.isCancelled()) {
                    ctrl.pendingRender.cancel(true);
                }

                java.util.ArrayList<?> arrImageType = task.pageList;

                QuadeRoPreviewImageView imageView = task.imageView;
                // Width and height are read from the view as it is laid out now; an unmeasured
                // view reports 0 for both.
                int width = imageView.getWidth();
                int height = imageView.getHeight();

                PageBitmapTask r = new PageBitmapTask(ctrl, width, height, task.displayMode, task.context, task.mode, task.pageIndex, arrImageType, task.bookInfo, imageView);
                // The returned Future is kept so that the next id-2 task can cancel it.
                ctrl.pendingRender = ctrl.renderExecutor.submit(r);
                break;
            }
            case 3: {
                Bitmap image = (Bitmap) payload;
                // A null bitmap leaves the image view unchanged.
                if (image != null) {
                    PageBitmapTask task = (PageBitmapTask) target;
                    task.imageView.setImageBitmap(image);
                    PagePreviewController ctrl = task.owner;
                    image.getWidth();
                    ctrl.viewState.getClass();
                    image.getHeight();
                    ctrl.viewState.getClass();
                }
                break;
            }
            case 4: {
                // The target is stored as the activity being recreated. The callbacks are
                // androidx.core's package-private ActivityRecreator.LifecycleCheckCallbacks, so
                // their field is set by reflection.
                Application.ActivityLifecycleCallbacks callbacks = (Application.ActivityLifecycleCallbacks) payload;
                try {
                    java.lang.reflect.Field recreatingActivity = callbacks.getClass().getDeclaredField("currentlyRecreatingToken");
                    recreatingActivity.setAccessible(true);
                    // The callbacks' token field is set to target. A missing field or a failed
                    // access ends in a RuntimeException that wraps the reflection error.
                    recreatingActivity.set(callbacks, target);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                break;
            }
            case 5: {
                // After unregistering, the callbacks get no further activity lifecycle events from
                // this application.
                Application app = (Application) payload;
                Application.ActivityLifecycleCallbacks callbacks = (Application.ActivityLifecycleCallbacks) target;
                app.unregisterActivityLifecycleCallbacks(callbacks);
                break;
            }
            case 6: {
                try {
                    // The newer stop method with a reason argument is preferred, and the older
                    // form is used only when it was not found. Both are protected static fields of
                    // androidx.core's package-private ActivityRecreator, read by reflection.
                    Class<?> activityRecreator = Class.forName("androidx.core.app.ActivityRecreator");
                    java.lang.reflect.Field withReason = activityRecreator.getDeclaredField("performStopActivity3ParamsMethod");
                    withReason.setAccessible(true);
                    // The fields are static, so they are read with a null receiver. The stop
                    // method is invoked on payload, with target and false as its arguments.
                    Method performStopWithReason = (Method) withReason.get(null);
                    if (performStopWithReason != null) {
                        performStopWithReason.invoke(payload, target, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        java.lang.reflect.Field plain = activityRecreator.getDeclaredField("performStopActivity2ParamsMethod");
                        plain.setAccessible(true);
                        ((Method) plain.get(null)).invoke(payload, target, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Every other runtime exception and every other throwable is
                    // dropped, including reflection errors and InvocationTargetException.
                    if (e.getClass() == RuntimeException.class &&
                            e.getMessage() != null &&
                            e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable t) {
                }
                break;
            }
            case 7: {
                // WorkManager's GreedyScheduler (work-runtime 2.8.1): its work manager, lock,
                // constrained specs and constraints tracker are private, reached through read().
                GreedyScheduler scheduler = (GreedyScheduler) target;
                // The work manager is read from the scheduler so that the spec with the id in
                // payload can be loaded from its database.
                WorkManagerImpl workManager = (WorkManagerImpl) read(scheduler, "mWorkManagerImpl");
                WorkSpec task = workManager.getWorkDatabase().workSpecDao().getWorkSpec((String) payload);
                // An unknown id or a spec without constraints is skipped, so only constrained work
                // is added to tracking.
                if (task != null && task.hasConstraints()) {
                    // The tracked set and the tracker are updated under the scheduler lock, so a
                    // reader holding the lock sees the task tracked in both or in neither.
                    synchronized (read(scheduler, "mLock")) {
                        java.util.Set<WorkSpec> constrained = (java.util.Set<WorkSpec>) read(scheduler, "mConstrainedWorkSpecs");
                        // The whole set, not only the new spec, goes to replace, so what the
                        // tracker watches matches the set after the add.
                        constrained.add(task);
                        ((WorkConstraintsTracker) read(scheduler, "mWorkConstraintsTracker")).replace(constrained);
                    }
                }
                break;
            }
            case 8: {
                m1_2 holder = (m1_2) target;
                // The differ, the lists and their storage are paging's AsyncPagedListDiffer,
                // PagedList and package-private PagedStorage; their non-public state is reached by
                // reflection (read, write, callInt).
                androidx.paging.AsyncPagedListDiffer<?> mAdapterHelper = (androidx.paging.AsyncPagedListDiffer<?>) holder.f;
                // The diff is applied only while the differ's mMaxScheduledGeneration still equals
                // holder.b; on any mismatch the whole case does nothing.
                if ((int) read(mAdapterHelper, "mMaxScheduledGeneration") == holder.b) {
                    PagedList mPreviousSubmit = (PagedList) holder.d;
                    PagedList mSubmitInfo = (PagedList) holder.c;
                    int mRequestedPosition = (int) read(mSubmitInfo, "mLastLoad");
                    PagedList mPendingUpdate = (PagedList) read(mAdapterHelper, "mSnapshot");
                    // The differ must hold a snapshot and no live list; otherwise this throws
                    // IllegalStateException before anything changes.
                    if (mPendingUpdate == null || read(mAdapterHelper, "mPagedList") != null) {
                        throw new IllegalStateException("must be in snapshot state to apply diff");
                    }
                    PagedList newSnapshot = (PagedList) holder.e;
                    // holder.e becomes the differ's live list and the snapshot is cleared before
                    // any update callback runs.
                    write(mAdapterHelper, "mPagedList", newSnapshot);
                    write(mAdapterHelper, "mSnapshot", null);
                    ListUpdateCallback batchingCallback = (ListUpdateCallback) read(mAdapterHelper, "mUpdateCallback");
                    java.util.List<?> newList = (java.util.List<?>) read(newSnapshot, "mStorage");
                    java.util.List<?> oldList = (java.util.List<?>) read(mPendingUpdate, "mStorage");
                    // By what they read, these four hold, in order: the old trailing, new
                    // trailing, old leading and new leading null counts.
                    int beforeFirstChanged = callInt(oldList, "getTrailingNullCount");
                    int beforeLastChanged = callInt(newList, "getTrailingNullCount");
                    int afterFirstChanged = callInt(oldList, "getLeadingNullCount");
                    int afterLastChanged = callInt(newList, "getLeadingNullCount");
                    DiffUtil.DiffResult diffCallback = (DiffUtil.DiffResult) payload;
                    // With no placeholder nulls on either side, the diff result is dispatched
                    // unchanged to the differ's callback.
                    if (beforeFirstChanged == 0 && beforeLastChanged == 0 && afterFirstChanged == 0 && afterLastChanged == 0) {
                        diffCallback.dispatchUpdatesTo(batchingCallback);
                    } else {
                        // Trailing placeholders are reconciled at the end of the old list. For
                        // example, 5 old trailing nulls, 2 new ones and an old size of 20 remove 3
                        // items at position 17; more new trailing nulls insert the difference at
                        // oldList.size().
                        if (beforeFirstChanged > beforeLastChanged) {
                            int numRemove = beforeFirstChanged - beforeLastChanged;
                            batchingCallback.onRemoved(oldList.size() - numRemove, numRemove);
                        } else if (beforeFirstChanged < beforeLastChanged) {
                            batchingCallback.onInserted(oldList.size(), beforeLastChanged - beforeFirstChanged);
                        }
                        // Leading placeholders are reconciled at position 0 by the same difference
                        // rule. For example, 1 old and 4 new leading nulls insert 3 items at 0.
                        if (afterFirstChanged > afterLastChanged) {
                            batchingCallback.onRemoved(0, afterFirstChanged - afterLastChanged);
                        } else if (afterFirstChanged < afterLastChanged) {
                            batchingCallback.onInserted(0, afterLastChanged - afterFirstChanged);
                        }
                        // When the new list has leading nulls, the diff is dispatched through
                        // paging's offsetting wrapper, built with that leading count and the
                        // differ's callback.
                        if (afterLastChanged != 0) {
                            // paging's own offsetting wrapper, a private class of PagedStorageDiffHelper.
                            ListUpdateCallback offsetCallback;
                            try {
                                java.lang.reflect.Constructor<?> offsetting = Class.forName("androidx.paging.PagedStorageDiffHelper$OffsettingListUpdateCallback").getDeclaredConstructor(int.class, ListUpdateCallback.class);
                                offsetting.setAccessible(true);
                                offsetCallback = (ListUpdateCallback) offsetting.newInstance(afterLastChanged, batchingCallback);
                            } catch (ReflectiveOperationException e) {
                                throw new RuntimeException(e);
                            }
                            diffCallback.dispatchUpdatesTo(offsetCallback);
                        } else {
                            diffCallback.dispatchUpdatesTo(batchingCallback);
                        }

                    }
                    // The new live list reports later changes to the differ's list callback, with
                    // the previous submit passed as the earlier snapshot.
                    newSnapshot.addWeakCallback(mPreviousSubmit, (PagedList.Callback) read(mAdapterHelper, "mPagedListCallback"));
                    // The search for a surviving item starts at the requested load position minus
                    // the old leading nulls and is bounded by the old loaded range. For example,
                    // mLastLoad 50 with 10 leading and 5 trailing nulls in an old list of 100
                    // gives a start of 40 and an end of 85.
                    int estimatedItemCount = callInt(oldList, "getLeadingNullCount");
                    int minPositionChecked = mRequestedPosition - estimatedItemCount;
                    int maxPositionChecked = (oldList.size() - estimatedItemCount) - callInt(oldList, "getTrailingNullCount");
                    java.util.List<?> previousList = (java.util.List<?>) read(mPreviousSubmit, "mStorage");
                    int finalPosition;
                    int overlap = findPreviousOverlap(diffCallback, oldList, minPositionChecked, maxPositionChecked);

                    // A surviving item gives its new position plus the previous storage's
                    // mPositionOffset. With none found, the requested position is clamped to 0
                    // through size-1: for example, 50 with size 30 gives 29, and an empty list
                    // gives 0.
                    if (overlap != -1) {
                        finalPosition = overlap + (int) read(previousList, "mPositionOffset");
                    } else {
                        finalPosition = Math.max(0, Math.min(mRequestedPosition, previousList.size() - 1));
                    }
                    PagedList l = (PagedList) read(mAdapterHelper, "mPagedList");
                    // mLastLoad on the live list is clamped to 0 through its storage size, so a
                    // position past the end still lands in range.
                    write(l, "mLastLoad", Math.max(0, Math.min(((java.util.List<?>) read(l, "mStorage")).size(), finalPosition)));
                    // paging 2.1.2 keeps the differ's listeners in a list.
                    Object ldl = read(mAdapterHelper, "mListeners");
                    if (ldl != null) {
                        ldl.getClass();
                    }
                }
                break;
            }
            case 9: {
                // The target is paging's package-private DataSource.LoadCallbackHelper and the
                // payload its package-private PageResult, so the receiver is called by reflection.
                Object c = target;
                // The receiver and mResultType are both read from the helper in target.
                Object receiver = read(c, "mReceiver");
                try {
                    Method onPageResult = receiver.getClass().getMethod("onPageResult", int.class, Class.forName("androidx.paging.PageResult"));
                    onPageResult.setAccessible(true);
                    // The stored result type and the payload go to the receiver. getMethod finds
                    // only public methods, inherited ones included, and any reflection failure is
                    // rethrown as RuntimeException.
                    onPageResult.invoke(receiver, (int) read(c, "mResultType"), payload);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                break;
            }
            case 10: {
                // The transition view is taken from field h of target; when it is null, the viewer
                // name in payload is dropped.
                TransitionView view = ((com.google.vr.cardboard.b_2) target).h;
                if (view != null) {
                    view.setViewerName((String) payload);
                }
                break;
            }
            case 11: {
                // Reports the preset result v_2.j: it is passed to client.f through t_2.a with 24
                // and 9, then handed to the target listener with the list from zzu.zzl().
                com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
                client.getClass();
                com.android.billingclient.api.d_2 responseCode = com.android.billingclient.api.v_2.j;
                client.f(t_2.a(24, 9, responseCode));
                zzu skuDetailsList = zzu.zzl();
                ((RefreshListener) target).d(responseCode, skuDetailsList);
                break;
            }
            case 12: {
                com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
                client.getClass();
                // Uses the same preset result, passed to client.f with 24 and 4. Its fields a and
                // b become the response code and debug message of the result that
                // checkBillingResult receives, together with the params' field a.
                com.android.billingclient.api.d_2 billingResult = com.android.billingclient.api.v_2.j;
                client.f(t_2.a(24, 4, billingResult));
                // The stand-in result d_2 is handed on as the served library's BillingResult.
                TypedCallback.checkBillingResult(com.android.billingclient.api.BillingResult.newBuilder()
                        .setResponseCode(billingResult.a).setDebugMessage(billingResult.b).build(), ((com.android.billingclient.api.e_2) target).a);
                break;
            }
            case 13: {
                com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
                com.android.billingclient.api.d_2 billingResult2 = (com.android.billingclient.api.d_2) target;
                // Purchase updates go to the BillingClientLifecycle found at client.d.d, with a
                // null purchase list. When none is set, only a log line is written.
                if ((BillingClientLifecycle) client.d.d != null) {
                    ((BillingClientLifecycle) client.d.d).onPurchasesUpdated(billingResult2, null);
                } else {
                    zzb.zzo("BillingClient", "No valid listener is set in BroadcastManager");
                }
                break;
            }
            case 14: {
                Future<?> programmaticUpfrontCall = (Future<?>) payload;
                // Acts as a deadline check. A future that has neither finished nor been cancelled
                // is cancelled with interruption, the event is logged, and then the target
                // runnable runs if present. A finished future leaves everything unchanged.
                if (!programmaticUpfrontCall.isDone() && !programmaticUpfrontCall.isCancelled()) {
                    programmaticUpfrontCall.cancel(true);
                    zzb.zzo("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable billingResultResponseListener = (Runnable) target;
                    if (billingResultResponseListener != null) {
                        billingResultResponseListener.run();
                    }
                }
                break;
            }
            case 15: {
                // While this task is shielded, the whole case is skipped. Any throwable raised
                // inside is recorded against this task by CrashShieldHandler instead of
                // propagating.
                if (!CrashShieldHandler.isShielded(this)) {
                    try {
                        // The target is facebook-login's package-private LoginLogger; its private
                        // app-events logger is read by reflection.
                        Object loginLogger = target;
                        Dispatcher dispatcher = null;
                        // A failure while building the dispatcher is recorded against the logger's
                        // class, not against this task.
                        if (!CrashShieldHandler.isShielded(loginLogger.getClass())) {
                            try {
                                dispatcher = new Dispatcher(read(loginLogger, "logger"), 10);
                            } catch (Throwable th) {
                                CrashShieldHandler.shieldCrash(loginLogger.getClass(), th);
                            }
                        }
                        // The payload bundle is logged as a heartbeat app event through the
                        // dispatcher.
                        dispatcher.logAppEvent((Bundle) this.payload,
                                "fb_mobile_login_heartbeat");
                    } catch (Throwable th2) {
                        CrashShieldHandler.shieldCrash(this, th2);
                    }
                }
                break;
            }
            case 16: {
                // Material's end-icon delegates and their holders are package-private: the
                // holder's delegate and the delegate's text watcher are reached through read().
                TextWatcher clearText = (TextWatcher) read(read(target, "b"), "d");
                ((EditText) payload).removeTextChangedListener(clearText);
                break;
            }
            case 17: {
                // The dropdown's current popup state is applied twice: first to the end icon's
                // checked state, then to the delegate's dropdownPopupDirty flag, both with the
                // same value.
                boolean s = ((AutoCompleteTextView) payload).isPopupShowing();
                Object dcl = read(target, "b");
                try {
                    Method setEndIconChecked = dcl.getClass().getDeclaredMethod("setEndIconChecked", boolean.class);
                    setEndIconChecked.setAccessible(true);
                    setEndIconChecked.invoke(dcl, s);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                // write boxes the boolean, and Field.set unboxes it for the primitive field.
                write(dcl, "dropdownPopupDirty", s);
                break;
            }
            case 18: {
                // Same lookup through target.b.d as case 16, but the watcher is detached from the
                // AutoCompleteTextView in payload.
                TextWatcher dropdownShowListener = (TextWatcher) read(read(target, "b"), "d");
                ((AutoCompleteTextView) payload).removeTextChangedListener(dropdownShowListener);
                break;
            }
            case 19: {
                // Same lookup again; the watcher is removed from the EditText in payload.
                TextWatcher passwordTogglePasswordVisible = (TextWatcher) read(read(target, "b"), "d");
                ((EditText) payload).removeTextChangedListener(passwordTogglePasswordVisible);
                break;
            }
            case 20: {
                // handleBindingStatus runs first, on the calling thread, with this task wrapped in
                // both callback adapters. The TaskRunnable with 23 is posted to the activity's UI
                // thread after it returns.
                LoginManager instance = LoginManager.getInstance();
                instance.sessionConfig.handleBindingStatus(((BookDetailActivity) target).activity, null, new ReaderCallbackAdapter(this), new CompositeHandler(this));
                ((BookDetailActivity) target).runOnUiThread(new TaskRunnable(this, 23));
                break;
            }
            case 21: {
                m1_2 holder = (m1_2) target;
                // The category id comes from the activity held in holder.f, the category name from
                // payload, and setTextOrHide gets both.
                String strCategoryId = ((BookDetailActivity) holder.f).bookDetail.getCategoryId();
                BookDetailActivity detailActivity = (BookDetailActivity) holder.f;
                TextView category = detailActivity.relatedCategoryText;
                String strCategoryName = (String) payload;
                BookDetailActivity.setTextOrHide(category, strCategoryId, strCategoryName);
                // The category text and its row are hidden together when the category name is
                // empty.
                boolean a = !strCategoryName.isEmpty();
                detailActivity.relatedCategoryText.setVisibility(a ? android.view.View.VISIBLE : android.view.View.GONE);
                boolean b = !strCategoryName.isEmpty();
                detailActivity.relatedCategoryLayout.setVisibility(b ? android.view.View.VISIBLE : android.view.View.GONE);
                // A missing root category is passed on as an empty string.
                String mBadge = holder.e == null ? "" : (String) holder.e;
                // An empty name still reaches bindCategoryText after both views have been hidden.
                PrisaRiaHelper instance = detailActivity.prisaRiaHelper;
                TextView categoryView = detailActivity.relatedCategoryText;
                String b2 = detailActivity.bookDetail.getCategoryId();
                String b3 = detailActivity.bookDetail.getProductId();
                // bindCategoryText receives holder.c as an activity, holder.b, the name, the view,
                // the badge and the book's category and product ids.
                instance.bindCategoryText((BookDetailActivity) holder.c, detailActivity, holder.b, strCategoryName, categoryView, mBadge, b2, b3);
                break;
            }
            case 22: {
                BookDetailBean detail = (BookDetailBean) payload;
                // A null detail does nothing, so any open cache dialog stays up. Otherwise the
                // cache dialog is dismissed before the format dialog opens for a new ElementDetail
                // built from the detail.
                if (detail != null) {
                    BookDetailCallback callback = (BookDetailCallback) target;
                    BookDetailActivity detailActivity = (BookDetailActivity) ((ChapterListener) callback.activity).target;
                    detailActivity.bookCacheHelper.dismissDialog();
                    detailActivity.showFormatDialog(detailActivity.activity, new ElementDetail(detail));
                }
                break;
            }
            case 23: {
                View v = (View) payload;
                // The clicked view's tag must hold a decimal index into the highlight list; a
                // non-numeric tag throws NumberFormatException here.
                int position = Integer.parseInt(v.getTag().toString());
                BookDetailClickListener bookDetailClickListener = (BookDetailClickListener) target;
                HighLightList[] highlightLists = bookDetailClickListener.activity.highlightLists;
                // A missing or empty list, or a position at or past its end, skips the whole like
                // update.
                if (highlightLists != null && highlightLists.length > 0 && position < highlightLists.length) {
                    HighLightList item = highlightLists[position];
                    // likeHighlight runs on the calling thread. Reply "0" adds one like and marks
                    // it liked. Reply "1" removes one, with a floor at 0, and marks it not liked.
                    // Any other reply leaves the item unchanged; for example, count 0 with reply
                    // "1" stays 0.
                    String strToken = ApiService.getInstanceOfType10().likeHighlight(String.valueOf(item.getId()));
                    int likeCount = item.getLikeCount();
                    if (strToken.equals("0")) {
                        item.setLikeCount(likeCount + 1);
                        item.setCurUserLike(true);
                    } else if (strToken.equals("1")) {
                        --likeCount;
                        if (likeCount < 0) {
                            likeCount = 0;
                        }

                        item.setLikeCount(likeCount);
                        item.setCurUserLike(false);
                    }

                    // The UI refresh is posted with this task, the position and the item even when
                    // the reply changed nothing.
                    androidx.activity.b_2 updateRunnable = new androidx.activity.b_2(this, position, item, 5);
                    bookDetailClickListener.activity.runOnUiThread(updateRunnable);
                }
                break;
            }
            case 24: {
                BackgroundTask backgroundTask = (BackgroundTask) target;
                // Reached from case 25, whose task is the target here: the activity is that task's
                // target and the payload is the element case 25 chose.
                BookDetailBean detail = ((BookDetailActivity) backgroundTask.target).bookDetail;
                BookDetailActivity activity = (BookDetailActivity) backgroundTask.target;
                // A missing detail or file type, or a file type containing "/", opens the format
                // dialog for the locally stored element instead of reading. Any other file type
                // starts reading the payload element.
                if (detail == null || detail.getFileType() == null || activity.bookDetail.getFileType().indexOf("/") != -1) {
                    activity.showFormatDialog(activity.activity,
                            database.LocalDatabase.findByDocumentId(activity.bookDetail.getDocumentId()));
                } else {
                    activity.bookCacheHelper.dismissDialog();
                    // The static reader flag is set to the activity's list type before reading
                    // starts.
                    BaseReaderActivity.readerFlag = activity.bookListType;
                    boolean bFreePrice = false;
                    // bFreePrice stays false when there is no price; otherwise isFreePrice decides
                    // it from the list type and the price.
                    if (activity.bookDetail != null && activity.bookDetail.getPrice() != null) {
                        bFreePrice = BookDetailActivity.isFreePrice(activity.bookListType,
                                activity.bookDetail.getPrice());
                    }
                    if (activity.bookDetail != null) {
                        DownloadManager.getInstance().startReadingNow(activity.activity, (ElementDetail) payload,
                                activity.bookDetail.getFileType(), bFreePrice, activity.downloadListener);
                    }
                }
                break;
            }
            case 25: {
                BookDetailActivity activity = (BookDetailActivity) target;
                String status = "";
                try {
                    // The network calls here block, so this case is meant to run off the UI
                    // thread; its UI work is posted through runOnUiThread at the end.
                    DebugUtils.uploadInBackground(activity, "user", "check_o token isEmpty " + SessionManager.token.isEmpty() + " time " + SessionManager.validTime);
                    // Messages 555 and 666 to sessionListener bracket the lookup. 666 follows the
                    // catch, so it is sent after an exception as well.
                    activity.sessionListener.sendEmptyMessage(555);
                    // Channel "0" (the retail store) uses the retail service, and every other channel
                    // the all-you-can-read one. On both paths, status "0" or "3" fetches the bookcase
                    // entry and caches it.
                    if (activity.bookDetail.getChannelId().equals("0")) {
                        status = ApiService.getInstanceOfType11().getElementInfo(activity.bookDetail.getProductId());
                        // status is assigned only on this path. The all-you-can-read path leaves it empty for
                        // the result runnable posted at the end.
                        if (!status.equals("0") && !status.equals("3")) {
                            DebugUtils.uploadInBackground(activity, "user", "result " + status + NetConnector.lastResponseCode);
                        } else {
                            Result bookListResult = ApiService.getInstanceOfType11().getElementsByProduct(activity.bookDetail.getProductId());
                            // A null bean or an empty data list adds nothing to the bookcase
                            // cache.
                            if (bookListResult.getResultBean() != null && ((BookcaseListBean) bookListResult.getResultBean()).getData().size() != 0) {
                                ElementDetail detail = (ElementDetail) ((BookcaseListBean) bookListResult.getResultBean()).getData().get(0);
                                BookcaseCache.instance.addBook(activity, detail);
                            }
                        }
                    } else {
                        String storeStatus = ApiService.getInstanceOfType2().getElementInfo(activity.bookDetail.getProductId());
                        // This path takes the first entry without checking the list size, so an
                        // empty result throws, and the catch below logs it.
                        if (storeStatus.equals("0") || storeStatus.equals("3")) {
                            ElementDetail detail = (ElementDetail) ((BookcaseListBean) ApiService.getInstanceOfType2()
                                    .getElementsByProduct(activity.bookDetail.getProductId()).getResultBean()).getData().get(0);
                            // Only status "0" with a non-empty type applies the book type setting;
                            // status "3" only caches the entry.
                            if (storeStatus.equals("0") && detail.getType() != null && !detail.getType().equals("")) {
                                PrisaRiaHelper.applyBookTypeSetting(activity.activity, detail.getType());
                            }
                            BookcaseCache.instance.addBook(activity, detail);
                        }
                    }
                } catch (Exception e) {
                    // An exception is logged in three places, and processing continues with
                    // whatever status was set before it.
                    CrashReporter.logMessage("catch Exception!! BookDetailActivity startAddBookTask runOnUiThread");
                    CrashReporter.saveCrashLog(activity, e);
                    DebugUtils.uploadInBackground(activity, "user", "AddBookBackgroundTask Exception" + e.toString());
                    e.printStackTrace();
                }
                activity.sessionListener.sendEmptyMessage(666);

                // The success flag in payload decides whether a reading task is prepared or only a
                // failure note is uploaded.
                Boolean succeeded = (Boolean) payload;
                if (succeeded) {
                    AnalyticsTracker.getInstance().sendEvent(activity, CategoryLookup.getInstance().getChinesePathById(activity.bookDetail.getCategoryId()), "立即閱讀", activity.bookDetail.getTitle());
                    app.analytics2.AnalyticsTracker.logLibraryViewer(activity, activity.bookDetail);

                    if (activity.bookDetail != null && activity.bookDetail.getFileType() != null) {
                        DebugUtils.uploadInBackground(activity, "user", "AddBookBackgroundTask detail.getFileType() " + activity.bookDetail.getFileType() + NetConnector.lastResponseCode);
                    }

                    // The element to open is the locally stored one if there is one. Otherwise it
                    // is the first bookcase entry from a successful fetch, or, failing that, a new
                    // element built from the book detail. The fetch runs even when a local element
                    // exists.
                    ElementDetail e = database.LocalDatabase.findByDocumentId(activity.bookDetail.getDocumentId());
                    Result bookListResult = ApiService.getInstanceOfType11().getElementsByProduct(activity.bookDetail.getProductId());
                    if (e == null && activity.bookDetail != null) {
                        if (bookListResult.isSuccess() && ((BookcaseListBean) bookListResult.getResultBean()).getData().size() != 0) {
                            e = (ElementDetail) ((BookcaseListBean) bookListResult.getResultBean()).getData().get(0);
                        } else {
                            e = new ElementDetail(activity.bookDetail);
                        }
                    }
                    // Case 24 is posted with this task as target and the chosen element as
                    // payload.
                    activity.runOnUiThread(new BackgroundTask(24, this, e));
                } else {
                    DebugUtils.uploadInBackground(activity, "user", "AddBookBackgroundTask not success " + succeeded + NetConnector.lastResponseCode);
                }
                // The result runnable is posted on both paths, after any case-24 post, so the UI
                // queue runs them in that order.
                activity.runOnUiThread(new AddBookResultRunnable(this, status));
                break;
            }
            case 26: {
                BookDetailActivity activity = (BookDetailActivity) target;
                // List type 8 takes the library id from the logged-in user state and runs
                // ProductActionRunnable 0; every other type gets a fixed id and runs 1. Each runs
                // on its own single-thread executor, shut down right after submit, which still
                // lets the submitted job finish.
                if (activity.bookListType == 8) {
                    ((ElementDetail) payload).setLibraryId(LoginManager.getInstance().userState.libraryId);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(new ProductActionRunnable(this, 0));
                    executor.shutdown();
                } else {
                    ((ElementDetail) payload).setLibraryId("60281b81373mtfc90a363eb0c5p60199");
                    ExecutorService executorx = Executors.newSingleThreadExecutor();
                    executorx.submit(new ProductActionRunnable(this, 1));
                    executorx.shutdown();
                }
                // ProductActionRunnable 2 is posted to the UI thread without waiting for the
                // background job, so the two can run in either order.
                activity.runOnUiThread(new ProductActionRunnable(this, 2));

                break;
            }
            case 27: {
                ArrayList<ShoppingBean> list = (ArrayList<ShoppingBean>) payload;
                CheckoutActivity activity = (CheckoutActivity) target;

                // The stored-value purchase is logged first, then one purchase event per cart item
                // priced in TWD. An item whose price fails to parse is skipped on its own without
                // stopping the loop.
                try {
                    app.analytics2.AnalyticsTracker.logStoredValuePurchase(activity.context, activity.presenter);
                    for(ShoppingBean b : list) {
                        try {
                            AnalyticsTracker.getInstance().trackPurchase(b.getProductId(), b.getTitle(), b.getProductId(), CategoryLookup.getInstance().getChinesePathById(b.getCategoryId()), Double.parseDouble(b.getPrice()), "TWD", b.getPublisher(), b.getFileType(), "");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // The cart is cleared only after tracking, and only when progressDialog is
                    // set.
                    if(activity.progressDialog != null)
                        activity.progressDialog.clearCart();

                } catch(Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case 28:
                // Image decoding, scaling and saving are handled in scaleAndSaveImage.
                scaleAndSaveImage();
                break;
            default:
            {
                // Every id outside 0 to 28 handles the version check result, and its success is
                // stored in NetConnector.initialized before anything else.
                Result t = (Result) payload;
                NetConnector.initialized = t.isSuccess();
                DelayedTask task = (DelayedTask) ((CompositeHandler) target).target;
                DebugUtils.uploadInBackground(task.activity.context, "user", "checkVersion!! isNetworkConnected " + NetConnector.initialized);
                // A failed check refreshes the menu state with false and true and goes no further.
                if (!t.isSuccess()) {
                    task.activity.refreshMenuState(task.activity, false, true);

                } else {
                    MainActivity activity = task.activity;
                    SupportVersionBean responseObject = (SupportVersionBean) t.getResultBean();

                    // updateRequired stays false if the package lookup or the version check
                    // throws, so an error continues as though no update were needed.
                    boolean updateRequired = false;
                    PackageInfo info;
                    try {
                        info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                        updateRequired = activity.checkAppVersion(info.versionName, responseObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a required update, DelayedTask 5 runs on a new single-thread
                    // executor that is shut down after submit.
                    if (!updateRequired) {
                        MainActivity mainActivity = task.activity;
                        int flags = MainActivity.DEFAULT_FLAG;
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new DelayedTask(mainActivity, 5));
                        executor.shutdown();
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs for a CommentPostActivity. It hides the progress dialog, decodes the file in payload
     * with a sample size, scales the bitmap if needed and saves the scaled copy under tempDir,
     * then stores the bitmap on the activity. dialogOpener gets message 0 last, after both success
     * and failure.
     */
    @SuppressWarnings("deprecation")
    private void scaleAndSaveImage() {
        CommentPostActivity commentPostActivity = (CommentPostActivity) this.target;
        commentPostActivity.progressDialog.hide();
        // The temp directory is created first, because a scaled copy may be written there.
        new File(commentPostActivity.tempDir).mkdirs();
        File originalImageFile = (File) this.payload;
        try {
            long fileSize = originalImageFile.length();
            long approxHeapAllowance = commentPostActivity.maxImageSize;
            long multi = 1;
            // The sample size is the file length divided by maxImageSize, used only when the file
            // is at least twice that size. For example, 5,000,000 bytes with an allowance of
            // 1,000,000 gives 5; a file under twice the allowance keeps 1.
            if (fileSize >= 2 * approxHeapAllowance) {
                multi = originalImageFile.length() / approxHeapAllowance;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = (int) multi;
            Bitmap originalImage;
            try (FileInputStream in = new FileInputStream(originalImageFile)) {
                // decodeStream returns null for data it cannot decode; the size read below then
                // throws, and the catch leaves bitmap null.
                originalImage = BitmapFactory.decodeStream(in, null, opts);
            }
            int imageWidth = originalImage.getWidth();
            int imageHeight = originalImage.getHeight();
            // The limit on the longer side is taken from maxTextLength.
            int limit = commentPostActivity.maxTextLength;
            Bitmap scaledImage;
            // Only images with a side over the limit, or decoded at a sample size, are scaled. The
            // longer side is set to the limit and the other side follows in proportion, with
            // integer division. For example, 4000x3000 with a limit of 1024 becomes 1024x768.
            if (multi > 1 || imageWidth > limit || imageHeight > limit) {
                int newWidth, newHeight;
                // A square image takes the else branch, so both of its sides become the limit.
                if (imageWidth > imageHeight) {
                    newWidth = limit;
                    newHeight = (imageHeight * newWidth) / imageWidth;
                } else {
                    newHeight = limit;
                    newWidth = (imageWidth * newHeight) / imageHeight;
                }
                // A picture path outside tempDir is replaced by a new timestamped path inside it,
                // so the picked file is not overwritten; a path already inside tempDir is reused.
                if (commentPostActivity.picturePath.indexOf(commentPostActivity.tempDir) == -1) {
                    commentPostActivity.picturePath = commentPostActivity.tempDir + System.currentTimeMillis() + ".jpg";
                }
                scaledImage = Bitmap.createScaledBitmap(originalImage, newWidth, newHeight, false);
                try (FileOutputStream out = new FileOutputStream(commentPostActivity.picturePath)) {
                    scaledImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // The decoded original is recycled once the scaled copy has been saved; an image
                // that needs no scaling is kept as it is.
                originalImage.recycle();
            }
            else
                scaledImage = originalImage;
            commentPostActivity.bitmap = scaledImage;
        } catch (Exception e)
        {
            // Any failure in decoding, scaling or saving leaves the activity's bitmap null.
            commentPostActivity.bitmap = null;
            e.printStackTrace();
            DebugUtils.logException(e);
        }
        commentPostActivity.dialogOpener.sendEmptyMessage(0);

    }

    /**
     * Searches outward from startPosition for an old item that still exists in the new list
     * and returns its position there, or -1 if none is found within 30 tries.
     */
    private int findPreviousOverlap(DiffUtil.DiffResult diffCallback, java.util.List<?> oldList, int startPosition, int endPosition) {
        // A negative start, or a start at or past the end, returns -1 at once; endPosition is used
        // only for this check.
        if (startPosition < 0 || startPosition >= endPosition) {
            return -1;
        }
        for (int i=0;i<30;i++) {

            // Probes alternate around the start. i = 0, 1, 2, 3, 4 give offsets 0, 0, +1, -1, +2,
            // so the start is checked twice and at most 14 positions are tried on each side.
            int direction = (i %2 == 1) ? -1:1;
            int distance = i/2;
            int nextDistance = distance * direction;
            int nextPosition = startPosition + nextDistance;
            if (nextPosition < 0) continue;
            // Positions below 0 or at or past the old storage's mStorageCount are skipped, not
            // failed.
            if (nextPosition >= (int) read(oldList, "mStorageCount")) continue;
            int oldListSize = (int) read(diffCallback, "mOldListSize");
            // A position inside the storage but at or past the diff's old list size throws
            // IndexOutOfBoundsException.
            if (nextPosition >= oldListSize) {
                throw new IndexOutOfBoundsException(("Index out of bounds - passed position = " + nextPosition + ", old list size = " + oldListSize));
            }
            int updated = ((int[]) read(diffCallback, "mOldItemStatuses"))[nextPosition];
            // A status whose low four bits are zero yields -1; otherwise the bits above them are
            // the new position. For example, status 0x53 gives 5.
            int posInNew = (updated & 0xF) == 0 ? -1 : updated >> 4;
            if (posInNew != -1) return posInNew;
        }
        return -1;
    }

    /** Reads a non-public field of a library object, looking through its superclasses. */
    private static Object read(Object obj, String name) {
        // Any lookup or access failure becomes a RuntimeException; the field is searched from the
        // object's runtime class upward.
        try {
            return field(obj.getClass(), name).get(obj);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a non-public field of a library object, looking through its superclasses. */
    private static void write(Object obj, String name, Object value) {
        try {
            // Field.set unboxes a boxed value for a primitive field, as case 8 relies on when it
            // writes an Integer to mLastLoad.
            field(obj.getClass(), name).set(obj, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls a non-public no-argument int method of a library object. */
    private static int callInt(Object obj, String name) {
        try {
            // Unlike field(), this finds only methods declared on the object's own class, not
            // inherited ones, and the returned value must unbox to int.
            Method method = obj.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return (int) method.invoke(obj);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks from type up through each superclass and returns the first declared field with that
     * name, made accessible, so a subclass field hides a same-named one above it. It throws
     * NoSuchFieldException only after the whole chain, Object included, has been searched.
     */
    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
