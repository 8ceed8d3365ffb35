/*
 * Web registration page. It enables JavaScript and routes navigation through SignupWebViewClient,
 * which receives the activity once where the other two Zizi clients receive it twice. It then
 * loads the fixed register page and shows the loading indicator.
 */
package com.caldenor.prisaria;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public final class ZiziSignupActivity extends AppCompatActivity {

    public WebView webView;
    public View loadingView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_zizi_signup);

        this.loadingView = this.findViewById(R.id.loadingProgressBar);
        WebView webView = this.findViewById(R.id.web);
        this.webView = webView;
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(
                new SignupWebViewClient(this)
        );

        this.webView.loadUrl(
                "https://www.lessons.example/online/Register.aspx?app=pubu"
        );

        // This code shows the indicator but never hides it.
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
