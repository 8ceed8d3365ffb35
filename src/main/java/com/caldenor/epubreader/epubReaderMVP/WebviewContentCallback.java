/*
 * One-argument callback with two modes in the chapter display flow. Mode 0 receives translated
 * text and, if the webview has a URL, starts replacing image links in that text with local images.
 * Any other mode receives raw chapter content. If the content is present, it sets up the page and
 * passes the content to prepareShowingContent. If the content is null, it requests a re-download
 * and clears the setup and loading flags.
 */
package com.caldenor.epubreader.epubReaderMVP;

import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WebviewContentCallback extends Lambda implements Function1 {
    public final int mode;
    public final NAEpubWebview webview;
    public final int chapterIndex;
    public final int position;
    public final Object payload;

    public WebviewContentCallback(
            NAEpubWebview webview, int chapterIndex, int position, Object arg, int mode) {
        super(1);
        this.mode = mode;
        this.webview = webview;
        this.chapterIndex = chapterIndex;
        this.position = position;
        this.payload = arg;
    }

    @Override
    @Nullable
    public final Object invoke(@Nullable Object obj) {
        switch (this.mode) {
            case 0: {
                String translated = (String) obj;

                // Throws if the translated text is null.
                Intrinsics.checkNotNullParameter(translated, "translated");

                String url = this.webview.getUrl();
                // With no current URL, nothing happens and the translated text is dropped.
                if (url != null) {
                    this.webview.startTranslateHtmlContainsImageLinkToLocaleImg(
                            this.chapterIndex, url, translated, this.position, this.payload
                    );
                }

                return Unit.INSTANCE;
            }
            default: {
                String rawResult = (String) obj;

                NAEpubWebview webview = this.webview;
                // A null result means the content could not be read.
                if (rawResult != null) {
                    webview.showSwipeIndicator(webview);
                    webview.pageinitJavascriptCall(webview.isDoublePage);
                    webview.enableHardwareAcceleration(false);

                    Object arg = this.payload;
                    // Here chapterIndex and position refer to this callback's fields.
                    webview.prepareShowingContent(chapterIndex, position, arg, rawResult);
                } else {
                    webview.fileFailReDownload();
                    // Both flags are reset after a failed load, so the webview is not left marked
                    // as ready or still loading.
                    webview.isWebviewSetupReady = false;
                    webview.isLoadingProcessing = false;
                }

                return Unit.INSTANCE;
            }
        }
    }
}
