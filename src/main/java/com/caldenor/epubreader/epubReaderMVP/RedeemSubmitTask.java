/*
 * Runs one of five unrelated jobs, chosen by caseId, using values captured by whichever
 * constructor built the task. The jobs are: converting text through PrisaRiaHelper and posting it
 * to a web view callback; fetching and caching a product's digest list, then loading digest
 * content on the UI thread; swapping a loading view for a reload view; showing a reload view or
 * loading a redeem list; and posting a redeem request, then saving the returned balance. Any
 * throwable from a branch leaves run() unwrapped through sneakyThrow.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.content.Context;
import android.graphics.Color;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.bookcase.model.IndexEntry;
import app.bookcase.model.SessionManager;
import account.ui.DigestLauncher;
import account.ui.DigestTrendsComparator;
import app.constraints.DispatchRunnable;
import app.download.BookDownloader;
import app.log.DebugUtils;
import app.player.PipStatus;
import app.player.ViewClickListener;
import app.redeem.RedeemResultTask;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.text.PrisaRiaHelper;

import com.example.pubushow.VideoShowFullPageView;
import com.kosalgeek.android.caching.FileCacher;
import com.caldenor.RedeemNowActivity;
import com.caldenor.prisaria.DigestContentLoader;
import com.caldenor.prisaria.DigestLoadCallback;
import com.caldenor.prisaria.view.DigestUnconnectView;
import com.caldenor.network.Result;
import com.caldenor.network.beans.CurentPtBean;
import com.caldenor.network.beans.DigestTrendsBean;
import com.caldenor.view.LoadingView;
import com.caldenor.view.UnconnectView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public final /* synthetic */ class RedeemSubmitTask implements Runnable {
    /**
     * f$0 to f$4 are shared slots. Each constructor stores its arguments into them in its own
     * order, and the matching branch of run() casts them back, so a change to one constructor's
     * assignments has to be mirrored in its branch.
     */
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ boolean f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ Serializable f$3;
    public final /* synthetic */ Object f$4;
    /**
     * Set once per constructor: 0 for the ChineseTransferMode one, 1 for DigestLauncher, 2 for
     * VideoShowFullPageView, 3 for BooleanRef and 4 for the two-string redeem one. run() sends 4,
     * and any other value, to the default branch.
     */
    public final /* synthetic */ int caseId;

    /**
     * Case 2: view in f$0, loading view in f$2, mid in f$3, PipStatus in f$4, flag in f$1.
     */
    public /* synthetic */ RedeemSubmitTask(VideoShowFullPageView view, LoadingView loadingView, String mid, boolean z, PipStatus pipStatus) {
        this.caseId = 2;
        this.f$0 = view;
        this.f$2 = loadingView;
        this.f$3 = mid;
        this.f$1 = z;
        this.f$4 = pipStatus;
    }

    public /* synthetic */ RedeemSubmitTask(String str, String str2, RedeemNowActivity redeemNowActivity, Context context, boolean z) {
        this.caseId = 4;
        this.f$3 = str;
        this.f$0 = str2;
        this.f$2 = redeemNowActivity;
        this.f$4 = context;
        this.f$1 = z;
    }

    /**
     * Case 3: the flag holder is in f$3, and the activity whose unconnectView is used is in f$0.
     * The activity passed on to loadRedeemList and to the reload listener is in f$2, and the
     * FragmentActivity is in f$4.
     */
    public /* synthetic */ RedeemSubmitTask(BooleanRef launchParamsData, RedeemNowActivity redeemNowActivity, RedeemNowActivity redeemNowActivity2, boolean z, FragmentActivity fragmentActivity) {
        this.caseId = 3;
        this.f$3 = launchParamsData;
        this.f$0 = redeemNowActivity;
        this.f$2 = redeemNowActivity2;
        this.f$1 = z;
        this.f$4 = fragmentActivity;
    }

    /**
     * Case 1: launcher in f$0, the flag that selects the single trends item in f$1, productId in
     * f$3, digestId in f$2, trends item in f$4.
     */
    public /* synthetic */ RedeemSubmitTask(DigestLauncher digestLauncher, boolean z, String productId, String digestId, Object trendsItem) {
        this.caseId = 1;
        this.f$0 = digestLauncher;
        this.f$1 = z;
        this.f$3 = productId;
        this.f$2 = digestId;
        this.f$4 = trendsItem;
    }

    public /* synthetic */ RedeemSubmitTask(String str, boolean z, ChineseTransferMode transferMode, WebviewContentCallback callback, NAEpubWebview webview) {
        this.caseId = 0;
        this.f$3 = str;
        this.f$1 = z;
        this.f$0 = transferMode;
        this.f$2 = callback;
        this.f$4 = webview;
    }

    @Override
    public final void run() {
        // Every branch runs inside this try so that a checked exception, such as JSONException
        // from body.put in the default branch, can leave run() even though Runnable.run declares
        // none.
        try {
            switch (this.caseId) {
                // The text is converted only when the flag is false with TRANSFER_ZHS, or true
                // with TRANSFER_ZHT. Every other combination passes jsContent through unchanged;
                // for example, flag true with TRANSFER_ZHS sends the original text.
                case 0:
                    String jsContent = (String) this.f$3;
                    Intrinsics.checkNotNullParameter(jsContent, "$jsContent");
                    ChineseTransferMode transMode = (ChineseTransferMode) this.f$0;
                    final NAEpubWebview webview = (NAEpubWebview) this.f$4;
                    final ObjectRef<String> responseContent = new ObjectRef<>();
                    responseContent.element = jsContent;
                    if (!this.f$1 && transMode == ChineseTransferMode.TRANSFER_ZHS) {
                        PrisaRiaHelper.getInstance().getClass();
                        String out = PrisaRiaHelper.getInstance().transferToZHS(jsContent);
                        Intrinsics.checkNotNullExpressionValue(out, "getInstance().translateZH_S(jsContent)");
                        responseContent.element = out;
                    } else if (this.f$1 && transMode == ChineseTransferMode.TRANSFER_ZHT) {
                        PrisaRiaHelper.getInstance().getClass();
                        String str = PrisaRiaHelper.getInstance().transferToZHT(jsContent);
                        Intrinsics.checkNotNullExpressionValue(str, "getInstance().translateZH_T(jsContent)");
                        responseContent.element = str;
                    }
                    final WebviewContentCallback callback = (WebviewContentCallback) this.f$2;
                    // View.post queues the delivery on the web view's UI thread, so the callback
                    // gets the text there rather than on the thread running this task.
                    webview.post(new DispatchRunnable(20, callback, responseContent));
                    return;
                // Nothing at all happens when the device is offline: no fetch, no cache write and
                // no content load.
                case 1:
                    DigestLauncher digestLauncher = (DigestLauncher) this.f$0;
                    Intrinsics.checkNotNullParameter(digestLauncher, "this$0");
                    String productId = (String) this.f$3;
                    Intrinsics.checkNotNullParameter(productId, "$productId");
                    String digestId = (String) this.f$2;
                    Object trendsItem = this.f$4;
                    Intrinsics.checkNotNullParameter(trendsItem, "$trendsItem");
                    if (BookDownloader.getInstance().isNetworkConnected(digestLauncher.context)) {
                        SharedPreferences sp = digestLauncher.context.getSharedPreferences("map", Context.MODE_PRIVATE);
                        ArrayList arrayList = new ArrayList();
                        // With the flag false, up to 1024 digests from offset 0 are fetched for
                        // the product. With it true, only the passed trends item is used and the
                        // stored count is forced to 1.
                        if (!this.f$1) {
                            Result<DigestTrendsBean> trendResult = ApiService.getInstance().getDigestByProduct(0, 1024, productId);
                            // The "productId" key in the "map" preferences holds a count, not an
                            // id: a missing bean or a count of 0 stores 1, while a count of 7
                            // stores 7.
                            int productCount = trendResult.getResultBean() != null && ((DigestTrendsBean) trendResult.getResultBean()).getCount() > 0 ? ((DigestTrendsBean) trendResult.getResultBean()).getCount() : 1;
                            sp.edit().putInt("productId", productCount).apply();
                            if (trendResult.getResultBean() != null) {
                                for (int i3 = 0; i3 < ((DigestTrendsBean) trendResult.getResultBean()).getData().size(); i3++) {
                                    arrayList.add(i3, ((DigestTrendsBean) trendResult.getResultBean()).getData().get(i3));
                                }
                                // Sorting with DigestTrendsComparator is skipped for a single
                                // element, whose order cannot change.
                                if (arrayList.size() != 1) {
                                    Collections.sort(arrayList, new DigestTrendsComparator());
                                }
                                // This loop moves the digest whose id equals digestId to the front
                                // of the sorted list. It removes that entry, then inserts the
                                // matching item from the fetched data at index 0; for example,
                                // sorted ids [3, 5, 9] with digestId "5" become [5, 3, 9]. With
                                // one match the size is unchanged, so the fixed listSize bound
                                // still holds, and entries after the match keep their indexes.
                                int listSize = arrayList.size();
                                for (int i4 = 0; i4 < listSize; i4++) {
                                    if (digestId.equals(String.valueOf(((DigestTrendsBean.DataBean) arrayList.get(i4)).getId()))) {
                                        arrayList.remove(i4);
                                        for (int i5 = 0; i5 < ((DigestTrendsBean) trendResult.getResultBean()).getData().size(); i5++) {
                                            if (digestId.equals(String.valueOf(((DigestTrendsBean.DataBean) ((DigestTrendsBean) trendResult.getResultBean()).getData().get(i5)).getId()))) {
                                                arrayList.add(0, ((DigestTrendsBean) trendResult.getResultBean()).getData().get(i5));
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            sp.edit().putInt("productId", 1).apply();
                            arrayList.add(0, (DigestTrendsBean.DataBean) trendsItem);
                        }
                        // Each digest becomes an IndexEntry whose position is its id and whose
                        // label is its title, in the order just built. The first entry is
                        // therefore the requested digest whenever it was found.
                        ArrayList<IndexEntry> arrayList2 = new ArrayList<>();
                        int count = arrayList.size();
                        for (int i6 = 0; i6 < count; i6++) {
                            IndexEntry indexEntry = new IndexEntry();
                            indexEntry.position = ((DigestTrendsBean.DataBean) arrayList.get(i6)).getId();
                            indexEntry.label = ((DigestTrendsBean.DataBean) arrayList.get(i6)).getTitle();
                            arrayList2.add(indexEntry);
                        }
                        // The list is cached under a name built from DIGEST_ID_LIST plus digestId.
                        // A failed write is only printed, so the content load below still happens.
                        FileCacher fileCacher = new FileCacher(digestLauncher.context, "DIGEST_ID_LIST".concat(digestId));
                        try {
                            fileCacher.writeCache(arrayList2);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Without a digestView nothing is loaded. Otherwise the loader is rebuilt
                        // from the callback's saved fields and run on its activity's UI thread.
                        DigestLoadCallback loadCallback = digestLauncher.digestView;
                        if (loadCallback != null) {
                            loadCallback.activity.runOnUiThread(new DigestContentLoader(loadCallback.startTime, loadCallback.context, loadCallback.activity, loadCallback.trendsItem, loadCallback.productId, loadCallback.digestId, loadCallback.singleItem, loadCallback.fromTrends));
                            return;
                        }
                        return;
                    }
                    return;
                // The loading view is replaced by a white, clickable UnconnectView; because it is
                // clickable, it takes touches that would otherwise reach views beneath it. Its
                // reload listener receives the page view, mid, PipStatus and flag.
                case 2:
                    int defaultValue = VideoShowFullPageView.DEFAULT_INFO_TYPE;
                    VideoShowFullPageView this$0 = (VideoShowFullPageView) this.f$0;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    LoadingView loadingView = (LoadingView) this.f$2;
                    Intrinsics.checkNotNullParameter(loadingView, "$loadingView");
                    String mid = (String) this.f$3;
                    Intrinsics.checkNotNullParameter(mid, "$mid");
                    this$0.removeView(loadingView);
                    UnconnectView unconnectView = new UnconnectView(this$0.getContext());
                    unconnectView.setClickable(true);
                    unconnectView.setBackgroundColor(Color.WHITE);
                    this$0.addView(unconnectView);
                    unconnectView.setReloadListener(new ViewClickListener(0, this$0, mid, (PipStatus) this.f$4, this.f$1));
                    return;
                // When launchParamsData.element is true, the unconnect view is hidden and the
                // redeem list loads at once. When it is false, the view is shown and given a
                // reload listener instead, and nothing loads yet.
                case 3:
                    int initIndex = RedeemNowActivity.DEFAULT_INDEX;
                    final BooleanRef launchParamsData = (BooleanRef) this.f$3;
                    RedeemNowActivity redeemNowActivity = (RedeemNowActivity) this.f$0;
                    Intrinsics.checkNotNullParameter(redeemNowActivity, "this$0");
                    final RedeemNowActivity redeemNowActivity2 = (RedeemNowActivity) this.f$2;
                    FragmentActivity fragmentActivity = (FragmentActivity) this.f$4;
                    boolean z = !launchParamsData.element;
                    DigestUnconnectView digestUnconnectView = redeemNowActivity.unconnectView;
                    // unconnectView must be set on the activity before this runs; if it is still
                    // null, an UninitializedPropertyAccessException is thrown.
                    if (digestUnconnectView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("unconnect_view");
                        throw null;
                    }
                    digestUnconnectView.setVisibility(z ? android.view.View.VISIBLE : android.view.View.GONE);
                    if (!launchParamsData.element) {
                        DigestUnconnectView digestUnconnectView2 = redeemNowActivity.unconnectView;
                        if (digestUnconnectView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("unconnect_view");
                            throw null;
                        }
                        digestUnconnectView2.setReloadListener(new ViewClickListener(redeemNowActivity, fragmentActivity, redeemNowActivity2, this.f$1));
                        return;
                    }
                    redeemNowActivity.loadRedeemList(redeemNowActivity2, this.f$1, fragmentActivity);
                    return;
                // Posts userId and redeemId as JSON to the redeem endpoint with auth values taken
                // from SessionManager.validTime and SessionManager.token at call time, then
                // reports the outcome to the activity.
                default:
                    int startIndex = RedeemNowActivity.DEFAULT_INDEX;
                    String userId = (String) this.f$3;
                    Intrinsics.checkNotNullParameter(userId, "$userId");
                    final String redeemId = (String) this.f$0;
                    RedeemNowActivity activity = (RedeemNowActivity) this.f$2;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    final Context context = (Context) this.f$4;
                    Intrinsics.checkNotNullParameter(context, "$context");
                    final BaseApi baseApi = ApiService.getInstance();
                    baseApi.getClass();
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://");
                    // The host is read on every call, so a changed BaseApi.baseHost applies to the
                    // next request.
                    sb.append(BaseApi.baseHost);
                    sb.append("/api/mobile/ptsupports/redeem");
                    String redeemUrl = sb.toString();
                    Intrinsics.checkNotNullParameter(redeemUrl, "url");
                    Result<CurentPtBean> result = new Result<>();
                    String url = BaseApi.buildUrl(redeemUrl, BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token));
                    JSONObject body = new JSONObject();
                    body.put("userId", userId);
                    body.put("redeemId", redeemId);
                    // doPost returns the response text directly, so this branch waits for the
                    // reply. Results go back through runOnUiThread, so UI work happens on the main
                    // thread whichever thread runs this task.
                    String responseString = NetConnector.doPost(url, body.toString(), "", "", null, "application/json;charset=UTF-8");
                    // A response that does not parse into CurentPtBean marks the result as failed
                    // with no bean.
                    CurentPtBean user = (CurentPtBean) baseApi.jsonParser.parser(responseString, CurentPtBean.class);
                    if (user != null) {
                        result.setSuccess(true);
                        result.setResultBean(user);
                    } else {
                        result.setSuccess(false);
                        result.setResultBean(null);
                    }
                    // Success needs both a parsed bean and rtnCode 0. Only then is the pt value
                    // saved as a long under ad_user_balance in a per-user preferences file (userId
                    // "42" gives pubu_user_ad_pref42), and RedeemResultTask posted with 1. Any
                    // other outcome posts it with 0.
                    if (result.isSuccess() && result.getResultBean().getRtnCode() == 0) {
                        long balance = result.getResultBean().getPt().longValue();
                        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref".concat(userId), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putLong("ad_user_balance", balance);
                        editor.apply();
                        activity.runOnUiThread(new RedeemResultTask(activity, context, this.f$1, 1));
                    } else {
                        activity.runOnUiThread(new RedeemResultTask(activity, context, this.f$1, 0));
                        // The debug upload fires only when the reply parsed but carried a nonzero
                        // rtnCode; an unparsable reply sends no report.
                        if (result.isSuccess()) {
                            DebugUtils.uploadInBackground(context, "user", " rtnCode " + result.getResultBean().getRtnCode() + " rtnMsg " + result.getResultBean().getRtnMsg());
                        }
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself, so this throw is never reached; it only ends the
            // statement.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, this cast does no check at run time, and the original throwable
        // propagates with its own type.
        throw (T) thrown;
    }
}
