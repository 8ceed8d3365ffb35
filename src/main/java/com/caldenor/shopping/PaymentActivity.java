/*
 * Shows a checkout page in a WebView and reports how the purchase ended through broadcasts limited
 * to this app's package. onCreate reads the page, cart, coupon, payment method and checkout type
 * from intent extras. It then builds an extended user-agent string and loads the page either as a
 * URL or as inline HTML. The web clients and PaymentTask runnables are built with this activity,
 * and sendSuccessBroadcast chooses the broadcast on success. finishBroadcastSent lets onDestroy
 * skip a finish_shopping broadcast that onBackPressed or sendSuccessBroadcast has already sent,
 * and both exit paths remove the pending timeout and delayed runnables.
 */
package com.caldenor.shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.WeakActivityHolder;

import app.util.MultiRoleHolder;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;

import app.payment.CheckoutType;
import app.payment.EmptyPictureListener;
import app.payment.PaymentTask;
import app.payment.PaymentWebChromeClient;
import app.payment.PaymentWebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.support.AnalyticsTracker;
import app.support.BrandingReader;
import app.support.CategoryLookup;

import app.work.AppConfig;

import app.prisaria.storage.AppConstants;

import app.crashreport.CrashReporter;

import app.bookcase.model.SessionManager;

import app.log.DebugUtils;

import app.analytics2.DeviceUtils;

public abstract class PaymentActivity extends BaseThemeActivity {
    public static final int code_login_to_shopping = 0;
    public String htmlData;
    public WebView webView;
    public AlertDialog loadingDialog;
    public RelativeLayout loadingErrorLayout;
    public final MultiRoleHolder progressDialog;
    public final Handler mainHandler;
    public final PaymentTask finishRunnable;
    public boolean processing;
    public ArrayList shoppingBeans;
    public final String gatewayUrl;
    /**
     * When true, pressing back shows the loading layer instead of leaving.
     */
    public boolean autoDownload;
    public long startTime;
    public String paymentMethod;
    public String selectedMethodName;
    public CheckoutType checkoutType;
    public CouponBean usingCoupon;
    public final PaymentTask timeoutRunnable;
    public final Handler handler;
    public String uuid;
    public Handler delayHandler;
    public final PaymentTask delayedRunnable;
    public final WeakActivityHolder mainAlertHelper;
    public final WeakActivityHolder secondaryAlertHelper;
    /**
     * Set after onBackPressed or sendSuccessBroadcast sends finish_shopping; onDestroy checks it
     * before sending its own.
     */
    private boolean finishBroadcastSent;

    public PaymentActivity() {
        this.progressDialog = new MultiRoleHolder(26, false);
        // A Handler built with no arguments binds to the constructing thread's Looper, which is
        // the main thread for an activity, so tasks posted to it run on the UI thread.
        this.mainHandler = new Handler();
        this.finishRunnable = new PaymentTask(this, 0);
        this.processing = false;
        this.autoDownload = false;
        this.gatewayUrl = "core.spgateway.com/MPG/mpg_gateway";
        this.startTime = 0L;
        this.timeoutRunnable = new PaymentTask(this, 2);
        this.handler = new Handler();
        this.delayHandler = null;
        this.delayedRunnable = new PaymentTask(this, 3);
        // create two alert helpers and keep weak references to 'this'
        WeakActivityHolder mainHolder = new WeakActivityHolder(2);
        // Because only weak references are held, the helpers do not stop the activity from being
        // garbage-collected once it is gone.
        mainHolder.activityRef = new WeakReference<>(this);
        this.mainAlertHelper = mainHolder;
        WeakActivityHolder secondaryHolder = new WeakActivityHolder(1);
        secondaryHolder.activityRef = new WeakReference<>(this);
        this.secondaryAlertHelper = secondaryHolder;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window =this.getWindow();
        // setStatusBarColor takes effect only when the translucent flag is cleared and the window
        // draws the system bar backgrounds, so both flag changes come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.getTheme();
        // The status bar colour comes from the theme attribute; with resolveRefs true, a
        // referenced colour resource is resolved to its value in data.
        theme.resolveAttribute(R.attr.statusBarColor, typedValue, true);
        @ColorInt int color = typedValue.data;
        window.setStatusBarColor(color);

        this.startTime = System.currentTimeMillis();
        this.htmlData = this.getIntent().getStringExtra("htmlData");
        CheckoutData checkoutData = (CheckoutData) this.getIntent().getSerializableExtra("checkoutData");
        this.usingCoupon = (CouponBean) this.getIntent().getSerializableExtra("usingCoupon");
        this.uuid = (String) this.getIntent().getSerializableExtra("uuid");
        this.paymentMethod = (String) this.getIntent().getSerializableExtra("paymentMethod");
        this.usingCoupon = (CouponBean) this.getIntent().getSerializableExtra("usingCoupon");
        // shoppingBeans stays null when the extra is missing or null. reportPurchaseItems iterates
        // it without a check for RETAIL and BUFFET, so those flows need this extra.
        if (this.getIntent().hasExtra("shoppingBeans")) {
            ArrayList tmp = (ArrayList) this.getIntent().getSerializableExtra("shoppingBeans");
            if (tmp != null) {
                this.shoppingBeans = tmp;
            }
        }

        // RETAIL is the fallback only when the extra is absent; an extra that is present replaces
        // it, even when its value is null.
        this.checkoutType = CheckoutType.RETAIL;
        Intent intent = this.getIntent();
        if (intent.hasExtra("checkoutType")) {
            this.checkoutType = (CheckoutType) intent.getSerializableExtra("checkoutType");
        }

        // Without this extra, selectedMethodName stays null. onBackPressed, onDestroy and
        // sendSuccessBroadcast all compare it against a method name.
        if (this.getIntent().hasExtra("selectMothodName")) {
            this.selectedMethodName = this.getIntent().getStringExtra("selectMothodName");
        }

        String message = this.getResources().getString(R.string.CreditCardProcessing);
        this.progressDialog.initProgressDialog(this, message);
        this.progressDialog.setDialogCancelable(false);
        this.setContentView(R.layout.payment_web);
        DebugUtils.uploadInBackground(this, "user", "open PaymentActivity  ");
        this.webView = (WebView) this.findViewById(R.id.web);
        // WebView.resumeTimers resumes the JavaScript timers of every WebView in the process, not
        // only this one.
        this.webView.resumeTimers();
        this.loadingErrorLayout = (RelativeLayout) this.findViewById(R.id.loading_error);
        String soleId = SessionManager.versionName;
        // Alternate app or brand builds put their own sole id in the user agent.
        if (AppConfig.isAlternateApp() || AppConfig.isAlternateBrand()) {
            soleId = AppConfig.alternateSoleId;
        }

        String userAgentPostfix = "os/android-" + Build.VERSION.RELEASE;
        String manufactory = Build.MANUFACTURER.replace(' ', '_');
        String model = Build.MODEL.replace(' ', '_');
        String deviceName = manufactory + "_" + model;
        String brand = BrandingReader.readBranding();
        // For example, release 12, manufacturer "Acme Co" and model "X 1" give "os/android-12
        // device/Acme_Co_X_1 brand/" followed by the value from readBranding, after the prefix and
        // sole id.
        String versCode = AppConstants.userAgentPrefix + soleId + " " + userAgentPostfix + " device/" + deviceName + " brand/" + brand;
        String original = this.webView.getSettings().getUserAgentString();
        StringBuilder agentDetails = new StringBuilder();
        // The new tags follow the stock string after one space; then come two spaces and the
        // literal Chrome(in-app) marker.
        agentDetails.append(original).append(" ").append(versCode).append("  ").append("Chrome").append("(in-app)");
        DebugUtils.ensureSetup();
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The default user-agent string is extended with the app, device and brand tags.
        this.webView.getSettings().setUserAgentString(agentDetails.toString());
        // setCacheMode(-1) further down overrides this, so the mode in effect when the page loads
        // is LOAD_DEFAULT.
        this.webView.getSettings().setCacheMode(2);
        if (!this.webView.getSettings().getLoadWithOverviewMode()) {
            this.webView.getSettings().setLoadWithOverviewMode(true);
        }

        if (!this.webView.getSettings().getUseWideViewPort()) {
            this.webView.getSettings().setUseWideViewPort(true);
        }

        // 1 is MIXED_CONTENT_NEVER_ALLOW.
        this.webView.getSettings().setMixedContentMode(1);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setCacheMode(-1);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.setWebChromeClient(new PaymentWebChromeClient(this));
        this.webView.setWebViewClient(new PaymentWebViewClient(this));
        this.webView.setPictureListener(new EmptyPictureListener());
        // Any text starting with http, https included, is loaded as a URL. Anything else, null
        // included, is rendered as inline HTML with no base URL.
        if (this.htmlData != null && this.htmlData.startsWith("http")) {
            this.webView.loadUrl(this.htmlData);
        } else {
            this.webView.loadDataWithBaseURL(null, this.htmlData, "text/html", "UTF-8", null);
        }

    }

    @Override
    public final void onBackPressed() {
        // Logs code 999 with success -1 before anything else; reportPayment logs nothing when uuid
        // or paymentMethod is null.
        reportPayment(this, 999, this.uuid, -1, this.paymentMethod, false, "");
        // With autoDownload on, the loading layer is shown and the activity stays open; otherwise
        // the default handling finishes it.
        if (this.autoDownload) {
            this.showLoadingLayer();
        } else {
            super.onBackPressed();
        }

        // For SPGATEWAY_MMK, leaving removes the pending runnables and sends finish_shopping with
        // successful set to true. It then sets the flag so that onDestroy does not send the
        // broadcast again.
        if ("SPGATEWAY_MMK".equals(this.selectedMethodName)) {
            this.handler.removeCallbacks(this.timeoutRunnable);
            if (this.delayHandler != null) {
                this.delayHandler.removeCallbacks(this.delayedRunnable);
            }

            Intent intent = new Intent("finish_shopping");
            intent.putExtra("successful", true);
            intent.setPackage(this.getPackageName());
            this.sendBroadcast(intent);
            this.finishBroadcastSent = true;
            this.finish();
        }

    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed before its reference is dropped, so a dialog that is still
        // showing does not outlive its window.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

        if (this.loadingDialog != null) {
            this.loadingDialog = null;
        }

        // Skipped when onBackPressed or sendSuccessBroadcast has already sent this broadcast.
        if (!this.finishBroadcastSent && "SPGATEWAY_MMK".equals(this.selectedMethodName)) {
            Intent intent = new Intent("finish_shopping");
            intent.putExtra("successful", true);
            intent.setPackage(this.getPackageName());
            this.sendBroadcast(intent);
            this.finish();
        }

        // Removing these keeps the timeout and delayed tasks from running against a destroyed
        // activity.
        this.handler.removeCallbacks(this.timeoutRunnable);
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacks(this.delayedRunnable);
        }

        super.onDestroy();
    }

    /**
     * onBackPressed passes the uuid as type; a null type or null method skips logging entirely.
     */
    public static void reportPayment(Context context, int checkoutFailedCode, String type, int success, String method, boolean isChangeMethod, String remark) {
        if (type != null && method != null) {
            AnalyticsTracker.getInstance().logPaymentStatus(context, type, checkoutFailedCode, success, method, "", isChangeMethod, remark);
        }

    }

    public final void showLoadingLayer() {
        try {
            // A failure here, such as a null layout before setContentView, is printed and does not
            // stop the background task below.
            this.loadingErrorLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each call makes a new single-thread executor to run PaymentTask code 1 off the UI
        // thread. shutdown lets the submitted task finish and then lets the thread end.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new PaymentTask(this, 1));
        executorService.shutdown();
    }

    /**
     * Each item has its own try block, so a bad entry is sent to the crash reporter and the loop
     * moves on. Double.parseDouble turns a price of "120" into 120.0 but throws on "" or null.
     * Other checkout types report nothing.
     */
    public final void reportPurchaseItems() {
        if (this.checkoutType == CheckoutType.RETAIL) {
            Iterator iterator = this.shoppingBeans.iterator();

            while (iterator.hasNext()) {
                ShoppingBean shoppingBean = (ShoppingBean) iterator.next();

                try {
                    String couponName = "";
                    if (this.usingCoupon != null) {
                        // Every item in a retail cart carries the same campaign name, or an empty
                        // string when no coupon is used.
                        couponName = this.usingCoupon.getCampaignName();
                    }

                    AnalyticsTracker.getInstance().trackPurchase(shoppingBean.getProductId(), shoppingBean.getTitle(), shoppingBean.getProductId(), CategoryLookup.getInstance().getChinesePathById(shoppingBean.getCategoryId()), Double.parseDouble(shoppingBean.getPrice()), "TWD", shoppingBean.getPublisher(), shoppingBean.getFileType(), couponName);
                } catch (Exception e) {
                    CrashReporter.logMessage("catch exception!!536");
                    CrashReporter.saveCrashLog(this, e);
                    e.printStackTrace();
                }
            }
        } else if (this.checkoutType == CheckoutType.BUFFET) {
            Iterator iterator = this.shoppingBeans.iterator();

            while (iterator.hasNext()) {
                ShoppingBean shoppingBean = (ShoppingBean) iterator.next();

                try {
                    // Buffet items use the channel name plus the localised channel word as their
                    // category path, and send no file type or coupon.
                    String path = shoppingBean.getChannelName() + " " + this.getString(R.string.channel);
                    AnalyticsTracker.getInstance().trackPurchase(shoppingBean.getProductId(), shoppingBean.getSubscribeProductName(), shoppingBean.getProductId(), path, Double.parseDouble(shoppingBean.getPrice()), "TWD", shoppingBean.getChannelName(), null, null);
                } catch (Exception e) {
                    CrashReporter.logMessage("catch exception!!579");
                    CrashReporter.saveCrashLog(this, e);
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * BUFFET never auto-downloads, ORDER_RESEND always does, and other types follow
     * DeviceUtils.hasUnpurchasedProducts. The SPGATEWAY_MMK method overrides all of these:
     * ORDER_RESEND with that method still ends in finish_shopping.
     */
    public static void sendSuccessBroadcast(PaymentActivity paymentActivity) {
        ArrayList shoppingBeans = paymentActivity.shoppingBeans;
        boolean shouldAutoDownloadPurchased = false;
        if (paymentActivity.checkoutType == CheckoutType.BUFFET) {
            shouldAutoDownloadPurchased = false;
        } else if (paymentActivity.checkoutType == CheckoutType.ORDER_RESEND) {
            shouldAutoDownloadPurchased = true;
        } else {
            shouldAutoDownloadPurchased = DeviceUtils.hasUnpurchasedProducts(paymentActivity.getApplicationContext(), shoppingBeans);
        }

        boolean selectMothodNameIsNotMMK = !"SPGATEWAY_MMK".equals(paymentActivity.selectedMethodName);
        DebugUtils.uploadInBackground(paymentActivity,"user","successProcess shouldAutoDownloadPurchased " + shouldAutoDownloadPurchased + " selectMothodNameIsNotMMK " + selectMothodNameIsNotMMK);
        if (shouldAutoDownloadPurchased && selectMothodNameIsNotMMK) {
            Intent downloadIntent;
            // ORDER_RESEND sends order_resend with the cart attached; other types send
            // finish_shopping_download_books without it. finishBroadcastSent stays false here, but
            // onDestroy sends only for SPGATEWAY_MMK, which this branch excludes, so nothing is
            // sent twice.
            if (paymentActivity.checkoutType == CheckoutType.ORDER_RESEND) {
                downloadIntent = new Intent("order_resend");
                downloadIntent.putExtra("shoppingBeans", paymentActivity.shoppingBeans);
            } else {
                downloadIntent = new Intent("finish_shopping_download_books");
            }

            downloadIntent.putExtra("successful", true);
            // setPackage limits delivery to receivers in this app.
            downloadIntent.setPackage(paymentActivity.getPackageName());
            paymentActivity.sendBroadcast(downloadIntent);
            DebugUtils.uploadInBackground(paymentActivity,"user","successProcess " + "finish ");
            paymentActivity.finish();
        } else {
            Intent intent = new Intent("finish_shopping");
            intent.putExtra("successful", true);
            intent.setPackage(paymentActivity.getPackageName());
            paymentActivity.sendBroadcast(intent);
            paymentActivity.finishBroadcastSent = true;
            paymentActivity.finish();
            DebugUtils.uploadInBackground(paymentActivity,"user","successProcess " + "finish ");
        }

    }

}
