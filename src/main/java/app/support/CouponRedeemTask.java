/*
 * Redeems a coupon or voucher code on a background thread and reports the outcome on the UI
 * thread. run first posts a CouponCheckTask to the activity's UI thread, then makes a blocking
 * network call, then posts a SerialResultRunnable carrying the result message. When isVoucher is
 * true it posts a URL-encoded form to the voucher endpoint and parses the reply into a
 * GtCouponMessageBean; otherwise it asks ApiService.redeemVoucher for the message directly. The
 * task passes itself to both UI runnables, so its fields are the state they share.
 */
package app.support;

import android.app.Activity;
import android.content.Context;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.network.Result;
import com.caldenor.network.beans.GtCouponMessageBean;

import app.bookcase.model.SessionManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.util.MultiRoleHolder;

import java.util.HashMap;

public final class CouponRedeemTask implements Runnable {
    /**
     * Not final and not set by the constructor, so it starts null and only holds a value once
     * other code holding this task assigns it.
     */
    public MultiRoleHolder dialogHolder;
    public final BaseGlobalActivity activity;
    public final Context context;
    public final boolean isVoucher;
    public final String couponKey;
    public final String minValue;
    public final boolean fromCouponDialog;

    public CouponRedeemTask(BaseGlobalActivity activity, Context context, boolean isVoucher, String couponKey, String minValue, boolean fromCouponDialog) {
        this.activity = activity;
        this.context = context;
        this.isVoucher = isVoucher;
        this.couponKey = couponKey;
        this.minValue = minValue;
        this.fromCouponDialog = fromCouponDialog;
    }

    @Override
    public final void run() {
        // A null activity skips both UI posts, but the network request below still runs, and its
        // result is discarded.
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new CouponCheckTask(this));
        }

        String key = this.couponKey;
        String resultMessage;
        if (this.isVoucher) {
            BaseApi api = ApiService.getInstanceOfType2();
            Result result = new Result<>();
            String url = "https://" + BaseApi.baseHost + "/api/mobile/prisaria/3.0/voucher_v2";
            HashMap map = new HashMap<>();
            map.put("key", key);
            map.put("type", "GT_LIFE");
            map.put("min", this.minValue);
            map.put("token", SessionManager.token);
            map.put("validTime", String.valueOf(SessionManager.validTime));
            // Stays null unless the reply parses, so a network or parse failure reaches the UI
            // step as a null message.
            resultMessage = null;
            // The response comes back as a return value, so this call blocks and must not run on
            // the UI thread.
            String response = NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", map);
            GtCouponMessageBean bean = api.jsonParser.parser(response, GtCouponMessageBean.class);
            // A null bean means the reply could not be parsed into GtCouponMessageBean; the Result
            // is marked failed and resultMessage stays null.
            if (bean != null) {
                result.setSuccess(true);
                result.setResultBean(bean);
            } else {
                result.setSuccess(false);
                result.setResultBean(null);
            }

            if (result.getResultBean() != null) {
                resultMessage = ((GtCouponMessageBean) result.getResultBean())
                        .getResult();
            }
        } else {
            ApiService.getInstanceOfType2().getClass();
            resultMessage = ApiService.redeemVoucher(key);
        }

        if (activity == null) {
            return;
        }
        // Posted even when resultMessage is null, so SerialResultRunnable receives null for any
        // failed redemption.
        activity.runOnUiThread(new SerialResultRunnable(this, resultMessage));
    }
}
