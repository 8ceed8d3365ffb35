/*
 * Drives one reader WebView's page lifecycle and serves its custom font. When a page finishes
 * loading, the client clears the WebView cache, flags the view as set up, attaches its common
 * listener and reports the page index it was built with to the optional callback. All link
 * navigation is refused, so the loaded page stays in place. Requests whose path contains
 * "CustomFont" get the font chosen in reader preferences, read from app assets or the font
 * directory, or else a bundled fallback font. A renderer crash shows a toast, logs a report and
 * releases the reader when the host is EPubReaderActivity.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.prisaria.storage.AppConstants
import app.log.DebugUtils
import app.support.BookFileManager
import app.analytics.FontManager
import prefs.ReaderPrefs
import java.io.File

class EpubWebViewClient2(val webview: NAEpubWebview, val pageFinishedCallback: ((_pageIndex:Int)->Unit)?, val pageIndex:Int):WebViewClient(){
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webview.clearCache(true)
        DebugUtils.ensureReady()
        webview.isWebviewSetupReady = true
        webview.setupComminWebClientListener()
        // The callback runs last, after the ready flag and listener are in place, and receives the
        // constructor's pageIndex rather than anything taken from url.
        this.pageFinishedCallback?.invoke(pageIndex)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        DebugUtils.ensureReady()
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        Toast.makeText(webview.context, "WebView 渲染程序異常", Toast.LENGTH_SHORT).show()

        detail?.let {
            // didCrash and rendererPriorityAtExit exist only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DebugUtils.writeBugReport(webview.context, "NAEpubWebview", "WebView 渲染程序異常: ${it.didCrash()}, ${it.rendererPriorityAtExit()}")
            }
        }

        if (webview.context is EPubReaderActivity) {
            (webview.context as EPubReaderActivity).releaseReader()
        }
        // Returning true tells the framework the crash was handled, so the app process is not
        // killed along with the renderer.
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Navigation inside the reader is always blocked
        return true
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // A null request or URL yields an empty path, which never matches the font check and falls
        // through to default loading.
        val path = request?.url?.path?:""

        // The match is case-sensitive.
        if (path.contains("CustomFont", false)){
            ReaderPrefs(webview.context)
            val fontId = ReaderPrefs.currentFontId()
            FontManager.getInstance()
            val currentFont = FontManager.findFontById(webview.context, fontId)
            // Local fonts are opened from the APK assets by file name, while other fonts are read
            // from AppConstants.FONT_PATH on disk.
            if (currentFont.isLocal() == true) {
                try {
                    val stream = webview.context.assets.open(currentFont.getFontFileName())
                    return WebResourceResponse("application/x-font-ttf", "UTF-8", stream)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val fontPath = (AppConstants.FONT_PATH + currentFont.getFontFileName())
                val fontFile = File(fontPath)
                if (BookFileManager.fileExists(fontFile.absolutePath)) {

                    val fontFileURI = Uri.fromFile(fontFile)
                    // The MIME subtype follows the file extension, so "font.otf" gives
                    // "application/x-font-otf".
                    val fileExtension = fontFile.name.substringAfterLast(".", "")
                    try {
                        val inputStream = webview.context.contentResolver.openInputStream(fontFileURI)
                        return WebResourceResponse("application/x-font-${fileExtension}", "UTF-8", inputStream)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Fallback to provide default font if the above logic fails
            val stream = webview.context.assets.open("KaiGenGothicTW-Normal.ttf")
            try {
                return WebResourceResponse("application/x-font-ttf", "UTF-8", stream)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Non-font requests get the default WebView handling.
        return super.shouldInterceptRequest(view, request)
    }
}
