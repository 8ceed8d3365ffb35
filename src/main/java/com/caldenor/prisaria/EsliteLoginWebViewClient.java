/*
 * Watches the login WebView. URL loads are first offered to the activity's handleLoginRedirect,
 * and HTTP errors are logged remotely and shown in a retry dialog. TLS errors get a second check
 * outside the WebView. For a page on one of four known host strings, it builds an OkHttp client
 * that trusts only the certificate bundled in the app's assets. It then requests the current page
 * again with that client and hands the WebView's SslErrorHandler to the request's callback; pages
 * on other hosts are cancelled at once.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Scanner;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.account2.LoginManager;
import app.log.DebugUtils;
import util.LifecycleHelper;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class EsliteLoginWebViewClient extends WebViewClient {
    public final EsliteLoginActivity activity;

    public EsliteLoginWebViewClient(EsliteLoginActivity esliteLoginActivity) {
        this.activity = esliteLoginActivity;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        EsliteLoginActivity esliteLoginActivity = this.activity;
        String uri = webResourceRequest.getUrl().toString();
        // Returns true, so the WebView loads nothing, when handleLoginRedirect consumed the URL;
        // otherwise the default decision applies.
        return EsliteLoginActivity.handleLoginRedirect(esliteLoginActivity, uri)
                || super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // The body is read in one piece because the \A delimiter matches only at the start of
        // input, so next() returns the whole stream. A null or empty body leaves str empty.
        InputStream data = webResourceResponse.getData();
        String str = "";
        if (data != null) {
            Scanner useDelimiter = new Scanner(data).useDelimiter("\\A");
            if (useDelimiter.hasNext()) {
                str = useDelimiter.next();
            }
            useDelimiter.close();
        }
        // Favicon failures are skipped only after the body has been read, so they produce neither
        // an upload nor a dialog.
        if (webResourceRequest.getUrl().toString().contains("favicon.ico")) {
            return;
        }
        EsliteLoginActivity esliteLoginActivity = this.activity;
        Context context = esliteLoginActivity.context;
        StringBuilder m = new StringBuilder("[Bookhaven][Login] has http error: ");
        m.append(webResourceResponse.getStatusCode());
        m.append(", msg: ");
        m.append(str);
        // The status code and body are uploaded as a debug log under "user", then the same body
        // and code appear in the retry dialog.
        DebugUtils.uploadInBackground(context, "user", m.toString());
        esliteLoginActivity.showRetryDialog(esliteLoginActivity.context, "登入失敗 " + str + " (" + webResourceResponse.getStatusCode() + ")");
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        OkHttpClient httpClient;
        String url = webView.getUrl();
        // Only a page whose URL contains one of the four host strings gets the second check; any
        // other page is cancelled and not loaded. A null page URL throws NullPointerException at
        // the first contains call.
        if (!url.contains("ebook.bookhaven.example") && !url.contains("www.bookhaven.example") && !url.contains("bookhaven-ebook-app") && !url.contains("ebook-dev.storefront.example")) {
            sslErrorHandler.cancel();
            return;
        }
        String url2 = webView.getUrl();
        try {
            // Trust only the bundled CA certificate for this host
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream open = LoginManager.getInstance().context.getAssets().open("ca.cer");
            X509Certificate x509Certificate = null;
            try {
                // If generateCertificate throws, the stream is still closed and the exception goes
                // to the outer catch.
                x509Certificate = (X509Certificate) certificateFactory.generateCertificate(open);
            } finally {
                open.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty key store, so the bundled certificate becomes the
            // only trust anchor.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", x509Certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            sSLContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            SSLSocketFactory socketFactory = sSLContext.getSocketFactory();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.sslSocketFactory(socketFactory);
            // Hostname checks are handed to EsliteHostnameVerifier instead of the default
            // verifier.
            clientBuilder.hostnameVerifier(new EsliteHostnameVerifier());
            httpClient = clientBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
            httpClient = new OkHttpClient();
        }
        Request.Builder builder = new Request.Builder();
        if (url2 == null) {
            throw new IllegalArgumentException("url == null");
        }
        if (url2.regionMatches(true, 0, "ws:", 0, 3)) {
            url2 = "http:" + url2.substring(3);
        } else if (url2.regionMatches(true, 0, "wss:", 0, 4)) {
            url2 = "https:" + url2.substring(4);
        }
        // url() throws IllegalArgumentException("unexpected url: ...") for a url it cannot parse.
        builder.url(url2);
        Request request = builder.build();
        Call call = httpClient.newCall(request);
        // This method calls neither proceed nor cancel on this path; the SslErrorHandler goes,
        // together with code 12, to the callback of the async request.
        LifecycleHelper callback = new LifecycleHelper(sslErrorHandler, 12);
        // enqueue throws IllegalStateException("Already Executed") for a call that already ran.
        call.enqueue(callback);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        EsliteLoginActivity esliteLoginActivity = this.activity;
        return EsliteLoginActivity.handleLoginRedirect(esliteLoginActivity, str)
                || super.shouldOverrideUrlLoading(webView, str);
    }
}
