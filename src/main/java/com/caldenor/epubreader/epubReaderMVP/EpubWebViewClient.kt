/*
 * Handles an NAEpubWebview's page lifecycle: a finished load marks the webview ready and reports
 * the page index given at construction, link navigation is blocked, and a lost renderer releases
 * the reader.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.graphics.Bitmap
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.log.DebugUtils

internal class EpubWebViewClient(
    private val webview: NAEpubWebview,
    private val onFinished: ((Int) -> Unit)?,
    private val pageIndex: Int
) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    /**
     * The ready flag is set before the listener setup and the onFinished callback, so both see a
     * ready webview; the cache is cleared on every finished load.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webview.clearCache(true)

        DebugUtils.ensureReady()
        webview.isWebviewSetupReady = true
        webview.setupComminWebClientListener()
        onFinished?.invoke(pageIndex)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        DebugUtils.ensureReady()
    }

    /**
     * Returning true tells the WebView that the app handled the renderer loss, so the app process
     * is not killed; the reader is released only when the context is an EPubReaderActivity.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        Toast.makeText(webview.context, "WebView 渲染程序異常", Toast.LENGTH_SHORT).show()
        // didCrash and rendererPriorityAtExit are only available from API 26.
        if (detail != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DebugUtils.writeBugReport(webview.context, "NAEpubWebview", "WebView 渲染程序異常: " + detail.didCrash() + ", " + detail.rendererPriorityAtExit())
        }
        val ctx = webview.context
        if (ctx is EPubReaderActivity) {
            ctx.releaseReader()
        }
        return true
    }

    /**
     * Returning true cancels every navigation the page requests, so links never load.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return true
    }
}
