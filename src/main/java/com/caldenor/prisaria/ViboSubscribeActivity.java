/*
 * Web page that performs a subscription action on the server, chosen from intent extras in
 * onCreate: a book checkout when produceId is given, a subscribe POST, or a cancel POST. Before
 * loading, it sets a cookie from AppState.currentChannelId for the target address; the tStarJSId
 * extra can replace that id first. When the screen is destroyed, it broadcasts t_star_change to
 * receivers in this app.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.media.j_2;
import app.log.DebugUtils;
import app.bookcase.model.AppState;
import app.bookdetail.ui.AccountSession;
import app.prisaria.storage.AppConstants;
import app.util.MultiRoleHolder;
import com.caldenor.prisaria.base.BasePubuActivity;

import org.apache.http.util.EncodingUtils;

public class ViboSubscribeActivity extends BasePubuActivity {
    public boolean isSubscribe;
    /**
     * Defaults to empty, so the checkout branch is skipped when the extra is absent.
     */
    public String produceId = "";
    public String tStarJsId;
    public WebView webView;
    public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);
    public CookieManager cookieManager;
    public final ViboWebViewClient webViewClient = new ViboWebViewClient(this);
    public final j_2 eventHandler = new j_2(this, 5);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        webView = findViewById(R.id.web);

        String loadingText = getResources().getString(R.string.dataloading);
        loadingDialog.initProgressDialog(this, loadingText);

        cookieManager = CookieManager.getInstance();
        String unusedText = AppState.emptyText;
        DebugUtils.log("vibo");

        // Defaults to true, so without the extra the subscribe POST runs unless produceId is set.
        isSubscribe = getIntent().getBooleanExtra("Subscribe", true);
        if (getIntent().hasExtra("produceId")) {
            produceId = getIntent().getStringExtra("produceId");
        }
        if (getIntent().hasExtra("tStarJSId")) {
            tStarJsId = getIntent().getStringExtra("tStarJSId");
            DebugUtils.ensureReady();
            // The extra replaces the shared channel id, which every branch below reads back for
            // its cookie.
            AppState.currentChannelId = tStarJsId;
        }

        DebugUtils.ensureReady();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(1);
        webView.setWebChromeClient(new JsAlertChromeClient(2));

        try {
            // Branch order matters: a non-empty produceId wins over isSubscribe. The last branch
            // runs only when isSubscribe is false and there is no produceId.
            if (produceId.length() > 0) {
                String checkoutUrl = "https://"
                        + AppConstants.host
                        + "/api/mobile/vibo/"
                        + "1.0/book/"
                        + produceId
                        + "/checkout";
                String jsId = AppState.currentChannelId;
                if (jsId != null) {
                    // With no stored channel id, no cookie is set. Otherwise sync runs right after
                    // the cookie is set and before the request is issued.
                    cookieManager.setCookie(checkoutUrl, jsId);
                    CookieSyncManager.getInstance().sync();
                }
                DebugUtils.log("vibo");
                webView.loadUrl(checkoutUrl);
            } else if (isSubscribe) {
                String subscribeUrl = "https://"
                        + AppConstants.host
                        + "/api/mobile/vibo/"
                        + "1.0/subscribe";
                DebugUtils.log("vibo");
                String jsId = AppState.currentChannelId;
                if (jsId != null) {
                    cookieManager.setCookie(subscribeUrl, jsId);
                    CookieSyncManager.getInstance().sync();
                }
                String accountId = AccountSession.getInstance().accountId;
                DebugUtils.ensureReady();
                String contractParam = "contractId=" + AccountSession.getInstance().accountId;
                // Subscribing sends contractId as the POST body. The cancel branch puts contractId
                // in the query instead and sends _method=DELETE as the body.
                webView.postUrl(subscribeUrl, EncodingUtils.getBytes(contractParam, "BASE64"));
            } else {
                String subscribeUrl = "https://"
                        + AppConstants.host
                        + "/api/mobile/vibo/"
                        + "1.0/subscribe?contractId="
                        + AccountSession.getInstance().accountId;
                DebugUtils.log("vibo");
                String jsId = AppState.currentChannelId;
                if (jsId != null) {
                    DebugUtils.log("vibo");
                    cookieManager.setCookie(subscribeUrl, jsId);
                    CookieSyncManager.getInstance().sync();
                }
                webView.postUrl(subscribeUrl, EncodingUtils.getBytes("_method=DELETE", "BASE64"));
            }
        } catch (Exception e) {
            // Any failure, such as a null produceId extra reaching length(), is only printed. The
            // client below is still attached.
            e.printStackTrace();
        }

        webView.setWebViewClient(webViewClient);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // setPackage limits delivery of the broadcast to receivers in this app.
        Intent subscribeIntent = new Intent("t_star_change");
        subscribeIntent.setPackage(getPackageName());
        sendBroadcast(subscribeIntent);
    }
}
