/*
 * Shows a WebView's fullscreen custom view, such as HTML5 video, inside a container inflated from
 * R.layout.webview_video and added to videoContainer, and takes it out again when the page leaves
 * fullscreen. The owner must set activity and videoContainer before the WebView calls
 * onShowCustomView; with no videoContainer nothing is shown. customViewCallback is the shared
 * marker: a non-null value means a view is on screen, so onShowCustomView refuses a second one
 * until onHideCustomView clears it. On screens AppUtils does not count as large, showing requests
 * sensor landscape and hiding requests sensor portrait.
 */
package com.caldenor.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.RelativeLayout
import com.caldenor.library.R
import app.util2.AppUtils
import app.crashreport.CrashReporter

abstract class FullscreenVideoChromeClient:WebChromeClient() {
    /**
     * Inflated anew by each onShowCustomView; while a view is shown it holds the custom view and
     * is itself a child of videoContainer. Hiding detaches it but keeps the reference.
     */
    var fullscreenContainer: ViewGroup? = null
    var activity: Activity? = null
    var videoContainer: ViewGroup? = null

    /**
     * Set only after the custom view has been added, and cleared when the WebView is told the view
     * is hidden.
     */
    var customViewCallback: CustomViewCallback? = null
    var customView: View? = null
    override fun onHideCustomView() {
        var callback: CustomViewCallback?
        var cvp: View? = customView
        val activityCur = activity
        if (cvp != null) {
            val videoContainerCur = videoContainer
            if (videoContainerCur != null) {
                callback = customViewCallback
                // The WebView is told the view is hidden before any of the checks below, so it is
                // told even when the views cannot be detached.
                if (callback != null) {
                    callback.onCustomViewHidden()
                    customViewCallback = null
                }
                // Any failed check returns from the whole method, which also skips the orientation
                // reset at its end.
                if (videoContainerCur.parent == null) return
                if (videoContainerCur.parent !is ViewGroup) return
                if (activityCur == null) return
                if (activityCur.isFinishing) return
                if (fullscreenContainer == null) return
                val activityVideoContainer = videoContainerCur.parent as ViewGroup
                // The inline player view is looked up in videoContainer's parent and hidden, then
                // the custom view and its container are detached in that order.
                if (activityVideoContainer.findViewById<View?>(R.id.video_view) == null) return
                if (fullscreenContainer == null) return
                val videoViewParent =
                    activityVideoContainer.findViewById<View>(R.id.video_view) as RelativeLayout
                videoViewParent.visibility = View.GONE
                val fs: ViewGroup = fullscreenContainer!!
                fs.removeView(cvp)
                val parent: ViewGroup = videoContainerCur
                parent.removeView(fs)
                cvp = null
                customView = cvp
            }
        }
        // Also reached when no custom view was set. BEHIND follows the activity beneath; on
        // non-large screens portrait is then forced, undoing the landscape set when the view was
        // shown.
        if (activityCur != null) {
            activityCur.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
        }
        if (!AppUtils.isLargeScreen(activityCur)) {
            if (activityCur != null) {
                activityCur.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
            }
        }
    }


    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // a custom view is already shown: hide it and don't show the new one
        val activityCur = activity
        var viewCur: View = view
        if (customViewCallback != null) {
            onHideCustomView()
            callback.onCustomViewHidden()
            return
        }

        // Returning here stores neither the view nor the callback.
        val container = videoContainer
            ?: return

        AppUtils.isPortrait(container.context)

        val layoutParameters = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT
        )
        // -1 is RelativeLayout.TRUE, which turns the centering rules on for the full-size custom
        // view.
        layoutParameters.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
        layoutParameters.addRule(RelativeLayout.CENTER_VERTICAL, -1)

        // customView is set before the activity check, so it stays set even when the activity is
        // null or finishing and nothing is added.
        customView = viewCur
        fullscreenContainer =
            LayoutInflater.from(activityCur).inflate(R.layout.webview_video, null) as ViewGroup
        if (activityCur != null) {
            if (!activityCur.isFinishing() && fullscreenContainer != null) {
                fullscreenContainer!!.addView(
                    view,
                    layoutParameters
                )
                CrashReporter.logMessage("WebChromeClientCustomView onShowCustomView")
                if (fullscreenContainer!!.parent != null) (fullscreenContainer!!.parent as ViewGroup).removeAllViews()

                container.addView(fullscreenContainer)
                // small screens play the video in landscape
                if (!AppUtils.isLargeScreen(activityCur)) {
                    activityCur.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                }
                // Stored last, so the view counts as shown only once it has really been added.
                customViewCallback = callback
            }
        }
    }
}
