/*
 * Bundles many unrelated callback roles into one object: type picks the branch where one method
 * serves several roles, and target holds the object each role works on, cast on every use to the
 * type that role needs. Glide model loaders and fetcher factories, an ExoPlayer composite loader
 * over an array of sources, a Glide cache key updater, Firestore and RxJava Maybe callbacks,
 * refresh and element-detail listeners, comment lookups, prefixed integer output to an okio buffer
 * and device-binding checks all read that one field. A Dispatcher therefore serves only the roles
 * whose target type matches what its constructor stored; calls that cast target to another type
 * fail with ClassCastException. The binding checks read ApiService results as direct return values
 * and post dialogs or follow-up work with runOnUiThread.
 */
package app.digest;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bumptech.glide.load.Option;
import com.facebook.appevents.InternalAppEventsLogger;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.google.android.exoplayer2.source.SequenceableLoader;
import io.reactivex.MaybeObserver;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import android.app.Activity;
import com.google.firebase.firestore.DocumentSnapshot;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import app.account2.BindingFaultDialog;
import app.account2.BindingFaultDialogTask;
import app.account2.DeviceBindingOverLimitTask;
import app.account2.LoginManager;
import app.account2.OverLimitDialog;
import tasks.BookItem;
import app.bookcase.model.DeviceUtils;
import app.bookcase3.MemberCenterLauncher;
import app.bookcase3.TrackFragment;
import app.download2.DownloadListener;
import app.holder.ActivityHolder;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.reader.ReaderCallbackAdapter;
import app.reader.util.ReaderUtils;
import app.support.AnalyticsTracker;
import app.support.ToastHelper;
import app.task2.BackgroundTask;
import app.licenses.CompositeHandler;
import app.dialog2.BindCallback;

import com.example.pubushow.R;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.bookInfo.CommentAnsModel;
import com.caldenor.bookInfo.CommentModel;
import com.caldenor.prisaria.BindingResultListener;
import com.caldenor.prisaria.DelayedTask;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BindingAmountBean;
import com.caldenor.network.beans.BindingDeviceListBean;
import com.caldenor.network.beans.DigestArticleBean;
import com.caldenor.network.beans.IsBindingBean;
import com.caldenor.network.beans.SupportVersionBean;
import com.caldenor.network.beans.sub.BindingDeviceDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoActivity;
import com.caldenor.view.BrightnessCommitListener;
import com.caldenor.view.ElementDetailCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;

public final class Dispatcher implements BrightnessCommitListener, SwipeRefreshLayout.OnRefreshListener, DownloadListener, ModelLoaderFactory, AssetUriLoader.AssetFetcherFactory, UriLoader.LocalUriFetcherFactory, SequenceableLoader, OnCompleteListener<DocumentSnapshot>, Option.CacheKeyUpdater, ElementDetailCallback, MaybeObserver {

    /**
     * Selects the branch taken in onRefresh(), build() and toString(), and which target the int-only
     * constructor creates.
     */
    public final int type;

    /**
     * Object the roles work on: the int-only and Context constructors create it,
     * Dispatcher(Object, int) receives it, and Dispatcher(int, boolean) leaves it null.
     */
    public Object target;

    /**
     * Returns model to the caller as the OPEN_NEXT extra with RESULT_OK and finishes; target must
     * be a QuadeRoActivity.
     */
    @Override
    public void onElementLoaded(ElementDetail model) {
        Intent data = new Intent();
        data.putExtra("OPEN_NEXT", model);
        QuadeRoActivity quadeRoActivity1 = (QuadeRoActivity) target;
        quadeRoActivity1.setResult(Activity.RESULT_OK, data);
        quadeRoActivity1.finish();
    }

    /**
     * Shared instance that getInstance creates on its first call, with type 17 and a null target.
     */
    public static Dispatcher instance;

    /**
     * Leaves target null; the boolean is not read.
     */
    public Dispatcher(int type, boolean ignored) {
        this.type = type;
    }

    public static Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher(17, false);
        }

        return instance;
    }

    /**
     * Asset fetcher role: the AssetUriLoader built for type 3 passes asset paths here and gets a
     * stream fetcher over the given AssetManager.
     */
    @Override
    public DataFetcher buildFetcher(AssetManager assetManager, String uri) {
        return new StreamAssetPathFetcher(assetManager, uri);
    }

    /**
     * Posts model to the SearchBookcaseFragment handler as what 0; models is only null-checked and
     * parts is not read. onFailed sends what 0 as well, but with a null obj.
     */
    @Override
    public void onSplitFinished(ElementDetail model, ArrayList models, int parts) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(models, "models");
        Message msg = new Message();
        msg.what = 0;
        msg.obj = model;
        SearchBookcaseFragment thiz = (SearchBookcaseFragment) target;
        thiz.mainHandler.sendMessage(msg);
    }

    /**
     * Marks the QuadeRoActivity as exiting, then finishes it without setting a result.
     */
    @Override
    public void onReset() {
        QuadeRoActivity quadeRoActivity1 = (QuadeRoActivity) target;
        quadeRoActivity1.isExiting = true;
        quadeRoActivity1.finish();
    }

    /**
     * Shows the sdcardtosmall1 toast only while getContext is non-null; the early return keeps
     * checkNotNull from throwing when the fragment has no context.
     */
    @Override
    public void onStarted() {
        SearchBookcaseFragment thiz = (SearchBookcaseFragment) target;
        if (thiz.getContext() == null) return;
        Context context = thiz.getContext();
        Context context1 = thiz.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNull(context1);
        ToastHelper.showToast(context, 20, context1.getString(R.string.sdcardtosmall1));
    }

    /**
     * General constructor: target is taken as given, and type picks the branch in onRefresh, build
     * and toString.
     */
    public Dispatcher(Object obj, int i) {
        type = i;
        target = obj;
    }

    /**
     * Returns early when isResultInvalid is true, so the casts of articleResult's bean run only
     * after that check; the event carries the category name, a screen name from buildScreenName
     * and the title.
     */
    @Override
    public void onBrightnessCommitted() {
        DigestContentFragment thiz = (DigestContentFragment) target;
        if(thiz.isResultInvalid()) return;
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.sendEvent(thiz.context, ((DigestArticleBean) thiz.articleResult.getResultBean()).getCategoryName(), AnalyticsTracker.buildScreenName(3, "設定/亮度"), ((DigestArticleBean) thiz.articleResult.getResultBean()).getTitle());
    }

    /**
     * Cache key role: feeds keyBytes, then payload as 8 big-endian bytes from the shared buffer
     * made by Dispatcher(12). The lock and the reset to position 0 matter because every call
     * reuses that one buffer; without the reset a second putLong would overflow it. Example:
     * payload 1L adds 00 00 00 00 00 00 00 01.
     */
    @Override
    public void update(byte[] keyBytes, Object payload, MessageDigest messageDigest) {
        Long value2 = (Long)payload;

        messageDigest.update(keyBytes);
        ByteBuffer buffer2 = (ByteBuffer) target;
        synchronized (buffer2) {
            ((Buffer) buffer2).position(0);
            messageDigest.update(buffer2.putLong(value2).array());
        }
    }

    /**
     * Type 1 restarts a NewspaperFragment list at page 1 with the spinner shown; every other type
     * treats target as a TrackFragment and reloads its track list, or only hides the spinner when
     * checkNetwork fails.
     */
    @Override
    public void onRefresh() {
        switch (type) {
            case 1:
                final NewspaperFragment thiz = (NewspaperFragment) target;
                thiz.swipeRefresh.setRefreshing(true);
                thiz.page = 1;
                NewspaperFragment.loadData(thiz);
                break;
            default:
                final TrackFragment f = (TrackFragment)target;
                if(!f.checkNetwork(f.context)) {
                    f.swipeRefresh.setRefreshing(false);
                }
                else {
                    f.loadTrackList();
                }
        }
    }

    @Override
    public void onFailed() {
        SearchBookcaseFragment thiz = (SearchBookcaseFragment) target;
        thiz.mainHandler.sendEmptyMessage(0);
    }

    /**
     * Support version role: success needs a successful task, an existing snapshot and non-null
     * data, and then the version map's max and min strings fill a SupportVersionBean; every other
     * case yields a failed Result with a null bean.
     */
    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        Result<SupportVersionBean> support = new Result<>();
        if (task.isSuccessful()) {
            DocumentSnapshot result = task.getResult();
            if(result.exists() && result.getData() != null) {
                Map<String, String> versionMap = (Map<String, String>) result.getData().get("version");
                SupportVersionBean resultBean = new SupportVersionBean();
                resultBean.setMax((String)versionMap.get("max"));
                resultBean.setMin((String)versionMap.get("min"));
                support.setSuccess(true);
                support.setResultBean(resultBean);
            } else {
                support.setSuccess(false);
                support.setResultBean(null);
            }
        } else {
            support.setSuccess(false);
            support.setResultBean(null);
        }

        CompositeHandler thiz = (CompositeHandler) target;
        // target is a CompositeHandler whose own target is the DelayedTask that owns the
        // activity.
        DelayedTask task1 = (DelayedTask) thiz.target;
        // The Result reaches the UI thread inside BackgroundTask(29, thiz, support), run by the
        // DelayedTask's activity.
        task1.activity.runOnUiThread(new app.worker.BackgroundTask(29, thiz, support));
    }

    /**
     * Model loader factory role: type 3 needs an AssetManager target, type 4 a Resources target,
     * and any other type a ContentResolver, since the UriLoader calls back into build(Uri) on this
     * object.
     */
    @Override
    public ModelLoader build(MultiModelLoaderFactory builder) {
        switch (type) {
            case 3: {
                return new AssetUriLoader((AssetManager) target, this);
            }
            case 4: {
                return new ResourceLoader((Resources) target, UnitModelLoader.getInstance());
            }

        }

        return new UriLoader(this);
    }

    @Override
    public void teardown() {
    }

    /**
     * Only null-checks model; single items post nothing to the handler.
     */
    @Override
    public void onItemFinished(ElementDetail model) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
    }

    /**
     * Posts model to the SearchBookcaseFragment handler as what 1, which sets a finished book
     * apart from a finished split (what 0).
     */
    @Override
    public void onBookFinished(ElementDetail model) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
        Message msg = new Message();
        msg.what = 1;
        msg.obj = model;
        SearchBookcaseFragment thiz = (SearchBookcaseFragment) target;
        thiz.mainHandler.sendMessage(msg);
    }

    @Override
    public void onShow() {
    }

    /**
     * Composite loader role over a SequenceableLoader[] target: the earliest buffered position
     * among sources that have not ended, where Long.MIN_VALUE marks an ended source. Example:
     * 5000, MIN_VALUE and 3000 give 3000; if all have ended, or the array is empty, the result is
     * MIN_VALUE.
     */
    @Override
    public long getBufferedPositionUs() {
        long row = Long.MAX_VALUE;
        for (SequenceableLoader source : (SequenceableLoader[])target) {
            long sourceRow = source.getBufferedPositionUs();
            if (sourceRow != Long.MIN_VALUE) row = Math.min(row, sourceRow);
        }
        return row == Long.MAX_VALUE ? Long.MIN_VALUE : row;
    }

    /**
     * Returns thiz.series as the OPEN_SERIES extra with RESULT_OK, marking the activity as exiting
     * first.
     */
    @Override
    public void onRetry() {
        QuadeRoActivity thiz = (QuadeRoActivity) target;
        thiz.isExiting = true;
        Intent data = new Intent();
        data.putExtra("OPEN_SERIES", thiz.series);
        thiz.setResult(Activity.RESULT_OK, data);
        thiz.finish();
    }

    /**
     * Repeats passes while any source made progress; each pass loads every source that sits at the
     * earliest next-load position or is due by timeUs. Example: next positions 100 and 500 with
     * timeUs 200 load only the first source in the first pass. The result tells whether any pass
     * loaded anything.
     */
    @Override
    public boolean continueLoading(long timeUs) {
        boolean anyReadingChunk = false;
        while(true) {
            boolean readingChunk = false;
            long minStartTimeUs = getNextLoadPositionUs();
            // No source wants more data, so loading stops with the progress gathered so far.
            if (minStartTimeUs == Long.MIN_VALUE) {
                return anyReadingChunk;
            }

            for (SequenceableLoader source : (SequenceableLoader[])target) {
                long sourceStartTimeUs = source.getNextLoadPositionUs();
                if (sourceStartTimeUs == minStartTimeUs || sourceStartTimeUs != Long.MIN_VALUE && sourceStartTimeUs <= timeUs) {
                    readingChunk |= source.continueLoading(timeUs);
                }
            }
            anyReadingChunk |= readingChunk;
            // A pass in which no source loaded ends the loop; otherwise the earliest position is
            // recomputed before the next pass.
            if (!readingChunk) {
                return anyReadingChunk;
            }
        }
    }

    @Override
    public void reevaluateBuffer(long col) {
        for (SequenceableLoader source : (SequenceableLoader[])target) {
            source.reevaluateBuffer(col);
        }
    }

    /**
     * Same rule as getBufferedPositionUs over next load positions: the smallest among sources not
     * at MIN_VALUE, or MIN_VALUE when none remain; continueLoading uses it to find which sources
     * are furthest behind.
     */
    @Override
    public long getNextLoadPositionUs() {
        long row = Long.MAX_VALUE;
        for (SequenceableLoader source : (SequenceableLoader[])target) {
            long sourceRow = source.getNextLoadPositionUs();
            if (sourceRow != Long.MIN_VALUE) row = Math.min(row, sourceRow);
        }
        return row == Long.MAX_VALUE ? Long.MIN_VALUE : row;
    }

    /**
     * True as soon as one source is loading; an empty array gives false.
     */
    @Override
    public boolean isLoading() {
        for (SequenceableLoader source : (SequenceableLoader[])target) {
            if (source.isLoading()) return true;
        }
        return false;
    }

    /**
     * Type 12 gets the 8-byte buffer used by update(), 15 the StringBuilder shown by toString(), and 16
     * a SparseArray. Any other type gets the LinkedHashSet that removeListener expects.
     */
    public Dispatcher(int type) {
        this.type = type;
        switch (type) {
            case 12: {
                target = ByteBuffer.allocate(8);
                break;
            }
            case 15: {
                target = new StringBuilder();
                break;
            }
            case 16:
                target = new SparseArray();
                break;
            default:
                target = new LinkedHashSet<>();
                break;
        }
    }

    /**
     * Facebook logging role: type 10 with an InternalAppEventsLogger built from context and a null
     * second argument, which logAppEvent casts target back to.
     */
    public Dispatcher(Context context) {
        this.type = 10;
        InternalAppEventsLogger helper = new InternalAppEventsLogger(context, null);
        target = helper;
    }

    /**
     * Same as Dispatcher(Context), but passes tableName as the logger's second argument.
     */
    public Dispatcher(Context context, String tableName) {
        this.type = 10;
        InternalAppEventsLogger helper = new InternalAppEventsLogger(context, tableName);
        target = helper;
    }


    /**
     * Runs the binding checks for a reader login and posts any dialog to context's UI thread when
     * context is an Activity. Statuses 3, 6 and 10 each record a different binding state; a failed
     * check or any other status changes nothing.
     */
    public void handleBindingStatus(Context context2, BookItem bookItem, ReaderCallbackAdapter adapter, BindCallback callback) {
        System.gc();

        String v = "0";
        SharedPreferences sp = context2.getSharedPreferences("setting", android.content.Context.MODE_PRIVATE);
        v = sp.getString("ratingbooster", v);
        // The rebind step runs only when compareVersions returns 1 for the stored ratingbooster
        // value against 5.9.1; with no stored value, "0" is compared instead.
        if (v != null && !v.isEmpty() && ReaderUtils.compareVersions(v, "5.9.1") == 1) {
            ApiService api = ApiService.getInstance();
            Result<BindingDeviceListBean> ret = api.getBindingDeviceList();
            if (ret.isSuccess()) {
                LoginManager instance5 = LoginManager.getInstance();
                // The name joins the account, the build brand and the device with fixed
                // separators; each listed device under that exact name gets bindDevice with the
                // PRISARIA tag, and bindDevice's result is not checked.
                final String name = DeviceUtils.getOrCreateDeviceName(context2, instance5.userState.account + "`s_" + android.os.Build.BRAND + "_" + android.os.Build.DEVICE);
                BindingDeviceListBean result = ret.getResultBean();
                for (BindingDeviceDetail d : result.getData()) {
                    if (d.getDeviceName().equals(name)) {
                        ApiService api3 = ApiService.getInstance();
                        api3.bindDevice(d.getDeviceId(), "PRISARIA");
                    }
                }
            }
        }

        ApiService api = ApiService.getInstance();
        Result<IsBindingBean> ret = api.checkBinding(DeviceUtils.getDeviceId(context2));
        if (ret.isSuccess()) {
            String status = ret.getResultBean().getStatus();
            int iStatus = -1;
            // A null or empty status stays -1, which matches no case, so nothing further happens.
            if (status != null && !status.equals("")) {
                iStatus = Integer.parseInt(status);
            }
            switch (iStatus) {
                // Status 3 sets sub status 2 and closes the login task's activity.
                case 3: {
                    LoginManager instance1 = LoginManager.getInstance();
                    instance1.userState.setBindingStatus(2);
                    if(bookItem != null) {
                        // bookItem.target must be a LoginTask; its activity, when set, is finished
                        // after status 3 is recorded.
                        Activity activity = ((account.ui.LoginTask) bookItem.target).activity;
                        if(activity != null) activity.finish();
                    }
                    break;
                }
                case 6: {
                    // runOnUiThread needs an Activity; otherwise the fault dialog is skipped and
                    // binding status 3 is not recorded.
                    if (!(context2 instanceof Activity)) {
                        break;
                    }
                    ((Activity) context2).runOnUiThread(new BindingFaultDialog(this, context2, callback, context2, bookItem));
                    LoginManager instance2 = LoginManager.getInstance();
                    instance2.userState.setBindingStatus(3);
                    break;
                }
                case 10: {
                    Result<BindingAmountBean> isLimit = null;
                    System.gc();

                    isLimit = ApiService.getInstance().getBindingAmount();
                    if (isLimit.isSuccess()) {
                        Result<BindingAmountBean> ret1 = isLimit;
                        int iAmount = Integer.parseInt(ret1.getResultBean().getAmount());
                        int iMax = Integer.parseInt(ret1.getResultBean().getMax());
                        // Example: amount "2" and max "3" take the under-limit branch, while "3"
                        // and "3" are over the limit. A failed amount lookup does nothing.
                        if (iAmount < iMax) {
                            //未超過上限
                            if (!(context2 instanceof Activity)) break;
                            //尋求 UI Thread
                            ((Activity) context2).runOnUiThread(new androidx.media.h_2(context2, adapter, callback, bookItem, 10, false));
                        } else {
                            //超過上限
                            try {
                                // Status 4 is recorded even when context is not an Activity and no
                                // dialog can be shown; any exception is printed and uploaded
                                // through DebugUtils instead of being thrown.
                                LoginManager instance3 = LoginManager.getInstance();
                                instance3.userState.setBindingStatus(4);
                                if (!(context2 instanceof Activity)) break;
                                //尋求 UI Thread
                                ((Activity) context2).runOnUiThread(new OverLimitDialog(this, context2, callback, context2, bookItem));
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugUtils.uploadInBackground(context2, "", e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same status check as handleBindingStatus for a FragmentActivity, but it also reports to
     * callback: true for status 3 and an under-limit count, false for status 6, an over-limit
     * count or a failed check. An empty or unknown status, or a failed amount lookup, never calls
     * callback.
     */
    public void handleBindingState(final FragmentActivity context, final BindingResultListener callback, final MemberCenterLauncher binder) {
        ApiService api = ApiService.getInstance();
        Result<IsBindingBean> ret = api.checkBinding(DeviceUtils.getDeviceId(context));
        if (ret.isSuccess()) {
            String status = ret.getResultBean().getStatus();
            int iStatus = -1;
            if (status != null && !status.equals("")) {
                iStatus = Integer.parseInt(status);
            }
            switch (iStatus) {
                case 3: {
                    LoginManager instance1 = LoginManager.getInstance();
                    instance1.userState.setBindingStatus(2);
                    callback.onResult(true);
                    break;
                }
                case 6: {
                    // callback hears false before the finishing check, so it is told even when no
                    // dialog is shown; status 3 is recorded only when the dialog is posted.
                    callback.onResult(false);
                    if (context.isFinishing()) {
                        break;
                    }
                    //尋求 UI Thread
                    context.runOnUiThread(new BindingFaultDialogTask(this, context, binder, context));
                    LoginManager instance2 = LoginManager.getInstance();
                    instance2.userState.setBindingStatus(3);
                    break;
                }
                case 10: {
                    Result<BindingAmountBean> isLimit = null;
                    System.gc();

                    isLimit = ApiService.getInstance().getBindingAmount();
                    if (isLimit.isSuccess()) {
                        Result<BindingAmountBean> ret1 = isLimit;
                        int iAmount = Integer.parseInt(ret1.getResultBean().getAmount());
                        int iMax = Integer.parseInt(ret1.getResultBean().getMax());
                        if (iAmount < iMax) {
                            //未超過上限
                            callback.onResult(true);
                            //尋求 UI Thread
                            if (!context.isFinishing()) {
                                context.runOnUiThread(new BackgroundTask(16, context, binder, false));
                            }
                        } else {
                            callback.onResult(false);
                            //超過上限
                            try {
                                // Status 4 is set before the finishing check, so it is kept even
                                // when no dialog is posted.
                                LoginManager instance3 = LoginManager.getInstance();
                                instance3.userState.setBindingStatus(4);
                                if (!context.isFinishing()) {
                                    //尋求 UI Thread
                                    context.runOnUiThread(new DeviceBindingOverLimitTask(this, context, binder, context));
                                    LoginManager instance8 = LoginManager.getInstance();
                                    instance8.userState.setBindingStatus(4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugUtils.uploadInBackground(context, "", e.getMessage());
                            }
                        }
                    }
                    break;
                }
            }
        } else callback.onResult(false);
    }

    /**
     * target must be a LinkedHashSet, as the default branch of Dispatcher(int) makes; calls are
     * serialized on this Dispatcher.
     */
    public synchronized void removeListener(okhttp3.Route listener) {
        ((LinkedHashSet) target).remove(listener);
    }

    /**
     * Comment role with a CommentAPIModel target: top-level comments are searched first and the
     * first id match is removed; only if none matches is the first matching answer removed from
     * its comment. An unknown id leaves everything as is.
     */
    public void removeComment(String id) {
        for(CommentModel s: ((CommentAPIModel)target).getComments()) {
            if(s.getId().equals(id)) {
                ((CommentAPIModel)target).getComments().remove(s);
                // Returning right after remove keeps the for-each loop from stepping on to the
                // changed list, which for java.util lists such as ArrayList can throw
                // ConcurrentModificationException.
                return;
            }
        }

        loop: for(CommentModel s: ((CommentAPIModel)target).getComments()) {
            for(CommentAnsModel s2: s.getAnswers()) {
                if(s2.getId().equals(id)) {
                    s.getAnswers().remove(s2);
                    // The labeled break leaves both loops at once, for the same reason, so at most
                    // one answer is removed.
                    break loop;
                }
            }
        }
    }

    /**
     * Looks only at top-level comments, not answers, and returns the first with a matching id, or
     * null.
     */
    public CommentModel findComment(String id) {
        for(CommentModel m: ((CommentAPIModel)target).getComments()) {
            if(m.getId().equals(id)) return m;
        }

        return null;
    }

    /**
     * False when there is no comment model; otherwise true only when the current user id equals
     * the answer's user id.
     */
    public boolean isOwnComment(CommentAnsModel ans) {
        if(target == null) return false;
        String s = ((CommentAPIModel) target).getCurrentUserId();
        DebugUtils.ensureLoaded();
        String t = ans.getUserId();
        DebugUtils.ensureLoaded();
        if(((CommentAPIModel) target).getCurrentUserId().equals(ans.getUserId())) {
            return true;
        }

        return false;
    }

    /**
     * Events are dropped while Facebook auto-logging of app events is off; otherwise they go to
     * the logger as implicit events.
     */
    public void logAppEvent(Bundle parameters, String _eventName) {
        if(FacebookSdk.getAutoLogAppEventsEnabled()) {
            InternalAppEventsLogger helper = (InternalAppEventsLogger) target;
            helper.logEventImplicitly(_eventName, parameters);
        }
    }

    /**
     * The size of sink is encoded into the target buffer first, and then sink's bytes are
     * written after it.
     */
    public void writeTo(okio.ByteString sink) {
        // Prefix mask 127 fits sizes 0 to 126 in one byte. Example: size 200 writes 127, then 73,
        // then the 200 bytes.
        writeVarint(sink.size(), 127);
        ((okio.Buffer) target).write(sink);
    }

    /**
     * Writes code as a prefixed integer: below mask it is one byte; otherwise a byte equal to
     * mask, then code minus mask in 7-bit groups, lowest first, each but the last with the high
     * bit set. Example with mask 127: 300 leaves 173, written as 173 (45 plus 0x80) and then 1,
     * since 173 = 45 + 1 × 128.
     */
    public void writeVarint(int code, int mask) {
        okio.Buffer buffer2 = (okio.Buffer) target;
        if (code < mask) {
            buffer2.writeByte(code);
            return;
        } else {
            buffer2.writeByte(mask);
            code -= mask;
            while (code >= 0x80) {
                buffer2.writeByte((code & 0x7f) | 0x80);
                code = code >>> 7;
            }
            buffer2.writeByte((int) code);
        }
    }

    /*
     * As the other source's observer of an RxJava Maybe operator: target is the parent observer
     * (an AtomicReference to the upstream Disposable), whose downstream gets every signal.
     */
    @Override
    public void onError(Throwable t) {
        downstream().onError(t);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stores d in the parent's reference; if one is already there, setOnce disposes d instead
        // of replacing it.
        DisposableHelper.setOnce((AtomicReference<Disposable>) target, d);
    }

    @Override
    public void onSuccess(Object t) {
        downstream().onSuccess(t);
    }

    @Override
    public void onComplete() {
        downstream().onComplete();
    }

    /** The parent's downstream observer, a field RxJava keeps package-private. */
    private MaybeObserver downstream() {
        // Looked up on every signal; a missing field surfaces as an IllegalStateException wrapping
        // the reflection error.
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField("downstream");
            field.setAccessible(true);
            return (MaybeObserver) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Type 15 returns the text gathered in the StringBuilder made by Dispatcher(15); other types
     * use Object's default.
     */
    @Override
    public String toString() {
        switch (type) {
            case 15: {
                return ((StringBuilder)target).toString();
            }
        }

        return super.toString();
    }

    /**
     * Local URI fetcher role used by the UriLoader from build(): target must be the
     * ContentResolver that opens uri as a stream.
     */
    @Override
    public DataFetcher build(Uri uri) {
        return new StreamLocalUriFetcher((ContentResolver)target, uri);
    }
}
