package com.caldenor.epubreader.epubReaderMVP

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Handler
import android.view.ActionMode
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ScaleGestureDetector
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.library.R
import com.caldenor.view.CustomPopupWindow
import app.support.TextHelper
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.epub.Annotation
import org.json.JSONObject

open class NAEpubWebview: WebView, Serializable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{

    @JvmField
    var isWebviewSetupReady: Boolean = false

    @JvmField
    var readerActivity: PageTurnKeyListener? = null

    @JvmField
    var evaluatePagesListener: EvaluatePagesListener? = null

    @JvmField
    protected var epubbook: NAEpubbook? = null

    private var mContext: Context = context
    private var currentChapterIndex = -1
    private var currentChapterPageCount = 0
    private var currentChapterPageCountCalculated = 0
    private var currentPageIndex = -1
    private var pageIndex = -1
    private val javascriptCallback = ArticleFragment(this)

    private var currentTextSize = 56
    private var pageColumns = 1

    private var epubWebviewTool = UnusedMarker()

    internal var actionMenuWindow : CustomPopupWindow? = null

    private var mainView: View? = null
    private var webviewArea: RelativeLayout? = null

    internal var isReadyToShow = false
    internal var isDoublePage = false
    internal var isJumpingInternalLink = false

    private var isSwipeIndicatorShown = false
    private var isRestrictedToPreviewLastPage = false
    private var isVideoPlaying = false

    private var webViewOffsetX = 0
    private var webViewOffsetY = 0

    private val uiHandler = Handler()

    private var isUpgradeHighlightNote = androidx.lifecycle.MutableLiveData<Boolean>()

    private var queuedTasks = ArrayList<() -> Unit>()
    internal var isLoadingProcessing = false
    private var loadQueueTaskIndex = 0
    private var loadQueueTaskIndexList = HashMap<Int, Boolean>()

    private var chapterContainVideoJob : Job? = null
    private var chapterContainVideoScope : CoroutineScope? = null

    private var decryptedContentJob : Job? = null
    private var decryptedContentJobScope : CoroutineScope? = null

    private var prepareEPubAssetsJob : Job? = null
    private var prepareEPubAssetsJobScope : CoroutineScope? = null

    private var activity: Activity? = null

   internal var myCallback: WebChromeClient.CustomViewCallback? = null
    private var isChapterReady = false

    // for gesture
    private val gestureDetector = GestureDetector(context, this)

    private var isCheckTap = false
    private var lastX = 0f
    private var lastY = 0f
    private var startX = 0f
    private var startY = 0f
    private var webViewAlreadyGetOtherEvent = false
    private var tapImageTimeStamp = 0L

    private var isLongPress = false

    init {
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

        fun setupCommonJavaScriptCallbackInterface(webview: NAEpubWebview) {
            webview.addJavascriptInterface(webview.javascriptCallback, "HTMLOUT")
        }

        val defaultValue = EPubReaderActivity.defaultValue
        processWebSetting(this)
        setupCommonJavaScriptCallbackInterface(this)

        setupComminWebClientListener()
    }

    private val PubuSplitString = "@$#"
    @JvmField
    val PubuHighLight = "PubuHighlight"
    internal val PubuNote = "PubuNote"

    private val VIDEO = "VIDEO"
    internal val AUDIO = "AUDIO"
    private val IFRAME = "IFRAME"
    private val IMG = "IMG"
    private val IMAGE = "IMAGE"

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean = true
    })

    // hides the system text selection menu, the reader shows its own action menu
    private val actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.clear()
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.clear()
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode?) {
        }
    }

    private val actionModeCallback2: ActionMode.Callback =
        if (Build.VERSION.SDK_INT >= 23) object : ActionMode.Callback2() {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean =
                actionModeCallback.onCreateActionMode(mode, menu)

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean =
                actionModeCallback.onPrepareActionMode(mode, menu)

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean =
                actionModeCallback.onActionItemClicked(mode, item)

            override fun onDestroyActionMode(mode: ActionMode?) {
                actionModeCallback.onDestroyActionMode(mode)
            }
        } else actionModeCallback

    private val DOUBLE_CLICK_TIME: Long = 500

    private val VideoFullScreenWebChromeClient = object : WebChromeClient() {
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            isVideoPlaying = true
            myCallback = callback
        }

        override fun onHideCustomView() {
            isVideoPlaying = false
            myCallback?.onCustomViewHidden()
        }
    }

    constructor(context: Context) : super(context)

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

    fun addSpanUri(uri: String, cssClass: String, ) {
        evaluateJavascript("addUri(${JSONObject.quote(uri)},${JSONObject.quote(cssClass)});") { }
    }

    // polls until all resources are loaded, then hands the page count to postTask
    private fun checkAllResourceOk(postTask: (String?) -> Unit) {
        fun checkAllResourcePostTask(result: String?) {
            post { postTask.invoke(result) }
        }

        evaluateJavascript("allResourceOk();") { result ->
            if (result != null && result != "null" && result == "true") {
                evaluateJavascript("getPageCount();") { pageCount -> checkAllResourcePostTask(pageCount) }
            } else {
                checkAllResourceOk(postTask)
            }
        }
    }

    private fun checkTapOnClass(x: Float, y: Float, nextTask: (String?) -> Unit) {
        fun checkTapOnClassPostTask(result: String?) {
            post { nextTask.invoke(result) }
        }

        evaluateJavascript("tapOnElementClassAndTag($x,$y);") { result -> checkTapOnClassPostTask(result) }
    }

    internal fun createActionMenu(mode: AnnotationMode, text: String? = null) {
        dismissActionMenu()
        val view = LayoutInflater.from(context).inflate(R.layout.epub_action_menu, null, false)
        setupActionMenu(view, mode, text)
        setupActionMenuWindow(view, mode)
    }

    private fun <T> decideLoadingSequence(taskIndex: Int, chapter: Int, value: T) {
        val currentChapterIndex = this.currentChapterIndex
        if (chapter != currentChapterIndex) {
            // another chapter has to be loaded first
            resetStatusFlags()
            loadQueueTaskIndex += 1
            loadQueueTaskIndexList[loadQueueTaskIndex] = true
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

    fun evaluateAnchorPageJSCall(allPages: Int, chapter: Int, anchor: String) {
        fun getAnchorPageJSCallPostTask(result: String?) {
            var totalPages = allPages
            if (result != null && TextHelper.isNumber(result)) {
                var page = Integer.parseInt(result)
                // previews are cut off inside their last chapter
                if (getEpubbook().isPreview() && chapter == getEpubbook().getEpubPreviewMaxChapter()) {
                    totalPages = (getEpubbook().getEpubPreviewMaxPercentageInMaxChapter() * totalPages).toInt()
                    if (page > totalPages) {
                        page = totalPages
                    }
                }
                evaluatePagesListener?.onAnchorPageEvaluated(totalPages, page)
            } else {
                if (getEpubbook().isPreview() && chapter == getEpubbook().getEpubPreviewMaxChapter()) {
                    totalPages = (getEpubbook().getEpubPreviewMaxPercentageInMaxChapter() * currentChapterPageCountCalculated).toInt()
                }
                evaluatePagesListener?.onAnchorPageEvaluated(totalPages, 0)
            }
        }

        evaluateJavascript("searchAnchorPos(${JSONObject.quote(anchor)});") { result -> getAnchorPageJSCallPostTask(result) }
    }

    internal fun evaluatePageCount(text: String, chapterId: Int, completeHandler: (Int) -> Unit) {
        fun evaluatePageCountsPostTask(result: String?) {
            post {
                if (result != null && result != "null") {
                    completeHandler.invoke(Integer.parseInt(result))
                } else {
                    completeHandler.invoke(0)
                }
            }
        }

        val htmlChapterFilesFolderPath = getEpubbook().getHTMLChapterFilesFolderPath(chapterId)
        evaluateJavascript("evaluatePageCounts(${JSONObject.quote(text)},'$chapterId',${JSONObject.quote("$htmlChapterFilesFolderPath")});") {
            checkAllResourceOk { result -> evaluatePageCountsPostTask(result) }
        }
    }

    fun evaluatePageCountForWholeBookJSCall(mArray: ArrayList<Int>, callbackOnFinished: ((Any) -> Unit)?) {
        if (mArray.size == getEpubbook().getTotalChapters() && callbackOnFinished != null) {
            callbackOnFinished.invoke(mArray)
            return
        }
        evaluatePageCountsForPreview(mArray.size) { pageCount ->
            mArray.add(pageCount)
            evaluatePageCountForWholeBookJSCall(mArray, callbackOnFinished)
        }
    }

    internal fun evaluatePageCountJSCall(text: String, chapter: Int, percentage: Double?) {
        fun evaluatePageCountsPostTask(result: String?) {
            post {
                val pageCount = if (result != null && result != "null") Integer.parseInt(result) else 0
                currentChapterPageCountCalculated = pageCount
                if (percentage != null) {
                    gotoPage((percentage * pageCount).toInt(), true)
                }
            }
        }

        val htmlChapterFilesFolderPath = getEpubbook().getHTMLChapterFilesFolderPath(chapter)
        evaluateJavascript("evaluatePageCounts(${JSONObject.quote(text)},'$chapter',${JSONObject.quote("$htmlChapterFilesFolderPath")});") { result ->
            evaluatePageCountsPostTask(result)
        }
    }
}
