/*
 * Click handler for the web view screen's controls, mapping action codes to finish, refresh, back,
 * forward or back through the whole history. Any other code calls finishAndBroadcast.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class WebNavigationListener implements View.OnClickListener {
  public final int action;

  public final WebviewActivity activity;

  public WebNavigationListener(WebviewActivity activity, int action) {
    this.action = action;

    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    WebviewActivity activity = this.activity;
    switch (action) {
      case 0:
        activity.finish();
        return;

      case 1:
        activity.refresh();
        return;

      case 2:
        // The canGoBack guard turns back into a no-op on the first page, and the forward case
        // guards the same way.
        if (activity.contentWebView.canGoBack()) {
          activity.contentWebView.goBack();
        }
        return;

      case 3:
        if (activity.contentWebView.canGoForward()) {
          activity.contentWebView.goForward();
        }
        return;
      case 4:
        // Calls goBack for as long as canGoBack reports earlier entries in the history.
        while (activity.contentWebView.canGoBack()) {
          activity.contentWebView.goBack();
        }
        return;
      default:
        activity.finishAndBroadcast();
    }
  }
}
