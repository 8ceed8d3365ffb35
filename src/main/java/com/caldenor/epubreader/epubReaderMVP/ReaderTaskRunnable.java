/*
 * Bundles nine different jobs into a single Runnable, and run() chooses one by kind. The jobs are:
 * a reader app check, a barrage fetch, a media-info lookup, the ad-profile sync before redeeming,
 * opening a channel video or media detail screen, note and page sync, two content-item taps, and
 * logging a book's picture folder. Each constructor either fixes kind or takes it as an argument,
 * and stores its inputs in the untyped target, data, extra and flag fields, which run() casts back
 * by kind. Several jobs do network or file work and then pass the outcome to the UI thread through
 * runOnUiThread or a Handler post.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.caldenor.RedeemNowActivity;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.base.BaseThemeActivity;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.network.Result;
import com.caldenor.network.beans.AdxProfileBean;
import com.caldenor.network.beans.I18NObjectBean;
import com.caldenor.network.beans.PubuShowInfoBean;
import com.caldenor.network.beans.RedeemBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics2.DeviceUtils;
import app.barrage.BarrageRepository;
import app.prisaria.storage.AppConstants;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.bookdetail.ui.TaskRunner;
import app.bookdetail.ui.ToggleLoadingAction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.danmaku.ui.VideoInfoDescription;
import app.download2.FileType;
import app.fontcache.FontCacheHelper;
import app.home.ActionCallback;
import app.log.DebugUtils;
import app.network.api.BaseApi;
import app.network.api.FavoriteApi;
import app.network.api.MediaApi;
import app.network.api.NetConnector;
import app.player.UserInfo;
import app.support.BookFileManager;
import app.sync2.CountDownAction;
import app.sync2.NoteSyncViewModel;
import app.sync2.PageSyncRunnable;
import app.util.CartCipherHolder;
import app.util.MultiRoleHolder;
import app.util4.CommonUtils;
import app.video.listener.DispatchTask;
import account.ui.ActionRunnable;
import reader.shared.ReaderUtils;

public final class ReaderTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). The QuadeRoActivity constructor sets 8, which falls to the
     * default branch along with any value outside 0 to 7.
     */
    public final int kind;
    public final Object target;
    public final Object data;
    public final Object extra;
    /**
     * Its meaning depends on kind. For example, it decides whether to call MediaApi.getMediaInfo
     * (kind 2), whether to show the channel video (kind 4), or whether the tapped item is opened
     * (kinds 6 and 7).
     */
    public final boolean flag;

    @Override
    public final void run() {
        // Used only as the fallback category id in kind 2.
        String empty = "";
        // Stays null unless kind 2 gets a successful result whose code is "0". The kind 2 callback
        // can therefore receive null.
        VideoInfoDescription info = null;
        boolean flag = this.flag;
        // Serves as the loop counter in the default branch. In kind 3 it is the success marker
        // that later becomes params.element.
        int index = 0;
        Object data = this.data;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    int defaultValue = EPubReaderActivity.defaultValue;
                    EPubReaderActivity activity = (EPubReaderActivity) target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ElementDetail detail = (ElementDetail) data;
                    Intrinsics.checkNotNullParameter(detail, "$bookModel");
                    ReaderResultLambda callback = (ReaderResultLambda) extra;
                    // The block check result is stored in previewFlag. When it is false, the
                    // callback is posted to the UI thread as is. When it is true, the CPU and
                    // emulator checks run here on the current thread first, and their results go
                    // with flag to SecureWindowRunnable.
                    if (!(activity.previewFlag = DeviceUtils.isBlockedApp(activity, detail.getPublisherId(), detail.getPublisher(),
                            detail.getCategoryId()))) {
                        activity.runOnUiThread(new androidx.lifecycle.h0_2(callback, 4));
                    } else {
                        boolean deviceState = android.support.v4.media.session.MediaSettings.isX86Cpu();
                        boolean emulator = DeviceUtils.isEmulator(activity);
                        boolean flagCopy = this.flag;
                        activity.runOnUiThread(new SecureWindowRunnable(activity, deviceState, emulator, flagCopy, callback));
                    }
                    return;
                }
            case 1:
                {
                    BarrageRepository repo = (BarrageRepository) target;
                    Intrinsics.checkNotNullParameter(repo, "this$0");
                    String mid = (String) data;
                    Intrinsics.checkNotNullParameter(mid, "$mid");
                    ActionCallback callback = (ActionCallback) extra;
                    // fetchBarrages runs on the thread executing this task. Only the resulting
                    // pair is posted to repo.handler, wrapped in a DispatchTask of type 7 together
                    // with the callback.
                    kotlin.Pair pair = BarrageRepository.fetchBarrages(mid, flag);
                    repo.handler.post(new DispatchTask(7, callback, pair));
                    return;
                }
            case 2:
                {
                    BarrageRepository repo = (BarrageRepository) target;
                    Intrinsics.checkNotNullParameter(repo, "this$0");
                    String mid = (String) data;
                    Intrinsics.checkNotNullParameter(mid, "$mid");
                    Lambda callback = (Lambda) extra;
                    Result result;
                    // With flag set, the info comes from MediaApi.getMediaInfo. Otherwise the JSON
                    // held in MediaApi.mediaInfoJson is parsed, and a null parse result marks the
                    // Result as failed.
                    if (flag) {
                        MediaApi.INSTANCE.getClass();
                        result = MediaApi.getMediaInfo(mid);
                    } else {
                        BaseApi api = MediaApi.INSTANCE;
                        api.getClass();
                        result = new Result<>();
                        PubuShowInfoBean bean = api.jsonParser.parser(MediaApi.mediaInfoJson, PubuShowInfoBean.class);
                        if (bean != null) {
                            result.setSuccess(true);
                            result.setResultBean(bean);
                        } else {
                            result.setSuccess(false);
                            result.setResultBean(null);
                        }
                    }
                    // A VideoInfoDescription is built only when the Result succeeded and its
                    // result code equals "0", compared case-sensitively. Any other outcome leaves
                    // info null.
                    if (result.isSuccess()
                            && kotlin.text.StringsKt.equals(((PubuShowInfoBean) result.getResultBean()).getResult(), "0", false)) {
                        // Each missing field falls back to an empty string or zero before being
                        // passed to VideoInfoDescription.
                        String subtitle;
                        if (((PubuShowInfoBean) result.getResultBean()).getSubtitle() == null) {
                            subtitle = "";
                        } else {
                            subtitle = ((PubuShowInfoBean) result.getResultBean()).getSubtitle();
                        }
                        Long created;
                        if (((PubuShowInfoBean) result.getResultBean()).getCreated() == null) {
                            created = 0L;
                        } else {
                            created = ((PubuShowInfoBean) result.getResultBean()).getCreated();
                        }
                        String publisher;
                        if (((PubuShowInfoBean) result.getResultBean()).getPublisher() == null) {
                            publisher = "";
                        } else {
                            publisher = ((PubuShowInfoBean) result.getResultBean()).getPublisher();
                        }
                        String author;
                        if (((PubuShowInfoBean) result.getResultBean()).getAuthor() == null) {
                            author = "";
                        } else {
                            author = ((PubuShowInfoBean) result.getResultBean()).getAuthor();
                        }
                        String language;
                        if (((PubuShowInfoBean) result.getResultBean()).getLanguage() == null) {
                            language = "";
                        } else {
                            language = ((PubuShowInfoBean) result.getResultBean()).getLanguage();
                        }
                        Integer playtime;
                        if (((PubuShowInfoBean) result.getResultBean()).getPlaytime() == null) {
                            playtime = 0;
                        } else {
                            playtime = ((PubuShowInfoBean) result.getResultBean()).getPlaytime();
                        }
                        String description;
                        if (((PubuShowInfoBean) result.getResultBean()).getDescription() == null) {
                            description = "";
                        } else {
                            description = ((PubuShowInfoBean) result.getResultBean()).getDescription();
                        }
                        String title;
                        if (((PubuShowInfoBean) result.getResultBean()).getTitle() == null) {
                            title = "";
                        } else {
                            title = ((PubuShowInfoBean) result.getResultBean()).getTitle();
                        }
                        String categoryId = ((PubuShowInfoBean) result.getResultBean()).getCategoryId() != null
                                ? ((PubuShowInfoBean) result.getResultBean()).getCategoryId() : empty;
                        Intrinsics.checkNotNull(subtitle);
                        Intrinsics.checkNotNull(categoryId);
                        Intrinsics.checkNotNull(created);
                        long longValue = created;
                        Intrinsics.checkNotNull(publisher);
                        Intrinsics.checkNotNull(author);
                        Intrinsics.checkNotNull(language);
                        Intrinsics.checkNotNull(playtime);
                        // The Integer playtime is unboxed and widened to long for the constructor;
                        // for example, 95 becomes 95L.
                        long length = playtime.intValue();
                        Intrinsics.checkNotNull(title);
                        Intrinsics.checkNotNull(description);
                        info = new VideoInfoDescription(longValue, length, subtitle, categoryId, publisher, author, language, title, description, mid);
                    }
                    // Posted whether or not info was built, so a failed lookup reaches the
                    // callback as null on the handler's thread.
                    repo.handler.post(new DispatchTask(info, (kotlin.jvm.functions.Function2) callback));
                    return;
                }
            case 3:
                {
                    int defaultIndex = RedeemNowActivity.DEFAULT_INDEX;
                    RedeemNowActivity activity = (RedeemNowActivity) target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    FragmentActivity fragmentActivity = (FragmentActivity) data;
                    RedeemNowActivity ownerActivity = (RedeemNowActivity) extra;
                    // params.element tells the UI task whether the whole profile sync succeeded. It is
                    // set only at the end.
                    kotlin.jvm.internal.Ref.BooleanRef params = new kotlin.jvm.internal.Ref.BooleanRef();
                    activity.userDataManager.getClass();
                    // The profile sync runs only if the "adx-on" or "p-point" check passes.
                    // Otherwise params.element stays false.
                    if (com.facebook.login.ProxySettings.hasOption(fragmentActivity, "adx-on") || com.facebook.login.ProxySettings.hasOption(fragmentActivity, "p-point")) {
                        // The profile URL is built from BaseApi.baseHost, and
                        // NetConnector.getWithRedirect is called on the thread running this task.
                        BaseApi api = FavoriteApi.INSTANCE;
                        api.getClass();
                        String url = "https://" + BaseApi.baseHost + "/api/mobile/ptsupports/adxProfile";
                        Intrinsics.checkNotNullParameter(url, "url");
                        Result result = new Result<>();
                        String json = NetConnector.getWithRedirect(url, false);
                        AdxProfileBean bean = api.jsonParser.parser(json, AdxProfileBean.class);
                        if (bean != null) {
                            result.setSuccess(true);
                            result.setResultBean(bean);
                        } else {
                            result.setSuccess(false);
                            result.setResultBean(null);
                        }
                        // A failed parse and a nonzero rtnCode are each only written to the bug
                        // report along with NetConnector.lastResponseCode. Neither case stores any
                        // preference or file, and index stays 0.
                        if (!result.isSuccess()) {
                            DebugUtils.writeBugReport(fragmentActivity, "user", "startSyncAdxAPITask status " + NetConnector.lastResponseCode);
                        } else if (((AdxProfileBean) result.getResultBean()).getRtnCode() != 0) {
                            int responseCode = NetConnector.lastResponseCode;
                            int rtnCode = ((AdxProfileBean) result.getResultBean()).getRtnCode();
                            String rtnMsg = ((AdxProfileBean) result.getResultBean()).getRtnMsg();
                            DebugUtils.writeBugReport(fragmentActivity, "user",
                                    "startSyncAdxAPITask status " + responseCode + " rtnCode " + rtnCode + " rtnMsg " + rtnMsg);
                        } else {
                            // The banner is downloaded to banner.jpg in the cache dir. ad_img is
                            // saved only when ensureFileDownloaded returns a path, while ad_type
                            // and ad_url are saved whenever a banner is present.
                            if (((AdxProfileBean) result.getResultBean()).getBanner() != null) {
                                String bannerPath = BookFileManager.ensureFileDownloaded((fragmentActivity.getCacheDir().getPath() + File.separator + "banner.jpg"),
                                        ((AdxProfileBean) result.getResultBean()).getBanner().getImg());
                                if (bannerPath != null) {
                                    SharedPreferences.Editor editor = fragmentActivity.getApplicationContext()
                                            .getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE).edit();
                                    editor.putString("ad_img", bannerPath);
                                    editor.apply();
                                }
                                int type = ((AdxProfileBean) result.getResultBean()).getBanner().getType();
                                SharedPreferences.Editor editor = fragmentActivity.getApplicationContext()
                                        .getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE).edit();
                                editor.putInt("ad_type", type);
                                editor.apply();
                                String link = ((AdxProfileBean) result.getResultBean()).getBanner().getLink();
                                // checkNotNullParameter throws on a null link, which ends the task
                                // before the UI task below is posted.
                                Intrinsics.checkNotNullParameter(link, "count");
                                SharedPreferences.Editor editor2 = fragmentActivity.getApplicationContext()
                                        .getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE).edit();
                                editor2.putString("ad_url", link);
                                editor2.apply();
                            }
                            // Each accounting counter is stored as a long under its own key only
                            // when both the accounting object and that counter are present. An
                            // absent counter leaves any value stored earlier in pubu_user_ad_pref
                            // as it was.
                            if (((AdxProfileBean) result.getResultBean()).getAccounting() != null
                                    && ((AdxProfileBean) result.getResultBean()).getAccounting().getCountPerCpm()
                                    != null) {
                                long longValue = ((AdxProfileBean) result.getResultBean()).getAccounting()
                                        .getCountPerCpm().longValue();
                                SharedPreferences.Editor editor = fragmentActivity.getApplicationContext()
                                        .getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE).edit();
                                editor.putLong("ad_countpercpm", longValue);
                                editor.apply();
                            }
                            if (((AdxProfileBean) result.getResultBean()).getAccounting() != null
                                    && ((AdxProfileBean) result.getResultBean()).getAccounting().getCountPerCpc()
                                    != null) {
                                long longValue = ((AdxProfileBean) result.getResultBean()).getAccounting()
                                        .getCountPerCpc().longValue();
                                SharedPreferences.Editor editor = fragmentActivity.getApplicationContext()
                                        .getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE).edit();
                                editor.putLong("ad_countpercpc", longValue);
                                editor.apply();
                            }
                            if (((AdxProfileBean) result.getResultBean()).getAccounting() != null
                                    && ((AdxProfileBean) result.getResultBean()).getAccounting().getPvads() != null) {
                                long longValue = ((AdxProfileBean) result.getResultBean()).getAccounting().getPvads()
                                        .longValue();
                                SharedPreferences.Editor editor = fragmentActivity.getApplicationContext()
                                        .getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE).edit();
                                editor.putLong("ad_pvads_pt", longValue);
                                editor.apply();
                            }
                            ArrayList<RedeemBean> redeem = ((AdxProfileBean) result.getResultBean()).getRedeem();
                            // As with the link, a null redeem, redeem2 or term list throws here
                            // and stops the task.
                            Intrinsics.checkNotNullParameter(redeem, "list");
                            // The redeem lists and the terms object are turned into JSON text with
                            // Gson and each written to its own named file through
                            // CommonUtils.writeFileContents.
                            CommonUtils.writeFileContents(fragmentActivity, "adx_redeem_file", new Gson().toJson(redeem));
                            ArrayList<RedeemBean> redeem2 = ((AdxProfileBean) result.getResultBean()).getRedeem2();
                            Intrinsics.checkNotNullParameter(redeem2, "list");
                            CommonUtils.writeFileContents(fragmentActivity, "adx_redeem2_file", new Gson().toJson(redeem2));
                            I18NObjectBean term = ((AdxProfileBean) result.getResultBean()).getTerm();
                            Intrinsics.checkNotNullParameter(term, "bean");
                            CommonUtils.writeFileContents(fragmentActivity, "adx_term_file", new Gson().toJson(term));
                            // Reached only after every save step above, so params.element is true
                            // only when the full profile was stored.
                            index = 1;
                        }
                    }
                    params.element = index != 0;
                    boolean flagCopy = this.flag;
                    // Posted whether the sync was skipped, failed or succeeded; params tells
                    // RedeemSubmitTask which case happened.
                    activity.runOnUiThread(new RedeemSubmitTask(params, activity, ownerActivity, flagCopy, fragmentActivity));
                    return;
                }
            case 4:
                {
                    BaseGlobalActivity activity = (BaseGlobalActivity) target;
                    Intrinsics.checkNotNullParameter(activity, "$activity");
                    String mid = (String) data;
                    UserInfo userInfo = (UserInfo) extra;
                    if (flag) {
                        CartCipherHolder holder = new CartCipherHolder(activity, activity);
                        // Inside this branch flag is true, so notFlag is false when it is passed
                        // to showChannelVideo.
                        boolean notFlag = !flag;
                        // openBook is not called here: it opens the same player as showChannelVideo below, so the
                        // video would open twice.
                        // These static listeners replace any previous ones. They are set before
                        // the channel video is shown.
                        FontCacheHelper.slideMenuDisableListener = new ToggleLoadingAction(activity, 0);
                        FontCacheHelper.closeVideoViewListener = new ToggleLoadingAction(activity, 1);
                        FontCacheHelper.showChannelVideo(activity, 2, "0", notFlag, mid, userInfo);
                    } else {
                        // Without flag, the media detail screen starts for a result with request
                        // code 100. It uses channel "0" and book list type 2, the same channel and
                        // type values that are given to showChannelVideo.
                        Intent intent = new Intent(activity, MediaDetailActivity.class);
                        intent.putExtra("productId", mid);
                        intent.putExtra("type", "");
                        intent.putExtra("channelId", "0");
                        intent.putExtra("bookListType", 2);
                        activity.startActivityForResult(intent, 100);
                    }
                    return;
                }
            case 5:
                {
                    NoteSyncViewModel viewModel = (NoteSyncViewModel) target;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    CountDownLatch latch = (CountDownLatch) extra;
                    ElementDetail detail = (ElementDetail) data;
                    // The download type and the file type decide which of the two page-sync jobs
                    // run: runFirst starts sync job 0 and runSecond starts sync job 1. When flag
                    // is false and the type can be downloaded, PDF and PICTURE run only job 0, and
                    // any other type runs only job 1.
                    FileType downloadType = ReaderUtils.getDownloadType(detail);
                    int runFirst;
                    int runSecond;
                    if (!flag && downloadType != FileType.NEVER_DOWNLOAD) {
                        if (downloadType != FileType.PDF && downloadType != FileType.PICTURE) {
                            runFirst = 0;
                            runSecond = 1;
                        } else {
                            runFirst = 1;
                            runSecond = 0;
                        }
                    } else if (detail.getFileType() == null) {
                        runFirst = 0;
                        runSecond = 0;
                    } else {
                        String fileTypeName = detail.getFileType();
                        Intrinsics.checkNotNullExpressionValue(fileTypeName, "bookModel.fileType");
                        // Upper-casing with Locale.ROOT makes the match case-insensitive and
                        // independent of the device locale, so "Pdf" matches PDF.
                        String upper = fileTypeName.toUpperCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(upper, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                        if (!upper.equals("PDF")) {
                            if (upper.equals("EPUB")) {
                                runFirst = 0;
                            } else {
                                runFirst = 1;
                            }
                            runSecond = 1;
                        } else {
                            runFirst = 1;
                            runSecond = 0;
                        }
                    }
                    // Each of the two slots either counts latch down at once, when its job is
                    // skipped, or passes latch to a CountDownAction given to that job's
                    // TaskRunner.
                    if (runFirst != 0) {
                        CountDownAction countDownAction = new CountDownAction(latch, 0);
                        ExecutorService service = Executors.newSingleThreadExecutor();
                        // A new latch with a count of 3 is shared by the PageSyncRunnable and the
                        // TaskRunner started for it. shutdown lets the job already submitted
                        // finish but accepts no new ones.
                        CountDownLatch taskLatch = new CountDownLatch(3);
                        service.submit(new PageSyncRunnable(viewModel, detail, taskLatch, 0));
                        TaskRunner runner = new TaskRunner(10, taskLatch, countDownAction);
                        new Thread(runner).start();
                        service.shutdown();
                    } else {
                        latch.countDown();
                    }
                    if (runSecond != 0) {
                        CountDownAction countDownAction = new CountDownAction(latch, 1);
                        ExecutorService service = Executors.newSingleThreadExecutor();
                        CountDownLatch taskLatch = new CountDownLatch(3);
                        service.submit(new PageSyncRunnable(viewModel, detail, taskLatch, 1));
                        TaskRunner runner = new TaskRunner(11, taskLatch, countDownAction);
                        new Thread(runner).start();
                        service.shutdown();
                    } else {
                        latch.countDown();
                    }
                    return;
                }
            case 6:
                {
                    MyContentItemsAdapter adapter = (MyContentItemsAdapter) target;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    ElementDetail detail = (ElementDetail) data;
                    Context context = (Context) extra;
                    Intrinsics.checkNotNullParameter(context, "$context");
                    // The loading dialog is dismissed first, whether or not the item is opened
                    // afterwards.
                    adapter.getLoadingDialog().dismissDialog();
                    if (flag) {
                        int viewMode = adapter.getContentType();
                        // Content type 1 handles the tap as a book and type 2 opens it as media.
                        // Any other type does nothing.
                        if (viewMode != 1) {
                            if (viewMode == 2) {
                                adapter.onMediaClick(detail, adapter.getActivity());
                            }
                        } else {
                            adapter.handleBookTap(detail, context);
                        }
                    }
                    return;
                }
            case 7:
                {
                    MyContentItemsAdapter adapter = (MyContentItemsAdapter) target;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    // Works like kind 6, but takes the item as a mid string rather than an
                    // ElementDetail and calls the string-based open methods.
                    String mid = (String) data;
                    Context context = (Context) extra;
                    adapter.getLoadingDialog().dismissDialog();
                    if (flag) {
                        int viewMode = adapter.getContentType();
                        if (viewMode != 1) {
                            if (viewMode == 2) {
                                adapter.openBookAtIndex(mid, adapter.getActivity());
                            }
                        } else {
                            adapter.handleBookTapAt(mid, context);
                        }
                    }
                    return;
                }
            default:
                {
                    int defaultZero = QuadeRoActivity.DEFAULT_ZERO;
                    QuadeRoActivity activity = (QuadeRoActivity) target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    MultiRoleHolder holder = (MultiRoleHolder) extra;
                    // The picture folder path is bookFileDir followed directly by the document id
                    // and "_pic", with no separator added here. For example, a document id of 42
                    // gives bookFileDir + "42_pic".
                    String basePath = AppConstants.bookFileDir;
                    ElementDetail detail = (ElementDetail) data;
                    Intrinsics.checkNotNull(detail);
                    String picDir = (basePath + detail.getDocumentId() + "_pic");
                    String[] files = new File(picDir).list();
                    // File.list returns null when the folder is missing or cannot be read. That
                    // case logs a count of 0 and skips the loop.
                    if (files == null) {
                        files = new String[0];
                    }
                    DebugUtils.writeBugReport(activity, "user", "startCheckFileLogTask count 3234 " + files.length);
                    BookFileManager.logDeviceSpace(activity);
                    int length = files.length;
                    for (; index < length; index++) {
                        DebugUtils.writeBugReport(activity, "user", "startCheckFileLogTask " + files[index]);
                    }
                    // Posted after all the logging is done, with flag and holder passed through
                    // unchanged.
                    activity.runOnUiThread(new ActionRunnable(flag, holder, activity));
                    return;
                }
        }
    }

    /**
     * The caller supplies kind here. run() casts target to EPubReaderActivity for kind 0 and to
     * RedeemNowActivity for kind 3, so kind must match the activity passed in.
     */
    public ReaderTaskRunnable(BaseThemeActivity activity, Object data, Object extra, boolean flag, int kind) {
        this.kind = kind;
        this.target = activity;
        this.data = data;
        this.extra = extra;
        this.flag = flag;
    }

    /**
     * Fixes kind 8, which run() handles in its default branch.
     */
    public ReaderTaskRunnable(ElementDetail data, QuadeRoActivity target, boolean flag, MultiRoleHolder extra) {
        kind = 8;
        this.data = data;
        this.target = target;
        this.flag = flag;
        this.extra = extra;
    }

    public ReaderTaskRunnable(ElementDetail data, boolean flag, NoteSyncViewModel target, CountDownLatch extra) {
        kind = 5;
        this.data = data;
        this.flag = flag;
        this.target = target;
        this.extra = extra;
    }

    public ReaderTaskRunnable(BarrageRepository target, String data, boolean flag, ActionCallback extra) {
        kind = 1;
        this.target = target;
        this.data = data;
        this.flag = flag;
        this.extra = extra;
    }

    /**
     * The function is cast to Lambda to fit the extra field, and run() casts it back to Function2
     * when posting the result.
     */
    public ReaderTaskRunnable(BarrageRepository target, String data, boolean flag, kotlin.jvm.functions.Function2 function) {
        kind = 2;
        this.target = target;
        this.data = data;
        this.flag = flag;
        this.extra = (Lambda) function;
    }

    /**
     * The caller supplies kind. run() reads data as an ElementDetail for kind 6 and as a String
     * for kind 7.
     */
    public ReaderTaskRunnable(MyContentItemsAdapter target, boolean flag, Serializable data, Context extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.data = data;
        this.extra = extra;
    }

    public ReaderTaskRunnable(boolean flag, BaseGlobalActivity target, String data, UserInfo extra) {
        kind = 4;
        this.flag = flag;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }
}
