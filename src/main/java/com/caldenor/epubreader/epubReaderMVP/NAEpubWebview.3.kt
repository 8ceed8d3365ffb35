package com.caldenor.epubreader.epubReaderMVP

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Base64
import android.view.GestureDetector
import android.webkit.WebView
import android.widget.Toast
import com.google.gson.Gson
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.library.R
import app.epub.Annotation
import app.log.DebugUtils
import lang.LanguageUtils
import app.marks.MarkStore
import util.NumberUtils
import java.io.Serializable
import java.util.Date
import java.util.concurrent.Executors
import kotlin.NoWhenBranchMatchedException
import org.jsoup.Jsoup

open class NAEpubWebview(context: Context?) : WebView(context), Serializable,
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    @JvmField
    var readerActivity: PageTurnKeyListener? = null
    private var activity: Activity? = null

    private var currentChapterIndex = -1
    private var currentPageIndex = -1
    /**
     * Stays -1 until the first go2Page call returns a usable offset. After that it holds the
     * clamped page, not the requested one.
     */
    private var pageIndex = -1
    lateinit var epubbook: NAEpubbook
        protected set

    private var epubWebviewTool = EpubWebviewTool()

    /** 移除搜尋關鍵字的高亮顯示 */
    private fun removeKeywordHighlight() {
        evaluateJavascript("removeMarkKeyword();") { s -> removeKeywordHighlightResult(s) }
    }

    /* highlight core */
    @JvmField
    val PubuHighLight: String
    @JvmField
    internal val PubuNote: String
    private val PubuSplitString: String

    /* note core */

    private fun gotoUserMark(annotation: Annotation) {
        // Moves to the page number returned by the JavaScript search
        fun searchUserMarkPagePostTask(s: String?) {
            post {
                // A null or non-numeric JavaScript result falls back to page 0, so a failed search
                // always lands on the chapter's first page.
                gotoPage(if (s != null && NumberUtils.isNumeric(s)) s.toInt() else 0)
            }
        }

        if (annotation.type == "highlight") {
            // Only highlights with cssClass "user_highlight" are located by XPath alone. Every
            // other highlight goes through the full-position search below.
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
                // The class sent to the search is always PubuHighLight, whatever cssClass the
                // stored annotation carries.
                map.put("cssClass", PubuHighLight)
                map.put("URI", annotation.uri)
                map.put("dataOS", annotation.dataOS)
                map.put("dataVersion", annotation.dataVersion)

                val gson = Gson()
                val jsonString = gson.toJson(map)
                val bytes = jsonString.toByteArray(java.nio.charset.StandardCharsets.UTF_8)
                // Base64 with NO_WRAP gives a single line with no quotes, so the JSON can sit
                // inside the single-quoted JavaScript literal without escaping.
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
            // Same payload as the highlight search, except the class is PubuNote.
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
    private fun goToPageTaskFinished(intX: Int, intY: Int, allowScroll: Boolean, blockScroll: Boolean) {
        // The scroll is reset only when the page offset is exactly 0,0, scrolling is allowed and
        // not blocked.
        if (intX == 0 && intY == 0 && allowScroll && !blockScroll) {
            webviewScrollToOffset(intX, intY)
        }
        // The reader may hold more than one webview. Only the one on screen writes its page state
        // back to the book.
        if (readerActivity != null && (readerActivity as EPubReaderActivity).currentWebview == this) {
            updateWebviewPageStatesToEpubbook()
        }
        LoadingSequenceFinishedPostTasks()
    }

    private fun findNotePositionAfterGoToPage(page: Int) {
        getNotePositionAtPage(page)
    }

    private fun gotoPageJSCall(page: Int, allowScroll: Boolean) {
        // JavaScript receives the clamped page. The post task still gets the requested page
        // alongside it.
        val legalPage = getLegalPage(page)
        evaluateJavascript("go2Page(" + legalPage + ");") { s ->
            gotoPageJSCallPostTask(allowScroll, page, s, legalPage)
        }
    }

    // The JavaScript result holds the page offset as "x,y"
    private fun gotoPageJSCallPostTask(allowScroll: Boolean, page: Int, s: String?, legalPage: Int) {
        post {
            if (s != null) {
                // evaluateJavascript returns a JSON-encoded string, so quotes are stripped. For
                // example "\"1080,0\"" gives x "1080" and y "0". Without a comma both parts stay
                // empty.
                val xPart = s.substringBefore(",", "")
                val yPart = s.substringAfter(",", "")
                val x = xPart.replace("\"", "")
                val y = yPart.replace("\"", "")
                // Page indices change only when both coordinates came back. Otherwise the view
                // keeps its previous page state.
                if (x != "" && y != "") {
                    currentPageIndex = legalPage
                    pageIndex = legalPage
                    goToPageTask(allowScroll, page, x, y, epubbook.getIsVerticalFromChapter(currentChapterIndex))
                }
            }
        }
    }

    // This function returns TRUE if any "rect" element has an "onclick" attribute
    private fun isRectsWithOnclick(htmlString: String): Boolean {
        val document = Jsoup.parse(htmlString)
        val rectElements = document.select("rect")

        if (rectElements.isEmpty()) {
            return false
        }

        return rectElements.any { it.hasAttr("onclick") }
    }

    private fun makeHighlight(completeHandler: (Any?) -> Unit) {
        fun parseHighlightResult(s: String): HashMap<String, String>? {
            val result = s.replace("\"", "")
            val map = HashMap<String, String>()
            val list = result.split(PubuSplitString)
            // The JavaScript result must split into exactly 11 parts, or the highlight is dropped
            // (null). Part 0 is never read.
            if (list.size == 11) {
                // An empty selection yields null, so no highlight record is made for it.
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
                    // The creation time is taken on the device when the result is parsed, not when
                    // the text was selected.
                    map.put("createTime", MarkStore.DATE_FORMAT.format(Date()))
                    DebugUtils.logTag("parseHighlightResult")
                    DebugUtils.logTag("parseHighlightResult")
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
                    DebugUtils.log()
                }
            }
        }

        evaluateJavascript(
            "highLightSel('" + PubuHighLight + "');"
        ) { s -> makeHighlightPostTask(s) }
    }

    private fun makeNote(completeHandler: (Any?) -> Unit) {
        fun parseNoteResult(s: String): HashMap<String, String>? {
            val result = s.replace("\"", "")
            val map = HashMap<String, String>()
            val list = result.split(PubuSplitString)
            // Unlike highlights, a note is accepted even when the selected text (part 8) is empty.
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
                    DebugUtils.log()
                }
            }
        }

        evaluateJavascript(
            "highLightSel('" + PubuNote + "');"
        ) { s -> makeNotePostTask(s) }
    }

    internal fun <T> prepareShowingContent(chapterType: Int, chapterIndex: Int, param: T, jsContent: String) {
        // Chinese conversion is skipped for non-Chinese books or when the publisher forbids it
        fun checkDisableZhcn(): Boolean {
            try {
                if (!epubbook.isTraditionalChinese && !epubbook.isSimplifiedChinese) {
                    return true
                }
                return epubbook.isPublisherForbiddenTranslation(context)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        var zhsTransferOptions = epubbook.zhsTransferOptions
        val disableZhcn = checkDisableZhcn()
        val dontTransfer = ZhsTransferOptions.DONT_TRANSFER
        if (disableZhcn) {
            zhsTransferOptions = dontTransfer
        }
        // The text size is applied before the content is loaded or translated, on both paths.
        setWebviewTextSize(activityProvideCurrentTextSize())
        if (zhsTransferOptions == dontTransfer) {
            DebugUtils.log()
            if (url != null) {
                startTranslateHtmlContainsImageLinkToLocaleImg(chapterType, url!!, jsContent, chapterIndex, param)
            } else {
                DebugUtils.showMessage(context, "user", "url is empty!")
            }
        } else {
            val isChinese = LanguageUtils.isChinese(epubbook.language)
            val callback = TranslatedContentCallback(this, chapterType, chapterIndex, param, 0)
            // Each call gets its own single-thread executor. shutdown lets the submitted
            // translation finish while refusing further tasks.
            val service = Executors.newSingleThreadExecutor()
            service.submit(TranslateHtmlTask(jsContent, isChinese, zhsTransferOptions, callback, this))
            service.shutdown()
        }
    }

    private fun previewBookReachesMaxAllowed() {
        if (readerActivity == null) {
            return
        }
        val theReaderActivity = readerActivity as EPubReaderActivity
        val epubPreviewBoundaries = theReaderActivity.epubReaderPresenter.book.epubPreviewBoundaries
        if (epubPreviewBoundaries == null) {
            return
        }
        // Five columns or fewer count as having no preview at all. The runnable then gets mode 0
        // instead of 1.
        if (epubPreviewBoundaries.columnCount <= 5) {
            Toast.makeText(theReaderActivity, theReaderActivity.getString(R.string.thisbooknopreview), 0).show()
            var handler = Handler()
            // The 600 ms delay runs the runnable after the short toast has started, on the thread
            // that called this method.
            handler.postDelayed(EPubReaderRunnable(theReaderActivity, 0), 600)

        } else {
            Toast.makeText(theReaderActivity, theReaderActivity.getString(R.string.BookPreviewIsEnd), 0).show()
            val handler = Handler()
            handler.postDelayed(EPubReaderRunnable(theReaderActivity, 1), 600)

        }
    }
    /* bold core */

    private fun setBold() {
        val pref = context.getSharedPreferences("BookBoldLevel", Context.MODE_PRIVATE)
        val globalLevel = pref.getInt("GlobalBoldLevel", 1)
        // A stored level that matches no BoldLevel falls back to the first entry.
        val boldLevel = BoldLevel.values().firstOrNull { it.level == globalLevel } ?: BoldLevel.values()[0]

        // Ordinals 0, 1 and 2 map to a stroke of 0, 0.3 and 0.7 px. For example ordinal 1 sets
        // "0.3px" on body, p and span. Any further BoldLevel entry throws.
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
        var query = epubbook.elementId
        // Preview books keep their per-book indent under documentId instead of elementId.
        if (epubbook.isPreview) {
            query = epubbook.documentId
        }

        // Without a key there is no per-book setting to read, so the global level is not applied
        // either.
        if (query.isEmpty()) {
            return
        }

        val globalPref = context.getSharedPreferences("BookIndentLevel", Context.MODE_PRIVATE)
        val globalIndentLevel = globalPref.getInt("GlobalIndentLevel", -1)
        val userIndentLevel = globalPref.getInt(query, -1)

        // -1 is the default that marks a level as never stored.
        if (userIndentLevel == -1 && globalIndentLevel == -1) {
            // There is no indent level info
            return
        }

        // Either the per-book or the global level being 1 turns on the 2em indent. This method
        // never removes an indent already applied.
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
        val lineHeight: String = activityProvideCurrentLineHeight()

        evaluateJavascript(
            "setLineHeightCSS('" + lineHeight + "');"
        ) { s -> }
    }

    fun setSelectColor(userMarkID: String, selectText: String, color: HighlightColor) {
        evaluateJavascript(
            "setSelectColor(" + Gson().toJson(userMarkID) + "," + Gson().toJson(selectText) + ",'" + color.label + "');"
        ) { s -> setSelectColorResult(s) }
    }
}
