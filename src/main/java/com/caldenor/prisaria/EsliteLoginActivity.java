/*
 * Runs a web login inside a WebView and turns a custom-scheme callback URL into a background
 * sign-in task. onCreate sets up the toolbar and the WebView with JavaScript, zoom and DOM
 * storage, adds a user-agent suffix and loads the login page on BaseApi.baseHost. It also makes
 * sure a single-thread executor exists. handleLoginRedirect takes a redirect URL, parses its query
 * and either shows a retry dialog for an error or opens a blocking loading dialog and submits the
 * token values to the executor. onDestroy shuts the executor down. The MessageView methods report
 * errors and messages through DialogHelper and ToastHelper.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.api.BaseApi;
import app.log.DebugUtils;
import app.support.DialogHelper;
import app.support.ToastHelper;
import app.util.MultiRoleHolder;

import com.google.android.material.appbar.AppBarLayout;
import com.caldenor.prisaria.base.BasePubuActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import contract.MessageView;
import presenter.PreviewState;

public class EsliteLoginActivity extends BasePubuActivity implements MessageView {
    public ExecutorService executor = null;
    public WebView webView;

    public MultiRoleHolder loadingDialog;

    public RelativeLayout backButton;
    public RelativeLayout bookCaseButton;
    public ProgressBar progressBar;
    public TextView titleText;

    public PreviewState presenter;

    @Override
    public final void showError(Context context, String message) {
        // A single OK button with no listeners, so the alert only closes.
        DialogHelper.getInstance().showAlert(context, context.getResources().getString(R.string.app_name), message, this.getResources().getString(R.string.OK), null, null, null, true);
    }

    @Override
    public final void showRetryDialog(Context context, String message) {
        String appName = this.getResources().getString(R.string.app_name);
        String retryText = this.getResources().getString(R.string.OE6_retry);
        String closeText = this.getResources().getString(R.string.Close);
        // Listener codes 1 and 2 back the retry and close buttons. Code 0 is used by the toolbar
        // back button in onCreate.
        EsliteLoginClickListener listener2 = new EsliteLoginClickListener(this, 1);
        EsliteLoginClickListener listener3 = new EsliteLoginClickListener(this, 2);
        DialogHelper.getInstance().showAlert(context, appName, message, retryText, closeText, listener2, listener3, true);
    }

    @Override
    public final void showMessage(Context context, String message) {
        ToastHelper.showToast(context, 10, message);
    }

    /**
     * Splits on "&" and then on "=", with no URL decoding. A pair without "=" maps its key to "".
     * With extra "=" signs only the first value piece is kept, so "a=b=c" gives a to b. A repeated
     * key keeps its last value. A null query gives an empty map, and "" gives one entry from "" to
     * "".
     */
    public static HashMap parseQuery(String query) {
        HashMap map = new HashMap();
        if (query != null) {
            String[] pairs = query.split("&");
            String[] items = pairs;
            int count = pairs.length;

            for(int index = 0; index < count; ++index) {
                String pair = items[index];
                String[] keyValue = pair.split("=");
                if (keyValue.length > 1) {
                    map.put(keyValue[0], keyValue[1]);
                } else {
                    map.put(keyValue[0], "");
                }
            }
        }

        return map;
    }

    /**
     * Built at field initialisation with the activity and code 0, and attached to the WebView in
     * onCreate.
     */
    public final WebChromeHandler webChromeClient = new WebChromeHandler(this, 0);
    public final EsliteLoginWebViewClient webViewClient;

    public EsliteLoginActivity() {
        this.webViewClient = new EsliteLoginWebViewClient(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_eslite_login);

        // toolbar 變數設定
        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appbar);
        RelativeLayout btnMenu = (RelativeLayout)findViewById(R.id.btnMenu);
        RelativeLayout btnSearch = (RelativeLayout)findViewById(R.id.btnSearch);
        this.bookCaseButton = (RelativeLayout)findViewById(R.id.btnBookCase);
        this.titleText = (TextView)findViewById(R.id.txtTitle);
        ImageView variantLogo = (ImageView)findViewById(R.id.variantLogo);
        this.backButton =  (RelativeLayout)findViewById(R.id.btnBack);

        // toolbar style
        btnMenu.setVisibility(View.INVISIBLE);
        btnSearch.setVisibility(View.GONE);
        this.bookCaseButton.setVisibility(View.GONE);
        variantLogo.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);

        this.webView = (WebView)this.findViewById(R.id.webContent);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);

        this.loadingDialog = new MultiRoleHolder(26, false);
        this.presenter = new PreviewState(this.context, this);
        this.titleText.setText(this.getString(R.string.Login1));
        this.bookCaseButton.setVisibility(View.GONE);
        this.backButton.setOnClickListener(new EsliteLoginClickListener(this, 0));

        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.webChromeClient);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        // The suffix is appended to the WebView's default agent string, so requests from the page
        // carry it.
        String userAgent = this.webView.getSettings().getUserAgentString() + " member_tw";
        this.webView.getSettings().setUserAgentString(userAgent);
        this.webView.loadUrl(String.format("https://%s/api/mobile/eslite/login", BaseApi.baseHost));
        // Created only when absent or already shut down. handleLoginRedirect applies the same
        // check before submitting.
        if (this.executor == null || this.executor.isShutdown()) {
            this.executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Uses the executor without a null check, which relies on onCreate having created it.
        // shutdownNow interrupts a running login task.
        if (!this.executor.isShutdown()) {
            this.executor.shutdownNow();
        }
    }

    @Override
    public final void onPause() {
        // The WebView is paused before the activity's own pause, and resumed in onResume only
        // after super.onResume.
        this.webView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    /**
     * Returns true when the URL is the login callback and has been handled, either as an error or
     * by submitting the sign-in task. It returns false for any other URL and for any exception,
     * which is caught and printed.
     */
    public static boolean handleLoginRedirect(EsliteLoginActivity activity, String url) {
        boolean isOK = false;
        try {
            final String[] split = url.split("\\?", 2);
            final String[] split2 = split[0].split("://", 2);
            if (split2.length == 2) {
                final String s = split2[0];
                final String s2 = split2[1];
                // The right side must be exactly "login", so a path like ".../login/x" or a URL
                // without a query is not handled.
                if (split.length > 1 && s.equals("eslite-ebook-b4642") && s2.equals("login")) {
                    final Set entrySet = parseQuery(split[1]).entrySet();
                    String s3 = "";
                    String s4 = "";
                    String s5 = "";
                    String s6 = "";
                    String s7 = "";
                    final Iterator iterator = entrySet.iterator();
                    // Keys that are missing stay "", and unknown keys are ignored.
                    while (iterator.hasNext()) {
                        final Map.Entry entry = (Map.Entry)iterator.next();
                        if (((String)entry.getKey()).equals("token")) {
                            s7 = (String)entry.getValue();
                        }
                        if (((String)entry.getKey()).equals("validTime")) {
                            s6 = (String)entry.getValue();
                        }
                        if (((String)entry.getKey()).equals("esRefreshToken")) {
                            s5 = (String)entry.getValue();
                        }
                        if (((String)entry.getKey()).equals("error")) {
                            s4 = (String)entry.getValue();
                        }
                        if (((String)entry.getKey()).equals("msg")) {
                            s3 = (String)entry.getValue();
                        }
                    }
                    // An error value shows the retry dialog and stops here: no loading dialog
                    // opens and no task is submitted.
                    if (!s4.isEmpty()) {
                        DebugUtils.uploadInBackground(activity.context, "user", "[Eslite][Login] has error: " + s4 + ", msg: " + s3);
                        activity.showRetryDialog(activity.context, "登入失敗 " + s3 + " (" + s4 + ")");
                        return true;
                    }
                    // The dialog is set to not cancelable, so the user cannot dismiss it while the
                    // task runs.
                    activity.loadingDialog.initProgressDialog(activity, activity.getResources().getString(R.string.loading));
                    activity.loadingDialog.showDialog();
                    activity.loadingDialog.setDialogCancelable(false);
                    if (activity.executor == null || activity.executor.isShutdown()) {
                        activity.executor = Executors.newSingleThreadExecutor();
                    }
                    // The task gets the activity, the token, the valid time and the refresh token,
                    // plus the code 3, and runs on the single background thread.
                    activity.executor.submit(new androidx.media.h_2((Object) activity, s7, (Serializable) s6, (Object) s5, 3));
                    isOK = true;
                }
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        return isOK;
    }
}
