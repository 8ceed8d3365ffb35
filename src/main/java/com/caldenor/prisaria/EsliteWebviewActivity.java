/*
 * Opens the URL carried by an "actionData" intent extra in a WebView under a toolbar with only a
 * back button visible. The WebView is set up with JavaScript, zoom, DOM storage and the same
 * user-agent suffix as the login screen, with a WebChromeHandler using code 1. A cancelable
 * "syncing" progress dialog is prepared here and dismissed in onDestroy. Pause and resume are
 * passed on to the WebView.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.MultiRoleHolder;

import com.google.android.material.appbar.AppBarLayout;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.network.beans.sub.ActionData;

public class EsliteWebviewActivity extends BasePubuActivity {
    public RelativeLayout backButton;
    public WebView webView;
    public TextView titleText;
    public ImageView logoImage;
    public String url;
    /**
     * Created and initialised in onCreate, but not shown by this class's own code. onDestroy only
     * dismisses it.
     */
    public MultiRoleHolder loadingDialog = null;
    public RelativeLayout bookCaseButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.eslite_webview_fragment);

        // toolbar 變數設定
        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appbar);
        RelativeLayout btnMenu = (RelativeLayout)findViewById(R.id.btnMenu);
        RelativeLayout btnSearch = (RelativeLayout)findViewById(R.id.btnSearch);
        this.bookCaseButton = (RelativeLayout)findViewById(R.id.btnBookCase);
        this.titleText = (TextView)findViewById(R.id.txtTitle);
        this.logoImage = (ImageView)findViewById(R.id.variantLogo);
        this.backButton =  (RelativeLayout)findViewById(R.id.btnBack);

        // toolbar style
        btnMenu.setVisibility(View.INVISIBLE);
        btnSearch.setVisibility(View.GONE);
        this.bookCaseButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);

        this.webView = (WebView)this.findViewById(R.id.webContent);

        Intent intent = this.getIntent();
        // Without the extra, url stays null and the title keeps its layout text.
        if (intent.hasExtra("actionData")) {
            ActionData actionData = (ActionData)intent.getSerializableExtra("actionData");
            this.url = actionData.getUrl();
            this.titleText.setText("");
            this.bookCaseButton.setVisibility(View.GONE);
        }

        this.backButton.setOnClickListener(v -> finish());
        // The load starts before the settings below are applied.
        this.webView.loadUrl(this.url);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        // The appended tag matches the login screen's user agent.
        String userAgent = this.webView.getSettings().getUserAgentString() + " member_tw";
        this.webView.getSettings().setUserAgentString(userAgent);
        this.webView.setWebChromeClient(new WebChromeHandler(this, 1));
        this.loadingDialog = new MultiRoleHolder(26, false);
        this.loadingDialog.initProgressDialog(this.context, this.context.getString(R.string.SyncingPleaseWait));
        this.loadingDialog.setDialogCancelable(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before onCreate reached the dialog's creation.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissDialog();
        }
    }

    @Override
    public final void onPause() {
        this.webView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.webView.onResume();
    }
}
