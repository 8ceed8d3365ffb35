package com.caldenor.epubreader.epubReaderMVP;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.Serializable;

public final class EpubWebViewClient3 extends WebViewClient implements Serializable {
    /**
     * Cast to EPubReaderActivity on every handled internal link, so a non-null listener of another
     * type fails with ClassCastException, while null skips the reader-side steps.
     */
    public final PageTurnKeyListener listener;
    public final NAEpubWebview webview;

    public EpubWebViewClient3(PageTurnKeyListener listener, NAEpubWebview webView) {
        super();

        this.webview = webView;
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url != null) {
            if (kotlin.text.StringsKt.contains(url, "file:///", false)) {
                webview.setWebViewAlreadyGetOtherEvent(true);
                webview.setReadyToShow(false);
                if (kotlin.text.StringsKt.contains(url, "#", false)) {
                    String fileName = kotlin.text.StringsKt.substringAfterLast(kotlin.text.StringsKt.substringBefore(url, "#", url), '/', kotlin.text.StringsKt.substringBefore(url, "#", url));
                    String s1 = kotlin.text.StringsKt.substringAfter(url, "#", url);

                    int targetChapterIndex = webview.getCurrentChapterIndex();

                    if (!fileName.equals("")) {
                        int chapterIndex = webview.getEpubbook().findChapterIndexByFileName(fileName);
                        targetChapterIndex = chapterIndex;
                    }

                    PageTurnKeyListener listener = this.listener;
                    if (listener != null) {
                        // Same check as a Kotlin lateinit property: a null back-anchor view throws
                        // UninitializedPropertyAccessException rather than a NullPointerException.
                        if (((EPubReaderActivity) listener).tvTopAnchorBack == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvAnchorBack");
                            throw null;
                        }

                        ((EPubReaderActivity) listener).tvTopAnchorBack.setVisibility(View.VISIBLE);
                        ((EPubReaderActivity) listener).setLastFocusIndex(((EPubReaderActivity) listener).currentWebview().getCurrentChapterIndex());
                        ((EPubReaderActivity) listener).setLastPageIndex(((EPubReaderActivity) listener).currentWebview().getCurrentPageIndex());
                        ((EPubReaderActivity) listener).loadPosition(targetChapterIndex, s1);
                    }
                } else {
                    // Without a fragment, the last path segment names the file, and the chapter is
                    // loaded with position 0 instead of an anchor string.
                    String fileName = kotlin.text.StringsKt.substringAfterLast(url, '/', url);
                    int chapterIndex = webview.getEpubbook().findChapterIndexByFileName(fileName);
                    PageTurnKeyListener listener2 = this.listener;
                    if (listener2 != null) {
                        if (((EPubReaderActivity) listener2).tvTopAnchorBack == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvAnchorBack");
                            throw null;
                        }

                        ((EPubReaderActivity) listener2).tvTopAnchorBack.setVisibility(View.VISIBLE);
                        ((EPubReaderActivity) listener2).setLastFocusIndex(((EPubReaderActivity) listener2).currentWebview().getCurrentChapterIndex());
                        ((EPubReaderActivity) listener2).setLastPageIndex(((EPubReaderActivity) listener2).currentWebview().getCurrentPageIndex());

                        ((EPubReaderActivity) listener2).loadPosition(chapterIndex, 0);
                    }
                }
                // Set after loadPosition and cleared by ClientFlagRunnable action 0 after 100 ms,
                // so the flag only covers the short window after the jump.
                webview.setJumpingInternalLink(true);
                webview.postDelayed(new ClientFlagRunnable(this, 0), 100L);
                return true;
            } else if (kotlin.text.StringsKt.contains(url, "http://", false) || kotlin.text.StringsKt.contains(url, "https://", false) || kotlin.text.StringsKt.contains(url, "www.", false) || kotlin.text.StringsKt.contains(url, "mailto:", false)) {
                // Preview books swallow external links: returning true cancels the navigation
                // without opening anything or changing any flag.
                if (webview.getEpubbook().isPreview()) return true;
                webview.setWebViewAlreadyGetOtherEvent(true);
                webview.startWebOrMail(url);
                kotlin.jvm.internal.Intrinsics.checkNotNull(webView);
                webView.stopLoading();
                // Only when readyToShow was true is it switched off, and action 1 of
                // ClientFlagRunnable restores it 100 ms later.
                if (webview.isReadyToShow()) {
                    webview.setReadyToShow(false);
                    webview.postDelayed(new ClientFlagRunnable(this, 1), 100L);
                }
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // A null request becomes the string "null" through String.valueOf, which matches none of
        // the prefixes and so reaches the default handling.
        Uri url = request != null ? request.getUrl() : null;

        return shouldOverrideUrlLoading(webView, String.valueOf(url));
    }

    @Override
    public final void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);

        if (s != null && kotlin.text.StringsKt.contains(s, "firststart", false)) {
            webview.reloadContentWithPage(webview.getCurrentChapterIndex(), webview.getCurrentPageIndex());
        }
    }
}
