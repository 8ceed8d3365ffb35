/*
 * Supplies the web view's alert and progress callbacks. JavaScript alerts are confirmed without
 * showing any dialog, and every progress update runs the default handling and then a device
 * workaround call. The type given to the constructor selects the switch branch, though each branch
 * does the same thing.
 */
package com.caldenor.prisaria;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.log.DebugUtils;

public final class JsAlertChromeClient extends WebChromeClient {
  @Override
  public final boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
    // Confirming at once lets the page's alert() return without user input, and returning true
    // tells WebView the alert is already handled.
    result.confirm();
    switch(this.type) {
      case 0:
        return true;
      case 1:
        return true;
      default:
        return true;
    }
  }

  @Override
  public final void onProgressChanged(WebView webview, int progress) {
    // In every branch, the default progress handling runs before the workaround call.
    switch(this.type) {
      case 0:
        super.onProgressChanged(webview, progress);
        DebugUtils.applyDeviceWorkaround("vibo");
        break;
      case 1:
        super.onProgressChanged(webview, progress);
        DebugUtils.applyDeviceWorkaround("vibo");
        break;
      default:
        super.onProgressChanged(webview, progress);
        DebugUtils.applyDeviceWorkaround("vibo");
    }
  }

  public final int type;

  public JsAlertChromeClient(int type) {
    super();
    this.type = type;
  }

}
