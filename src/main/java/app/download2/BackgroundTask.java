/*
 * Runs one of three unrelated jobs on a worker thread, with the seven shared fields holding
 * different objects for each job. Job 0 records one finished file in a shared completion map and
 * runs the completion action once the map has as many entries as the file list. Job 1 calls
 * resetPassword on a CelcomApi and posts the returned status to the login activity's UI thread.
 * Job 2 validates a promo code through a shared ApiService and passes the result to a
 * CouponCallback, on the UI thread when the checkout context is an Activity.
 */
package app.download2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.log.DebugUtils;
import app.network.api.ApiService;
import app.network.api.NetConnector;
import app.payment.CheckoutManager;
import app.payment.CouponCallback;
import app.support.MediaFileCodec;
import tasks.TaskRunnable;

import billing.celcom.CelcomApi;

import com.caldenor.prisaria.DialogActionRunnable;
import com.caldenor.prisaria.PubuLoginActivity;
import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.shopping.CouponBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

// Runnable whose work is chosen by the constructor used (taskType 0, 1 or 2)
public final class BackgroundTask implements Runnable {

    public final int taskType;
    public final String key;
    public final Object data;
    /**
     * Holds the file list for jobs 0 and 2 and a file name String for job 1, which is why its
     * declared type is only Serializable.
     */
    public final Serializable fileList;
    /**
     * A Context for job 0, an AlertDialog for job 1 and the coupon code String for job 2.
     */
    public final Object extra;
    /**
     * The product id for job 0, the second resetPassword argument for job 1 and the price string
     * for job 2.
     */
    public final String productId;
    public final Object target;

    public BackgroundTask(String key, ConcurrentHashMap data, ArrayList fileList, Context extra, String productId, TaskRunnable target) {
        this.taskType = 0;
        this.key = key;
        this.data = data;
        this.fileList = fileList;
        this.extra = extra;
        this.productId = productId;
        this.target = target;
    }

    public BackgroundTask(PubuLoginActivity target, CelcomApi data, String key, String productId, String fileName, AlertDialog extra) {
        this.taskType = 1;
        this.target = target;
        this.data = data;
        this.key = key;
        this.productId = productId;
        this.fileList = fileName;
        this.extra = extra;
    }

    public BackgroundTask(CheckoutManager target, CouponCallback data, ArrayList fileList, String key, String productId, String extra) {
        this.taskType = 2;
        this.target = target;
        this.data = data;
        this.fileList = fileList;
        this.key = key;
        this.productId = productId;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                Object videoExtensions = MediaFileCodec.VIDEO_EXTENSIONS;
                MediaFileCodec.encode(3, this.key);
                ConcurrentHashMap completed = (ConcurrentHashMap) this.data;
                ArrayList filesToEncrypt = (ArrayList) this.fileList;
                boolean allDone;
                // The put and the size comparison share one lock, so with N distinct paths only
                // the task whose put brings the size to N sees allDone; with 3 files the third put
                // gives 3 == 3. A path listed twice keeps the map below the list size and the
                // action does not run.
                synchronized (completed) {
                    completed.put(this.key, Boolean.TRUE);
                    allDone = completed.size() == filesToEncrypt.size();
                }
                // Runs the completion action once every file has been handled
                if (allDone) {
                    String message = "completed.size()" + completed.size() + " filesToEncrypt.size() " + filesToEncrypt.size() + " productId " + this.productId;
                    DebugUtils.uploadInBackground((Context) this.extra, "user", message);
                    ((TaskRunnable) this.target).run();
                }
                break;
            }
            case 1: {
                final String dbPassword = this.productId;
                final String dbFileName = (String) this.fileList;
                final int celcomAccountStatus = ((CelcomApi) this.data).resetPassword(key, dbPassword, dbFileName);
                // The status is computed here on the worker thread and handed, with this task, to
                // DialogActionRunnable on the UI thread.
                Runnable runActivityTask = new DialogActionRunnable(this, celcomAccountStatus);
                PubuLoginActivity rootActivity = ((PubuLoginActivity) this.target);
                rootActivity.runOnUiThread(runActivityTask);
                break;
            }
            default: {
                CheckoutManager checkoutManager = (CheckoutManager) this.target;
                String fprice = this.productId;
                String couponCode = (String) this.extra;
                CouponCallback listener = (CouponCallback) this.data;

                CouponBean couponBean = null;
                // Any exception in this block leaves couponBean null, so it falls into the logging
                // branch below and the listener is not called.
                try {
                    System.gc();
                    JSONArray fpriceArray = CheckoutManager.buildOrderItems((ArrayList) fileList);
                    // The ApiService built with 4 is created on first use and kept in a static
                    // field for later tasks.
                    if (ApiService.instanceOfType4 == null) ApiService.instanceOfType4 = new ApiService(4);
                    couponBean = ApiService.instanceOfType4.validatePromoCode(fpriceArray, key, fprice);
                } catch (Exception ex) { ex.printStackTrace(); }

                if (couponBean == null) {
                    DebugUtils.uploadInBackground(
                            checkoutManager.context, "user",
                            "checkCoupon null " + NetConnector.lastResponseCode + " couponCode " + couponCode + " fprice " + fprice
                    );
                } else {
                    // Only valid coupons are stored on the data store, but the listener receives
                    // the bean whether it is valid or not.
                    if (couponBean.isValid()) {
                        checkoutManager.dataStore.coupon = couponBean;
                    }
                    Context context = checkoutManager.context;
                    // instanceof is false for null, so a missing context also calls the listener
                    // directly on this worker thread.
                    if ((context != null) && (context instanceof Activity)) {
                        Activity activity = (Activity) context;
                        TaskDispatcher taskDispatcher = new TaskDispatcher(19, listener, couponBean, false);
                        activity.runOnUiThread(taskDispatcher);
                    } else {
                        listener.onCouponSelected(couponBean);
                    }
                }
                break;
            }
        }
    }
}
