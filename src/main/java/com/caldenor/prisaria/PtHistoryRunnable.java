/*
 * Loads a user's point history on a background thread: mode 0 loads gained history, and any other
 * mode loads redeem history. Each branch fills the user id into a URL template, adds auth values
 * from SessionManager's valid time and token, does a GET that follows redirects, and parses the
 * reply into a bean wrapped in a Result. If parsing fails or the return code is not 0, a
 * ServerErrorRunnable (indices 0 to 3) is posted while the activity's executor is still running.
 * Otherwise, each history entry becomes a RedeemNowShowItem, and the list is handed to
 * OwnPTHistoryTask on the UI thread.
 */
package com.caldenor.prisaria;

import kotlin.jvm.internal.Ref;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.network.Result;
import com.caldenor.network.beans.GainedHistoryBean;
import com.caldenor.network.beans.HistoryBean;
import com.caldenor.network.beans.RHistoryBean;
import com.caldenor.network.beans.RedeemHistoryBean;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.bookcase.model.SessionManager;
import app.log.DebugUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class PtHistoryRunnable implements Runnable {
    public final int mode;
    public final OwnPTStoreActivity activity;
    public final OwnPTStoreAdapter ptHolder;

    public PtHistoryRunnable(OwnPTStoreActivity activity, OwnPTStoreAdapter ptHolder, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.ptHolder = ptHolder;
    }

    @Override
    public final void run() {
        OwnPTStoreAdapter ptHolder = this.ptHolder;
        OwnPTStoreActivity activity = this.activity;
        switch (mode) {
            case 0: {
                String userId = LoginManager.getInstance().userState.userId;
                BaseApi api = ApiService.getInstance();
                String url = "https://" + BaseApi.baseHost + "/api/mobile/ptsupports/gainedHistory/{userId}";
                Result result = new Result<>();
                // Every "{userId}" is replaced case-sensitively; for example, user id "42" gives
                // ".../gainedHistory/42" before the auth values are appended.
                String response = NetConnector.getWithRedirect(BaseApi.buildUrl(kotlin.text.StringsKt.replace(url, "{userId}", userId, false),
                        BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token)), false);
                GainedHistoryBean ptGainedHistoryBean = api.jsonParser.parser(response, GainedHistoryBean.class);
                if (ptGainedHistoryBean != null) {
                    result.setSuccess(true);
                    result.setResultBean(ptGainedHistoryBean);
                } else {
                    result.setSuccess(false);
                    result.setResultBean(null);
                }
                // A null parse result marks the call as failed. The error runnable is posted only
                // while the executor has not been shut down.
                if (!result.isSuccess()) {
                    ExecutorService executor = activity.executor;
                    if (!executor.isShutdown()) {
                        activity.runOnUiThread(new ServerErrorRunnable(activity, 0));
                        return;
                    }
                }
                // A parsed bean with a nonzero return code is uploaded to the debug log with its
                // code and message before error index 1 is shown.
                if (((GainedHistoryBean) result.getResultBean()).getRtnCode() != 0) {
                    ExecutorService executor = activity.executor;
                    if (!executor.isShutdown()) {
                        DebugUtils.uploadInBackground(activity.context, "user",
                                "getRedeemHistory rtnCode "
                                + ((GainedHistoryBean) result.getResultBean()).getRtnCode() + " rtnMsg "
                                + ((GainedHistoryBean) result.getResultBean()).getRtnMsg());
                        activity.runOnUiThread(new ServerErrorRunnable(activity, 1));
                        return;
                    }
                }
                Ref.ObjectRef ref = new Ref.ObjectRef();
                ref.element = new ArrayList<>();
                if (((GainedHistoryBean) result.getResultBean()).getHistory() != null) {
                    for (HistoryBean historyBean : ((GainedHistoryBean) result.getResultBean()).getHistory()) {
                        // The date must be a numeric string, because Long.parseLong throws on
                        // anything else; it is shown in yyyy/MM/dd form.
                        String month = com.facebook.login.ProxySettings.formatTime(Long.parseLong(historyBean.getDate()), "yyyy/MM/dd");
                        // Gained entries keep their description as is and have no image.
                        RedeemNowShowItem redeemNowShowItem = new RedeemNowShowItem(historyBean.getDesc(), month, historyBean.getPt(), "", activity.getPtType());
                        ((ArrayList) ref.element).add(redeemNowShowItem);
                    }
                }
                // The two branches use different OwnPTHistoryTask constructors, taking their
                // arguments in different orders.
                activity.runOnUiThread(new OwnPTHistoryTask(ptHolder, ref, activity));
                break;
            }
            default: {
                String userId2 = LoginManager.getInstance().userState.userId;
                BaseApi api = ApiService.getInstance();
                String url = "https://" + BaseApi.baseHost + "/api/mobile/ptsupports/redeemHistory/{userId}";
                Result result = new Result<>();
                String response = NetConnector.getWithRedirect(BaseApi.buildUrl(kotlin.text.StringsKt.replace(url, "{userId}", userId2, false),
                        BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token)), false);
                RedeemHistoryBean ptRedeemHistoryBean = api.jsonParser.parser(response, RedeemHistoryBean.class);
                if (ptRedeemHistoryBean != null) {
                    result.setSuccess(true);
                    result.setResultBean(ptRedeemHistoryBean);
                } else {
                    result.setSuccess(false);
                    result.setResultBean(null);
                }
                if (!result.isSuccess()) {
                    ExecutorService executor = activity.executor;
                    if (!executor.isShutdown()) {
                        activity.runOnUiThread(new ServerErrorRunnable(activity, 2));
                        return;
                    }
                }
                if (((RedeemHistoryBean) result.getResultBean()).getRtnCode() != 0) {
                    ExecutorService executor = activity.executor;
                    if (!executor.isShutdown()) {
                        activity.runOnUiThread(new ServerErrorRunnable(activity, 3));
                        return;
                    }
                }
                Ref.ObjectRef ref2 = new Ref.ObjectRef();
                ref2.element = new ArrayList<>();
                if (((RedeemHistoryBean) result.getResultBean()).getHistory() != null) {
                    for (RHistoryBean historyBean2 : ((RedeemHistoryBean) result.getResultBean()).getHistory()) {
                        String month2 = com.facebook.login.ProxySettings.formatTime(Long.parseLong(historyBean2.getDate()), "yyyy/MM/dd");
                        // A missing image becomes "" so the item never holds a null image.
                        String image = historyBean2.getImg() != null ? historyBean2.getImg() : "";
                        // Unlike gained entries, redeem descriptions go through getLocalizedText.
                        String l0 = BasePubuActivity.getLocalizedText(historyBean2.getDesc());
                        RedeemNowShowItem redeemNowShowItem = new RedeemNowShowItem(l0, month2, historyBean2.getPt(), image, activity.getPtType());
                        ((ArrayList) ref2.element).add(redeemNowShowItem);
                    }
                }
                activity.runOnUiThread(new OwnPTHistoryTask(activity, ptHolder, ref2));
                break;
            }
        }
    }
}
