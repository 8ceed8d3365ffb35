/*
 * Full-screen browser that loads a URL taken from an ActionData intent extra, sends a Referer and
 * a hideNewsHeader header, and exposes WebJsBridge to page scripts as PubuApp. Toolbar buttons are
 * wired to WebNavigationListener modes, while WebviewNavigationClient and WebChromeHandler are
 * attached to the page. A cancellable sync dialog is prepared after loading starts. Pressing back
 * always calls finishAndBroadcast, which sends a success broadcast and closes. A book opened
 * through openBookDetail can also close this screen by returning a setroot result.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media.j_2;
import app.log.DebugUtils;
import app.prisaria.storage.AppConstants;
import app.util.MultiRoleHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.network.beans.sub.ActionData;

import java.util.HashMap;

public class WebviewActivity extends BasePubuActivity {
    public static final int DEFAULT_FLAG = 0;
    public boolean flag;
    public WebView contentWebView;
    public String url;
    public MultiRoleHolder loadingDialog = null;
    public TextView titleText;
    public ImageView logoView;
    public RelativeLayout menuButton;
    public RelativeLayout bookCaseButton;
    public RelativeLayout backButton;
    public RelativeLayout prePageButton;
    public RelativeLayout nextPageButton;
    public RelativeLayout homeButton;
    public ImageView prePageIcon;
    public ImageView nextPageIcon;
    /**
     * Headers for the first load; onCreate builds them from url.
     */
    public HashMap extraHeaders;
    public String extraData;
    /**
     * Selects which broadcast finishAndBroadcast sends. It is set only from the finishShopping
     * extra.
     */
    public Boolean finishShopping = Boolean.valueOf(false);
    public final j_2 actionHandler = new j_2(this, 6);
    public final WebviewNavigationClient webViewClient = new WebviewNavigationClient(this);
    public final WebviewHandler pageFinishedHandler = new WebviewHandler(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_fragment);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        menuButton = this.findViewById(R.id.btnMenu);
        menuButton.setVisibility(View.INVISIBLE);
        View searchButton = findViewById(R.id.btnSearch);
        searchButton.setVisibility(View.GONE);
        bookCaseButton = findViewById(R.id.btnBookCase);
        bookCaseButton.setVisibility(View.GONE);
        titleText = findViewById(R.id.txtTitle);
        logoView = findViewById(R.id.variantLogo);
        backButton = findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new WebNavigationListener(this, 0));
        EditText searchInput = findViewById(R.id.editSearchKeyword);
        ImageView closeSearchIcon = findViewById(R.id.imgBack);
        closeSearchIcon.setImageResource(R.drawable.ic_close_white);
        prePageButton = this.findViewById(R.id.btnPrePage);
        prePageButton.setVisibility(View.VISIBLE);
        nextPageButton = this.findViewById(R.id.btnNextPage);
        nextPageButton.setVisibility(View.VISIBLE);
        homeButton = findViewById(R.id.btnHome);
        homeButton.setVisibility(View.VISIBLE);
        prePageIcon = findViewById(R.id.imgPrePage);
        nextPageIcon = findViewById(R.id.imgNextPage);
        menuButton.setOnClickListener(new ClickListener(1));

        // This replaces the mode 0 listener set above. In the same way, the bookcase button ends
        // up with WebNavigationListener mode 1 rather than ClickListener 2.
        backButton.setOnClickListener(new WebNavigationListener(this, 5));

        bookCaseButton.setOnClickListener(new ClickListener(2));
        titleText.setText(R.string.DrawerTrendingTopics);
        bookCaseButton.setOnClickListener(new WebNavigationListener(this, 1));
        prePageButton.setOnClickListener(new WebNavigationListener(this, 2));
        nextPageButton.setOnClickListener(new WebNavigationListener(this, 3));
        homeButton.setOnClickListener(new WebNavigationListener(this, 4));
        homeButton.setVisibility(View.INVISIBLE);


        contentWebView = findViewById(R.id.webContent);
        WebSettings webSettings = contentWebView.getSettings();
        // Spaces in the maker and model become underscores, so each forms one space-free token.
        // For example, maker Google with model Pixel 7 gives device/Google_Pixel_7. The suffix
        // ends with an empty brand/ value.
        String userAgentSuffix = AppConstants.userAgentPrefix + " os/android-" + Build.VERSION.RELEASE + " device/" + Build.MANUFACTURER.replace(' ', '_') + "_" + Build.MODEL.replace(' ', '_') + " brand/";
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        contentWebView.getSettings().setCacheMode(1);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        contentWebView.resumeTimers();
        // The suffix is appended to the WebView's own default agent rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + userAgentSuffix);

        Intent intent = getIntent();
        // url is assigned only here. For action pages the title is blanked and the bookcase button
        // hidden.
        if (intent.hasExtra("actionData")) {
            ActionData action = (ActionData)intent.getSerializableExtra("actionData");
            url = action.getUrl();
            titleText.setText("");
            bookCaseButton.setVisibility(View.GONE);
        }

        DebugUtils.ensureReady();
        if (intent.hasExtra("finishShopping")) {
            finishShopping  = intent.getBooleanExtra("finishShopping", false);
        }


        // The navigation client is attached before loadUrl, so it also handles this first load.
        contentWebView.setWebViewClient(webViewClient);
        extraHeaders = new HashMap();
        // The Referer header carries the page's own address.
        extraHeaders.put("Referer", url);
        extraHeaders.put("hideNewsHeader", "true");
        contentWebView.loadUrl(url, extraHeaders);


        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        contentWebView.setWebChromeClient(new WebChromeHandler(this, 2));
        // Scripts in loaded pages can call WebJsBridge methods through the PubuApp object.
        contentWebView.addJavascriptInterface(new WebJsBridge(this), "PubuApp");

        // Created only after loading has started. It uses the base class context field, and the
        // user can cancel it.
        loadingDialog = new MultiRoleHolder(26, false);
        loadingDialog.initProgressDialog(this.context, this.context.getString(R.string.SyncingPleaseWait));
        loadingDialog.setDialogCancelable(true);

        if (AppConstants.accountName == "ProductionTest") {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dialog is still null when onCreate did not get as far as creating it.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    public final void refresh() {
        contentWebView.reload();
    }

    /**
     * Both paths send successful=true to this package and then finish. Only with finishShopping
     * does the intent carry the finish_shopping_download_books action; the other intent has no
     * action set.
     */
    public final void finishAndBroadcast() {
        if (finishShopping.booleanValue() == true) {
            Intent shoppingFinished = new Intent("finish_shopping_download_books");
            shoppingFinished.putExtra("successful", true);
            shoppingFinished.setPackage(getPackageName());
            this.sendBroadcast(shoppingFinished);
            finish();
        } else {
            Intent onlySuccess = new Intent();
            onlySuccess.putExtra("successful", true);
            onlySuccess.setPackage(getPackageName());
            this.sendBroadcast(onlySuccess);
            finish();
        }
    }

    /**
     * Opens the book detail screen with empty category and magazine extras and request code 100,
     * the code onActivityResult checks for.
     */
    public final void openBookDetail(int bookListType, String channelId, String productId) {
        Intent detailIntent = new Intent();
        detailIntent.setClass(this, BookDetailActivity.class);
        detailIntent.putExtra("cateId", "");
        detailIntent.putExtra("channelId", channelId);
        detailIntent.putExtra("productId", productId);
        detailIntent.putExtra("bookListType", bookListType);
        detailIntent.putExtra("magazineSeries", "");
        detailIntent.putExtra("magazineId", "");
        this.startActivityForResult(detailIntent, 100);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 100 that carries setroot is passed unchanged to this
        // screen's caller before closing, so the flag travels back down the stack. Any other
        // result leaves the page open.
        if (resultCode == RESULT_OK && requestCode == 100) {
            boolean hasArg = data != null && data.hasExtra("setroot");
            if (hasArg) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back never steps through web history; it always leaves through finishAndBroadcast.
        this.finishAndBroadcast();
    }
}
