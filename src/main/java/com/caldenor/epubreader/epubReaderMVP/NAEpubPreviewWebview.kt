/*
 * Specialises NAEpubWebview for the preview screen. Every constructor clears the touch listener
 * and attaches a PreviewLongClickListener, asset preparation finishes at once, and progress
 * updates do nothing. setupListener binds the book, the preview activity and a progress bar; until
 * then previewActivity is null and each activity hook falls back or does nothing. The bound
 * EmptyMarker is cast to EpubReaderPreviewActivity to read its controller for the text size and
 * for the theme and night-mode colours sent through JavaScript calls. The first ready-to-show
 * after initialization captures a blurred background and updates the chapter arrows.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.caldenor.epubreader.EpubReaderPreviewActivity
import com.caldenor.epubreader.book.NAEpubbook
import app.util2.AppUtils
import app.bitmap.ReadingProgressHelper
import prefs.ReaderPrefs
import app.log.DebugUtils
import app.media.ActivityRunnable
import app.work.AppConfig

class NAEpubPreviewWebview : NAEpubWebview {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set only by setupListener; each hook casts it to EpubReaderPreviewActivity, so any other
     * EmptyMarker makes the cast throw.
     */
    var previewActivity: EmptyMarker? = null
    var bindProgressBar: ProgressBar? = null

    constructor(context: Context) : super(context) {
        // Clears any touch listener so only the long-click listener reacts to the user.
        setOnTouchListener(null)
        setOnLongClickListener(PreviewLongClickListener())
    }

    constructor(context: Context, attributes: AttributeSet)
            : super(context, attributes) {
        setOnTouchListener(null)
        setOnLongClickListener(PreviewLongClickListener())
    }

    constructor(context: Context, attributes: AttributeSet, defStyle: Int)
            : super(context, attributes, defStyle) {
        setOnTouchListener(null)
        setOnLongClickListener(PreviewLongClickListener())
    }

    override fun activityPrepareAssets(view: NAEpubWebview, index: Int, callback: () -> Unit) {
        // The preview needs no asset preparation, so the continuation runs straight away.
        callback?.invoke()
    }

    override fun activityProvideCurrentTextSize(): Int {
        previewActivity?.let {
            // With a bound activity, the controller's displayDensity is the text size;
            // currentTextSize is used only without one.
            return (it as EpubReaderPreviewActivity).controller.displayDensity
        }
        return currentTextSize
    }

    override fun activityNotifiedWebviewIsReloading() {
        previewActivity?.let {
            val progressBar = bindProgressBar

            DebugUtils.applyDeviceWorkaround("epubPreview")
            // Hides the page and shows the spinner while reloading;
            // activityNotifiedWebviewIsReadyToShow reverses both.
            visibility = View.INVISIBLE
            progressBar?.visibility = View.VISIBLE
        }
    }

    override fun activityNotifiedWebviewIsReadyToShow() {
        previewActivity?.let {
            val progressBar = bindProgressBar
            val preview = it as EpubReaderPreviewActivity
            visibility = View.VISIBLE
            progressBar?.visibility = View.INVISIBLE

            // initialized is cleared below, so the blur capture and arrow update run only once
            // until the activity sets it again.
            if (preview.initialized) {
                if (!AppUtils.checkLowMemory(preview)) {
                    // When memory is not low, the rendered page is drawn into the drawing cache,
                    // blurred into blurBackground, and the cache is released before a collection
                    // is requested.
                    isDrawingCacheEnabled = true
                    buildDrawingCache()
                    val bitmap = drawingCache
                    AppConfig.applyBlur(preview.blurBackground, bitmap)
                    destroyDrawingCache()
                    System.gc()
                }

                preview.initialized = false
                if (preview.unusedToggle) {
                    preview.unusedToggle = false
                    // unusedToggle is cleared first, so the ActivityRunnable is posted only once,
                    // one second later.
                    Handler().postDelayed(ActivityRunnable(preview, 0), 1000)
                }

                // updateChapterArrows receives the negation of the book's right-to-left check.
                val isReadingDirectionRightToLeft = !preview.book.isReadingDirectionRightToLeft(preview.activity)
                preview.bottomToolbar.updateChapterArrows(preview.controller.isLastChapter, isReadingDirectionRightToLeft)
            }
        }
    }

    override fun updateCurrentReadingChapterAndPagePercentage() {
        // No-op in preview
    }

    override fun getDecryptedContentJS(contentIndex: Int): String {
        // Starts from this view's orientation; a bound preview activity's orientation takes
        // precedence.
        var isPortrait : Boolean = (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)

        previewActivity?.let {
            val preview = it as EpubReaderPreviewActivity
            isPortrait = (preview.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        }

        return getDecryptedJS(isPortrait, contentIndex)
    }

    override fun setBodyTextColor() {
        previewActivity?.let {
            val preview = it as EpubReaderPreviewActivity
            val controller = preview.controller
            // The text colour comes from the page colour style and global night mode; setHrefColor
            // uses that same colour for links.
            val theme = controller.settingsStore.readerPageColorStyle
            val isNightMode = ReaderPrefs.isNightMode()
            val color = ReadingProgressHelper.getPageTextColor(theme, isNightMode)
            setBodyTextColorJSCall(color)
        }
    }

    override fun setHrefColor() {
        previewActivity?.let {
            val preview = it as EpubReaderPreviewActivity
            val controller = preview.controller
            val theme = controller.settingsStore.readerPageColorStyle
            val isNightMode = ReaderPrefs.isNightMode()
            val color = ReadingProgressHelper.getPageTextColor(theme, isNightMode)
            setHrefColorJSCall(color)
        }
    }

    override fun setWebviewBackgroundColor() {
        previewActivity?.let {
            val preview = it as EpubReaderPreviewActivity
            val controller = preview.controller
            val theme = controller.settingsStore.readerPageColorStyle
            val isNightMode = ReaderPrefs.isNightMode()
            // Uses the same style and night-mode inputs as the text colour, but takes the
            // background colour.
            val color = ReadingProgressHelper.getPageBackgroundColor(theme, isNightMode)
            setWebviewBackgroundColor(color)
        }
    }

    /**
     * Applies width as the left and right margins and height as the top and bottom; the params
     * must be RelativeLayout.LayoutParams, and reassigning them makes the view lay out again.
     */
    fun settingEpubMargins0(view: RelativeLayout, width: Int, height: Int) {
        (view.layoutParams as RelativeLayout.LayoutParams).apply {
            setMargins(width, height, width, height)
            view.layoutParams = this
        }
    }

    fun setupListener(epubbook: NAEpubbook, previewActivity: EmptyMarker?, progressBar: ProgressBar?) {
        // Must be called before the hooks can reach the activity; passing a null previewActivity
        // leaves them inactive.
        this.epubbook = epubbook
        this.previewActivity = previewActivity
        bindProgressBar = progressBar
    }
}
