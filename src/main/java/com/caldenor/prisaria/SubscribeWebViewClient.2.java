package com.caldenor.prisaria;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.share.DelegateAdapter;
import app.support.TextHelper;
import account.ui.SubscribeManager;

public final class SubscribeWebViewClient extends WebViewClient {
  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    if(activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    // This guard stops a second page start from stacking another dialog.
    if(activity.progressDialog.isShowing()) {
      return;
    }
    activity.progressDialog.showWithMessage(activity.activity, activity.getResources().getString(R.string.dataloading));
    activity.progressDialog.show();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    CelcomWebSubscribeActivity activity;
    int resultCode;

    if(!url.startsWith("bookapp://")) {
      return super.shouldOverrideUrlLoading(view, url);
    }

    this.activity.webView.stopLoading();

    String separator = "://";

    activity = this.activity;
    if(url.startsWith("bookapp://")) {
      String valueStr = url.split(separator, 2)[1];
      resultCode = -1;
      if(TextHelper.isInteger(valueStr)) {
        resultCode = Integer.parseInt(valueStr);
      }
    } else {
      resultCode = -1;
    }
    SubscribeManager subscribeManager = SubscribeManager.INSTANCE;
    // Code 4 closes the screen. Every other code, including -1, is shown as a subscribe result.
    if(resultCode==4) {
      this.activity.finish();
    } else {
      subscribeManager.showSubscribeResult(activity.activity, String.valueOf(resultCode), new DelegateAdapter(this));
    }

    return super.shouldOverrideUrlLoading(view, url);
  }

  public final CelcomWebSubscribeActivity activity;

  public SubscribeWebViewClient(CelcomWebSubscribeActivity activity) {
    super();
    this.activity = activity;
  }

}
