package com.caldenor.epubreader.epubReaderMVP

import android.app.Activity
import android.content.Context
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.view.CustomPopupWindow
import app.log.DebugUtils
import app.epub.html.AnnotationManager
import epubhelper.AudioData
import epubhelper.ClickData
import app.epub.html.Page
import app.epub.html.BookLayout
import epubhelper.ScriptData
import epubhelper.getTextSize
import hashing.generateStringMD5
import java.io.Serializable
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.epub.Annotation

open class NAEpubWebview(context: Context) : WebView(context), Serializable, GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {
    private val mContext: Context = this.context
    lateinit var epubbook: NAEpubbook
        protected set
    private var currentChapterIndex = -1

    private var lastX = 0f
    private var lastY = 0f
    private var startX = 0f
    private var startY = 0f

    var isLoadingProcessing = false
    private var isSwipeIndicatorShown = false

    private val isUpgradeHighlightNote = androidx.lifecycle.MutableLiveData<Boolean>()
    private val queuedTasks: MutableList<() -> Unit> = ArrayList()
    var prepareEPubAssetsJob: Job? = null
    var prepareEPubAssetsJobScope: CoroutineScope? = null

    private var activity: Activity? = null
    var readerActivity: PageTurnKeyListener? = null
    var actionMenuWindow: CustomPopupWindow? = null
    var isReadyToShow = false

    private val PubuSplitString: String
    val PubuHighLight: String
    val PubuNote: String

    private fun <T> showingContent(chapterIndex: Int, rects: String, direction: Int, reason: T) {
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
        if (rects.isRectsWithOnclick()) {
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

            val reversedPages = pages.reversed()
            for (page in reversedPages) {
                val viewResId = page.type // Use page.type as viewResId
                val content = page.content
                val audioIds: List<AudioData> =
                    Regex("<audio[^>]+id=\"([^\"]*)\"[^>]*>").findAll(page.content)
                        .map { AudioData(it.groupValues[1]) }.toList()
                val onClickFunctions: List<ClickData> =
                    Regex("onclick=\"([^\"]*)\\(\\)\"").findAll(content)
                        .map { ClickData(it.groupValues[1]) }.toList()
                val scriptData: List<ScriptData> =
                    Regex("<script><!\\[CDATA\\[(.*?)\\]\\]></script>").findAll(content)
                        .map { ScriptData(it.groupValues[1]) }.toList()

                // Create replacement map
                val replacementMap = mutableMapOf<String, String>()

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

        val path = epubbook.getHTMLChapterFilesFolderPath(direction)
        val js = "showingContent('$newtext','$direction','$path');"
        this.evaluateJavascript(js) { newTranslatedText: String? ->
            showingContentResult(js, chapterIndex, direction, reason, newTranslatedText)
        }
    }

    private fun showingContentResult(
        js: String, chapterIndex: Int, direction: Int, reason: Any?, newTranslatedText: String?
    ) {
        if (newTranslatedText.isNullOrEmpty() || newTranslatedText == "null") {
            val contentMD5 = js.generateStringMD5()
            DebugUtils.writeLog(
                context,
                "user",
                "ebook ${epubbook.productId} chapter $chapterIndex failContentMD5 $contentMD5"
            )
        }


        showingContentPostTask(
            this, direction, chapterIndex, reason
        )
    }

    private fun <T> showingContentPostTask(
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

        GlobalScope.launch(Dispatchers.Main) {
            webview.startSequence(
                direction, chapterIndex, reason
            )
        }
    }

    fun <T> startLoadingEpubContentSequence(
        chapterIndex: Int, direction: Int, reason: T
    ) {
        startDecryptedContentJSThread(direction) { decryptedRawContent: String? ->
            startLoadingEpubContentSequenceCallback(
                this, chapterIndex, direction, reason, decryptedRawContent
            )
        }
    }

    private fun showSwipeIndicator(webview: NAEpubWebview) {
        if (!webview.isSwipeIndicatorShown) {
            webview.isSwipeIndicatorShown = true  // Mark as shown
            webview.readerActivity?.let { activity ->
                val isRtl = webview.epubbook.isReadingDirectionRightToLeft(webview.mContext)
                (activity as EPubReaderActivity).showFlipHint(isRtl)
            }
        }
    }

    fun startWebviewLoadingSequence(
        direction: Int,
        newChapterIndex: Int,
        callback: String.() -> Unit
    ) {
        currentChapterIndex = newChapterIndex
        activityPrepareAssets(this, newChapterIndex, {
            startWebviewCallback(
                this, direction, newChapterIndex, callback
            )
        })
    }

    fun loadPubuStartFile(webview: NAEpubWebview, chapterIndex: Int, direction: Int) {
        val path = webview.epubbook.getHTMLChapterFilesFolderPath(chapterIndex)
        webview.loadUrl("file://$path/firststart$chapterIndex.html")
    }

    fun updateActionMenuWindow() {
        val popWindow = actionMenuWindow ?: return
        val popView = popWindow.contentView
        val annotationMode = AnnotationMode.values().find { it.value == popWindow.mode } ?: AnnotationMode.DEFAULT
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
            (mContext.getTextSize() / mContext.resources.displayMetrics.scaledDensity).toInt().toFloat()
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
            if (startY > screenHeight / 2) {
                finalY = (startY - cachedPopHeight - estimateHeight).toInt()
            } else {
                finalY = (startY + estimateHeight).toInt()
            }

        } else {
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

    private fun updatePopupPosition(window: CustomPopupWindow, x: Int, y: Int) {
        actionMenuWindow!!.let { popup ->
            if (popup.isShowing) {
                actionMenuWindow?.update(x, y, -1, -1)
            } else {
                actionMenuWindow?.showAtLocation(this@NAEpubWebview, Gravity.NO_GRAVITY, x, y)
            }
        }
    }

    private fun upgradeHighlightSpan(userMark: Annotation) {
        isUpgradeHighlightNote.k(true)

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

    private fun upgradeHighlightSpanUpdateToDB(webview: NAEpubWebview, userMark: Annotation, s: String?) {
        if (s == null || s == "null") {
            userMark.upgradeStatus = "unable_upgrade"
            AnnotationManager.update(userMark)
            return
        }

        val modifyS = s.replace("\"", "")
        val parts = modifyS.split(webview.PubuSplitString)

        if (parts.size == 11 && parts[8].isNotEmpty()) {
            userMark.updatedStart = parts[9]
            userMark.updatedEnd = parts[10]
        }

        userMark.upgradeStatus = System.currentTimeMillis().toString()
        AnnotationManager.update(userMark)
    }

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

    fun LoadingTaskFinishMarkedReadyToShow() {
        isReadyToShow = true
        activityNotifiedWebviewIsReadyToShow()
        updateEpubActivityPageInfo()
        DebugUtils.isDebug()
    }

    open fun activityNotifiedWebviewIsReadyToShow() {
        readerActivity?.let { activity ->
            val readerActivity = activity as EPubReaderActivity
            if (this@NAEpubWebview == readerActivity.getCurrentWebview()) {
                readerActivity.getCurrentWebview()
                    .visibility = View.VISIBLE
                val viewById = readerActivity.actionbar_sync
                viewById.visibility = View.INVISIBLE
                readerActivity.loadingWebview.visibility = View.GONE
                if (readerActivity.pendingPage != readerActivity.getCurrentWebview().currentChapterIndex) {
                    readerActivity.goToPendingPage()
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

    open fun activityPrepareAssets(
        webView: NAEpubWebview,
        chapterIndex: Int,
        voidCallback: () -> Unit
    ) {
        readerActivity?.let { activity ->
            val epubReaderActivity = activity as EPubReaderActivity
            val mediaListHolder: MediaListHolder = epubReaderActivity.getMediaListHolder()
            val context: Context = epubReaderActivity.getReaderContext()
            val chapterDoublePage = mediaListHolder.getBook().isChapterDoublePage(chapterIndex)
            val holderActivity: EPubReaderActivity = mediaListHolder.activity
            if (chapterDoublePage && !holderActivity.isDoublePageEnabled()) {
                EPubReaderActivity.updateWebviewDoublePage(webView, holderActivity, true)
            } else if (chapterDoublePage && holderActivity.isDoublePageEnabled()) {
                EPubReaderActivity.updateWebviewDoublePage(webView, holderActivity, true)
            } else {
                EPubReaderActivity.updateWebviewDoublePage(webView, holderActivity, false)
            }

            webView.prepareEPubAssetsJob?.cancel()
            webView.prepareEPubAssetsJob = Job()
            webView.prepareEPubAssetsJobScope =
                CoroutineScope(Dispatchers.IO + webView.prepareEPubAssetsJob!!)
            webView.prepareEPubAssetsJobScope!!.launch {
                resourceCheck(
                    mediaListHolder, chapterIndex, context, voidCallback
                )
            }
        }
    }
}
