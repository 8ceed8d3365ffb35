/*
 * Renders one EPUB chapter at a time in a WebView and does paging, styling, highlights and notes
 * by calling JavaScript functions of the loaded page, whose answers come back as strings.
 * loadContent queues, restarts or starts a load. startWebviewLoadingSequence records the chapter
 * and prepares assets. prepareShowingContent leads into showingContent, which injects the
 * decrypted HTML, and showingContentPostTask styles it. getPageCount and gotoPage then place the
 * page, and LoadingSequenceFinishedPostTasks ends the run. Each run is numbered in
 * loadQueueTaskIndex, and showingContentPostTask stops a run whose flag in loadQueueTaskIndexList
 * is off. epubbook must be set through setupListener or setupEvaluatePagesListener before any
 * load.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.view.ActionMode
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.analytics2.DeviceUtils
import app.download.BookDownloader
import app.epub.Annotation
import app.epub.html.AnnotationManager
import app.epub.html.BookLayout
import app.epub.html.FontSizeHelper
import app.epub.html.KeyHolder
import app.epub.html.Page
import app.log.DebugUtils
import app.marks.MarkStore
import app.network.api.NetConnector
import app.prisaria.storage.AppConstants
import app.reader.util.ReaderUtils
import app.support.MediaFileCodec
import app.support.MultiPurposeHolder
import app.support.ParamRunnable
import app.support.TextHelper
import app.support.ToastHelper
import app.text.StringFormatter
import app.util2.AppUtils
import com.caldenor.epubreader.EpubReaderPreviewActivity
import com.caldenor.epubreader.PictureViewActivity
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.epubreader.epubReaderMVP.DeferredViewTask
import com.caldenor.library.R
import com.caldenor.prisaria.ActionDispatchRunnable
import com.caldenor.prisaria.LambdaDispatch
import com.caldenor.prisaria.view.MultiTaskRunnable
import com.caldenor.view.CustomPopupWindow
import com.google.gson.Gson
import app.epub.html.AudioElement
import app.epub.html.ClickEvent
import app.epub.html.ScriptBlock
import app.epub.html.ElementFactory
import app.codec.Base64Util
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.NoWhenBranchMatchedException
import app.reader.settings.BookBoldLevel
import app.reader.settings.BookContextLevel
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import prefs.ReaderPrefs
import app.bitmap.ReadingProgressHelper
import app.constraints.DispatchRunnable
import database.LocalDatabase
import util.BitUtils

/**
 * Implements both gesture listener interfaces itself; passing this to GestureDetector below also
 * makes it the double-tap listener, so onDoubleTap and onSingleTapConfirmed fire from the events
 * onTouchEvent feeds in. goNextPage and goPreviousPage treat the reader's webviews as a ring of
 * three, indexed modulo 3.
 */
@SuppressLint("ViewConstructor")
open class NAEpubWebview : WebView, Serializable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * When true, loadContent hands a request straight to decideLoadingSequence; resetStatusFlags
     * and reLoadContent set it back to false so the next load runs the full start sequence.
     */
    @JvmField
    var isWebviewSetupReady: Boolean = false

    /**
     * The hosting reader; nearly every use casts it to EPubReaderActivity, so a different
     * PageTurnKeyListener would fail those casts. Steps that need it are skipped while it is null.
     */
    @JvmField
    var readerActivity: PageTurnKeyListener? = null

    /**
     * Receives page counts from counting runs; the callbacks cast it to EpubReaderPreviewActivity
     * before calling reloadChapterWithPage or reloadChapterWithPages.
     */
    @JvmField
    var evaluatePagesListener: EpubReaderMarker? = null

    /**
     * Set only by setupListener or setupEvaluatePagesListener; reading it before either call
     * throws UninitializedPropertyAccessException, and loading, touch handling and styling all
     * read it.
     */
    lateinit var epubbook: NAEpubbook
        protected set

    /**
     * Context captured at construction; openPICActivity casts it to Activity to start the picture
     * viewer for a result.
     */
    var mContext: Context = context
        private set

    /**
     * Current Chapter index
     */
    var currentChapterIndex = -1
        internal set
    /**
     * Page count the loaded chapter reports, set together with currentChapterPageCountCalculated
     * in getPageCountPostTaskLambda24. updatePageCountsForPreview may then lower only this one to
     * the preview share, so paging bounds use it, while ratios, preview limits and isEndOfBook use
     * the calculated full count. resetStatusFlags sets it to -1.
     */
    var currentChapterPageCount = 0
        private set
    var currentChapterPageCountCalculated = 0
        private set

    /**
     * Current page index
     */
    var currentPageIndex = -1
        internal set
    /**
     * pageIndex and currentPageIndex both take the clamped page in gotoPageJSCallPostTask.
     * pageIndex is the one sent to getHighlightPage and is zeroed when a bookmark-model reload
     * changes chapter, while resetStatusFlags resets only currentPageIndex.
     */
    var pageIndex = -1
        private set
    /**
     * Declared before the init block, so it already exists when the init block registers it with
     * the page.
     */
    private val javascriptCallback = ArticleFragment(this)

    /**
     * current font size
     */
    var currentTextSize = 56
        private set
    /**
     * Column count last requested by pageinitJavascriptCall: 2 when it is called with
     * forcePortrait true, otherwise 1.
     */
    var pageColumns = 1

    var epubWebviewTool = UnusedMarker()
        private set

    /**
     * In this class it is set only by setupActionMenuWindow and cleared only by dismissActionMenu;
     * isActionMenuShow and onTouchEvent test it for null.
     */
    @JvmField
    internal var actionMenuWindow : CustomPopupWindow? = null

    var mainView: View? = null
        private set
    private var webviewArea: RelativeLayout? = null

    var isReadyToShow = false
    /**
     * Written by getDecryptedJS from orientation and the chapter's layout, and forced to false by
     * the evaluatePageCounts helpers before they load.
     */
    @JvmField
    internal var isDoublePage = false
    var isJumpingInternalLink = false

    /**
     * Lets showSwipeIndicator show the flip hint once per webview instance.
     */
    private var isSwipeIndicatorShown = false
    /**
     * Set by loadContent when a preview request asks for a chapter past the last allowed one; the
     * next gotoPageGetLegalPage in that chapter jumps to the preview limit page and clears it.
     */
    private var isRestrictedToPreviewLastPage = false
    var isVideoPlaying = false

    /**
     * Last offset given to webviewScrollToOffset; scrollTo itself does nothing, so this records
     * where scrollToOffset moved the content.
     */
    var webViewOffsetX = 0
    var webViewOffsetY = 0

    val uiHandler = Handler()

    // 儲存判斷
    var isUpgradeHighlightNote = MutableLiveData<Boolean>()

    /**
     * Deferred load requests; loadContent adds at most one while a load is running, and
     * LoadingSequenceFinishedPostTasks runs only the last entry, then clears the list.
     */
    var queuedTasks = ArrayList<() -> Unit>()
    /**
     * isLoadingProcessing is true from the start of a load until LoadingSequenceFinishedPostTasks
     * finds no queued task; while true, loadContent queues the first extra request and restarts on
     * the second.
     */
    @JvmField
    var isLoadingProcessing = false
    /**
     * Number of the latest started load run, raised by one per run; the number travels through the
     * loading callbacks and is looked up in loadQueueTaskIndexList.
     */
    var loadQueueTaskIndex = 0
        private set
    /**
     * Maps each run number to whether that run may still finish; entries are added as true,
     * cancelAllQueuedTasks remaps all of them, and getLoadQueuedTasksIndexStatus treats a missing
     * entry as true.
     */
    var loadQueueTaskIndexList = HashMap<Int, Boolean>()
        private set

    /**
     * Each of these job and scope pairs is rebuilt after cancelling the previous job, so a new
     * media check, content decryption or asset preparation cancels the earlier one of the same
     * kind on this webview.
     */
    private var chapterContainVideoJob : Job? = null
    private var chapterContainVideoScope : CoroutineScope? = null

    private var decryptedContentJob : Job? = null
    private var decryptedContentJobScope : CoroutineScope? = null

    var prepareEPubAssetsJob : Job? = null
    var prepareEPubAssetsJobScope : CoroutineScope? = null

    var activity: Activity? = null
        private set

   internal var myCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * When true and the requested chapter is the one shown, decideLoadingSequence moves within the
     * page instead of reloading; resetStatusFlags clears it.
     */
    var isChapterReady = false

    // for gesture
    val gestureDetector = GestureDetector(context, this)

    /**
     * Set by checkTap when a tap check starts; while it stays set, checkTap reports false to its
     * caller at once.
     */
    var isCheckTap = false
    /**
     * Touch points from onTouchEvent: X values are raw screen coordinates and Y values are view
     * coordinates. getSelectedTextPositionLambda81 later replaces startY and lastY with the
     * selection's edges, and updateActionMenuWindow reads all four; a lastY of 0 or less is read
     * as no second point.
     */
    var lastX = 0f
        private set
    var lastY = 0f
        private set
    var startX = 0f
        private set
    var startY = 0f
        private set
    var webViewAlreadyGetOtherEvent = false
    private var tapImageTimeStamp = 0L

    /**
     * Set by onLongPress and cleared on the next ACTION_DOWN; while set, tap, double tap and fling
     * handling return false, and the finger lift asks for the selection position instead.
     */
    var isLongPress = false
    var action : WebviewJsAction? = null

    init {
        // JavaScript, DOM storage and file access let the chapter page run its helper scripts and
        // reach local chapter files loaded through file URLs. Caching is off so each load reads
        // the current files, and scroll bars and fading edges are hidden because paging moves the
        // content by offsets.
        fun processWebSetting(webview: NAEpubWebview) {
            val settings = webview.settings
            settings.javaScriptEnabled = true
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = true
            webview.isDrawingCacheEnabled = false
            settings.mediaPlaybackRequiresUserGesture = false
            webview.isHorizontalFadingEdgeEnabled = false
            webview.isHorizontalScrollBarEnabled = false
            webview.isVerticalScrollBarEnabled = false
            webview.isVerticalFadingEdgeEnabled = false
            settings.loadWithOverviewMode = true
            settings.allowContentAccess = true
            settings.allowFileAccess = true
            settings.useWideViewPort = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.saveFormData = true
            settings.loadsImagesAutomatically = true
            settings.setSupportMultipleWindows(true)
            settings.allowFileAccessFromFileURLs = true
            // remote debugging only for debuggable builds
            if ((webview.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }

        // addJavascriptInterface exposes the callback object to page scripts as window.HTMLOUT.
        fun setupCommonJavaScriptCallbackInterface(webview: NAEpubWebview) {
            webview.addJavascriptInterface(webview.javascriptCallback, "HTMLOUT")
        }

        val defaultValue = EPubReaderActivity.DEFAULT_INDEX
        // Settings go in before the interface and the client; readerActivity is still null here,
        // so the client built by setupComminWebClientListener receives null.
        processWebSetting(this)
        setupCommonJavaScriptCallbackInterface(this)

        setupComminWebClientListener()
    }

    /**
     * Separator between fields in answers from highLightSel, renewHighlightOrNote and
     * getClassAtPageNote; each parser splits on it after removing the JSON quotes.
     */
    private val PubuSplitString = "@$#"
    @JvmField
    val PubuHighLight = "PubuHighlight"
    @JvmField
    internal val PubuNote = "PubuNote"

    /**
     * Tag names compared after uppercasing in isVideoTag and isImgTag, so lower-case tags from the
     * page match.
     */
    private val VIDEO = "VIDEO"
    @JvmField
    val AUDIO = "AUDIO"
    private val IFRAME = "IFRAME"
    private val IMG = "IMG"
    private val IMAGE = "IMAGE"

    /**
     * Both detectors receive every event onTouchEvent passes on, the scale detector first.
     */
    val scaleDetector = ScaleGestureDetector(context, ScaleListener(0, this))

    // the reader shows its own action menu for a text selection
    val actionModeCallback: ActionMode.Callback = TextSelectionActionCallback(this)

    /**
     * On API 23 and higher, text selection started with a mode type uses the second callback;
     * lower levels reuse the first one.
     */
    val actionModeCallback2: ActionMode.Callback =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) TextSelectionActionCallback2(this) else actionModeCallback

    private val DOUBLE_CLICK_TIME: Long = 500

    /**
     * Installed as the chrome client only by setVideoFullScreen, which also stores the root view
     * and activity.
     */
    private val VideoFullScreenWebChromeClient = FullscreenVideoChromeClient(this)

    /**
     * Every constructor also runs the property initializers and the init block above.
     */
    constructor(context: Context) : super(context)

    /**
     * Builds the span description the page needs to restore a note; a note with empty selectText
     * or with status unable_upgrade gives null, and showMarksSpan skips those.
     */
    private fun addNoteSpan(annotation: Annotation): HashMap<String, String>? {
        if (annotation.selectText != "" && annotation.status != "unable_upgrade") {
            var addSpanParams = HashMap<String, String>()
            addSpanParams["selectText"] = annotation.selectText
            addSpanParams["startParentXPath"] = annotation.startParentXPath
            addSpanParams["endParentXPath"] = annotation.endParentXPath
            addSpanParams["contentPre"] = annotation.contentPre
            addSpanParams["contentPost"] = annotation.contentPost
            addSpanParams["cssClass"] = PubuNote
            addSpanParams["URI"] = annotation.uri
            addSpanParams["dataOS"] = annotation.dataOS
            addSpanParams["dataVersion"] = annotation.dataVersion
            return addSpanParams
        } else {
            return null
        }
    }

    /**
     * JSONObject.quote wraps each value in double quotes and escapes it, so any text can be passed
     * as a JavaScript string literal.
     */
    fun addSpanUri(uri: String, cssClass: String, ) {
        evaluateJavascript("addUri(${JSONObject.quote(uri)},${JSONObject.quote(cssClass)});") { }
    }

    // polls until all resources are loaded, then hands the page count to postTask
    private fun checkAllResourceOk(postTask: (String?) -> Unit) {
        // evaluateJavascript answers arrive on the UI thread; post defers postTask to a later
        // message so it does not run inside the answer callback.
        fun checkAllResourcePostTask(result: String?) {
            post { postTask.invoke(result) }
        }

        // Polls again at once on any answer other than true, with no delay or limit, then asks for
        // the page count; the count string, possibly null, goes to postTask.
        evaluateJavascript("allResourceOk();") { result ->
            if (result != null && result != "null" && result == "true") {
                evaluateJavascript("getPageCount();") { pageCount -> checkAllResourcePostTask(pageCount) }
            } else {
                checkAllResourceOk(postTask)
            }
        }
    }

    /**
     * Asks the page what element class and tag lie under x, y and hands the raw answer to nextTask
     * on a later UI message.
     */
    private fun checkTapOnClass(x: Float, y: Float, nextTask: (String?) -> Unit) {
        fun checkTapOnClassPostTask(result: String?) {
            post { nextTask.invoke(result) }
        }

        evaluateJavascript("tapOnElementClassAndTag($x,$y);") { result -> checkTapOnClassPostTask(result) }
    }

    /**
     * Dismisses any open menu first so only one popup exists, then wires the buttons before
     * creating and placing the window, because placement reads the measured view. text is passed
     * on as the user mark id.
     */
    fun createActionMenu(mode: AnnotationMode, text: String? = null) {
        dismissActionMenu()
        val view = LayoutInflater.from(context).inflate(R.layout.epub_action_menu, null, false)
        setupActionMenu(view, mode, text)
        setupActionMenuWindow(view, mode)
    }

    /**
     * Chooses how to reach value in chapter. A different chapter resets all status, starts a new
     * numbered run and reloads; the same chapter not yet ready continues loading with the given
     * run number. A ready chapter moves at once: an Int of 0 or more goes to that page, and a
     * Double, String or Annotation first asks for the page count, which then converts it. Any
     * other type, or a negative Int, starts nothing in the ready branch.
     */
    private fun <T> decideLoadingSequence(taskIndex: Int, chapter: Int, value: T) {
        val currentChapterIndex = this.currentChapterIndex
        if (chapter != currentChapterIndex) {
            // another chapter has to be loaded first
            resetStatusFlags()
            isLoadingProcessing = true
            loadQueueTaskIndex += 1
            loadQueueTaskIndexList[loadQueueTaskIndex] = true
            // Posted so the activity hears of the reload on a later UI message.
            post { activityNotifiedWebviewIsReloading() }
            startWebviewLoadingSequence(loadQueueTaskIndex, chapter) { index ->
                startLoadingEpubContentSequence(index, chapter, value)
            }
        } else {
            val isChapterReady = this.isChapterReady
            if (!isChapterReady) {
                startLoadingEpubContentSequence(taskIndex, chapter, value)
            } else if (isChapterReady && currentChapterIndex == chapter) {
                if (value is Int) {
                    if (value >= 0) {
                        gotoPage(value, true)
                    }
                } else if (value is Double || value is String || value is Annotation) {
                    getPageCount(value)
                }
            }
        }
    }

    /**
     * Turns the anchor's page into a reload request. Example: in the preview's last chapter with a
     * 0.25 share and allPages 40 the limit is 10, so an anchor on page 14 is reported as page 10
     * of 10. A non-numeric answer reports page 0, with the limit taken from
     * currentChapterPageCountCalculated instead of allPages.
     */
    fun evaluateAnchorPageJSCall(allPages: Int, chapter: Int, anchor: String) {
        fun getAnchorPageJSCallPostTask(result: String?) {
            var totalPages = allPages
            if (result != null && TextHelper.isInteger(result)) {
                var page = Integer.parseInt(result)
                // previews are cut off inside their last chapter
                if (epubbook.isPreview() && chapter == epubbook.getEpubPreviewMaxChapter()) {
                    totalPages = (epubbook.getEpubPreviewMaxPercentageInMaxChapter() * totalPages).toInt()
                    if (page > totalPages) {
                        page = totalPages
                    }
                }
                (evaluatePagesListener as EpubReaderPreviewActivity?)?.reloadChapterWithPage(totalPages, page)
            } else {
                if (epubbook.isPreview() && chapter == epubbook.getEpubPreviewMaxChapter()) {
                    totalPages = (epubbook.getEpubPreviewMaxPercentageInMaxChapter() * currentChapterPageCountCalculated).toInt()
                }
                (evaluatePagesListener as EpubReaderPreviewActivity?)?.reloadChapterWithPage(totalPages, 0)
            }
        }

        evaluateJavascript("searchAnchorPos(${JSONObject.quote(anchor)});") { result -> getAnchorPageJSCallPostTask(result) }
    }

    /**
     * Loads text into the counting page, waits in checkAllResourceOk until its resources report
     * ready, then gives completeHandler the count on the UI thread; a null answer gives 0.
     */
    fun evaluatePageCount(text: String, chapterId: Int, completeHandler: (Int) -> Unit) {
        fun evaluatePageCountsPostTask(result: String?) {
            post {
                if (result != null && result != "null") {
                    completeHandler.invoke(Integer.parseInt(result))
                } else {
                    completeHandler.invoke(0)
                }
            }
        }

        val htmlChapterFilesFolderPath = epubbook.getHTMLChapterFilesFolderPath(chapterId)
        evaluateJavascript("evaluatePageCounts(${JSONObject.quote(text)},'$chapterId',${JSONObject.quote("$htmlChapterFilesFolderPath")});") {
            checkAllResourceOk { result -> evaluatePageCountsPostTask(result) }
        }
    }

    /**
     * Counts the whole book one chapter per call: the list size is the next chapter index, so with
     * 3 chapters it counts chapters 0, 1 and 2 and then passes the list of three counts to
     * callbackOnFinished. Each next call starts from the previous count's callback, so chapters
     * are counted one after another.
     */
    fun evaluatePageCountForWholeBookJSCall(mArray: ArrayList<Int>, callbackOnFinished: ((Any) -> Unit)?) {
        if (mArray.size == epubbook.getTotalChapters() && callbackOnFinished != null) {
            callbackOnFinished.invoke(mArray)
            return
        }
        evaluatePageCountsForPreview(mArray.size) { pageCount ->
            mArray.add(pageCount as Int)
            evaluatePageCountForWholeBookJSCall(mArray, callbackOnFinished)
        }
    }

    /**
     * Unlike evaluatePageCount, this does not wait for resources. It stores the count as
     * currentChapterPageCountCalculated and, with a percentage, moves to the truncated page, e.g.
     * 0.5 of 31 pages is page 15. A null answer counts as 0 pages.
     */
    fun evaluatePageCountJSCall(text: String, chapter: Int, percentage: Double?) {
        fun evaluatePageCountsPostTask(result: String?) {
            post {
                val pageCount = if (result != null && result != "null") Integer.parseInt(result) else 0
                currentChapterPageCountCalculated = pageCount
                if (percentage != null) {
                    gotoPage((percentage * pageCount).toInt(), true)
                }
            }
        }

        val htmlChapterFilesFolderPath = epubbook.getHTMLChapterFilesFolderPath(chapter)
        evaluateJavascript("evaluatePageCounts(${JSONObject.quote(text)},'$chapter',${JSONObject.quote("$htmlChapterFilesFolderPath")});") { result ->
            evaluatePageCountsPostTask(result)
        }
    }


    /**
     * Waits until the page reports its resources ready, then passes the count text to
     * evaluatePageCountsPostTask.
     */
    private fun evaluatePageCountJSCallLambda(wv: NAEpubWebview, arg: Double?, startChapter: Int, value: String?) {
        wv.checkAllResourceOk { result -> evaluatePageCountsPostTask(result as String?, arg, wv, startChapter) }
    }

    /**
     * Non-numeric or null text counts as 0; nothing happens without a callback.
     */
    fun evaluatePageCountsForPreviewLambda(callback: ((Any?) -> Unit)?, value: String?) {
        if (callback == null) return
        callback(if (value != null) value.toIntOrNull() ?: 0 else 0)
    }

    /**
     * The decrypted content is placed in the single-quoted argument as returned, with no escaping
     * here, the same way showingContent inserts it; the parsed count goes to callback.
     */
    private fun evaluatePageCountsForPreview(index: Int, callback: ((Any?) -> Unit)?) {
        val chapterContent = getDecryptedContentJS(index)
        if (chapterContent != null) {
            val chapterImageFolder = this.epubbook.getHTMLChapterFilesFolderPath(index)
            this.evaluateJavascript("evaluatePageCountsForPreview('$chapterContent','$index" +
                "','$chapterImageFolder');", { value -> evaluatePageCountsForPreviewLambda(callback, value) })
        } else {
            callback?.invoke(0)
        }
    }

    /**
     * Reports a counted chapter to the listener. With arg the page is pageCount times arg,
     * truncated; in a preview's last allowed chapter both count and page are capped at the share
     * of currentChapterPageCountCalculated. Example: count 40, arg 0.5, share 0.3, calculated 40
     * gives page 20 and limit 12, so reloadChapterWithPage(12, 12). Without arg the page is null;
     * a non-numeric value reports (0, null).
     */
    fun evaluatePageCountsPostTask(value: String?, arg: Double?, wv: NAEpubWebview, startChapter: Int) {
        val listener = wv.evaluatePagesListener as EpubReaderPreviewActivity?
        if (value != null && TextHelper.isInteger(value)) {
            var pageCount = value.toInt()
            if (arg != null) {
                var page = (pageCount * arg).toInt()
                // In a preview the last allowed chapter is cut to its preview share of pages
                if (wv.epubbook.isPreview && startChapter == wv.epubbook.epubPreviewMaxChapter) {
                    val previewPageLimit = (wv.epubbook.epubPreviewMaxPercentageInMaxChapter * wv.currentChapterPageCountCalculated).toInt()
                    pageCount = previewPageLimit
                    if (page > previewPageLimit) {
                        page = previewPageLimit
                    }
                }
                listener?.reloadChapterWithPage(pageCount, page)
            } else {
                if (wv.epubbook.isPreview && startChapter == wv.epubbook.epubPreviewMaxChapter) {
                    listener?.reloadChapterWithPage((pageCount * wv.epubbook.epubPreviewMaxPercentageInMaxChapter).toInt(), null)
                } else {
                    listener?.reloadChapterWithPage(pageCount, null)
                }
            }
        } else {
            listener?.reloadChapterWithPage(0, null)
        }
    }

    /**
     * With a percent, the page comes from epubbook.getPageFromPercent for currentChapterIndex
     * rather than chapterIndex. Without one, page 0 is reported with pageCount as the count, cut
     * to the preview share in the preview's last chapter, e.g. 0.3 of 40 gives 12.
     */
    fun evaluatePagePercentageJSCall(pageCount: Int, chapterIndex: Int, percent: Double?) {
        if (percent != null) {
            val page = this.epubbook.getPageFromPercent(currentChapterIndex, percent.toFloat(), pageCount)
            val listener = this.evaluatePagesListener
            (listener as EpubReaderPreviewActivity?)?.reloadChapterWithPages(pageCount, page)
        } else {
            var page = pageCount
            if (this.epubbook.isPreview && chapterIndex == this.epubbook.epubPreviewMaxChapter) {
                page = (this.epubbook.epubPreviewMaxPercentageInMaxChapter * pageCount).toInt()
            }
            (this.evaluatePagesListener as EpubReaderPreviewActivity?)?.reloadChapterWithPages(page, 0)
        }
    }

    /**
     * The mark goes as JSON in Base64 without line breaks, an alphabet with no quotes or
     * backslashes, so it fits the single-quoted searchPos argument unescaped. The last callback
     * argument is 0 for highlights and 1 for notes; other mark types send nothing.
     */
    private fun evaluateUserMarkPageJSCall(chapterIndex: Int, userMark: Annotation) {
        var value: Map<String, Any?>
        val selectInner: String
        var args: String

        if (userMark.type == "highlight") {
            value = HashMap()
            value.put("selectText", userMark.selectText)
            value.put("startParentXPath", userMark.startParentXPath)
            value.put("startNodeType", userMark.startNodeType)
            value.put("startOffset", userMark.startOffset)
            value.put("endParentXPath", userMark.endParentXPath)
            value.put("endNodeType", userMark.endNodeType)
            value.put("endOffset", userMark.endOffset)
            value.put("contentPre", userMark.contentPre)
            value.put("contentPost", userMark.contentPost)
            value.put("cssClass", PubuHighLight)
            value.put("URI", userMark.uri)
            value.put("dataOS", userMark.dataOS)
            value.put("dataVersion", userMark.dataVersion)
            selectInner = Gson().toJson(value)
            args = Base64.encodeToString(selectInner.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            this.evaluateJavascript("searchPos ('" + args + "');", WebviewScriptResultCallback(this, chapterIndex, 0))
        } else if (userMark.type == "new_note") {
            value = HashMap()
            value.put("selectText", userMark.selectText)
            value.put("startParentXPath", userMark.startParentXPath)
            value.put("startNodeType", userMark.startNodeType)
            value.put("startOffset", userMark.startOffset)
            value.put("endParentXPath", userMark.endParentXPath)
            value.put("endNodeType", userMark.endNodeType)
            value.put("endOffset", userMark.endOffset)
            value.put("contentPre", userMark.contentPre)
            value.put("contentPost", userMark.contentPost)
            value.put("cssClass", PubuNote)
            value.put("URI", userMark.uri)
            value.put("dataOS", userMark.dataOS)
            value.put("dataVersion", userMark.dataVersion)
            selectInner = Gson().toJson(value)
            args = Base64.encodeToString(selectInner.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            this.evaluateJavascript("searchPos ('" + args + "');", WebviewScriptResultCallback(this, chapterIndex, 1))
        }
    }

    /**
     * Both numbered lambdas end in evaluateUserMarkPageJSCallSearchPostTask, which reports the
     * found row with the given page count.
     */
    fun evaluateUserMarkPageJSCallLambda20(wv: NAEpubWebview, pageCount: Int, value: String?) {
        evaluateUserMarkPageJSCallSearchPostTask(wv, pageCount, value)
    }

    fun evaluateUserMarkPageJSCallLambda19(wv: NAEpubWebview, beforePageCount: Int, value: String?) {
        evaluateUserMarkPageJSCallSearchPostTask(wv, beforePageCount, value)
    }

    /**
     * The row defaults to 0 when the answer is null or not an integer.
     */
    private fun evaluateUserMarkPageJSCallSearchPostTask(wv: NAEpubWebview, pageCount: Int, value: String?) {
        var row = 0
        if (value != null && TextHelper.isInteger(value)) {
            row = value.toInt()
        }
        (wv.evaluatePagesListener as EpubReaderPreviewActivity?)?.reloadChapterWithPages(pageCount, row)
    }

    /**
     * Only an EPubReaderActivity host handles the failure; other hosts are left alone.
     */
    fun fileFailReDownloadLambda(wv: NAEpubWebview) {
        if (wv.readerActivity is EPubReaderActivity) {
            (wv.readerActivity as EPubReaderActivity).handleOpenBookFailure()
        }
    }

    fun getAllTextInWebviewLambda(wv: NAEpubWebview, callback: ParamRunnable?, value: String?) {
        wv.post(DispatchRunnable(18, callback, value))
    }

    /**
     * Non-numeric answers go to page 0.
     */
    fun getAnchorPageJSCallPostTaskLambda(value: String?, wv: NAEpubWebview) {
        wv.gotoPage(if (value != null && TextHelper.isInteger(value)) value.toInt() else 0)
    }

    private fun getKeywordJSCallPostTaskLambda31(wv: NAEpubWebview) {
        wv.removeKeywordHighlight()
    }

    fun getKeywordJSCallPostTaskLambda30(value: String?, wv: NAEpubWebview) {
        wv.gotoPage(if (value != null && TextHelper.isInteger(value)) value.toInt() else 0)
    }

    private fun getNotePositionAtPageFindNotePosPostTask(wv: NAEpubWebview, json: String?) {
        wv.post(WebviewStringRunnable(wv, 2, json))
    }

    /**
     * Draws a note icon for each note found on the page, only when this webview is the activity's
     * current one, after handlePageClick. Vertical chapters put icons in the horizontal container
     * offset by a left margin, others in the vertical container offset by a top margin. Each
     * icon's click listener gets the note key and 0 or 1 by orientation. A null answer only
     * reaches DebugUtils.ensureReady.
     */
    fun getNotePositionAtPageFindNotePosPostTaskLambda70(json: String?, wv: NAEpubWebview) {
        if (json != null) {
            val notes = getNotePositionAtPageParseNotePosResult(wv, json)
            val activity = wv.readerActivity
            if (activity != null) {
                val vertical = wv.epubbook.getIsVerticalFromChapter(wv.currentChapterIndex)
                val ast = activity as EPubReaderActivity
                if (wv == ast.currentWebview()) {
                    ast.handlePageClick()
                    if (notes != null && notes.size > 0) {
                        val density = ast.resources.displayMetrics.density
                        for (key in notes.keys) {
                            val valueStr = notes.get(key)
                            if (valueStr != null) {
                                if (vertical) {
                                    var value = valueStr.toFloat()
                                    val lp: RelativeLayout.LayoutParams
                                    val iv = ImageView(ast)

                                    if (ReaderPrefs(ast).isEInk()) {
                                        iv.setImageResource(R.drawable.reading_note_straight_eink)
                                    } else {
                                        iv.setImageResource(R.drawable.reading_note_straight)
                                    }
                                    iv.setVisibility(View.VISIBLE)
                                    // Icons are 24 dp square on extra-large screens and 18 dp
                                    // otherwise.
                                    val noteIconWH = AppUtils.dpToPx(ast, if (AppUtils.isXLarge(ast)) 24.0f else 18.0f)
                                    lp = RelativeLayout.LayoutParams(noteIconWH.toInt(), noteIconWH.toInt())
                                    // The offset from the page is multiplied by the display
                                    // density before it becomes a margin.
                                    value *= density
                                    lp.leftMargin = value.toInt()
                                    lp.addRule(12)
                                    iv.setLayoutParams(lp)

                                    ast.noteHorizontalContainer.addView(iv)
                                    iv.setOnClickListener(KeyedClickListener(ast, key, 0))
                                } else {
                                    var value = valueStr.toFloat()
                                    val lp: RelativeLayout.LayoutParams
                                    val iv = ImageView(ast)

                                    if (ReaderPrefs(ast).isEInk()) {
                                        iv.setImageResource(R.drawable.reading_note_eink)
                                    } else {
                                        iv.setImageResource(R.drawable.reading_note)
                                    }
                                    iv.setVisibility(View.VISIBLE)
                                    val noteIconWH = AppUtils.dpToPx(ast, if (AppUtils.isXLarge(ast)) 24.0f else 18.0f)
                                    lp = RelativeLayout.LayoutParams(noteIconWH.toInt(), noteIconWH.toInt())

                                    value *= density
                                    lp.topMargin = value.toInt()
                                    lp.addRule(21)
                                    iv.setLayoutParams(lp)

                                    ast.noteVerticalContainer.addView(iv)
                                    iv.setOnClickListener(KeyedClickListener(ast, key, 1))
                                }
                            }
                        }
                    }
                }
            }
        } else {
            DebugUtils.ensureReady()
        }
    }

    fun getNotePositionAtPageLambda71(wv: NAEpubWebview, json: String?) {
        wv.getNotePositionAtPageFindNotePosPostTask(wv, json)
    }

    // Item 1 holds the note count; each note then takes three items, with its key at +2 and its offset at +4
    private fun getNotePositionAtPageParseNotePosResult(wv: NAEpubWebview, jsReturnStr: String): HashMap<String, String>? {
        // Quotes are removed because evaluateJavascript returns the string JSON-encoded. Example:
        // with count 2 the keys are read from items 2 and 5 and the offsets from items 4 and 7, so
        // at least 8 items are needed; a count of 0 or fewer than 2 items gives null.
        val tmpStr = jsReturnStr.replace("\"", "")
        val resultMap = HashMap<String, String>()
        val resultArray = tmpStr.split(wv.PubuSplitString)
        if (resultArray.size >= 2) {
            val countStr = resultArray[1] as String
            val count = countStr.toInt()
            if (count > 0) {
                for (i in 0..(count - 1)) {
                    resultMap.put(resultArray[i * 3 + 2] as String, resultArray[i * 3 + 4] as String)
                }
                return resultMap
            }
        }
        return null
    }

    /**
     * Asks the page for its page count; arg travels with the callback so the target can be chosen
     * once the count is known.
     */
    fun <T> getPageCount(arg: T) {
        this.evaluateJavascript("getPageCount();", WebViewValueCallback(this, arg, 1))
        (arg?.toString() ?: "null")
        DebugUtils.ensureReady()
    }

    /**
     * Posts the count handling to a later UI message.
     */
    private fun <T> getPageCountPostTask(wv: NAEpubWebview, arg: T, value: String?) {
        wv.post { getPageCountPostTaskLambda24(value, wv, arg) }
    }

    /**
     * Stores the count as both counts and pushes page state to the book when this is the current
     * webview, then moves by arg's type, tested in this order: Int is a page, Double a ratio
     * rounded against the count, Float a mark position resolved by epubbook.getMarkPage, KeyHolder
     * a keyword, String an anchor, Annotation a user mark handled 800 ms later. Null or any other
     * type ends the run at once through LoadingSequenceFinishedPostTasks.
     */
    private fun getPageCountPostTaskLambda24(value: String?, wv: NAEpubWebview, arg: Any?) {
        if (value != null && TextHelper.isInteger(value)) {
            wv.currentChapterPageCount = value.toInt()
            wv.currentChapterPageCountCalculated = wv.currentChapterPageCount
            if (wv.readerActivity != null && (wv.readerActivity as EPubReaderActivity).currentWebview() == wv) {
                wv.updateWebviewPageStatesToEpubbook()
            }

            if (arg != null) {
                if (arg is Int) {
                    wv.gotoPage(arg)
                } else if (arg is Double) {
                    // Example: a ratio of 0.25 with 42 pages rounds 10.5 to page 11.
                    val index = Math.round(arg * wv.currentChapterPageCountCalculated).toInt()
                    wv.gotoPage(index)
                } else if (arg is Float) {
                    val index = wv.epubbook.getMarkPage(arg)
                    wv.gotoPage(index)
                } else if (arg is KeyHolder) {
                    wv.gotoKeyword(arg.key)
                } else if (arg is String) {
                    wv.gotoAnchor(arg)
                } else {
                    if (arg is Annotation) {
                        Handler().postDelayed(DispatchRunnable(17, wv, arg), 800)
                    } else {
                        wv.LoadingSequenceFinishedPostTasks()
                    }
                }
            } else {
                wv.LoadingSequenceFinishedPostTasks()
            }
        } else {
            (arg?.toString() ?: "null")
            DebugUtils.ensureReady()
        }
    }

    /**
     * Reflowable chapters fit images to the screen before the count is applied; pre-paginated ones
     * keep their layout.
     */
    fun getPageCountLambda25(wv: NAEpubWebview, arg: Any?, value: String?) {
        if (wv.epubbook.renditionLayout != BookLayout.PREPAGINATED) {
            wv.fitImageSizeInDeviceScreen()
        }
        getPageCountPostTask(wv, arg, value)
    }

    /**
     * Delivers the selected text on a later UI message; a null nextTask gets nothing.
     */
    private fun getSelectedTextJSCallPostTask(wv: NAEpubWebview, nextTask: ((Any?) -> Unit)?, selectedItems: String?) {
        wv.post { if (nextTask != null) getSelectedTextJSCallPostTaskLambda64(nextTask, selectedItems) }
    }

    private fun getSelectedTextJSCallPostTaskLambda64(nextTask: (Any?) -> Unit, selectedItems: String?) {
        nextTask(selectedItems)
    }

    fun getSelectedTextJSCallLambda65(wv: NAEpubWebview, nextTask: ((Any?) -> Unit)?, value: String?) {
        getSelectedTextJSCallPostTask(wv, nextTask, value)
    }

    /**
     * Expects five comma-separated items: page, top, an unread item, tail, an unread item. Top and
     * tail are increased by 64 dp, and the edge nearer the touch's startY becomes startY while the
     * other becomes lastY, for updateActionMenuWindow. Example: startY 500, top 300, tail 520 give
     * distances 200 and 20, so startY is 520 and lastY 300. Any other shape or an empty answer
     * completes with 0.
     */
    fun getSelectedTextPositionLambda81(complete: (Any?) -> Unit, wv: NAEpubWebview, value: String?) {
        if (value != null && value.isNotEmpty()) {
            val tmpStr = value.replace("\"", "")
            val resultArray = tmpStr.split(",")
            if (resultArray.size == 5) {
                val page = (resultArray.get(0) as String).toInt()

                val yOffset = AppUtils.dpToPx(wv.context, 64.0f)

                val yTop = (resultArray.get(1) as String).toFloat() + yOffset
                val yTopTail = (resultArray.get(3) as String).toFloat() + yOffset
                val targetYTop = if (wv.startY > yTop) wv.startY - yTop else yTop - wv.startY
                val targetYTopTail = if (wv.startY > yTopTail) wv.startY - yTopTail else yTopTail - wv.startY
                if (targetYTop > targetYTopTail) {
                    wv.startY = yTopTail
                    wv.lastY = yTop
                } else {
                    wv.startY = yTop
                    wv.lastY = yTopTail
                }

                complete(page)
            } else {
                complete(0)
            }
        } else {
            complete(0)
        }
    }

    /**
     * Asks the page for the selection's page and edge positions; the answer goes through
     * WebViewValueCallback2 to complete.
     */
    fun getSelectedTextPosition(complete: (Any?) -> Unit) {
        this.evaluateJavascript("getSelTextPosition();", WebViewValueCallback2(this, complete))
    }

    /**
     * Public form; passes false as the flag that gotoPageGoToPageTask and DeferredViewTask receive
     * as checkPossible.
     */
    fun gotoPage(pageIndex: Int) {
        gotoPage(pageIndex, false)
    }

    /**
     * Clamps a requested page. In a preview's last allowed chapter the limit is the preview share
     * of currentChapterPageCountCalculated, applied to larger pages and once after a clamped
     * chapter request. Then the page is kept within 0 and currentChapterPageCount - 1. Example:
     * share 0.5 of 20 gives limit 10, so page 15 becomes 10; with 20 pages, 25 becomes 19 and -3
     * becomes 0. A page count of 0 makes any page of 0 or more return -1.
     */
    private fun gotoPageGetLegalPage(wv: NAEpubWebview, pageIndex: Int): Int {
        var index = pageIndex
        if (wv.epubbook.isPreview && wv.epubbook.epubPreviewMaxChapter == wv.currentChapterIndex) {
            val pageLimit = (wv.epubbook.epubPreviewMaxPercentageInMaxChapter * wv.currentChapterPageCountCalculated).toInt()
            if (index > pageLimit || wv.isRestrictedToPreviewLastPage) {
                index = pageLimit
                wv.isRestrictedToPreviewLastPage = false
            }
        }
        if (index >= wv.currentChapterPageCount) {
            return wv.currentChapterPageCount - 1
        } else if (index < 0) {
            return 0
        }
        return index
    }

    /**
     * needToCalWidth is the chapter's vertical flag from gotoPageJSCallPostTask. At offset 0,0 in
     * a vertical chapter without checkPossible the content scrolls 3 pixels further down;
     * otherwise it goes exactly to the offset, and unparsable offsets leave the scroll as is.
     * DeferredViewTask then runs on a later UI message and, 800 ms later, ActionDispatchRunnable
     * receives the requested, unclamped page.
     */
    private fun gotoPageGoToPageTask(checkPossible: Boolean, wv: NAEpubWebview, index: Int, xOffset: String?, yOffset: String?, needToCalWidth: Boolean) {
        val x = Ref.IntRef()
        val y = Ref.IntRef()
        var xpos: Float? = null
        var ypos: Float? = null

        xpos = xOffset?.toFloatOrNull()
        ypos = yOffset?.toFloatOrNull()
        if (xpos != null && ypos != null) {
            x.element = Math.round(xpos)
            y.element = Math.round(ypos)
            if (x.element == 0 && y.element == 0 && needToCalWidth && !checkPossible) {
                wv.webviewScrollToOffset(x.element, y.element + 3)
            } else {
                wv.webviewScrollToOffset(x.element, y.element)
            }
        }
        wv.post(DeferredViewTask(x, y, needToCalWidth, checkPossible, wv))
        Handler().postDelayed(ActionDispatchRunnable(wv, index, 2), 800)
    }

    /**
     * JSONObject.quote escapes the anchor; NotePositionCallback in mode 4 handles the answer.
     */
    private fun gotoAnchor(value: String) {
        DebugUtils.ensureReady()
        this.evaluateJavascript("searchAnchorPos(${JSONObject.quote(value)});", NotePositionCallback(this, 4))
    }

    fun gotoAnchorLambda27(wv: NAEpubWebview, xOffset: String?) {
        wv.getAnchorPageJSCallPostTask(xOffset)
    }

    /**
     * Same as gotoAnchor with searchKeywordPos and mode 3.
     */
    private fun gotoKeyword(value: String) {
        DebugUtils.ensureReady()
        this.evaluateJavascript("searchKeywordPos(${JSONObject.quote(value)});", NotePositionCallback(this, 3))
    }

    fun gotoKeywordLambda29(wv: NAEpubWebview, value: String?) {
        wv.getKeywordJSCallPostTask(value)
    }



    /** 移除搜尋關鍵字的高亮顯示 */
    fun removeKeywordHighlight() {
        evaluateJavascript("removeMarkKeyword();") { s -> removeKeywordHighlightResult(s) }
    }

    /* highlight core */

    /* note core */

    fun gotoUserMark(annotation: Annotation) {
        // Moves to the page number returned by the JavaScript search
        fun searchUserMarkPagePostTask(s: String?) {
            // A numeric answer is the page; anything else goes to page 0. The move is posted to a
            // later UI message.
            post {
                gotoPage(if (s != null && TextHelper.isNumeric(s)) s.toInt() else 0)
            }
        }

        // Highlights whose cssClass is user_highlight are found by start XPath and pageIndex
        // through getHighlightPage, with the XPath placed between single quotes as stored. Other
        // highlights and new_note marks are found by searchPos with the Base64 JSON form. Any
        // other type moves nowhere.
        if (annotation.type == "highlight") {
            if (!annotation.cssClass.isNullOrEmpty() && annotation.cssClass == "user_highlight") {
                evaluateJavascript(
                    "getHighlightPage ('" + annotation.startParentXPath + "','" + pageIndex + "');"
                ) { s -> searchUserMarkPagePostTask(s) }

            } else {
                val map = HashMap<String, Any?>()
                map.put("selectText", annotation.selectText)
                map.put("startParentXPath", annotation.startParentXPath)
                map.put("startNodeType", annotation.startNodeType)
                map.put("startOffset", annotation.startOffset)
                map.put("endParentXPath", annotation.endParentXPath)
                map.put("endNodeType", annotation.endNodeType)
                map.put("endOffset", annotation.endOffset)
                map.put("contentPre", annotation.contentPre)
                map.put("contentPost", annotation.contentPost)
                map.put("cssClass", PubuHighLight)
                map.put("URI", annotation.uri)
                map.put("dataOS", annotation.dataOS)
                map.put("dataVersion", annotation.dataVersion)

                val gson = Gson()
                val jsonString = gson.toJson(map)
                val bytes = jsonString.toByteArray(java.nio.charset.StandardCharsets.UTF_8)
                val encodeString = Base64.encodeToString(bytes, Base64.NO_WRAP)
                evaluateJavascript(
                    "searchPos ('" + encodeString + "');"
                ) { s -> searchUserMarkPagePostTask(s) }
            }

        } else if (annotation.type == "new_note") {
            val map = HashMap<String, Any?>()
            map.put("selectText", annotation.selectText)
            map.put("startParentXPath", annotation.startParentXPath)
            map.put("startNodeType", annotation.startNodeType)
            map.put("startOffset", annotation.startOffset)
            map.put("endParentXPath", annotation.endParentXPath)
            map.put("endNodeType", annotation.endNodeType)
            map.put("endOffset", annotation.endOffset)
            map.put("contentPre", annotation.contentPre)
            map.put("contentPost", annotation.contentPost)
            map.put("cssClass", PubuNote)
            map.put("URI", annotation.uri)
            map.put("dataOS", annotation.dataOS)
            map.put("dataVersion", annotation.dataVersion)

            val gson = Gson()
            val jsonString = gson.toJson(map)
            val bytes = jsonString.toByteArray(java.nio.charset.StandardCharsets.UTF_8)
            val encodeString = Base64.encodeToString(bytes, Base64.NO_WRAP)
            evaluateJavascript(
                "searchPos ('" + encodeString + "');"
            ) { s -> searchUserMarkPagePostTask(s) }

        }
    }

    /* page core */

    // Runs after the page was moved: resets the scroll at the origin and reports the page state
    fun goToPageTaskFinished(intX: Int, intY: Int, allowScroll: Boolean, blockScroll: Boolean) {
        // The scroll is reset only for offset 0,0 with allowScroll set and blockScroll clear. Page
        // state reaches the book first, then LoadingSequenceFinishedPostTasks either runs the
        // queued request or marks the view ready.
        if (intX == 0 && intY == 0 && allowScroll && !blockScroll) {
            webviewScrollToOffset(intX, intY)
        }
        if (readerActivity != null && (readerActivity as EPubReaderActivity).currentWebview() == this) {
            updateWebviewPageStatesToEpubbook()
        }
        LoadingSequenceFinishedPostTasks()
    }

    fun findNotePositionAfterGoToPage(page: Int) {
        getNotePositionAtPage(page)
    }

    /**
     * The page is clamped before it is sent to go2Page; the answer handler gets both the requested
     * and the clamped page.
     */
    private fun gotoPageJSCall(page: Int, allowScroll: Boolean) {
        val legalPage = gotoPageGetLegalPage(this, page)
        evaluateJavascript("go2Page(" + legalPage + ");") { s ->
            gotoPageJSCallPostTask(allowScroll, page, s, legalPage)
        }
    }

    // The JavaScript result holds the page offset as "x,y"
    private fun gotoPageJSCallPostTask(allowScroll: Boolean, page: Int, s: String?, legalPage: Int) {
        // Example: the raw answer "0,1280" with its JSON quotes splits into x 0 and y 1280 once
        // the quotes are removed. Only when both parts are non-empty are the page indices set to
        // the clamped page and the scroll applied; an answer without a comma changes nothing.
        post {
            if (s != null) {
                val xPart = s.substringBefore(",", "")
                val yPart = s.substringAfter(",", "")
                val x = xPart.replace("\"", "")
                val y = yPart.replace("\"", "")
                if (x != "" && y != "") {
                    currentPageIndex = legalPage
                    pageIndex = legalPage
                    gotoPageGoToPageTask(allowScroll, this, page, x, y, epubbook.getIsVerticalFromChapter(currentChapterIndex))
                }
            }
        }
    }

    // This function returns TRUE if any "rect" element has an "onclick" attribute
    private fun isRectsWithOnclick(htmlString: String): Boolean {
        // Jsoup parses the chapter HTML; showingContent uses this answer to decide whether each
        // page's script names get a per-page suffix.
        val document = Jsoup.parse(htmlString)
        val rectElements = document.select("rect")

        if (rectElements.isEmpty()) {
            return false
        }

        return rectElements.any { it.hasAttr("onclick") }
    }

    /**
     * Asks the page to wrap the selection in a PubuHighlight span and turns its answer into the
     * field map for a new highlight; completeHandler gets null for an answer of another shape, and
     * is not called when the answer is null.
     */
    private fun makeHighlight(completeHandler: (Any?) -> Unit) {
        fun parseHighlightResult(s: String): HashMap<String, String>? {
            val result = s.replace("\"", "")
            val map = HashMap<String, String>()
            val list = result.split(PubuSplitString)
            // Eleven fields are required and item 8, the selected text, must be non-empty; item 0
            // is not read. chapterIndex comes from this view, the note fields start empty and
            // createTime is the current time in MarkStore.DATE_FORMAT.
            if (list.size == 11) {
                if (list[8].isNotEmpty()) {
                    map.put("parentText", list[1])
                    map.put("startParentXPath", list[2])
                    map.put("startNodeType", list[3])
                    map.put("startOffset", list[4])
                    map.put("endParentText", list[5])
                    map.put("endNodeType", list[6])
                    map.put("endOffset", list[7])
                    map.put("selectContentText", list[8])
                    map.put("chapterIndex", currentChapterIndex.toString())
                    map.put("noteText", "")
                    map.put("noteTitle", "")
                    map.put("contentPre", list[9])
                    map.put("contentPost", list[10])
                    map.put("createTime", MarkStore.DATE_FORMAT.format(Date()))
                    DebugUtils.log("parseHighlightResult")
                    DebugUtils.log("parseHighlightResult")
                    return map
                }
            }
            return null
        }

        fun makeHighlightPostTask(s: String?) {
            post {
                if (s != null) {
                    completeHandler(parseHighlightResult(s))
                } else {
                    DebugUtils.ensureReady()
                }
            }
        }

        evaluateJavascript(
            "highLightSel('" + PubuHighLight + "');"
        ) { s -> makeHighlightPostTask(s) }
    }

    /**
     * Same flow as makeHighlight with the PubuNote class, except that an empty selected text in
     * item 8 still produces a map.
     */
    private fun makeNote(completeHandler: (Any?) -> Unit) {
        fun parseNoteResult(s: String): HashMap<String, String>? {
            val result = s.replace("\"", "")
            val map = HashMap<String, String>()
            val list = result.split(PubuSplitString)
            if (list.size == 11) {
                map.put("parentText", list[1])
                map.put("startParentXPath", list[2])
                map.put("startNodeType", list[3])
                map.put("startOffset", list[4])
                map.put("endParentText", list[5])
                map.put("endNodeType", list[6])
                map.put("endOffset", list[7])
                map.put("selectContentText", list[8])
                map.put("chapterIndex", currentChapterIndex.toString())
                map.put("noteText", "")
                map.put("noteTitle", "")
                map.put("contentPre", list[9])
                map.put("contentPost", list[10])
                map.put("createTime", MarkStore.DATE_FORMAT.format(Date()))
                return map
            }
            return null
        }

        fun makeNotePostTask(s: String?) {
            post {
                if (s != null) {
                    completeHandler(parseNoteResult(s))
                } else {
                    DebugUtils.ensureReady()
                }
            }
        }

        evaluateJavascript(
            "highLightSel('" + PubuNote + "');"
        ) { s -> makeNotePostTask(s) }
    }

    /**
     * Sends the decrypted chapter toward showingContent. chapterType ends up as the run number
     * checked in showingContentPostTask; updateCurrentChapter passes -1, which always passes that
     * check. chapterIndex reaches showingContent as its direction argument, which names the
     * chapter folder. With no Chinese conversion the web image links are rewritten on this path;
     * otherwise a single-thread executor runs RedeemSubmitTask with WebviewContentCallback.
     */
    fun <T> prepareShowingContent(chapterType: Int, chapterIndex: Int, param: T, jsContent: String) {
        // Chinese conversion is skipped for non-Chinese books or when the publisher forbids it
        fun checkDisableZhcn(): Boolean {
            try {
                if (!epubbook.isTraditionalChinese && !epubbook.isSimplifiedChinese) {
                    return true
                }
                return epubbook.isPublisherForbiddenTranslation(context)
            } catch (e: Exception) {
                // A failed check returns false, so conversion stays enabled.
                e.printStackTrace()
                return false
            }
        }

        var zhsTransferOptions = epubbook.zhsTransferOptions
        val disableZhcn = checkDisableZhcn()
        val dontTransfer = ChineseTransferMode.DONT_TRANSFER
        if (disableZhcn) {
            zhsTransferOptions = dontTransfer
        }
        // The text size is stored, and sent for reflowable books, before the chapter content is
        // shown.
        setWebviewTextSize(activityProvideCurrentTextSize())
        if (zhsTransferOptions == dontTransfer) {
            DebugUtils.ensureReady()
            // url is the WebView's current address; without one the chapter is not shown and only
            // a bug report is written.
            if (url != null) {
                startTranslateHtmlContainsImageLinkToLocaleImg(chapterType, url!!, jsContent, chapterIndex, param)
            } else {
                DebugUtils.writeBugReport(context, "user", "url is empty!")
            }
        } else {
            val isChinese = epubbook.isSimplifiedChinese
            val callback = WebviewContentCallback(this, chapterType, chapterIndex, param, 0)
            // shutdown lets the submitted task finish and then ends the thread; the executor
            // accepts no further work.
            val service = Executors.newSingleThreadExecutor()
            service.submit(RedeemSubmitTask(jsContent, isChinese, zhsTransferOptions, callback, this))
            service.shutdown()
        }
    }

    /**
     * Tells the reader the preview has ended. A columnCount of 5 or less gives the no-preview
     * message, a larger one the end-of-preview message, and either way EPubReaderRunnable runs 600
     * ms later with mode 0 or 1. Nothing happens without a reader or without preview boundaries.
     */
    private fun previewBookReachesMaxAllowed() {
        if (readerActivity == null) {
            return
        }
        val theReaderActivity = readerActivity as EPubReaderActivity
        val epubPreviewBoundaries = theReaderActivity.epubReaderPresenter.epubbook.epubPreviewBoundaries
        if (epubPreviewBoundaries == null) {
            return
        }
        if (epubPreviewBoundaries.columnCount <= 5) {
            Toast.makeText(theReaderActivity, theReaderActivity.getString(R.string.thisbooknopreview), Toast.LENGTH_SHORT).show()
            var handler = Handler()
            handler.postDelayed(EPubReaderRunnable(theReaderActivity, 0), 600)

        } else {
            Toast.makeText(theReaderActivity, theReaderActivity.getString(R.string.BookPreviewIsEnd), Toast.LENGTH_SHORT).show()
            val handler = Handler()
            handler.postDelayed(EPubReaderRunnable(theReaderActivity, 1), 600)

        }
    }
    /* bold core */

    private fun setBold() {
        // Applies the global bold level as a text stroke on body, p and span through jQuery in the
        // page. A stored value matching no BookBoldLevel falls back to the first one; ordinals 0,
        // 1 and 2 map to 0px, 0.3px and 0.7px, and any further ordinal throws
        // NoWhenBranchMatchedException.
        val pref = context.getSharedPreferences("BookBoldLevel", Context.MODE_PRIVATE)
        val globalLevel = pref.getInt("GlobalBoldLevel", 1)
        val boldLevel = BookBoldLevel.values().firstOrNull { it.value == globalLevel } ?: BookBoldLevel.values()[0]

        val levelBit = when (boldLevel.ordinal) {
            0 -> 0f
            1 -> 0.3f
            2 -> 0.7f
            else -> throw NoWhenBranchMatchedException()
        }
        val level = "${levelBit}px"

        evaluateJavascript(
            "$('body').css({" +
                    "'-webkit-text-stroke':'${level}'" +
                    "});" +
                    "$('p').css({" +
                    "'-webkit-text-stroke':'${level}'" +
                    "});" +
                    "$('span').css({" +
                    "'-webkit-text-stroke':'${level}'" +
                    "});"
        ) { s -> }
    }

    /* indent core */

    private fun setIndent() {
        // Adds a 2em first-line indent to p and span when either the book's own level or the
        // global level in the BookIndentLevel preferences is 1. The book key is elementId, or
        // documentId for previews; an empty key or both levels unset (-1) leaves indentation
        // alone. Example: book level 0 with global level 1 still indents.
        var query = epubbook.elementId
        if (epubbook.isPreview) {
            query = epubbook.documentId
        }

        if (query.isEmpty()) {
            return
        }

        val globalPref = context.getSharedPreferences("BookIndentLevel", Context.MODE_PRIVATE)
        val globalIndentLevel = globalPref.getInt("GlobalIndentLevel", -1)
        val userIndentLevel = globalPref.getInt(query, -1)

        if (userIndentLevel == -1 && globalIndentLevel == -1) {
            // There is no indent level info
            return
        }

        if (userIndentLevel == 1 || globalIndentLevel == 1) {
            // 書頁有設置縮排
            evaluateJavascript(
                "$('p').css({" +
                        "'text-indent':'" + "2em" + "'" +
                        "});" +
                        "$('span').css({" +
                        "'text-indent':'" + "2em" + "'" +
                        "});"
            ) { s -> }

        }
    }

    /* line height core */

    private fun setLineHeight() {
        // Sends the line-height string from ReaderUtils to setLineHeightCSS; the answer is
        // ignored.
        val lineHeight: String = activityProvideCurrentLineHeight()

        evaluateJavascript(
            "setLineHeightCSS('" + lineHeight + "');"
        ) { s -> }
    }

    /**
     * Gson.toJson turns both strings into quoted, escaped JavaScript literals, and color.label
     * goes in single quotes. Each call in this class passes a span class name, PubuHighLight or
     * PubuNote, as userMarkID and the mark id as selectText.
     */
    fun setSelectColor(userMarkID: String, selectText: String, color: HighlightColor) {
        evaluateJavascript(
            "setSelectColor(" + Gson().toJson(userMarkID) + "," + Gson().toJson(selectText) + ",'" + color.label + "');"
        ) { s -> setSelectColorResult(s) }
    }


    /**
     * Fills the inflated menu. By default the first group (bookmark, tv_gpt, note, forward arrow)
     * shows and share is hidden, the arrows switch groups, the color buttons mark the current
     * color, and mode and book rules then hide or show items. userMarkId is null or empty for a
     * new selection and names an existing mark when editing.
     */
    private fun setupActionMenu(view: View, annotationMode: AnnotationMode, userMarkId: String? = null) {
        var hasReferenceCurrentBookmark = false
        val floatyActionButtonYellow = view.findViewById<ImageView>(R.id.iv_color_yellow)
        val floatyActionButtonRed = view.findViewById<ImageView>(R.id.iv_color_red)
        val floatyActionButtonGreen = view.findViewById<ImageView>(R.id.iv_color_green)
        val floatyActionButtonTrans = view.findViewById<ImageView>(R.id.iv_color_default)
        val floatyActionButtonDelete = view.findViewById<ImageView>(R.id.iv_delete)
        view.findViewById<View>(R.id.v_dividing)
        val actionOptionsLayout = view.findViewById<LinearLayout>(R.id.ll_action_options)
        val iv_backleftarrow = view.findViewById<ImageView>(R.id.iv_prev)
        val iv_forwardrightarrow = view.findViewById<ImageView>(R.id.iv_next)
        val tv_bmk = view.findViewById<TextView>(R.id.tv_bookmark)
        val tv_gpt = view.findViewById<TextView>(R.id.tv_chatgpt)
        val tv_note = view.findViewById<TextView>(R.id.tv_note)
        val tv_share = view.findViewById<TextView>(R.id.tv_share)

        iv_backleftarrow.visibility = View.GONE
        iv_forwardrightarrow.visibility = View.VISIBLE
        tv_bmk.visibility = View.VISIBLE
        tv_gpt.visibility = View.VISIBLE
        tv_note.visibility = View.VISIBLE
        tv_share.visibility = View.GONE
        
        // the arrows switch between the two groups of menu options
        iv_backleftarrow.setOnClickListener { showDefaultNavState(iv_backleftarrow, iv_forwardrightarrow, tv_bmk, tv_gpt, tv_note, tv_share, it) }
        iv_forwardrightarrow.setOnClickListener { showHighlightNavState(iv_backleftarrow, iv_forwardrightarrow, tv_bmk, tv_gpt, tv_note, tv_share, it) }

        // One listener serves all four color buttons; onHighlightColorClick picks the color from
        // the clicked view's id.
        val colorClick = View.OnClickListener { onHighlightColorClick(annotationMode, userMarkId, this, it) }
        floatyActionButtonYellow.setOnClickListener(colorClick)
        floatyActionButtonRed.setOnClickListener(colorClick)
        floatyActionButtonGreen.setOnClickListener(colorClick)
        floatyActionButtonTrans.setOnClickListener(colorClick)

        ReaderPrefs(context)
        if (ReaderPrefs.getTheme() == "BLACK") {
            floatyActionButtonTrans.setImageResource(R.drawable.epub_action_menu_white)
        } else {
            floatyActionButtonTrans.setImageResource(R.drawable.epub_action_menu_black)
        }

        floatyActionButtonYellow.isSelected = false
        floatyActionButtonRed.isSelected = false
        floatyActionButtonGreen.isSelected = false
        floatyActionButtonTrans.isSelected = false

        // A new selection preselects the last used color, stored as its index string. Example: an
        // empty or non-numeric stored value throws NumberFormatException and falls back to
        // DEFAULT, as does an index that no color has.
        if (userMarkId == null || userMarkId.isEmpty()) {
            val lastColor = context.getSharedPreferences("LastHighlightColor", Context.MODE_PRIVATE).getString("HighlightColor", "")
            val color: HighlightColor = try {
                val colorValue = lastColor.orEmpty().toInt()
                HighlightColor.values().find { it.index == colorValue } ?: HighlightColor.DEFAULT
            } catch (e: NumberFormatException) {
                HighlightColor.DEFAULT
            }
            when (color) {
                HighlightColor.YELLOW -> floatyActionButtonYellow.isSelected = true
                HighlightColor.RED -> floatyActionButtonRed.isSelected = true
                HighlightColor.GREEN -> floatyActionButtonGreen.isSelected = true
                HighlightColor.DEFAULT -> floatyActionButtonTrans.isSelected = true
                else -> {}
            }
        } else {
            // An existing mark preselects its own color; an unknown id selects DEFAULT.
            when (epubbook.getUsermarksForMarkId(userMarkId)?.getHighlightColor() ?: HighlightColor.DEFAULT) {
                HighlightColor.YELLOW -> floatyActionButtonYellow.isSelected = true
                HighlightColor.RED -> floatyActionButtonRed.isSelected = true
                HighlightColor.GREEN -> floatyActionButtonGreen.isSelected = true
                HighlightColor.DEFAULT -> floatyActionButtonTrans.isSelected = true
                else -> {}
            }
        }

        floatyActionButtonDelete.setOnClickListener { onDeleteHighlightClick(this, userMarkId, it) }

        // Editing a highlight shows delete and share instead of note, and hides the forward arrow.
        when (annotationMode) {
            AnnotationMode.DEFAULT -> floatyActionButtonDelete.visibility = View.GONE
            AnnotationMode.EDIT_HIGHLIGHT -> {
                floatyActionButtonDelete.visibility = View.VISIBLE
                tv_note.visibility = View.GONE
                tv_share.visibility = View.VISIBLE
                iv_forwardrightarrow.visibility = View.GONE
            }
            else -> {}
        }

        // The bookmark button reads remove or add depending on whether the current page has a
        // bookmark; without a reader it shows the add label.
        readerActivity?.let {
            val epubReaderActivity = it as EPubReaderActivity
            val currentBookmarkIndex = epubReaderActivity.epubReaderPresenter.epubbook.referenceCurrentPageIndexFromMainEpubWebView
            hasReferenceCurrentBookmark = AnnotationManager.hasBookmarkOnCurrentPage(epubReaderActivity, epubReaderActivity.epubReaderPresenter.epubbook)
        }
        if (hasReferenceCurrentBookmark)
            tv_bmk.text = context.getString(R.string.RemoveBM)
        else
            tv_bmk.text = context.getString(R.string.BM)

        tv_bmk.setOnClickListener { onNoteClick(this, it) }
        tv_gpt.setOnClickListener { onAiOrSelectClick(annotationMode, this, userMarkId, it) }
        tv_note.setOnTouchListener { v, event -> onNoteTouch(this, v, event) }
        tv_share.setOnClickListener { onShareClick(this, it) }

        // Apps blocked for this publisher or category hide share and the arrow that leads to it.
        val bookModel = epubbook.getBookModel()
        if (DeviceUtils.isBlockedApp(context, bookModel.publisherId, bookModel.publisher, bookModel.categoryId)) {
            tv_share.visibility = View.GONE
            iv_forwardrightarrow.visibility = View.GONE
        }
    }

    /**
     * measure fills the measured size that updateActionMenuWindow reads to place the popup; the
     * mode is kept as anchorMode so updateActionMenuWindow and getActionMenuType can recover it.
     */
    private fun setupActionMenuWindow(actionMenuView: View, annotationMode: AnnotationMode) {
        actionMenuView.measure(0, 0)
        actionMenuWindow = CustomPopupWindow(actionMenuView, -2, -2, false)
        actionMenuWindow?.apply {
            anchorMode = annotationMode.value
            updateActionMenuWindow()
        }
    }

    /**
     * Replaces the web view client with one built from the current readerActivity.
     */
    internal fun setupComminWebClientListener() {
        val webClient = EpubWebViewClient3(readerActivity, this)
        setWebViewClient(webClient)
    }

    /**
     * For pre-paginated books only, passes the orientation and double-page flags as 1 or 0 and the
     * chapter viewport's width and height to audio_resize_from_viewPort; nothing is sent when the
     * viewport map is missing.
     */
    private fun setSpecialAudioJS() {
        epubbook.let {
            if (it.renditionLayout != BookLayout.PREPAGINATED) {
                return
            }
            else {
                var isPortrait = 0
                if (readerActivity != null) {
                    val epubReaderActivity = readerActivity as EPubReaderActivity
                    isPortrait = if (epubReaderActivity.isPortrait) 1 else 0
                }
                val isDoublePage = if (epubbook.isChapterDoublePage(currentChapterIndex)) 1 else 0
                val viewPortMap = epubbook.getContentViewPortMap(currentChapterIndex, 0)
                if(viewPortMap != null) {

                    val width = viewPortMap.get("width")
                    val height = viewPortMap.get("height")

                    evaluateJavascript("audio_resize_from_viewPort('$isPortrait','$isDoublePage','$width','$height');", WebviewJsResultCallback(4))
                }

            }
        }
    }

    /**
     * Applies per-book CSS adjustments chosen by productId, then direction rules: vertical
     * chapters or bookDirection 2 reset image side margins and call direction_hook_proc, except
     * for one product id. h2 column breaks are always set to auto, and bookDirection 2 or 1 sets
     * vertical-rl or horizontal-tb writing mode on the body, while other values leave it as is.
     */
    private fun setupSpecialJS() {
        epubbook.let {
            if (it.productId == "242718" || it.productId == "209486") {
                evaluateJavascript("$('body').css({'margin':'0'});$('div').css({'margin':'0'});$('dl').css({'margin':'0'});$('dt').css({'margin':'0'});$('dd').css({'margin':'0'});$('h1').css({'margin':'0'});$('h2').css({'margin':'0'});$('h3').css({'margin':'0'});$('h4').css({'margin':'0'});$('h5').css({'margin':'0'});$('h6').css({'margin':'0'});$('p').css({'margin':'0'});$('pre').css({'margin':'0'});$('code').css({'margin':'0'});$('blockquote').css({'margin':'0'});", WebviewJsResultCallback(11))
            }
            if (it.productId == "280022") {
                evaluateJavascript("$('._idGenDropcap-1').filter(function () { if ($(this).css('float') == 'left') {$(this).append('<span></span>');$(this).css('margin-top', '-0.08em');}});", WebviewJsResultCallback(15))
            }
            if (it.productId == "293135") {
                evaluateJavascript("$('p').css({'margin':'0'});", WebviewJsResultCallback(16))
            }
            if (it.productId == "305029") {
                val js = "$('h1').css({'text-align':'left'});" +
                        "$('.h6_3').css({'margin-top':'1em'});" +
                        "$('.h6_3').css({'margin-right':'0em'});" +
                        "$('.h6_3').css({'margin-bottom':'1em'});" +
                        "$('.h6_3').css({'margin-left':'2.2em'});"
                evaluateJavascript(js, WebviewJsResultCallback(17))
            }
            if (it.productId == "67981") {
                evaluateJavascript("$('div').css({'margin':'0'});$('p').css({'margin':'0'});$('span').css({'margin':'0'});", WebviewJsResultCallback(18))
            }
            if (it.productId == "338991" || it.productId == "348436") {
                evaluateJavascript("$('div').css({'margin':'0'});", WebviewJsResultCallback(19))
            }
            if (it.productId == "386698") {
                val js = "$('.nextpage').css({" +
                        "'-webkit-column-break-before':'auto', " +
                        "'-ms-column-break-before':'auto', " +
                        "'-webkit-page-break-before':'auto', " +
                        "'-ms-page-break-before':'auto'});"
                evaluateJavascript(js, WebviewJsResultCallback(20))
            }

            val bookDirection = it.getBookDirection(this.context)
            if (it.getIsVerticalFromChapter(currentChapterIndex) || bookDirection == 2) {
                if (it.productId != "572053"){
                    evaluateJavascript("$('img').css({'margin-left':'0', 'margin-right':'0'}); direction_hook_proc();", WebviewJsResultCallback(21))
                }
            }
            if (it.productId == "476392" || it.productId == "470244" || it.productId == "465000") {
                if (bookDirection == 2) {
                    evaluateJavascript("$('.footnote').css({'text-indent':'2em'});", WebviewJsResultCallback(22))
                }
            }

            evaluateJavascript("$('h2').css({'-webkit-column-break-before':'auto'});", WebviewJsResultCallback(23))

            when (bookDirection) {
                2 -> evaluateJavascript(
                    "$('body').css({" +
                            "'writing-mode':'vertical-rl'," +
                            "'-webkit-writing-mode':'vertical-rl'," +
                            "'-moz-writing-mode':'vertical-rl'," +
                            "'-o-writing-mode':'vertical-rl'," +
                            "'-ms-writing-mode':'vertical-rl'," +
                            "'-epub-writing-mode':'vertical-rl'});",
                    WebviewJsResultCallback(12)
                )
                1 -> evaluateJavascript(
                    "$('body').css({" +
                            "'writing-mode':'horizontal-tb'," +
                            "'-webkit-writing-mode':'horizontal-tb'," +
                            "'-moz-writing-mode':'horizontal-tb'," +
                            "'-o-writing-mode':'horizontal-tb'," +
                            "'-ms-writing-mode':'horizontal-tb'," +
                            "'-epub-writing-mode':'horizontal-tb'});",
                    WebviewJsResultCallback(13)
                )

            }

            if (it.productId == "396165") {
                evaluateJavascript("removeImgCSS()", WebviewJsResultCallback(14))

            }
        }
    }

    /**
     * Builds the highlight span description from selectContentText, endParentText and id. Empty
     * text or a createTime of unable_upgrade, which upgradeHighlightSpanUpdateToDB writes when an
     * upgrade fails, gives null so showMarksSpan skips the mark.
     */
    private fun showHighlightSpan(annotation: Annotation) : HashMap<String, String>? {
        if (annotation.selectContentText != "") {
            if (annotation.createTime != "unable_upgrade") {
                val hashMap = HashMap<String, String>()
                hashMap["selectText"] = annotation.selectContentText
                hashMap["startParentXPath"] = annotation.startParentXPath
                hashMap["endParentXPath"] = annotation.endParentText
                hashMap["contentPre"] = annotation.contentPre
                hashMap["contentPost"] = annotation.contentPost
                hashMap["cssClass"] = "PubuHighlight"
                hashMap["URI"] = annotation.id
                hashMap["dataOS"] = annotation.dataOS
                hashMap["dataVersion"] = annotation.dataVersion
                return hashMap
            }
        }
        return null
    }

    companion object {

        // entry points that other classes reach by these names
        @JvmStatic fun deliverJsResult(callback: ParamRunnable?, text: String?) = getAllTextInWebviewLambdaInner(callback, text)
        @JvmStatic fun handleJsResult(wv: NAEpubWebview, arg: Any?) = getPageCountPostTaskLambda24Inner23(wv, arg)
        @JvmStatic fun `startWebviewLoadingSequence$loadPubuStartFile`(webview: NAEpubWebview, chapterIndex: Int, direction: Int) = webview.loadPubuStartFile(webview, chapterIndex, direction)
        @JvmStatic fun onTranslateImageLinkResult(webview: NAEpubWebview, chapterIndex: Int, pageIndex: Int, extra: Any?, content: String) = webview.showingContent(chapterIndex, content, pageIndex, extra)
        @JvmStatic fun handleResult(webview: NAEpubWebview, arg: Double?, startChapter: Int, value: String?) = webview.evaluatePageCountsPostTask(value, arg, webview, startChapter)
        @JvmStatic fun gotoPageIndex(webview: NAEpubWebview, page: Int) = webview.findNotePositionAfterGoToPage(page)
        @JvmStatic fun onActionMenuItemClick(webview: NAEpubWebview, userMarkId: String?, view: View) = onDeleteHighlightClick(webview, userMarkId, view)
        @JvmStatic fun onActionMenuTouchResult(webview: NAEpubWebview, view: View, event: MotionEvent) = onNoteTouch(webview, view, event)
        @JvmStatic fun onActionMenuClick(annotationMode: AnnotationMode, webview: NAEpubWebview, userMarkId: String?, view: View) = onHighlightColorClick(annotationMode, userMarkId, webview, view)
        @JvmStatic fun onActionMenuClickWithTag(annotationMode: AnnotationMode, webview: NAEpubWebview, userMarkId: String?, view: View) = onAiOrSelectClick(annotationMode, webview, userMarkId, view)
        @JvmStatic fun onWebviewButtonClick(webview: NAEpubWebview, view: View) = onNoteClick(webview, view)
        @JvmStatic fun onActionMenuClickResult89(webview: NAEpubWebview, view: View) = onShareClick(webview, view)
        @JvmStatic fun onSetupActionMenuViews(iv_backleftarrow: ImageView, iv_forwardrightarrow: ImageView, tv_bmk: TextView, tv_gpt: TextView, tv_note: TextView, tv_share: TextView, view: View) = showDefaultNavState(iv_backleftarrow, iv_forwardrightarrow, tv_bmk, tv_gpt, tv_note, tv_share, view)
        @JvmStatic fun setupActionMenu2(iv_backleftarrow: ImageView, iv_forwardrightarrow: ImageView, tv_bmk: TextView, tv_gpt: TextView, tv_note: TextView, tv_share: TextView, view: View) = showHighlightNavState(iv_backleftarrow, iv_forwardrightarrow, tv_bmk, tv_gpt, tv_note, tv_share, view)
        // no caller posts these modes
        @JvmStatic fun onPostedLayoutReady(webview: NAEpubWebview) {}
        @JvmStatic fun onVoiceReaderAnchor(webview: NAEpubWebview, text: String?) {}
        // every queued load is marked cancelled
        @JvmStatic fun invokeCancelAllQueuedTasks(taskIndex: Any?, status: Any?): Any? = AlwaysFalseBiFunction.instance.invoke(taskIndex, status)

        // results of scripts whose return value the reader does not use
        @JvmStatic fun onJsResultCase1(result: String?) {}
        @JvmStatic fun onJsResultCase2(result: String?) {}
        @JvmStatic fun onJsResultCase3(result: String?) {}
        @JvmStatic fun onJsResultCase4(result: String?) {}
        @JvmStatic fun onFitImageSizeResult(result: String?) {}
        @JvmStatic fun deleteHighlightJS(result: String?) {}
        @JvmStatic fun onJsResultCase7(result: String?) {}
        @JvmStatic fun onSetBodyTextColorResult(result: String?) {}
        @JvmStatic fun stopMediaByJSCall2(result: String?) {}
        @JvmStatic fun onJsResultCase10(result: String?) {}
        @JvmStatic fun runSpecialJS(result: String?) {}
        @JvmStatic fun onSetupSpecialJsResult56(result: String?) {}
        @JvmStatic fun onSetupSpecialJsResult57(result: String?) {}
        @JvmStatic fun onJsResultCase14(result: String?) {}
        @JvmStatic fun onSetupSpecialJsResult47(result: String?) {}
        @JvmStatic fun onSetupSpecialJsResult48(result: String?) {}
        @JvmStatic fun onSetupSpecialJsResult49(result: String?) {}
        @JvmStatic fun onJsResultCase18(result: String?) {}
        @JvmStatic fun onJsResultCase19(result: String?) {}
        @JvmStatic fun onSetupSpecialJsResult52(result: String?) {}
        @JvmStatic fun onSetupSpecialJsResult53(result: String?) {}
        @JvmStatic fun onJsResultCase22(result: String?) {}
        @JvmStatic fun onJsResultCase23(result: String?) {}
        @JvmStatic fun onSetHrefColorResult(result: String?) {}
        @JvmStatic fun onSetIndentResult(result: String?) {}
        @JvmStatic fun onSetWebviewTextSizeResult(result: String?) {}
        @JvmStatic fun onJsResultCase27(result: String?) {}
        @JvmStatic fun runBoldJS(result: String?) {}
        @JvmStatic fun onShowMarksSpanResult(result: String?) {}
        @JvmStatic fun onTouchEventResult(result: String?) {}
        @JvmStatic fun onSetLineHeightResult(result: String?) {}
        @JvmStatic fun runMediaListenerJS(result: String?) {}
        private fun removeKeywordHighlightResult(result: String?) {}
        private fun setSelectColorResult(result: String?) {}

        private fun getAllTextInWebviewLambdaInner(callback: ParamRunnable?, text: String?) {
            callback?.onResult(text)
        }

        /**
         * arg must be an Annotation; any other value throws ClassCastException.
         */
        private fun getPageCountPostTaskLambda24Inner23(wv: NAEpubWebview, arg: Any?) {
            wv.gotoUserMark(arg as Annotation)
        }

        /**
         * In EDIT_HIGHLIGHT with an id, the color index and a fresh createTime are written to the
         * table at tableNames[4], the row is read back into an Annotation and synced, the span is
         * recolored and the book's marks are reloaded. Otherwise the current webview highlights
         * the selection in the chosen color. Either way the color is saved as the last used one
         * and the menu closes.
         */
        private fun onHighlightColorClick(annotationMode: AnnotationMode, userMarkId: String?, webview: NAEpubWebview, view: View) {
            val selectedColor = when (view.id) {
                R.id.iv_color_yellow -> HighlightColor.YELLOW
                R.id.iv_color_red -> HighlightColor.RED
                R.id.iv_color_green -> HighlightColor.GREEN
                else -> HighlightColor.DEFAULT
            }
            if (annotationMode == AnnotationMode.EDIT_HIGHLIGHT) {
                if (userMarkId != null && userMarkId.isNotEmpty()) {
                    val webcontext = webview.context
                    val tableNames = LocalDatabase.tableNames
                    val tableName = tableNames[4]
                    val values = ContentValues()
                    values.put("highlightColor", selectedColor.index.toString())
                    values.put("createTime", MarkStore.DATE_FORMAT.format(Date()))
                    val whereClause = "id=?"
                    val whereArgs = arrayOf(userMarkId)
                    LocalDatabase.database.update2(tableName, values, whereClause, whereArgs)
                    val tableName2 = tableNames[4]
                    var annotation : Annotation? = null
                        val columns = arrayOf("startParentXPath", "chapterIndex", "startOffset", "endOffset", "startNodeType", "endNodeType", "endParentText", "id", "type", "content", "title", "selectContentText", "bookIndex", "contentPre", "contentPost", "createTime", "highlightColor", "status", "dataOS", "dataVersion")

                        val whereClause1 = "id=?"
                        val cursor = LocalDatabase.database.query2(tableName2, columns, whereClause1,
                            arrayOf(userMarkId), null)


                        // Columns are read in the order listed above. With no matching row,
                        // annotation stays null and syncToCloud receives null.
                        if (cursor != null) {
                            if (cursor.count > 0) {
                                cursor.moveToFirst()

                                try {
                                    val annotation0 = Annotation()
                                    annotation0.startParentXPath = cursor.getString(0)
                                    annotation0.chapterIndex = cursor.getString(1)
                                    annotation0.startOffset = cursor.getString(2)
                                    annotation0.endOffset = cursor.getString(3)
                                    annotation0.startNodeType = cursor.getString(4)
                                    annotation0.endNodeType = cursor.getString(5)
                                    annotation0.endParentText = cursor.getString(6)
                                    annotation0.id = cursor.getString(7)
                                    annotation0.type = cursor.getString(8)
                                    annotation0.content = cursor.getString(9)
                                    annotation0.title = cursor.getString(10)
                                    annotation0.selectContentText = cursor.getString(11)
                                    annotation0.bookIndex = cursor.getString(12)
                                    annotation0.contentPre = cursor.getString(13)
                                    annotation0.contentPost = cursor.getString(14)
                                    annotation0.createTime = cursor.getString(15)
                                    annotation0.colorIndex = cursor.getString(16)
                                    annotation0.status = cursor.getString(17)
                                    annotation0.dataOS = cursor.getString(18)
                                    annotation0.dataVersion = cursor.getString(19)

                                    annotation = annotation0

                                   cursor.close()
                                } catch ( ex : NullPointerException) {
                                    ex.printStackTrace()
                                    cursor.close()
                                }
                            } else
                                cursor.close()
                        }


                    AnnotationManager.syncToCloud(webcontext, annotation)
                    webview.setSelectColor(webview.PubuHighLight, userMarkId, selectedColor)
                    // Marks are reloaded under the key documentId_productId and replace
                    // epubbook.bookmarks.
                    val bookmarks1 = AnnotationManager.loadBookAnnotations(webview.epubbook.documentId + "_" + webview.epubbook.productId )
                    webview.epubbook.bookmarks = bookmarks1 as ArrayList<Annotation>
                }
            }
            else
                (webview.readerActivity as EPubReaderActivity?)?.currentWebview()?.contextualHighlight(selectedColor)

            webview.context.getSharedPreferences("LastHighlightColor", Context.MODE_PRIVATE).edit().putString("HighlightColor", selectedColor.index.toString()).apply()
            webview.dismissActionMenu()
            webview.clearFocus()
        }

        /**
         * The size is passed to setTextSize as a quoted string.
         */
        private fun setWebviewTextSizeJSCall(webview : NAEpubWebview, fontsize : Int) {
            webview.evaluateJavascript(String.format("setTextSize('%s');", fontsize.toString()), WebviewJsResultCallback(26))
        }

        /**
         * In DEFAULT mode the current selection text is requested for ReaderResultLambda; in edit
         * mode the stored mark's text opens showAiChat. A missing id or mark returns before the
         * menu is dismissed.
         */
        private fun onAiOrSelectClick(annotationMode: AnnotationMode, webview: NAEpubWebview, userMarkId: String?, view: View) {
            if (annotationMode == AnnotationMode.DEFAULT) {
                (webview.readerActivity as EPubReaderActivity?)?.let { activity ->
                    activity.currentWebview().getSelectedTextJSCall(ReaderResultLambda(activity, 2) as (Any?) -> Unit)
                }
            } else {
                if (userMarkId == null || userMarkId.isEmpty())
                    return
                val userMark = webview.epubbook.getUsermarksForMarkId(userMarkId) ?: return
                (webview.readerActivity as EPubReaderActivity?)?.showAiChat(userMark.selectContentText)
            }
            webview.dismissActionMenu()
        }

        /**
         * Toggles the page bookmark through the reader, then closes the menu.
         */
        private fun onNoteClick(webview: NAEpubWebview, view: View) {
            (webview.readerActivity as EPubReaderActivity?)?.toggleBookmark()
            webview.dismissActionMenu()
            webview.clearFocus()
        }

        /**
         * A stylus or eraser makes the note on the first event and returns false; a finger makes
         * it only on ACTION_UP. All other finger events return true so the view keeps receiving
         * the gesture.
         */
        private fun onNoteTouch(webview: NAEpubWebview, view: View, event: MotionEvent): Boolean {
            val toolType = event.getToolType(0)
            val action = event.action
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER) {
                (webview.readerActivity as EPubReaderActivity?)?.currentWebview()?.contextualMakeNote()
                webview.dismissActionMenu()
                webview.clearFocus()
                return false
            }
            if (action == MotionEvent.ACTION_UP) {
                (webview.readerActivity as EPubReaderActivity?)?.currentWebview()?.contextualMakeNote()
                webview.dismissActionMenu()
                webview.clearFocus()
                return true
            }
            return true
        }

        /**
         * The two activity flags keep a repeated tap from deleting again; both are set before the
         * delete, and each turn listener is re-posted 500 ms out after removing any earlier post.
         * The span is removed in the page, then the stored mark is marked removed for the book id
         * parsed from elementId and the marks reload.
         */
        private fun onDeleteHighlightClick(webview: NAEpubWebview, userMarkId: String?, view: View) {
            (webview.readerActivity as EPubReaderActivity?)?.let { activity ->
                if (activity.actionMenuHandled || activity.highlightEditing)
                    return@let
                if (userMarkId != null && userMarkId.isNotEmpty()) {
                    activity.highlightEditing = true
                    activity.handler.removeCallbacks(activity.leftTurnListener)
                    activity.handler.postDelayed(activity.leftTurnListener, 500)
                    activity.actionMenuHandled = true
                    activity.mainHandler.removeCallbacks(activity.rightTurnListener)
                    activity.mainHandler.postDelayed(activity.rightTurnListener, 500)
                    activity.currentWebview().deleteHighlight(userMarkId)
                    val usermark = activity.epubReaderPresenter.epubbook.getUsermarksForMarkId(userMarkId)
                    usermark?.let { mark ->
                        val bookId = activity.epubReaderPresenter.epubbook.elementId.toInt()
                        AnnotationManager.markRemovedByContent(activity.hostContext, bookId, mark)
                        activity.epubReaderPresenter.loadBookmarks()
                    }
                }
            }
            webview.dismissActionMenu()
            webview.clearFocus()
        }

        private fun onShareClick(webview: NAEpubWebview, view: View) {
            (webview.readerActivity as EPubReaderActivity?)?.currentWebview()?.contextualShare()
            webview.dismissActionMenu()
            webview.clearFocus()
        }

        /**
         * Shows the second group: back arrow and share only.
         */
        private fun showHighlightNavState(iv_backleftarrow: ImageView, iv_forwardrightarrow: ImageView, tv_bmk: TextView, tv_gpt: TextView, tv_note: TextView, tv_share: TextView, view: View) {
            iv_backleftarrow.visibility = View.VISIBLE
            iv_forwardrightarrow.visibility = View.GONE
            tv_bmk.visibility = View.GONE
            tv_gpt.visibility = View.GONE
            tv_note.visibility = View.GONE
            tv_share.visibility = View.VISIBLE
        }

        /**
         * Restores the first group: forward arrow, bookmark, tv_gpt and note.
         */
        private fun showDefaultNavState(iv_backleftarrow: ImageView, iv_forwardrightarrow: ImageView, tv_bmk: TextView, tv_gpt: TextView, tv_note: TextView, tv_share: TextView, view: View) {
            iv_backleftarrow.visibility = View.GONE
            iv_forwardrightarrow.visibility = View.VISIBLE
            tv_bmk.visibility = View.VISIBLE
            tv_gpt.visibility = View.VISIBLE
            tv_note.visibility = View.VISIBLE
            tv_share.visibility = View.GONE
        }

    }


    /**
     * Injects chapter content into the page. On the path from prepareShowingContent, rects is the
     * chapter HTML, direction is the chapter whose folder path is sent, and chapterIndex carries
     * the run number on to showingContentPostTask. Page size and density go first through
     * setPrePaginatedSize; when any rect has onclick, each page div's script names get a per-page
     * suffix before the whole text goes to the page's showingContent.
     */
    fun <T> showingContent(chapterIndex: Int, rects: String, direction: Int, reason: T) {
        var newtext = rects
        val isPrepaginated = if (epubbook.renditionLayout === BookLayout.PREPAGINATED) 1 else 0
        val density = resources.displayMetrics.density
        val actualWidth = width
        val actualHeight = height
        DebugUtils.isDebug()
        val actualWidth2 = getWidth()
        val actualHeight2 = getHeight()
        val setPrePaginatedSize = "setPrePaginatedSize($isPrepaginated,$actualWidth2,$actualHeight2,$density);"
        this.evaluateJavascript(setPrePaginatedSize) { value: String? -> }
        if (isRectsWithOnclick(rects)) {
            val pages: MutableList<Page> = ArrayList()

            // Pattern to match div tags with page attributes and their content
            val pattern = Regex("<div page=\"([^\"]*)\"[^>]*>(.*?)</div>(?=\\s*<div page=|\\s*</div>|\\s*$)")

            // Find all matches
            val matcher = pattern.findAll(rects)

            // Process each match
            for (result in matcher) {
                val pageViewport = result.groupValues[1] // page attribute
                val content = result.value               // entire content including div tags
                val startIndex = result.range.first      // start index in original string
                val endIndex = result.range.last         // end index in original string

                pages.add(Page(pageViewport, content, startIndex, endIndex))
            }

            // Pages are rewritten from last to first so replacing one page's text does not shift
            // the start and end offsets of the pages before it.
            val reversedPages = pages.reversed()
            for (page in reversedPages) {
                val viewResId = page.type // Use page.type as viewResId
                val content = page.content
                val audioIds: List<AudioElement> =
                    Regex("<audio[^>]+id=\"([^\"]*)\"[^>]*>").findAll(page.content)
                        .map(ElementFactory.AUDIO_MAPPER as (MatchResult) -> AudioElement).toList()
                val onClickFunctions: List<ClickEvent> =
                    Regex("onclick=\"([^\"]*)\\(\\)\"").findAll(content)
                        .map(ElementFactory.CLICK_MAPPER as (MatchResult) -> ClickEvent).toList()
                val scriptData: List<ScriptBlock> =
                    Regex("<script><!\\[CDATA\\[(.*?)\\]\\]></script>").findAll(content)
                        .map(ElementFactory.SCRIPT_MAPPER as (MatchResult) -> ScriptBlock).toList()

                // Create replacement map
                val replacementMap = mutableMapOf<String, String>()

                // Example: with page attribute left, mp3_local_audio ids become mp3_left_audio and
                // a function play becomes play_left, so two pages shown together do not share
                // names.
                audioIds.forEach { audio ->
                    val oldId = audio.id
                    val newId = oldId.replace("mp3_local_audio", "mp3_${viewResId}_audio")
                    replacementMap[oldId] = newId
                }

                onClickFunctions.forEach { click ->
                    val oldFunctionName = click.functionName
                    val newFunctionName = "${click.functionName}_${viewResId}"
                    replacementMap[oldFunctionName] = newFunctionName
                }

                // Process all script content
                scriptData.forEach { script ->
                    // Replace function names
                    val functionResults = Regex("function\\s+([a-zA-Z_][a-zA-Z0-9_]*)\\s*\\(").findAll(script.content)
                    functionResults.forEach { match ->
                        val funcName = match.groupValues[1]
                        val newName = "${funcName}_${viewResId}"
                        replacementMap[funcName] = newName
                    }

                    // Replace variable names
                    val variableResults = Regex("var\\s+([a-zA-Z_][a-zA-Z0-9_]*)\\s*=").findAll(script.content)
                    variableResults.forEach { match ->
                        val varName = match.groupValues[1]
                        val newName = "${varName}_${viewResId}"
                        replacementMap[varName] = newName
                    }
                }

                // Apply all replacements to the content
                var updatedContent = content
                // Each name is replaced where it appears quoted, called with no arguments,
                // declared as a function or variable, or followed by a dot.
                replacementMap.forEach { (oldValue, newValue) ->
                    updatedContent = updatedContent
                        .replace("\"$oldValue\"", "\"$newValue\"")
                        .replace("$oldValue()", "$newValue()")
                        .replace("function $oldValue()", "function $newValue()")
                        .replace("var $oldValue", "var $newValue")
                        .replace("$oldValue.", "$newValue.")
                }

                // This is the end index in the string where the match ends. Add 1 to make it a range end.
                newtext = newtext.replaceRange(page.startIndex, page.endIndex + 1, updatedContent)
            }
        }

        // The content and path go between single quotes unescaped; showingContentResult checks the
        // page's answer.
        val path = epubbook.getHTMLChapterFilesFolderPath(direction)
        val js = "showingContent('$newtext','$direction','$path');"
        this.evaluateJavascript(js) { newTranslatedText: String? ->
            showingContentResult(js, chapterIndex, direction, reason, newTranslatedText)
        }
    }

    /**
     * An empty or null answer from the page is recorded as a bug report with the MD5 of the whole
     * script, and the run still continues to showingContentPostTask.
     */
    fun showingContentResult(
        js: String, chapterIndex: Int, direction: Int, reason: Any?, newTranslatedText: String?
    ) {
        if (newTranslatedText.isNullOrEmpty() || newTranslatedText == "null") {
            val contentMD5 = Base64Util.md5(js)
            DebugUtils.writeBugReport(
                context,
                "user",
                "ebook ${epubbook.productId} chapter $chapterIndex failContentMD5 $contentMD5"
            )
        }


        // the task index goes first, as ResourceReadyCallback passes it
        showingContentPostTask(
            this, chapterIndex, direction, reason
        )
    }

    /**
     * direction here is the run number; a run whose flag is off stops before any styling. Text
     * color, media listener, product and audio rules, line height, bold and indent are sent in
     * this order, then ResourceCheckCoroutine runs on the main thread with the chapter index.
     */
    fun <T> showingContentPostTask(
        webview: NAEpubWebview, direction: Int, chapterIndex: Int, reason: T
    ) {
        if (!webview.getLoadQueuedTasksIndexStatus(direction)) {
            return
        }
        webview.setBodyTextColor()
        webview.setupMediaListener()
        webview.setupSpecialJS()
        webview.setSpecialAudioJS()

        webview.setLineHeight()
        webview.setBold()
        webview.setIndent()

        GlobalScope.launch(Dispatchers.Main,
            block = ResourceCheckCoroutine(webview, chapterIndex, direction, reason, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Decrypts the chapter on an IO thread and passes the content, on the main thread, to
     * WebviewContentCallback in mode 1; chapterIndex here is the run number and direction the
     * chapter, as decideLoadingSequence passes them.
     */
    fun <T> startLoadingEpubContentSequence(
        chapterIndex: Int, direction: Int, reason: T
    ) {
        startDecryptedContentJSThread(direction) { decryptedRawContent: String? ->
            WebviewContentCallback(this, chapterIndex, direction, reason, 1).invoke(decryptedRawContent)
        }
    }

    /**
     * Shows the flip hint once, with the book's reading direction.
     */
    fun showSwipeIndicator(webview: NAEpubWebview) {
        if (!webview.isSwipeIndicatorShown) {
            webview.isSwipeIndicatorShown = true  // Mark as shown
            webview.readerActivity?.let { activity ->
                val isRtl = webview.epubbook.isReadingDirectionRightToLeft(webview.mContext)
                (activity as EPubReaderActivity).showFlipHint(isRtl)
            }
        }
    }

    /**
     * currentChapterIndex is updated before the assets are prepared, so later steps and checks see
     * the new chapter. direction is the run number, -1 for the counting helpers;
     * QueuedTaskPostAction receives it with the chapter and callback.
     */
    fun startWebviewLoadingSequence(
        direction: Int,
        newChapterIndex: Int,
        callback: (Int) -> Unit
    ) {
        currentChapterIndex = newChapterIndex
        activityPrepareAssets(this, newChapterIndex,
            QueuedTaskPostAction(this, direction, newChapterIndex, callback) as () -> Unit
        )
    }

    /**
     * Loads firststart<chapter>.html from the chapter's folder through a file URL.
     */
    fun loadPubuStartFile(webview: NAEpubWebview, chapterIndex: Int, direction: Int) {
        val path = webview.epubbook.getHTMLChapterFilesFolderPath(chapterIndex)
        webview.loadUrl("file://$path/firststart$chapterIndex.html")
    }

    /**
     * Places the action menu near the selection. Horizontal padding is half the screen width not
     * covered by the webview, or 45 px when the webview spans the screen. The base gap is 32 dp;
     * when editing, it is the text height plus the menu height if there is more room below lastY
     * than above startY, else 48 dp plus the text height with the menu height counted as 0.
     * Vertical chapters center the menu at y 12.
     */
    fun updateActionMenuWindow() {
        val popWindow = actionMenuWindow ?: return
        val popView = popWindow.contentView
        val annotationMode = AnnotationMode.values().find { it.value == popWindow.anchorMode } ?: AnnotationMode.DEFAULT
        val cachedPopWidth = popView.measuredWidth
        var cachedPopHeight = popView.measuredHeight
        val screenWidth = mContext.resources.displayMetrics.widthPixels
        val screenHeight = mContext.resources.displayMetrics.heightPixels
        var horizontalPadding = (screenWidth - width) / 2
        var verticalPadding = height
        horizontalPadding = if (horizontalPadding == 0) {
            45
        } else {
            horizontalPadding
        }

        val dm = mContext.resources.displayMetrics
        val realTestTextSize =
            (FontSizeHelper.getCurrentFontSize(mContext) / mContext.resources.displayMetrics.scaledDensity).toInt().toFloat()
        val realTestTextHeight = realTestTextSize * dm.density
        var estimateHeight = 32 * dm.density
        if (annotationMode == AnnotationMode.EDIT_HIGHLIGHT) {
            if (screenHeight - lastY > startY) {
                estimateHeight = realTestTextHeight + cachedPopHeight
            } else {
                estimateHeight = 48 * dm.density + realTestTextHeight
                cachedPopHeight = 0
            }
        }

        var finalX = -1
        var finalY = -1
        if (epubbook.getIsVerticalFromChapter(currentChapterIndex)) {
            finalX = (screenWidth / 2f - cachedPopWidth / 2f).toInt()
            updatePopupPosition(popWindow, finalX, 12)
            return
        } else if (lastY <= 0.0f) {
            // With no second point, the menu goes above startY in the lower half of the screen and
            // below it in the upper half.
            if (startY > screenHeight / 2) {
                finalY = (startY - cachedPopHeight - estimateHeight).toInt()
            } else {
                finalY = (startY + estimateHeight).toInt()
            }

        } else {
            // With a selection, it goes below the lower point when there is more room below lastY
            // than above startY, and above the upper point otherwise. Example: height 2000, startY
            // 400, lastY 600 and density 2 give a 64 px gap, and 1400 > 400, so y is 664.
            if (lastY > startY) {
                if (screenHeight - lastY > startY) {
                    finalY = (lastY + estimateHeight).toInt()
                } else {
                    finalY = (startY - cachedPopHeight - estimateHeight).toInt()
                }
            } else {
                if (screenHeight - lastY > startY) {
                    finalY = (startY + estimateHeight).toInt()
                } else {
                    finalY = (lastY - cachedPopHeight - estimateHeight).toInt()
                }
            }
        }

        // X centers the menu on lastX, or on startX without a second point, then clamps to the
        // padding. Example: screen and webview both 1080 wide give padding 45; a 600 px menu at
        // lastX 1000 starts at 700, passes 1035 on the right, and moves to 435.
        val lastXTemp = if (lastX <= 0.0f) startX else lastX
        finalX = (lastXTemp - cachedPopWidth.toFloat() / 2).toInt()

        //prevent popview is out of the screen
        if (finalX < horizontalPadding) {
            finalX = horizontalPadding
        } else if (finalX + cachedPopWidth > screenWidth - horizontalPadding) {
            finalX = screenWidth - cachedPopWidth - horizontalPadding
        }

        updatePopupPosition(popWindow, finalX, finalY)
    }

    /**
     * Callers pass actionMenuWindow itself; a shown popup is moved, a hidden one is shown at x, y
     * in this view's window.
     */
    private fun updatePopupPosition(window: CustomPopupWindow, x: Int, y: Int) {
        actionMenuWindow!!.let { popup ->
            if (popup.isShowing) {
                actionMenuWindow?.update(x, y, -1, -1)
            } else {
                actionMenuWindow?.showAtLocation(this@NAEpubWebview, Gravity.NO_GRAVITY, x, y)
            }
        }
    }

    /**
     * Sends an old-format mark to renewHighlightOrNote so the page can locate it again, with every
     * field escaped for the single-quoted arguments. isUpgradeHighlightNote is set to true first,
     * and showMarksSpan sets it back to false after its loop. Types other than highlight and
     * new_note send nothing.
     */
    private fun upgradeHighlightSpan(userMark: Annotation) {
        isUpgradeHighlightNote.value = true

        val type = userMark.type
        val markId = jsStringContent(userMark.markId)
        val startContainer = jsStringContent(userMark.startContainer)
        val startOffset = jsStringContent(userMark.startOffset)
        val endContainer = jsStringContent(userMark.endContainer)
        val endOffset = jsStringContent(userMark.endOffset)
        val selectedText = jsStringContent(userMark.selectedText)
        val noteContent = jsStringContent(userMark.noteContent)

        if (type == "highlight") {
            val str = PubuHighLight
            val js =
                "renewHighlightOrNote ('$markId','$startContainer','$startOffset','$endContainer','$endOffset','$selectedText','$noteContent','$str');"
            this@NAEpubWebview.evaluateJavascript(js) { s ->
                upgradeHighlightSpanUpdateToDB(this@NAEpubWebview, userMark, s)
            }
        } else if (type == "new_note") {
            val str = PubuNote
            val js =
                "renewHighlightOrNote ('$markId','$startContainer','$startOffset','$endContainer','$endOffset','$selectedText','$noteContent','$str');"
            this@NAEpubWebview.evaluateJavascript(js) { s ->
                upgradeHighlightSpanUpdateToDB(this@NAEpubWebview, userMark, s)
            }
        }
    }

    /**
     * Escapes backslash, both quotes, line breaks and the two Unicode line separators so the text
     * can sit inside a JavaScript string literal. Example: it's becomes it\'s. A null value
     * becomes the text null.
     */
    private fun jsStringContent(value: Any?): String {
        val sb = StringBuilder()
        for (c in value.toString()) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * A null answer writes unable_upgrade into createTime and saves the mark, which makes
     * showHighlightSpan skip it. A well-formed answer of 11 items with selected text updates the
     * context before and after; any non-null answer then stamps createTime with the current
     * milliseconds and saves.
     */
    private fun upgradeHighlightSpanUpdateToDB(webview: NAEpubWebview, userMark: Annotation, s: String?) {
        if (s == null || s == "null") {
            userMark.createTime = "unable_upgrade"
            AnnotationManager.updateContextPosition(userMark)
            return
        }

        val modifyS = s.replace("\"", "")
        val parts = modifyS.split(webview.PubuSplitString)

        if (parts.size == 11 && parts[8].isNotEmpty()) {
            userMark.contentPre = parts[9]
            userMark.contentPost = parts[10]
        }

        userMark.createTime = System.currentTimeMillis().toString()
        AnnotationManager.updateContextPosition(userMark)
    }

    /**
     * With nothing queued, the run ends and the view is marked ready; otherwise only the last
     * queued request runs, with isLoadingProcessing still true, and the list is cleared after it
     * returns.
     */
    fun LoadingSequenceFinishedPostTasks() {
        if (queuedTasks.size == 0) {
            isLoadingProcessing = false
            LoadingTaskFinishMarkedReadyToShow()
        } else {
            queuedTasks.last().invoke()
            queuedTasks.clear()
            DebugUtils.isDebug()
        }
    }

    /**
     * Marks the view ready, tells the activity, then refreshes the page labels.
     */
    fun LoadingTaskFinishMarkedReadyToShow() {
        isReadyToShow = true
        activityNotifiedWebviewIsReadyToShow()
        updateEpubActivityPageInfo()
        DebugUtils.isDebug()
    }

    /**
     * For the current webview, shows it, hides the loading views and reloads when pendingPage
     * differs from the shown chapter. For the webview waiting at pendingWebviewIndex, readiness
     * resets pendingPage to -1.
     */
    open fun activityNotifiedWebviewIsReadyToShow() {
        readerActivity?.let { activity ->
            val readerActivity = activity as EPubReaderActivity
            if (this@NAEpubWebview == readerActivity.currentWebview()) {
                readerActivity.currentWebview()
                    .visibility = View.VISIBLE
                val viewById = readerActivity.progressBar
                viewById.visibility = View.INVISIBLE
                readerActivity.loadingView.visibility = View.GONE
                if (readerActivity.pendingPage != readerActivity.currentWebview().currentChapterIndex) {
                    readerActivity.reloadCurrentWebview()
                }
            } else if (readerActivity.pendingPage != -1 && this@NAEpubWebview == readerActivity.webviews[readerActivity.pendingWebviewIndex]) {
                readerActivity.pendingPage = -1
            }
        }
    }

    open fun activityNotifiedWebviewIsReloading() {
        readerActivity?.let { activity ->
            val readerActivity = activity as EPubReaderActivity
            readerActivity.onWebviewReloading()
        }
    }

    /**
     * Sets the webview up for double pages whenever the chapter is a double-page one, whatever the
     * activity's double-page setting, and for single pages otherwise; then runs
     * decryptMediaChapter with voidCallback on an IO thread. Without a reader nothing runs and
     * voidCallback is never called.
     */
    open fun activityPrepareAssets(
        webView: NAEpubWebview,
        chapterIndex: Int,
        voidCallback: () -> Unit
    ) {
        readerActivity?.let { activity ->
            val epubReaderActivity = activity as EPubReaderActivity
            val mediaListHolder: EPubReaderPresenter = epubReaderActivity.epubReaderPresenter
            val context: Context = epubReaderActivity.hostContext
            val chapterDoublePage = mediaListHolder.epubbook.isChapterDoublePage(chapterIndex)
            val holderActivity: EPubReaderActivity = mediaListHolder.view
            if (chapterDoublePage && !holderActivity.isDoublePageEnabled()) {
                EPubReaderActivity.setupWebview(webView, holderActivity, true)
            } else if (chapterDoublePage && holderActivity.isDoublePageEnabled()) {
                EPubReaderActivity.setupWebview(webView, holderActivity, true)
            } else {
                EPubReaderActivity.setupWebview(webView, holderActivity, false)
            }

            webView.prepareEPubAssetsJob?.cancel()
            webView.prepareEPubAssetsJob = Job()
            webView.prepareEPubAssetsJobScope =
                CoroutineScope(Dispatchers.IO + webView.prepareEPubAssetsJob!!)
            webView.prepareEPubAssetsJobScope!!.launch {
                decryptMediaChapter(
                    mediaListHolder, chapterIndex, context, voidCallback
                )
            }
        }
    }


    /**
     * Case-insensitive match for IMG or IMAGE.
     */
    fun isImgTag(tapTag: String): Boolean {
        return tapTag.uppercase(Locale.getDefault()).let { it == IMG || it == IMAGE }
    }

    /**
     * Only a lower-case rect tag whose onclick flag is the text true counts.
     */
    fun isRectTag(tapTag: String, isHasOnclick: String): Boolean {
        return tapTag == "rect" && isHasOnclick == "true"
    }


    /**
     * Stores the selection as a note; EpubActionCallback mode 2 receives the field map or null.
     */
    fun contextualMakeNote() {
        makeNote(EpubActionCallback(this, 2))
    }


    /**
     * LambdaDispatch, built with the color, receives the highlight field map or null.
     */
    fun contextualHighlight(color: HighlightColor) {
        makeHighlight(LambdaDispatch(3, this, color) as (Any?) -> Unit)
    }


    /**
     * EpubActionCallback mode 3 receives the selected text.
     */
    fun contextualShare() {
        getSelectedTextJSCall(EpubActionCallback(this, 3))
    }


    /**
     * Uses the reader's stored font size, or currentTextSize, 56 until set, without a reader.
     */
    open fun activityProvideCurrentTextSize(): Int{
        val currentActivity = readerActivity ?: return currentTextSize
        return FontSizeHelper.getCurrentFontSize((currentActivity as EPubReaderActivity).epubReaderPresenter.view.applicationContext)
    }

    open fun activityProvideCurrentLineHeight(): String {
        return ReaderUtils.getLineHeightEm(this.context)
    }



    //CancelSelection
    fun cancelSelection(callback: ValueCallback<String>) {
        evaluateJavascript("clearSelection();", callback)
    }


    /**
     * Map.replaceAll exists from API 24, so on older versions the flags stay unchanged and earlier
     * runs keep their flags.
     */
    fun cancelAllQueuedTasks(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            loadQueueTaskIndexList.replaceAll(PairMapperFunction() as java.util.function.BiFunction<Int, Boolean, Boolean>);
        }
    }

    /**
     * -1 is the run number of the page-count and refresh helpers and always passes; an unknown
     * number also passes.
     */
    fun getLoadQueuedTasksIndexStatus(id: Int): Boolean {
        return if(id == -1)
            true
        else
            loadQueueTaskIndexList[id] ?: true
    }

   /**
    * Asks the page where notes lie on the page; NotePositionCallback mode 5 handles the answer.
    */
   fun getNotePositionAtPage(page: Int) {
      evaluateJavascript("getClassAtPageNote('$page','${PubuNote}');", NotePositionCallback(this, 5));
   }

    /**
     * Removes the note span, then reloads the current chapter at the current page.
     */
    fun deleteNote(userMarkId: String) {
        evaluateJavascript("removeHLOrNote ('" + PubuNote + "','" + userMarkId + "');", WebviewJsResultCallback(10));
        reloadContentWithPage(currentChapterIndex, currentPageIndex);
    }


    /**
     * Removes only the highlight span; unlike deleteNote, no reload follows.
     */
    fun deleteHighlight(userMarkId: String) {
        evaluateJavascript("removeHLOrNote ('" + PubuHighLight + "','" + userMarkId + "');", WebviewJsResultCallback(6))
    }



    /**
     * Side effect: isDoublePage becomes false in portrait and the chapter's double-page flag
     * otherwise, before the chapter's content is returned.
     */
    fun getDecryptedJS(isPortrait: Boolean, resourceIndex: Int): String {
        isDoublePage = when (isPortrait) {
            true -> false
            false -> epubbook.isChapterDoublePage(resourceIndex);
        }
        return epubbook.getDecryptedJSContent(mContext, resourceIndex, isPortrait)
    }


    open fun getDecryptedContentJS(resourceIndex: Int): String {
        // Portrait counts as false without a reader.
        val isPortrait = readerActivity != null && (readerActivity as EPubReaderActivity).isPortrait
        return getDecryptedJS(isPortrait, resourceIndex)
    }

    fun fitImageSizeInDeviceScreen(){
        evaluateJavascript("fitImageSizeInDeviceScreen();", WebviewJsResultCallback(5))
    }

    /**
     * Reads the text of the column at currentPageIndex; paramRunnable receives it through
     * WebViewValueCallback mode 0.
     */
    fun getAllTextInWebview(actionStops: Boolean, paramRunnable: ParamRunnable?) {
        evaluateJavascript("getAllTextInColumn(" + this.currentPageIndex + ");", WebViewValueCallback(this, paramRunnable,0));
    }

    fun enableHardwareAcceleration(enable: Boolean) {
        // The flag is ignored; the layer is always rendered in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * True when the HTML mentions http and a .png or .jpg name in all lower or all upper case;
     * mixed case such as .Png does not count.
     */
    internal fun hasHttpImgLink(contentHtml: String): Boolean {
        return contentHtml.contains("http", false) && (contentHtml.contains(".png", false) || contentHtml.contains(".jpg", false) ||
                contentHtml.contains(".PNG", false) || contentHtml.contains(".JPG", false));
    }


    fun isEndOfBook(): Boolean {
        return this.isEndOfBook(currentChapterIndex, currentPageIndex)
    }

    /**
     * The last page of the last chapter, counted against the full calculated page count.
     */
    internal fun isEndOfBook(chapterIndex: Int, pageIndex: Int ): Boolean {
        return chapterIndex == epubbook.totalChapters - 1 && pageIndex == currentChapterPageCountCalculated - 1
    }

    /**
     * Uses currentChapterPageCount, which a preview may have lowered.
     */
    internal fun isEndOfChapter(pageIndex: Int): Boolean {
        return pageIndex == currentChapterPageCount - 1
    }


    /**
     * Clears the cache, then blocks pages past the preview share in the preview's last chapter.
     * Example: a share of 0.3 of 40 pages allows pages 0 to 11; page 12 shows the end-of-preview
     * message instead of loading.
     */
    fun goToPage(resourceIndex: Int, pagIndex: Int) {
        clearCache(true)
        val isBiggerThanMaxPagePercentage = epubbook.isPreview &&
                resourceIndex == epubbook.epubPreviewMaxChapter &&
                pagIndex > (epubbook.epubPreviewMaxPercentageInMaxChapter * currentChapterPageCountCalculated).toInt() - 1
        if (isBiggerThanMaxPagePercentage) {
            previewBookReachesMaxAllowed()
            return
        }

        loadContent(resourceIndex, pagIndex)
    }

    /**
     * These counting helpers force single-page layout and start a run numbered -1, which always
     * passes getLoadQueuedTasksIndexStatus; each passes its own completion callback.
     */
    fun evaluatePageCounts(resourceIndex: Int, pageIndex: Int, lineHeight: String) {
        isDoublePage = false;
        startWebviewLoadingSequence(-1, resourceIndex, WebviewSetupCallback(this, resourceIndex, pageIndex) as (Int) -> Unit);
    }

    /**use for anchor based jumping
     */
    fun evaluatePageCountsWithAnchor(resourceIndex: Int, anchor: String, textSize: Int, lineHeight: String) {
        isDoublePage = false
        startWebviewLoadingSequence(-1, resourceIndex, DigestListCallback(this, resourceIndex, textSize , anchor,0) as (Int) -> Unit)
    }

    fun evaluatePageCountsWithEpubBookMarkModel(resourceIndex: Int, userMark: Annotation, textSize: Int, lineHeight: String) {
        isDoublePage = false;
        startWebviewLoadingSequence(-1, resourceIndex, DigestListCallback(this, resourceIndex, textSize, userMark, 1) as (Int) -> Unit);
    }

    fun evaluatePageCountsForWholeBook(loadingSuccess: Function1<Boolean, Unit>?) {
        isDoublePage = false;
        startWebviewLoadingSequence(-1, 0, ImageClickHandler(this, loadingSuccess, 1) as (Int) -> Unit)
    }


    fun evaluatePageCountsWithPagePercentage(resourceIndex: Int, pagePercentage: Double, textSize: Int, lineHeight: String) {
        isDoublePage = false;
        startWebviewLoadingSequence(-1, resourceIndex, WebviewLoadCallback(this, resourceIndex, textSize, pagePercentage) as (Int) -> Unit);
    }


    /**
     * Example: page index 9 of 40 gives 0.225; the last page of the book gives 1.0.
     */
    fun getReferencePagePercentage(): Double {
        if (isEndOfBook()) {
            return 1.0
        }
        return this.currentPageIndex.toDouble() / this.currentChapterPageCountCalculated
    }

    fun getReferencedCurrentChapterIndex(): Int {
        return currentChapterIndex
    }

    fun getReferencedCurrentChapterPageCount(): Int {
        return currentChapterPageCount
    }

    fun getReferencedCurrentPageIndex(): Int {
        return currentPageIndex
    }

    /**
     * Handles a keyword search answer, then PostedRunnable mode 2 runs two seconds later.
     */
    internal fun getKeywordJSCallPostTask(anchor: String?) {
        post( WebviewStringRunnable(this, 3, anchor))
        postDelayed(PostedRunnable(this, 2), 2000L);
    }

    internal fun getAnchorPageJSCallPostTask(text: String?) {
        post( WebviewStringRunnable(this, 0, text))
    }


    open fun getSelectedTextJSCall(nextTask: (Any?) -> Unit) {
        evaluateJavascript("getSelText();", WebViewValueCallback2(this, nextTask,6))
    }

    fun fileFailReDownload() {
        post(PostedRunnable(this, 3));
    }


    /**
     * Returns -1 at the end of the book, 1 when switching to the next chapter, 0 otherwise.
     */
    fun goNextPage(): Int {
        // At the end of a chapter the view rotates to the next of three webviews: from slot 0 the
        // next is 1, and slot 2 becomes pending. pendingPage is set two chapters ahead when that
        // chapter exists, e.g. chapter 3 of 10 sets 5, and -1 near the end. Without a reader the
        // method returns 1 before anything changes.
        if (isEndOfBook(currentChapterIndex, currentPageIndex)) {
            ToastHelper.showToast(context, 20, context.getString(R.string.LastPage))
            return -1
        }

        if (isEndOfChapter(currentPageIndex)) {
            // In the preview's last chapter the end message appears, and the chapter switch below
            // still runs.
            if (epubbook.isPreview && currentChapterIndex == epubbook.epubPreviewMaxChapter) {
                previewBookReachesMaxAllowed()
            }

            val currentReaderActivity = readerActivity ?: return 1;
            val pageTurningIndex = currentChapterIndex
            val totalChapterInCurrentEpubbook = (currentReaderActivity as EPubReaderActivity).epubReaderPresenter.epubbook.totalChapters;
            val curWI = currentReaderActivity.currentWebviewIndex
            val nextWI : Int = (curWI +1) % 3
            val nextNextWI = (curWI + 2) % 3
            currentReaderActivity.pendingWebviewIndex = nextNextWI

            if (pageTurningIndex+1 < totalChapterInCurrentEpubbook-1) {
                currentReaderActivity.pendingPage = pageTurningIndex+2;
                currentReaderActivity.pagePercentage = 0.0;
            }
            else
                currentReaderActivity.pendingPage = -1

            // The old webview is hidden and its media paused before currentWebviewIndex moves.
            currentReaderActivity.webviews.get(curWI).visibility = View.INVISIBLE;
            currentReaderActivity.webviews.get(currentReaderActivity.currentWebviewIndex).stopMediaByJSCall();
            currentReaderActivity.currentWebviewIndex = nextWI;

            // A next webview that has already loaded is shown with its page info and note icons;
            // otherwise the loading views show until it reports ready.
            if (currentReaderActivity.webviews.get(nextWI).isReadyToShow) {
                currentReaderActivity.webviews.get(nextWI).visibility = View.VISIBLE
                currentReaderActivity.webviews.get(nextWI).updateEpubActivityPageInfo();
                currentReaderActivity.webviews.get(nextWI).updateWebviewPageStatesToEpubbook();
                currentReaderActivity.webviews.get(nextWI).getNotePositionAtPage(currentReaderActivity.webviews.get(nextWI).currentPageIndex);
                currentReaderActivity.reloadCurrentWebview();
            } else  {
            currentReaderActivity.webviews.get(nextWI).visibility = View.INVISIBLE
            currentReaderActivity.progressBar.visibility = View.VISIBLE;
            currentReaderActivity.loadingView.visibility = View.VISIBLE;
            }

            // The pending slot is hidden as well.
            currentReaderActivity.webviews.get(currentReaderActivity.pendingWebviewIndex).visibility = View.INVISIBLE;
        } else {
            // Reaching the last preview page shows the end message; the next page is still
            // requested, and gotoPageGetLegalPage clamps it later.
            if (epubbook.isPreview && currentChapterIndex == epubbook.epubPreviewMaxChapter) {
                val maxPagePercentage = epubbook.epubPreviewMaxPercentageInMaxChapter * currentChapterPageCountCalculated
                if ((currentPageIndex + 1) > maxPagePercentage.toInt() - 1) {
                    previewBookReachesMaxAllowed()
                }
            }


            loadContent(currentChapterIndex, currentPageIndex + 1)
            return 0
        }
        return 1
    }

    fun goPreviousPage() {
        // Mirrors goNextPage backwards: from slot 0 the previous webview is 2 and slot 1 becomes
        // pending; pendingPage is two chapters back with pagePercentage 1.0 when that chapter is 0
        // or more, and -1 otherwise. At the start of the book nothing happens.
        if (isBeginOfBook(currentChapterIndex, currentPageIndex))
            return

        if (isBeginOfChapter(currentPageIndex)) {
            val currentReaderActivity = readerActivity ?: return
            val pageTurningIndex = currentChapterIndex
            val curWI = (currentReaderActivity as EPubReaderActivity).currentWebviewIndex
            val nextWI : Int = (curWI + 2) % 3
            val nextNextWI = (curWI + 1) % 3
            currentReaderActivity.pendingWebviewIndex = nextNextWI

            if (pageTurningIndex-1 >= 1) {
                currentReaderActivity.pendingPage = pageTurningIndex-2;
                currentReaderActivity.pagePercentage = 1.0;
            }
            else
                currentReaderActivity.pendingPage = -1

            currentReaderActivity.webviews.get(curWI).visibility = View.INVISIBLE;
            currentReaderActivity.webviews.get(currentReaderActivity.currentWebviewIndex).stopMediaByJSCall();
            currentReaderActivity.currentWebviewIndex = nextWI

            if (currentReaderActivity.webviews.get(nextWI).isReadyToShow) {
                currentReaderActivity.webviews.get(nextWI).visibility = View.VISIBLE
                currentReaderActivity.webviews.get(nextWI).updateEpubActivityPageInfo();
                currentReaderActivity.webviews.get(nextWI).updateWebviewPageStatesToEpubbook();
                currentReaderActivity.webviews.get(nextWI).getNotePositionAtPage(currentReaderActivity.webviews.get(nextWI).currentPageIndex);
                currentReaderActivity.reloadCurrentWebview();
            } else  {
                currentReaderActivity.webviews.get(nextWI).visibility = View.INVISIBLE
                currentReaderActivity.progressBar.visibility = View.VISIBLE;
                currentReaderActivity.loadingView.visibility = View.VISIBLE;
            }

            currentReaderActivity.webviews.get(currentReaderActivity.pendingWebviewIndex).visibility = View.INVISIBLE;
        } else {
            loadContent(currentChapterIndex, currentPageIndex - 1)
        }
        return
    }


    /**
     * Does nothing, not even calling nextTask, while the picture viewer is open; otherwise the
     * element under the point goes to ImageClickHandler mode 0.
     */
    fun checkDoubleTap(x: Float, y: Float, event: MotionEvent?, nextTask: Function1<Boolean, Unit>) {

        if (PictureViewActivity.isActive) {
            return
        }

        checkTapOnClass(x, y, ImageClickHandler(this, nextTask, 0) as (String?) -> Unit)
    }

    /**
     * Reports false while the picture viewer is open. If a check is already marked in progress,
     * nextTask gets false at once and the element lookup still runs with WebTapCallback.
     */
    fun checkTap(x: Float, y: Float, event: MotionEvent?, nextTask: Function1<Boolean, Unit>) {

        if (PictureViewActivity.isActive) {
            nextTask.invoke(false)
            return
        }


        if (isCheckTap) {
            nextTask.invoke(false)
        } else {
            isCheckTap = true
        }


        checkTapOnClass(x, y, WebTapCallback(this, nextTask, event) as (String?) -> Unit)
    }





    fun dismissActionMenu() {
        // Dismissing and clearing the field together keep isActionMenuShow in step with the popup.
        actionMenuWindow?.dismiss();
        actionMenuWindow = null
    }


    /**
     * Maps the popup's anchorMode back to its AnnotationMode; no menu reads as value 0, and no
     * match gives DEFAULT.
     */
    fun getActionMenuType(): AnnotationMode {
        val type = actionMenuWindow?.anchorMode
        AnnotationMode.entries.forEach { if (it.value == (type ?: 0)) return it }
        return AnnotationMode.DEFAULT;
    }




    fun isActionMenuShow(): Boolean {
        return (actionMenuWindow != null);
    }

    open fun checkIsVideoPlaying(): Boolean {
        return isVideoPlaying
    }


    /**
     * Searches the decrypted chapter HTML for a video or audio tag, ignoring case, on an IO thread
     * and reports on the main thread; empty or missing content reports false. A new check cancels
     * the previous one.
     */
    fun isChapterContainVideo(epubbook: NAEpubbook, resourceIndex: Int, resultCallBack: Function1<Boolean, Unit>) {
        chapterContainVideoJob?.cancel()
        chapterContainVideoJob = Job()
        chapterContainVideoScope = CoroutineScope(Dispatchers.IO + chapterContainVideoJob!!)
        chapterContainVideoScope?.launch {
            val content = epubbook.getDecryptedHTMLFullContent(resourceIndex)
            if (content.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    resultCallBack(false)
                }
                return@launch
            }
            val videoExist = content.indexOf("<video", 0, true) != -1
            val audioExist = content.indexOf("<audio", 0, true) != -1
            withContext(Dispatchers.Main) {
                resultCallBack((videoExist or audioExist))
            }
        }
    }





    /**
     * VIDEO, AUDIO or IFRAME in any case.
     */
    fun isVideoTag(tapTag: String): Boolean {
        val tag = tapTag.uppercase(Locale.getDefault())
        return tag == VIDEO || tag == AUDIO || tag == IFRAME
    }



    /**
     * Entry point for every load. Previews move a chapter past the last allowed one to that
     * chapter and mark the last preview page as the target. While a load runs, the first extra
     * request is queued and a second one resets everything and restarts with it. When setup is
     * ready the request goes to decideLoadingSequence, else a full start sequence runs; each
     * started run gets a new number flagged valid.
     */
    fun <T> loadContent(chapterIndex: Int, index: T) {
        val action = Ref.IntRef().apply { this.element = chapterIndex }
        this.isRestrictedToPreviewLastPage = false

        // Preview books stop at the last chapter they are allowed to show
        if (epubbook.isPreview) {
            val previewMaxChapter = epubbook.epubPreviewMaxChapter
            if (chapterIndex > previewMaxChapter) {
                action.element = previewMaxChapter
                isRestrictedToPreviewLastPage = true
            }
        }
        // When the current WebView is processing HTML loading, save the next requested task and execute it later
        if (isLoadingProcessing) {
            if (queuedTasks.size < 1) {
                queuedTasks.add(ProductSyncLambda(this, action, index, 0) as () -> Unit)
                queuedTasks.size.toString()
                index.toString()
                DebugUtils.ensureReady()
            } else {
                queuedTasks.size.toString()
                index.toString()
                DebugUtils.ensureReady()
                resetStatusFlags()
                post(PostedRunnable(this, 1))
                isLoadingProcessing = true
                loadQueueTaskIndex += 1
                loadQueueTaskIndexList[loadQueueTaskIndex] = true
                startWebviewLoadingSequence(loadQueueTaskIndex, action.element, LoadCompletionTask(this, action, index, 0) as (Int) -> Unit)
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
            startWebviewLoadingSequence(loadQueueTaskIndex, action.element, LoadCompletionTask(this, action, index, 1) as (Int) -> Unit)
        }

    }

    /**
     * These typed forms fix T, which decides the branch taken in decideLoadingSequence and
     * getPageCountPostTaskLambda24.
     */
    fun loadContentWithAnchor(chapterIndex: Int, anchor: String) {
        loadContent<String>(chapterIndex, anchor)
    }

    fun loadContentWithPage(chapterIndex: Int, page: Int) {
        loadContent<Int>(chapterIndex, page)
    }

    fun loadContentWithPagePercentage(chapterIndex: Int, pageRatio: Double) {
        loadContent<Double>(chapterIndex, pageRatio)
    }

    /**
     * In pre-paginated books a double tap in the left third turns left, in the right third turns
     * right, and in the middle toggles zoom between 1x and 2x; e.g. on a 1200 px display x below
     * 400 or above 800 turns. Reflowable books first check what was tapped. Ignored after a long
     * press.
     */
    override fun onDoubleTap(event: MotionEvent): Boolean {
        if (isLongPress) {
            return false
        }

        if (epubbook.renditionLayout === BookLayout.PREPAGINATED) {

            // Double tap for next/previous page in PREPAGINATED mode
            if (this.readerActivity != null) {
                val readerActivity = (this.readerActivity as EPubReaderActivity)
                if (readerActivity.shouldHandleTap()) {
                    if (event.getRawX() < readerActivity.getWindowManager().getDefaultDisplay().getWidth() / 3) {
                        readerActivity.turnPageLeft()
                    } else if (event.getRawX() > readerActivity.getWindowManager().getDefaultDisplay().getWidth() * 2 / 3) {
                        readerActivity.turnPageRight()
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
            val tappedX = event.getX()
            val tappedY = event.getY()
            checkDoubleTap(tappedX, tappedY, event, DoubleTapTask(this, tappedX, tappedY, event) as (Boolean) -> Unit)
        }
        return true
    }

    /**
     * Flings go to the reader, except after a long press.
     */
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (isLongPress) {
            return false
        } else if (this.readerActivity != null) {
            return readerActivity!!.onFling(e1, e2, velocityX, velocityY)
        }

        return false
    }

    override fun onLongPress(e: MotionEvent) {
        isLongPress = true
    }

    /**
     * Closing a shown bookmark tooltip consumes the tap and closes the menu; otherwise the tap is
     * checked with Bounds mode 1. Returns false in every case.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (isLongPress) {
            return false
        }
        if (this.readerActivity != null && (this.readerActivity as EPubReaderActivity).hideBookmarkTooltip()) {
            dismissActionMenu()
            return false
        }
        checkTap(e.getX(), e.getY(), e, Bounds(this, e, 1) as (Boolean) -> Unit)
        return false
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
    }

    /**
     * While zoomed, events go to the zoomable view and the detectors. Otherwise touch points are
     * recorded, the release after a long press asks for the selection's position, a cancel while
     * the menu shows clears menu and selection, and the rest go to the detectors, falling back to
     * WebView handling when the gesture detector does not consume them.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        // While zoomed in, let the zoomable view handle touches
        if (this.readerActivity != null && (this.readerActivity as EPubReaderActivity).zoomableView.scale > 1) {
            (this.readerActivity as EPubReaderActivity).zoomableView.handleTouch(event)
            scaleDetector.onTouchEvent(event)
            return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
        }

        // Record the touch start and end positions
        if (event.action == MotionEvent.ACTION_DOWN) {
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
        if (event.action == MotionEvent.ACTION_CANCEL && isActionMenuShow()==true) {
            dismissActionMenu()

            clearFocus()
            cancelSelection(WebviewScriptCallback(0))
            return super.onTouchEvent(event)
        }

        scaleDetector.onTouchEvent(event)
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /**
     * Opens the picture viewer for the file named by the last path segment of tapTag, decoding it
     * first. isActive is set before the start, so further taps are ignored until it is cleared.
     * Tags without a slash or with an empty last segment do nothing.
     */
    fun openPICActivity(tapTag: String) {
        if (PictureViewActivity.isActive == true) {
            return
        }

        var picUrl = ""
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
     * forcePortrait true asks the page for two columns, false for one.
     */
    fun pageinitJavascriptCall(forcePortrait: Boolean) {
        val columnCount = if (forcePortrait) 2 else 1
        this.pageColumns = columnCount
        evaluateJavascript("paginate(" + columnCount + ");", WebviewJsResultCallback(1))
    }

    /**
     * Collects src values of img tags ending in .jpg or .png. Jpg sources count only when they
     * contain http; png sources count whenever webviewUrl contains http.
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
     * Downloads each web image found, on the calling thread, into the Images folder under OEBPS of
     * the book's top path and rewrites the link to ../Images/<name>. Each connection has a 3
     * second connect timeout; a failed download throws out of this method after the connection is
     * closed.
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
                try {
                    conn.connectTimeout = 3000
                    conn.setRequestProperty(
                        "User-Agent",
                        "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)"
                    )
                    val input = conn.getInputStream()
                    try {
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
                        try {
                            fileOutput.write(data)
                        } finally {
                            fileOutput.close()
                        }
                    } finally {
                        input.close()
                    }
                    println("info:" + url + " download success")
                    htmlText = htmlText.replace(imgUrl, "../Images/$fileName")
                } finally {
                    conn.disconnect()
                }
            }
        }
        return htmlText
    }

    /**
     * Clearing isWebviewSetupReady first makes loadContent run the full start sequence for the
     * current chapter and page, unless a load is already running.
     */
    open fun reLoadContent() {
        isWebviewSetupReady = false
        loadContent<Int>(currentChapterIndex, currentPageIndex)
    }

    /**
     * A chapter change resets pageIndex to 0 before the reload.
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

    fun resetStatusFlags() {
        // Clears the queue and run flags and marks nothing ready; page count and page index become
        // -1 until the next count and move.
        queuedTasks.clear()
        cancelAllQueuedTasks()
        isChapterReady = false
        isWebviewSetupReady = false
        currentChapterPageCount = -1
        currentPageIndex = -1
        isReadyToShow = false
        isLoadingProcessing = false
    }

    /**
     * The only path that moves the content here, since scrollTo is overridden to do nothing.
     */
    fun scrollToOffset(x: Int, y: Int) {
        super.scrollTo(x, y)
    }

    /**
     * The anchor is inserted between single quotes as given; callback receives the answer through
     * StringResultCallback mode 0.
     */
    fun searchAnchorPosJSCall(anchor: String, callback: (String) -> Unit) {
        evaluateJavascript(
            StringBuilder("searchAnchorPos('")
                .append(anchor)
                .append("');")
                .toString(), StringResultCallback(0, callback)
        )
    }

    /**
     * Looks up the text color for the reader's page style and night mode; nothing is sent without
     * a reader.
     */
    open fun setBodyTextColor() {
        if (this.readerActivity != null) {
            val presenter = (this.readerActivity as EPubReaderActivity).epubReaderPresenter
            val colorIndex: String = presenter.readerPrefs.readerPageColorStyle
            val nightMode = ReaderPrefs.isNightMode()
            val color = ReadingProgressHelper.getPageTextColor(colorIndex, nightMode)
            setBodyTextColorJSCall(color)
        }
    }

    /**
     * The color #999999 is applied to body, p and span and clears p backgrounds; any other color
     * goes on body while p and span lose inline colors so they take the body's.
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

    /**
     * Link color uses the same lookup as the text color.
     */
    open fun setHrefColor() {
        if (this.readerActivity != null) {
            val presenter = (this.readerActivity as EPubReaderActivity).epubReaderPresenter
            val colorIndex: String = presenter.readerPrefs.readerPageColorStyle
            val nightMode = ReaderPrefs.isNightMode()
            val colorCode = ReadingProgressHelper.getPageTextColor(colorIndex, nightMode)
            setHrefColorJSCall(colorCode)
        }
    }

    open fun setHrefColorJSCall(colorCode: String) {
        evaluateJavascript("setHrefColor('$colorCode');", WebviewJsResultCallback(24))
    }

    /**
     * Recolors a note span with the mark's stored color.
     */
    fun setNoteHighlightColor(userMark: Annotation) {
        setSelectColor(PubuNote, userMark.id, userMark.getHighlightColor())
    }

    /**
     * Stores the root view and activity for full-screen video, then installs the chrome client
     * that uses them.
     */
    open fun setVideoFullScreen(rootView: View, activity: Activity) {
        mainView = rootView
        this.activity = activity
        webChromeClient = VideoFullScreenWebChromeClient
    }

    fun setWebviewArea(webViewArea: RelativeLayout) {
        webviewArea = webViewArea
    }



	// the init block does the web settings, the JavaScript interface and the client listener for every constructor
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	/**
	 * Uses the reader's background color; without a reader nothing changes.
	 */
	open fun setWebviewBackgroundColor(){
		var colorString = readerActivity?.let { (it as EPubReaderActivity).getBackgroundColorHex() } ?: return
		setWebviewBackgroundColor(colorString)
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for text it cannot parse. The area behind
	 * gets the color and the webview turns transparent so the area shows through.
	 */
	open fun setWebviewBackgroundColor(color : String) {
		val parsedColor = Color.parseColor(color)
		webviewArea?.setBackgroundColor(parsedColor)
		setBackgroundColor(Color.TRANSPARENT)
	}

	/**
	 * The size is stored for every book but only sent to reflowable pages.
	 */
	fun setWebviewTextSize(textSize: Int) {
		currentTextSize = textSize

		if (epubbook.renditionLayout != BookLayout.PREPAGINATED) {
			setWebviewTextSizeJSCall(this, textSize)
		}
	}

	/**
	 * Reflowable books get side padding of paddingScale times 30 dp, 53 dp at the top and 30 dp at
	 * the bottom, with margins zeroed; e.g. a scale of 1 gives 30 dp sides. Pre-paginated books
	 * get no padding. The layout params must be FrameLayout ones or the cast throws.
	 */
	fun settingEpubPadding(epubView: RelativeLayout) {
		if (epubbook.renditionLayout != BookLayout.PREPAGINATED) {
			var vertical: Float
			var sharedpreferences = context.getSharedPreferences("BookContextLevel", Context.MODE_PRIVATE)
			val globalContextLevel = sharedpreferences.getInt("GlobalContextLevel", 1)
			val level = BookContextLevel.values().firstOrNull { StringFormatter.levelValue(it) == globalContextLevel } ?: BookContextLevel.DEFAULT

			vertical = StringFormatter.paddingScale(level).toFloat() * 30

			epubView.setPadding(
					AppUtils.dpToPx(context, vertical).toInt(),
					AppUtils.dpToPx(context, 53f).toInt(),
					AppUtils.dpToPx(context, vertical).toInt(),
					AppUtils.dpToPx(context, 30f).toInt()
			)
			val _layoutParams = this.getLayoutParams() as FrameLayout.LayoutParams

			_layoutParams.setMargins(
					AppUtils.dpToPx(context, 0f).toInt(),
					AppUtils.dpToPx(context, 0f).toInt(),
					AppUtils.dpToPx(context, 0f).toInt(),
					AppUtils.dpToPx(context, 0f).toInt())

			this.setLayoutParams(_layoutParams)
		} else {
			epubView.setPadding(0, 0, 0, 0)

			val _layoutParams = this.getLayoutParams() as FrameLayout.LayoutParams
			_layoutParams.setMargins(0, 0, 0, 0)
			this.setLayoutParams(_layoutParams)
		}
	}

	/**
	 * This helper and the next one clear padding and margins only for pre-paginated books.
	 */
	fun settingEpubPaddingForSVGSinglePageView(epubView: RelativeLayout) {
		if (epubbook.renditionLayout == BookLayout.PREPAGINATED) {

			epubView.setPadding(0, 0, 0, 0)

			val _layoutParams = this.getLayoutParams() as FrameLayout.LayoutParams
			_layoutParams.setMargins(0, 0, 0, 0)
			this.setLayoutParams(_layoutParams)
		}
	}

	fun settingEpubPaddingForTwoPageFullScrennLayout(epubView: RelativeLayout) {
		if (epubbook.renditionLayout == BookLayout.PREPAGINATED) {
			epubView.setPadding(0, 0, 0, 0)

			val _layoutParams = this.getLayoutParams() as FrameLayout.LayoutParams
			_layoutParams.setMargins(0, 0, 0, 0)
			this.setLayoutParams(_layoutParams)
		}
	}

	/**
	 * Sets epubbook and the counting listener; the reader stays as it was.
	 */
	fun setupEvaluatePagesListener(epub: NAEpubbook, evaluatePagesListener: EpubReaderMarker?) {
		this.epubbook = epub
		this.evaluatePagesListener = evaluatePagesListener
	}

	/**
	 * Sets epubbook and the reader.
	 */
	fun setupListener(epub: NAEpubbook, readerActivity: PageTurnKeyListener?) {
		this.epubbook = epub
		this.readerActivity = readerActivity
	}

	open fun setupMediaListener() {
		// Only sent when a reader is attached.
		if (this.readerActivity != null) {
			this.evaluateJavascript("setupMediaListener()") { }
		}
	}

	/**
	 * Old-format marks, with empty selectText and not bookmarks, are upgraded one by one and left
	 * out of the lists; highlights and notes whose span builders return null are skipped. The
	 * lists go as Base64 JSON to searchNewPosFromList, then every mark of the chapter, bookmarks
	 * included, is recolored. A chapter with no marks changes nothing.
	 */
	fun showMarksSpan(chapterIndex: Int) {
		val marks = epubbook.getUsermarksForChapter(chapterIndex)
		var highlightNoteSpan : MutableMap<String, Any> = hashMapOf()

		var highlights : MutableList<Map<String, String>> = arrayListOf<Map<String, String>>()
		var notes : MutableList<Map<String, String>> = arrayListOf<Map<String, String>>()

		if (marks.size > 0) {
			for (mark in marks) {
				if (mark.selectText == "" && mark.type != "bookmark") {
					//舊版標記升級
					this.upgradeHighlightSpan(mark)
					continue
				}
				if (mark.type == "highlight") highlights.add(showHighlightSpan(mark)?:continue)
				else if (mark.type == "new_note") notes.add(addNoteSpan(mark)?:continue)
			}
			highlightNoteSpan["highlight"] = highlights
			highlightNoteSpan["note"] = notes
			//標記位置修正
			try {
				val spanListString = Gson().toJson(highlightNoteSpan)
				val spanListBase64 = Base64.encodeToString(spanListString.toByteArray(), Base64.NO_WRAP)
				this.evaluateJavascript("searchNewPosFromList ('${spanListBase64}');") { }
			} catch (e: Exception) {
				e.printStackTrace()
			}
			//設定顏色
			for (mark in marks) {
				val tag = if (mark.type == "new_note") PubuNote else PubuHighLight
				val id = mark.id
				this.setSelectColor(tag, id, mark.getHighlightColor())
			}
			isUpgradeHighlightNote.value = false
		}
	}

	/**
	 * Both overrides ignore the callback passed in and start the reader's own selection callback.
	 */
	override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
		return super.startActionMode(actionModeCallback)
	}

	override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			super.startActionMode(actionModeCallback2,type)
		} else {
			super.startActionMode(actionModeCallback,type)
		}
	}


	//MARK: - JavascriptCall

	fun startDecryptedContentJSThread(chapterIndex: Int,complete: (String?) -> Unit) {
		// The earlier job is cancelled before a new one starts. The content is decrypted on an IO
		// thread and complete runs on the main thread, as its callers work on the webview.
		decryptedContentJob?.cancel()
		decryptedContentJob = Job()
		decryptedContentJobScope = CoroutineScope(Dispatchers.IO + decryptedContentJob!!)

		decryptedContentJobScope!!.launch {
			val content = getDecryptedContentJS(chapterIndex)
			withContext(Dispatchers.Main) { complete(content) }
		}
	}

	/**
	 * Offline, the content is shown unchanged at once. Online, web image links are downloaded and
	 * rewritten first on the calling thread, and the result is shown on a later UI message through
	 * MultiTaskRunnable.
	 */
	fun <T>startTranslateHtmlContainsImageLinkToLocaleImg(chapterIndex: Int,
														  webviewUrl: String,
														  javascriptDecryptedContent: String,
														  pageIndex: Int,
														  extra: T
	) {
		if(BookDownloader.getInstance().isNetworkConnected(mContext) == false) {
			showingContent(chapterIndex, javascriptDecryptedContent,pageIndex,extra)
			return
		}

		val imageLinkTranslatedContent = processImageLinkToFilePath(webviewUrl, javascriptDecryptedContent)
		post(MultiTaskRunnable(this, chapterIndex,pageIndex,extra, imageLinkTranslatedContent))
	}


	/**
	 * Starts an ACTION_VIEW intent for the url from the reader; nothing happens without a reader.
	 */
	fun startWebOrMail(url : String) {
		this.readerActivity?.let {
			val i = Intent(Intent.ACTION_VIEW)
			i.data = Uri.parse(url)
			(it as EPubReaderActivity).startActivity(i)
		}
	}

	fun stopMediaByJSCall() {
		this.evaluateJavascript("pauseAllMedia();") { }
	}

	/**
	 * Shows the chapter with run number -1 so the status check never stops it, with firstPageIndex
	 * carried as the parameter.
	 */
	fun updateCurrentChapter(chapterIndex: Int,firstPageIndex : Int) {
		var javascriptDecryptedContent = getDecryptedContentJS(chapterIndex)
		javascriptDecryptedContent?.let{
			prepareShowingContent(-1,chapterIndex,firstPageIndex,it)
		}
	}

	open fun updateCurrentReadingChapterAndPagePercentage() {
		updateWebviewPageStatesToEpubbook()
	}

	/**
	 * A negative page index becomes 0 first; nothing else happens until the page count is
	 * positive. For the current webview, shows the chapter with page/count and a book percent.
	 * Example: 10 chapters, chapter index 2, page index 4 of 20 gives (5/20/10 + 2/10) x 100 =
	 * 22.5, shown as 23%; the value is capped at 100.
	 */
	fun updateEpubActivityPageInfo() {
		//防止無法訂出index
		if(this.currentPageIndex < 0) {
			this.currentPageIndex = 0
			this.pageIndex = 0
		}
		if(this.currentChapterPageCount <= 0) return

		readerActivity?.let {
			val curAbsPageIndex = this.currentPageIndex
			val curAbsPages = this.currentChapterPageCountCalculated
			val curChapter = this.currentChapterIndex
			var activity = (it as EPubReaderActivity)

			if (activity.currentWebview() == this) {
				updateWebviewPageStatesToEpubbook()

				activity.pagecount.text = "${
							activity.resources.getString(R.string.epub_chapter).format(curChapter + 1)
								} ${(curAbsPageIndex+1)}/$curAbsPages"
				val totalChapters = activity.epubReaderPresenter.epubbook.totalChapters
				activity.percent.text = "${
					minOf(100, ((maxOf(curAbsPageIndex + 1, 0).toDouble() / curAbsPages / totalChapters
							+ curChapter.toFloat() / totalChapters) * 100).roundToInt())
				}%"

				activity.updateBookmarkIcon(curAbsPageIndex)
			}
		}
	}

	/**
	 * In the preview's last chapter the paging count drops to the share of the calculated count,
	 * e.g. 0.3 of 40 gives 12; chapter 0 gets a single page.
	 */
	fun updatePageCountsForPreview() {
		if (epubbook.isPreview && currentChapterIndex == epubbook.epubPreviewMaxChapter) {
			currentChapterPageCount = (epubbook.epubPreviewMaxPercentageInMaxChapter * currentChapterPageCountCalculated).toInt()

			if (this.currentChapterIndex == 0) {
				this.currentChapterPageCount = 1
			}
		}
	}

	fun updateWebviewPageStatesToEpubbook() {
		epubbook.prepareCurrentEpubMainWebviewState(this)
	}

	/**
	 * Records the offset, then moves through scrollToOffset because scrollTo is overridden to do
	 * nothing.
	 */
	fun webviewScrollToOffset(offsetX: Int, offsetY: Int) {
		this.webViewOffsetX = offsetX
		this.webViewOffsetY = offsetY

		this.scrollToOffset(offsetX, offsetY)
	}

	/**
	 * Posted so the JavaScript call starts on a later UI message; animate becomes allowScroll.
	 */
	private fun gotoPage(page: Int, animate: Boolean) {
		post { gotoPageJSCall(page, animate) }
	}

	// Scrolling is driven by the page logic, so the default scroll handling is disabled
	override fun computeScroll() {}

	/**
	 * Flings do not scroll the content; paging moves it through scrollToOffset.
	 */
	override fun flingScroll(vx: Int, vy: Int) {}

	internal fun isBeginOfBook(chapter: Int, page: Int): Boolean {
		return chapter == 0 && page == 0
	}

	internal fun isBeginOfChapter(page: Int): Boolean {
		return page == 0
	}

	/**
	 * Returns true for every event inside a double tap.
	 */
	override fun onDoubleTapEvent(e: MotionEvent): Boolean {
		return true
	}

	override fun onDown(e: MotionEvent): Boolean {
		return false
	}

	override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
		return false
	}

	override fun onShowPress(e: MotionEvent) {}

	override fun onSingleTapUp(e: MotionEvent): Boolean {
		return false
	}

	/**
	 * Returns without calling super, so no over-scroll movement happens.
	 */
	override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int,
							  scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int,
							  isTouchEvent: Boolean): Boolean {
		return false
	}

	/**
	 * Any call to scrollTo on this view does nothing; scrollToOffset reaches super.scrollTo
	 * directly.
	 */
	override fun scrollTo(x: Int, y: Int) {}


}
