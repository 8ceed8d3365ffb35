/*
 * A WebChromeClient for the reader's web view that handles new-window requests and HTML5
 * fullscreen video. A new-window request gets a throwaway WebView, whose first navigation is sent
 * to an outside activity before that view is destroyed. Showing fullscreen hides content_view,
 * places the video view in video_view, and records the callback and isVideoPlaying on the reader
 * web view. Hiding reverses those steps and clears that state. customView here and myCallback on
 * the web view together mark an active fullscreen.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.caldenor.library.R
import app.util2.AppUtils

class FullscreenVideoChromeClient(private val webView: NAEpubWebview) : WebChromeClient() {
    private var customView: View? = null

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {

        if (resultMsg != null && view != null) {
            webView.webViewAlreadyGetOtherEvent = true
            val newWebView = WebView(view.context)
            newWebView.webViewClient = object : WebViewClient() {
                // Opens the link outside, as a WebView without a client does, then frees this view.
                override fun shouldOverrideUrlLoading(v: WebView?, request: WebResourceRequest?): Boolean {
                    // Only navigations started by a user gesture open outside; others just free
                    // the view.
                    if (request?.hasGesture() == true) {
                        try {
                            view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url).addCategory(Intent.CATEGORY_BROWSABLE))
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                    // The destroy is posted to the main looper rather than run inside this view's
                    // own callback.
                    Handler(Looper.getMainLooper()).post { v?.destroy() }
                    return true
                }
            }
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWebView
            // Setting the transport's view and sending the message completes the new window.
            // Returning true tells WebView that a window was made.
            resultMsg.sendToTarget()
            return true;
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    /**
     * 全屏容器界面
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // While a callback is still held, a new request closes the previous fullscreen view, turns
        // the new one down and returns. A later request can then show.
        if (webView.myCallback != null) {
            onHideCustomView()
            callback.onCustomViewHidden()
            return
        }

        val view_parent = webView.mainView ?: return
        AppUtils.isPortrait(view_parent.context)
        // mainView's parent must be a ViewGroup that holds both content_view and video_view, or
        // the cast or lookups fail.
        val content = view_parent.parent
        val parent = content as ViewGroup

        // 用于存放视频播放控件的View
        parent.findViewById<RelativeLayout>(R.id.content_view).visibility = View.GONE
        parent.findViewById<RelativeLayout>(R.id.video_view).visibility = View.VISIBLE


        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        customView = view
        val videoView = parent.findViewById<RelativeLayout>(R.id.video_view)
        // The view is attached and the callback stored only while the activity is not finishing.
        if (webView.activity?.isFinishing?.not() == true) {
            videoView.addView(customView, params)
            webView.isVideoPlaying = true
            webView.myCallback = callback
        }
    }

    /**
     * 关闭全屏容器界面
     */
    override fun onHideCustomView() {
        val video_view_rlayout = customView
        val view_parent = webView.mainView
        if (video_view_rlayout != null && view_parent != null) {
            val callback = webView.myCallback
            // The callback is notified and cleared before the layout checks, so an early return
            // below still leaves no callback to block a later show.
            if (callback != null) {
                callback.onCustomViewHidden()
                webView.myCallback = null
            }
            val content = view_parent.parent ?: return
            val activity = webView.activity
            if (content !is ViewGroup || activity == null) return
            if (activity.isFinishing) {
                return
            }
            val parent = content
            parent.findViewById<RelativeLayout>(R.id.content_view).visibility = View.VISIBLE
            parent.findViewById<RelativeLayout>(R.id.video_view).visibility = View.GONE
            // 将控件从父容器中移除
            parent.findViewById<RelativeLayout>(R.id.video_view).removeView(customView)
            // Clearing customView makes a repeat hide do nothing but reset the orientation.
            customView = null
            webView.isVideoPlaying = false
        }
        // The orientation is reset on every call, even when no fullscreen view was shown.
        webView.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
    }
}
