package com.caldenor.epubreader.epubReaderMVP

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import app.prisaria.storage.AppConstants
import app.epub.Annotation
import app.epub.html.BookLayout
import app.epub.html.KeyHolder
import app.log.DebugUtils
import app.network.api.NetConnector
import app.support.MediaFileCodec
import app.support.MultiPurposeHolder
import com.caldenor.epubreader.PictureViewActivity
import com.caldenor.epubreader.book.NAEpubbook
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.jsoup.Jsoup
import org.jsoup.select.Elements

@SuppressLint("ViewConstructor")
open class NAEpubWebview(context: Context) : WebView(context), Serializable, GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {

    var activity: Activity? = null
    var currentChapterPageCount = 0
    var currentChapterPageCountCalculated = 0
    lateinit var epubbook: NAEpubbook
    var isChapterReady = false
    var isCheckTap = false

    internal var isLoadingProcessing = false
    var isLongPress = false

    internal var isReadyToShow = false
    private var isRestrictedToPreviewLastPage = false
    var isVideoPlaying = false
    var isWebviewSetupReady = false

    var lastX = 0f
    var lastY = 0f
    var loadQueueTaskIndex = 0
    var mainView: View? = null
    var prepareEPubAssetsJob: Job? = null
    var readerActivity: PageTurnKeyListener? = null

    var startX = 0f
    var startY = 0f
    var webViewAlreadyGetOtherEvent = false
    var webViewOffsetX = 0
    var webViewOffsetY = 0


    private lateinit var webviewArea: RelativeLayout
    var mContext: Context? = context
    var currentChapterIndex = -1
    var currentPageIndex = -1
    var pageIndex = -1
    var currentTextSize = 56
    var pageColumns = 1
    var epubWebviewTool = UnusedMarker()
    var isUpgradeHighlightNote = androidx.lifecycle.MutableLiveData()
    var queuedTasks = ArrayList<() -> Unit>()
    var loadQueueTaskIndexList = HashMap<Int, Boolean>()
    private val gestureDetector = GestureDetector(context, this)

    lateinit var PubuNote: String

    private val VIDEO = "VIDEO"
    lateinit var AUDIO: String
    private val IFRAME = "IFRAME"

    private lateinit var scaleDetector: ScaleGestureDetector

    /**
     * AUDIO is lateinit and must be assigned, in upper case, before this runs, or the comparison
     * throws or never matches.
     */
    fun isVideoTag(tapTag: String): Boolean {
        val tag = tapTag.uppercase(Locale.getDefault())
        return tag == VIDEO || tag == AUDIO || tag == IFRAME
    }

    var prepareEPubAssetsJobScope: kotlinx.coroutines.CoroutineScope? = null

    private lateinit var VideoFullScreenWebChromeClient: FullscreenVideoChromeClient

    /**
     * T is whatever locates the position inside the chapter: an Int page, a String anchor, a
     * Double page ratio, a Float position, an Annotation or a KeyHolder. Every started load gets a
     * new loadQueueTaskIndex, which is marked true in loadQueueTaskIndexList.
     */
    fun <T> loadContent(chapterIndex: Int, index: T) {
        // The chapter is held in a mutable box so the task objects built below get the
        // preview-clamped chapter rather than the requested one.
        val action = Ref.IntRef().apply { this.element = chapterIndex }
        // Cleared on every call so a clamp from an earlier load does not carry over to this one.
        this.isRestrictedToPreviewLastPage = false

        // Preview books stop at the last chapter they are allowed to show
        if (epubbook.isPreview) {
            val previewMaxChapter = epubbook.epubPreviewMaxChapter
            // With a preview limit of 3, a request for chapter 5 loads chapter 3 and marks the
            // load as restricted to the preview's last page.
            if (chapterIndex > previewMaxChapter) {
                action.element = previewMaxChapter
                isRestrictedToPreviewLastPage = true
            }
        }
        // When the current WebView is processing HTML loading, save the next requested task and execute it later
        if (isLoadingProcessing) {
            // Only one request waits while a load is running. A third request drops the waiting
            // one, cancels queued work and starts its own load at once, so the newest request
            // wins.
            if (queuedTasks.size < 1) {
                queuedTasks.add(ProductSyncLambda(this, action, index, 0))
                queuedTasks.size.toString()
                index.toString()
                DebugUtils.ensureReady()
            } else {
                queuedTasks.size.toString()
                index.toString()
                DebugUtils.ensureReady()
                // resetStatusFlags clears isLoadingProcessing, so it is set back to true below
                // before the new load starts.
                resetStatusFlags()
                post(WebviewActionRunnable(this, 1))
                isLoadingProcessing = true
                loadQueueTaskIndex += 1
                loadQueueTaskIndexList[loadQueueTaskIndex] = true
                startWebviewLoadingSequence(loadQueueTaskIndex, action.element, LoadCompletionTask(this, action, index, 0))
            }
        } else if (isWebviewSetupReady) {
            isLoadingProcessing = true
            loadQueueTaskIndex += 1
            loadQueueTaskIndexList[loadQueueTaskIndex] = true
            decideLoadingSequence(loadQueueTaskIndex, action.element, index)
        } else {
            isLoadingProcessing = true
            loadQueueTaskIndex += 1
            loadQueueTaskIndexList[loadQueueTaskIndex] = true
            startWebviewLoadingSequence(loadQueueTaskIndex, action.element, LoadCompletionTask(this, action, index, 1))
        }

    }

    fun loadContentWithAnchor(chapterIndex: Int, anchor: String) {
        loadContent<String>(chapterIndex, anchor)
    }

    fun loadContentWithPage(chapterIndex: Int, page: Int) {
        loadContent<Int>(chapterIndex, page)
    }

    fun loadContentWithPagePercentage(chapterIndex: Int, pageRatio: Double) {
        loadContent<Double>(chapterIndex, pageRatio)
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        if (isLongPress) {
            return false
        }

        if (epubbook.renditionLayout === BookLayout.PREPAGINATED) {

            // Double tap for next/previous page in PREPAGINATED mode
            if (this.readerActivity != null) {
                // readerActivity must be an EPubReaderActivity here, or the cast throws.
                val readerActivity = (this.readerActivity as EPubReaderActivity)
                if (readerActivity.shouldHandleTap()) {
                    // Raw X is compared with the display width. At 1080 px, x < 360 turns back, x
                    // > 720 turns forward, and the middle third toggles the zoom between 1x and
                    // 2x.
                    if (event.getRawX() < readerActivity.getWindowManager().getDefaultDisplay().getWidth() / 3) {
                        readerActivity.turnPageBackward()
                    } else if (event.getRawX() > readerActivity.getWindowManager().getDefaultDisplay().getWidth() * 2 / 3) {
                        readerActivity.turnPageForward()
                    } else {
                        // Zoom depending on whether zoom factor is greater than 1, double tap in the middle of the page
                        val zoomableView = readerActivity.zoomableView
                        if (zoomableView.scale > 1) {
                            zoomableView.animateTo(
                                1f,
                                0f,
                                0f
                            )
                        } else {
                            zoomableView.animateTo(
                                2f,
                                0f,
                                0f
                            )
                        }
                    }
                }
            }
        } else {
            // Reflowable layouts pass view-local coordinates, not raw ones, to the script-side
            // check.
            val tappedX = event.getX()
            val tappedY = event.getY()
            checkDoubleTap(tappedX, tappedY, event, DoubleTapTask(this, tappedX, tappedY, event))
        }
        return true
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (isLongPress) {
            return false
        } else if (this.readerActivity != null) {
            return readerActivity!!.onFling(e1, e2, velocityX, velocityY)
        }

        return false
    }

    /**
     * Stays true until the next ACTION_DOWN. Until then taps, double taps and flings are rejected
     * and ACTION_UP fetches the selection instead.
     */
    override fun onLongPress(e: MotionEvent) {
        isLongPress = true
    }

    /**
     * Always returns false, so the event is never reported as consumed.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (isLongPress) {
            return false
        }
        if (this.readerActivity != null && (this.readerActivity as EPubReaderActivity).hideBookmarkTooltip()) {
            dismissActionMenu()
            return false
        }
        checkTap(e.getX(), e.getY(), e, SingleTapTask(this, e, 1))
        return false
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        // While zoomed in, let the zoomable view handle touches
        if (this.readerActivity != null && (this.readerActivity as EPubReaderActivity).zoomableView.scale > 1) {
            (this.readerActivity as EPubReaderActivity).zoomableView.handleTouch(event)
            // Even while zoomed, both detectors still see every event, so double tap can zoom back
            // out.
            scaleDetector.onTouchEvent(event)
            return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
        }

        // Record the touch start and end positions
        if (event.action == MotionEvent.ACTION_DOWN) {
            // X is screen-relative (raw) while Y is view-relative.
            startX = event.getRawX()
            startY = event.getY()
            this.lastX = startX
            this.lastY = startY

            isLongPress = false
        } else if (event.action == MotionEvent.ACTION_UP) {
            this.lastX = event.getRawX()
            this.lastY = event.getY()
        }

        // After a long press, fetch the selected text position instead of handling a tap
        if (event.action == MotionEvent.ACTION_UP && isLongPress==true) {
            getSelectedTextPosition(EpubActionCallback(this, 4))
            return super.onTouchEvent(event)
        }

        // When the touch is cancelled while the action menu is shown, cancel the selection
        if (event.action == MotionEvent.ACTION_CANCEL && isActionMenuShow==true) {
            dismissActionMenu()

            clearFocus()
            cancelSelection(WebviewScriptCallback(0))
            return super.onTouchEvent(event)
        }

        // The scale detector sees the event first. super.onTouchEvent runs only when the gesture
        // detector does not consume it.
        scaleDetector.onTouchEvent(event)
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /**
     * The isActive flag is set before the launch so that a second tap cannot open a second viewer.
     * mContext must be an Activity.
     */
    fun openPICActivity(tapTag: String) {
        if (PictureViewActivity.isActive == true) {
            return
        }

        var picUrl = ""
        // Only the last path segment is kept, so "../Images/fig1.jpg" gives "fig1.jpg". No slash,
        // or a trailing slash, gives an empty name and nothing opens.
        if (tapTag.contains("/")) {
            val components = tapTag.split("/")
            if (components.size >= 2) {
                picUrl = components[components.size - 1]
            }
        }

        if (TextUtils.isEmpty(picUrl)) {
            return
        }

        val toolInfo = MultiPurposeHolder.getInstance()

        val localFilePath = toolInfo.resolveName(epubbook.fileTopPath, picUrl)
        MediaFileCodec.decode(localFilePath, false)

        val resultIntent = Intent(mContext, PictureViewActivity::class.java)
        resultIntent.putExtra("pictureUrl", localFilePath)

        PictureViewActivity.isActive = true
        (mContext as Activity).startActivityForResult(resultIntent, AppConstants.requestCode)
    }

    /**
     * true gives two columns, false gives one.
     */
    fun pageinitJavascriptCall(forcePortrait: Boolean) {
        val columnCount = if (forcePortrait) 2 else 1
        this.pageColumns = columnCount
        evaluateJavascript("paginate(" + columnCount + ");", WebviewJsResultCallback(1))
    }

    /**
     * .jpg sources are kept only when the src itself contains "http". .png sources are kept
     * whenever webviewUrl contains "http". jpg links come first in the result.
     */
    fun parseImgHtmlLink(webviewUrl: String, htmlContent: String): ArrayList<String> {
        val links = ArrayList<String>()
        val doc = Jsoup.parse(htmlContent)
        var imgElementList: Elements = doc.select("img[src\$=.jpg]")
        if (imgElementList.size != 0) {
            for (img in imgElementList) {
                if (img.attributes() != null) {
                    val value = img.attributes()["src"]
                    if (value != null && value.contains("http")) {
                        links.add(value)
                    }
                }
            }
        }
        imgElementList = doc.select("img[src\$=.png]")
        if (imgElementList.size != 0) {
            for (img in imgElementList) {
                if (img.attributes() != null && webviewUrl.contains("http")) {
                    val value = img.attributes()["src"]
                    if (value != null) {
                        links.add(value)
                    }
                }
            }
        }
        return links
    }

    /**
     * Downloads each link into OEBPS/Images under the book root and rewrites every occurrence of
     * that URL to a relative path. For example, a URL ending in /pic.jpg becomes
     * "../Images/pic.jpg". The I/O is blocking, so this must run off the main thread. Two URLs
     * with the same file name write to the same file.
     */
    fun processImageLinkToFilePath(webviewUrl: String, contentHtml: String): String {
        var htmlText = contentHtml
        if (hasHttpImgLink(contentHtml)) {
            val pictureLinks = parseImgHtmlLink(webviewUrl, htmlText)
            if (pictureLinks.size == 0) {
                return htmlText
            }
            for (imgUrl in pictureLinks) {
                val urlParts = imgUrl.split("/")
                val fileName = urlParts[urlParts.size - 1]
                val unzippedPath = epubbook.fileTopPath + File.separator + "/OEBPS/Images"
                val maxRetries = NetConnector.maxRetries
                val url = URL(imgUrl)
                val conn = url.openConnection() as HttpURLConnection
                conn.connectTimeout = 3000
                conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"
                )
                val input = conn.getInputStream()
                var data = ByteArray(1024)
                var readCount: Int
                val output = ByteArrayOutputStream()
                while (input.read(data).also { readCount = it } != -1) {
                    output.write(data, 0, readCount)
                }
                output.close()
                data = output.toByteArray()
                val imgPath = File(unzippedPath)
                if (!imgPath.exists()) {
                    imgPath.mkdir()
                }
                val imgFile = File(
                    StringBuilder().append(imgPath).append(File.separator).append(fileName).toString()
                )
                val fileOutput = FileOutputStream(imgFile)
                fileOutput.write(data)
                fileOutput.close()
                input.close()
                println("info:" + url + " download success")
                htmlText = htmlText.replace(imgUrl, "../Images/$fileName")
            }
        }
        return htmlText
    }

    /**
     * Clearing isWebviewSetupReady makes the reload go through full WebView setup for the current
     * chapter and page.
     */
    open fun reLoadContent() {
        isWebviewSetupReady = false
        loadContent<Int>(currentChapterIndex, currentPageIndex)
    }

    /**
     * Moving to another chapter restarts pageIndex at 0. The same chapter keeps its current page
     * index.
     */
    fun reloadContentWithEpubBookMarkModel(chapterIndex: Int, userMark: Annotation) {
        if (chapterIndex != currentChapterIndex) {
            pageIndex = 0
        }
        resetStatusFlags()
        loadContent(chapterIndex, userMark)
    }

    fun reloadContentWithKeyword(chapterIndex: Int, keyword: KeyHolder) {
        resetStatusFlags()
        loadContent(chapterIndex, keyword)
    }

    fun reloadContentWithPage(chapterIndex: Int, page: Int) {
        resetStatusFlags()
        loadContent(chapterIndex, page)
    }

    fun reloadContentWithPagePercentage(chapterIndex: Int, pageRatio: Double) {
        resetStatusFlags()
        loadContent(chapterIndex, pageRatio)
    }

    fun reloadContentWithPosition(chapterIndex: Int, absolutePageIdx: Float) {
        resetStatusFlags()
        loadContent(chapterIndex, absolutePageIdx)
    }

    /**
     * Clearing isLoadingProcessing lets the next loadContent start at once instead of queueing.
     * Clearing isWebviewSetupReady forces the full setup path. A page count and page index of -1
     * mean unknown until the chapter reports them.
     */
    fun resetStatusFlags() {
        queuedTasks.clear()
        cancelAllQueuedTasks()
        isChapterReady = false
        isWebviewSetupReady = false
        currentChapterPageCount = -1
        currentPageIndex = -1
        isReadyToShow = false
        isLoadingProcessing = false
    }

    fun scrollToOffset(x: Int, y: Int) {
        super.scrollTo(x, y)
    }

    fun searchAnchorPosJSCall(anchor: String, callback: (String) -> Unit) {
        evaluateJavascript(
            StringBuilder("searchAnchorPos('")
                .append(anchor)
                .append("');")
                .toString(), StringResultCallback(0, callback)
        )
    }

    open fun setBodyTextColor() {
        if (this.readerActivity != null) {
            val presenter = (this.readerActivity as EPubReaderActivity).getEpubReaderPresenter()
            val colorIndex: String = presenter.userPrefences.readerPageColorStyle
            val nightMode = presenter.userPrefences.isNightMode()
            val color = presenter.annotationStore.getPageTextColor(colorIndex, nightMode)
            setBodyTextColorJSCall(color)
        }
    }

    /**
     * The grey #999999 also forces the p and span colours and a transparent p background. Any
     * other colour clears the p and span colours so they inherit from body. The page must provide
     * jQuery's $.
     */
    fun setBodyTextColorJSCall(colorCode: String) {
        evaluateJavascript(
            if (colorCode == "#999999")
                "\$('body').css('color', '" + colorCode +
                        "'); \$('p').css('color', '" + colorCode +
                        "'); \$('p').css('background-color', 'transparent'); \$('span').css('color', '" + colorCode +
                        "');"
            else
                "\$('body').css('color', '" + colorCode +
                        "');\$('p').css('color', '');\$('span').css('color', '');",
            WebviewJsResultCallback(8)
        )
    }

    open fun setHrefColor() {
        if (this.readerActivity != null) {
            val presenter = (this.readerActivity as EPubReaderActivity).getEpubReaderPresenter()
            val colorIndex: String = presenter.userPrefences.readerPageColorStyle
            val nightMode = presenter.userPrefences.isNightMode()
            val colorCode = presenter.annotationStore.getPageTextColor(colorIndex, nightMode)
            setHrefColorJSCall(colorCode)
        }
    }

    open fun setHrefColorJSCall(colorCode: String) {
        evaluateJavascript("setHrefColor('$colorCode');", WebviewJsResultCallback(24))
    }

    fun setNoteHighlightColor(userMark: Annotation) {
        // PubuNote is lateinit and must be set before this call.
        setSelectColor(PubuNote, userMark.id, userMark.highlightColor)
    }

    open fun setVideoFullScreen(rootView: View, activity: Activity) {
        mainView = rootView
        this.activity = activity
        // VideoFullScreenWebChromeClient is lateinit and must be assigned before this call.
        // scaleDetector must likewise be set before the first touch event.
        webChromeClient = VideoFullScreenWebChromeClient
    }

    fun setWebviewArea(webViewArea: RelativeLayout) {
        webviewArea = webViewArea
    }

}
