/*
 * WebChromeClient shared by three activities, with kind choosing what each callback does. Kind 0
 * drives EsliteLoginActivity's progress bar. Kinds 1 and 2 copy the page title into
 * EsliteWebviewActivity or WebviewActivity and hide its logo image. The activity field is cast to
 * the class that matches the kind, so each instance must be built with the matching activity or
 * the cast throws ClassCastException. A kind that a callback does not handle gets
 * WebChromeClient's default behaviour.
 */
package com.caldenor.prisaria;

import android.webkit.WebChromeClient;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.caldenor.prisaria.base.BasePubuActivity;

public final class WebChromeHandler extends WebChromeClient {
    public final BasePubuActivity activity;
    public final int kind;

    public WebChromeHandler(BasePubuActivity basePubuActivity, int i) {
        this.kind = i;
        this.activity = basePubuActivity;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int i) {
        switch (this.kind) {
            case 0:
                EsliteLoginActivity esliteLoginActivity = (EsliteLoginActivity) this.activity;
                // 8 is View.GONE; a bar that was hidden after an earlier page finished is shown
                // again as soon as a new load reports progress below 100.
                if (i < 100 && esliteLoginActivity.progressBar.getVisibility() == 8) {
                    esliteLoginActivity.progressBar.setVisibility(View.VISIBLE);
                }
                esliteLoginActivity.progressBar.setProgress(i);
                // The bar is hidden only at 100, so a load that stops short of 100 leaves it
                // visible.
                if (i == 100) {
                    esliteLoginActivity.progressBar.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                super.onProgressChanged(webView, i);
                return;
        }
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView webView, String str) {
        switch (this.kind) {
            case 1:
                super.onReceivedTitle(webView, str);
                // A null title leaves the text unchanged. An empty title clears the text but keeps
                // the logo, since the logo is hidden only for a non-empty title: "" gives empty
                // text and the logo stays, while "Help" gives "Help" and the logo is hidden.
                if (str != null) {
                    EsliteWebviewActivity esliteWebviewActivity = (EsliteWebviewActivity) this.activity;
                    esliteWebviewActivity.titleText.setText(str);
                    if (str.length() > 0) {
                        ImageView imageView = esliteWebviewActivity.logoImage;
                        // When the activity has no logo image set, only the title text changes.
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                super.onReceivedTitle(webView, str);
                if (str != null) {
                    WebviewActivity webviewActivity = (WebviewActivity) this.activity;
                    webviewActivity.titleText.setText(str);
                    if (str.length() > 0) {
                        // Same rule as kind 1: without a logo view only the title text changes.
                        ImageView imageView2 = webviewActivity.logoView;
                        if (imageView2 != null) {
                            imageView2.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onReceivedTitle(webView, str);
                return;
        }
    }
}
