/*
 * Keeps the in-app web page's navigation inside the app. Each history change refreshes the back
 * and forward arrows, and a product link seen while loading resources posts a BackgroundTaskRunner
 * to the web view. Clicked links are routed by the first URL pattern they match: external branch
 * links, same-site pages, share dialogs, product pages, store pages, magazine pages, two fixed app
 * commands, and finally any other address, which is reloaded with the activity's extra headers.
 * Several branches record state on the activity and in the shared AppState.lastQuery.
 */
package com.caldenor.prisaria;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bookcase.model.AppState;
import app.log.DebugUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public final class WebviewNavigationClient extends WebViewClient {
    public final WebviewActivity activity;

    public WebviewNavigationClient(WebviewActivity webviewActivity) {
        this.activity = webviewActivity;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
        super.doUpdateVisitedHistory(webView, str, z);
        WebviewActivity webviewActivity = this.activity;
        // Each arrow shows an active icon when that direction is possible and a disabled one
        // otherwise.
        if (webviewActivity.contentWebView.canGoBack()) {
            webviewActivity.prePageIcon.setImageResource(R.drawable.ic_chevron_left_white);
        } else {
            webviewActivity.prePageIcon.setImageResource(R.drawable.ic_chevron_left_noworking);
        }
        if (webviewActivity.contentWebView.canGoForward()) {
            webviewActivity.nextPageIcon.setImageResource(R.drawable.ic_chevron_right_white);
        } else {
            webviewActivity.nextPageIcon.setImageResource(R.drawable.ic_chevron_right_noworking);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        // Returning null lets the web view load the request normally.
        if (str.contains("logout.php")) {
            return null;
        }
        // This callback runs off the UI thread, so work for the activity is posted to the web
        // view's thread, and the request itself still loads.
        if (str.contains("caldenor://product")) {
            str.substring(str.lastIndexOf("/") + 1);
            this.activity.contentWebView.post(new BackgroundTaskRunner(this, 16));
            return null;
        }
        return super.shouldInterceptRequest(webView, str);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugUtils.ensureSetup();
        WebviewActivity la = this.activity;

        // A URL can match more than one pattern, so the order of these checks decides which branch
        // handles it.
        if (url.contains("pububranchlive://")) {
            try {
                la.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // When no app can open the link, the failure and the URL are uploaded in the
                // background, and the click is still consumed.
                DebugUtils.uploadInBackground(la.context, "user", ("ActivityNotFoundException url: " + url));
            }
            return true;
        } else {
            // Any URL containing the page's own address loads in the web view as normal.
            if (url.contains(la.url)) {
                return false;
            } else {
                if (url.contains("sharer.php")) {
                    la.contentWebView.stopLoading();
                    String[] p = url.split("&");
                    HashMap<String, String> sharePrams = new HashMap<>();

                    try {
                        sharePrams.put("u", url.substring(url.indexOf("?u=") + 3, url.length()));
                    } catch (Exception var19) {
                        var19.printStackTrace();
                    }

                    for (String param : p) {
                        // A limit of -1 keeps empty values, and a parameter without '=' maps to an
                        // empty string. For example, "display=popup" gives display the value
                        // popup, and "ref" gives ref an empty value.
                        String[] kv = param.split("=", -1);
                        sharePrams.put(kv[0], kv.length > 1 ? kv[1] : "");
                    }

                    sharePrams.keySet();

                    try {
                        URLDecoder.decode(sharePrams.get("u").toString(), "UTF-8").replace("&display=popup&ref=plugin", "");
                    } catch (Exception var17) {
                        var17.printStackTrace();
                    }

                    return true;
                } else if (url.contains("caldenor://product/") || url.contains("/periodical/") || url.contains("/document/") || url.contains("/album/") || url.contains("/ebook/")) {
                    try {
                        // The product id is the last path segment, so for
                        // ".../ebook/12345?channelId=7" it is "12345". Without a query the id must
                        // parse as a Long, and a non-numeric id throws into the catch below, which
                        // skips the detail page.
                        String param = url.substring(url.lastIndexOf("/") + 1);

                        if (param.contains("?channelId")) {
                            param = param.substring(0, param.indexOf("?channelId"));
                        } else if (param.contains("?")) {
                            param = param.substring(0, param.indexOf("?"));
                        } else {
                            // Throws for a non-numeric product id
                            Long tempProductId = Long.valueOf(param);
                            String emptyText = AppState.emptyText;
                        }

                        la.contentWebView.stopLoading();
                        AppState.lastQuery = "0";
                        if (url.contains("channelId=")) {
                            // Adding 10 skips the text "channelId=", so everything after it
                            // becomes the channel. With "channelId=7" the detail opens as list
                            // type 1 with channel "7", and without it the detail opens as type 2
                            // with channel "0".
                            AppState.lastQuery = url.substring(url.lastIndexOf("channelId=") + 10, url.length());
                        }

                        String category = AppState.emptyText;
                        DebugUtils.ensureSetup();
                        if (!AppState.lastQuery.equals("0"))
                            la.openBookDetail(1, AppState.lastQuery, param);
                        else
                            la.openBookDetail(2, "0", param);

                    } catch (Exception var15) {
                        var15.printStackTrace();
                    }

                    // The flag is set and false is returned even when the product id failed to
                    // parse.
                    la.flag = true;
                    return false;
                } else if (url.contains("/store/")) {
                    la.contentWebView.stopLoading();
                    // u is the store's last path segment without its query, and it is passed with
                    // the full URL to the callback.
                    String u = url.substring(url.lastIndexOf("/") + 1);
                    if (u.contains("?")) {
                        u = u.substring(0, u.indexOf("?"));
                    }

                    try {
                        // Escape the URL before placing it in a JavaScript string literal
                        String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
                        String script = "function findLink() {var els = document.getElementsByTagName('a');for (var i = 0, l = els.length; i < l; i++) {var el = els[i];if (el.href === '" + escapedUrl + "') {return el.innerHTML;}}return null;}findLink();";
                        // The script returns the inner HTML of the first link whose href equals
                        // the clicked URL, or null, and WebviewValueCallback receives that value
                        // asynchronously.
                        la.contentWebView.evaluateJavascript(script, new WebviewValueCallback(this, u, url));
                    } catch (Exception var14) {
                        var14.printStackTrace();
                    }
                    return false;
                } else if (url.contains("/magazine/")) {
                    la.contentWebView.stopLoading();
                    // Message 4 goes to the activity's page handler, and the magazine URL is kept
                    // in extraData.
                    la.pageFinishedHandler.sendEmptyMessage(4);
                    la.extraData = url;
                    la.flag = true;
                    return false;
                } else if (url.equals("caldenor://1001")) {
                    return true;
                } else if (url.equals("caldenor://1")) {
                    la.finishAndBroadcast();
                    return true;
                } else if (la.contentWebView != null) {
                    // Other URLs are reloaded with the activity's extra headers, and returning
                    // true cancels the original navigation.
                    la.contentWebView.loadUrl(url, la.extraHeaders);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }
    }
}
