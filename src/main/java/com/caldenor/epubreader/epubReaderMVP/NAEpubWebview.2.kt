package com.caldenor.epubreader.epubReaderMVP

import android.app.Activity
import android.os.Handler
import android.util.Base64
import android.view.GestureDetector
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.caldenor.prisaria.ActionDispatchRunnable
import com.caldenor.epubreader.EpubReaderPreviewActivity
import com.caldenor.library.R
import app.support.ParamRunnable
import app.support.TextHelper
import kotlin.jvm.internal.Ref
import app.log.DebugUtils
import app.epub.html.BookLayout
import app.epub.html.KeyHolder
import org.json.JSONObject
import runnable.ReaderUpdateRunnable
import prefs.ReaderPrefs
import com.caldenor.epubreader.epubReaderMVP.DeferredViewTask
import app.epub.Annotation
import app.util2.AppUtils
import java.io.Serializable
import java.util.HashMap

@Suppress("UNCHECKED_CAST")
open class NAEpubWebview : WebView, Serializable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    var evaluatePagesListener: EpubReaderMarker? = null
    var readerActivity: PageTurnKeyListener? = null

    private var startY = 0f
    private var lastY = 0f
    private var currentChapterIndex = -1
    private var currentChapterPageCount = 0
    private var currentChapterPageCountCalculated = 0
    private var isRestrictedToPreviewLastPage = false
    private var activity: Activity? = null

    private val PubuSplitString: String
    val PubuHighLight: String
    private val PubuNote: String

    private fun evaluatePageCountJSCallLambda(wv: NAEpubWebview, arg: Double?, startChapter: Int, value: String?) {
        wv.checkAllResourceOk { result -> evaluatePageCountsPostTask(result as String?, arg, wv, startChapter) }
    }

    private fun evaluatePageCountsForPreviewLambda(callback: ((Any?) -> Unit)?, value: String?) {
        if (callback == null) return
        // A null or non-numeric script result reports 0 pages.
        callback(if (value != null) value.toIntOrNull() ?: 0 else 0)
    }

    private fun evaluatePageCountsForPreview(index: Int, callback: ((Any?) -> Unit)?) {
        val chapterContent = getDecryptedContentJS(index)
        if (chapterContent != null) {
            val chapterImageFolder = this.epubbook.getHTMLChapterFilesFolderPath(index)
            this.evaluateJavascript("evaluatePageCountsForPreview('$chapterContent','$index" +
                "','$chapterImageFolder');", { value -> evaluatePageCountsForPreviewLambda(callback, value) })
        } else {
            // Without decrypted content the script is not run, and 0 pages is reported directly.
            callback?.invoke(0)
        }
    }

    private fun evaluatePageCountsPostTask(value: String?, arg: Double?, wv: NAEpubWebview, startChapter: Int) {
        val listener = wv.evaluatePagesListener as EpubReaderPreviewActivity?
        if (value != null && TextHelper.isInteger(value)) {
            var pageCount = value.toInt()
            if (arg != null) {
                // arg is a fraction of the chapter, so 20 pages at 0.25 gives page 5.
                var page = (pageCount * arg).toInt()
                // In a preview the last allowed chapter is cut to its preview share of pages
                if (wv.epubbook.isPreview && startChapter == wv.epubbook.epubPreviewMaxChapter) {
                    // The limit is based on currentChapterPageCountCalculated, not on the
                    // pageCount just returned. With a share of 0.3 and 40 calculated pages, both
                    // the count and the page are capped at 12.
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
            // A missing or non-integer result reloads with 0 pages.
            listener?.reloadChapterWithPage(0, null)
        }
    }

    private fun evaluatePagePercentageJSCall(pageCount: Int, chapterIndex: Int, percent: Double?) {
        if (percent != null) {
            // The page is resolved against currentChapterIndex, not chapterIndex.
            val page = this.epubbook.getPageFromPercent(currentChapterIndex, percent.toFloat(), pageCount)
            val listener = this.evaluatePagesListener
            (listener as EpubReaderPreviewActivity?)?.reloadChapterWithPages(pageCount, page)
        } else {
            var page = pageCount
            if (this.epubbook.isPreview && chapterIndex == this.epubbook.epubPreviewMaxChapter) {
                // With no percent, a preview's last chapter reports only its allowed share of
                // pages, and the page is 0.
                page = (this.epubbook.epubPreviewMaxPercentageInMaxChapter * pageCount).toInt()
            }
            (this.evaluatePagesListener as EpubReaderPreviewActivity?)?.reloadChapterWithPages(page, 0)
        }
    }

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
            // NO_WRAP keeps the encoded text on one line, and Base64 has no quote characters, so
            // it fits inside the single-quoted script literal.
            args = Base64.encodeToString(selectInner.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            // Highlights pass mode 0 and notes pass mode 1. Any other type evaluates nothing, so
            // the listener is never reloaded.
            this.evaluateJavascript("searchPos ('" + args + "');", WebViewScriptResultCallback(this, chapterIndex, 0))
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
            this.evaluateJavascript("searchPos ('" + args + "');", WebViewScriptResultCallback(this, chapterIndex, 1))
        }
    }

    private fun evaluateUserMarkPageJSCallLambda20(wv: NAEpubWebview, pageCount: Int, value: String?) {
        evaluateUserMarkPageJSCallSearchPostTask(wv, pageCount, value)
    }

    private fun evaluateUserMarkPageJSCallLambda19(wv: NAEpubWebview, beforePageCount: Int, value: String?) {
        evaluateUserMarkPageJSCallSearchPostTask(wv, beforePageCount, value)
    }

    private fun evaluateUserMarkPageJSCallSearchPostTask(wv: NAEpubWebview, pageCount: Int, value: String?) {
        // A missing or non-integer row falls back to 0.
        var row = 0
        if (value != null && TextHelper.isInteger(value)) {
            row = value.toInt()
        }
        (wv.evaluatePagesListener as EpubReaderPreviewActivity?)?.reloadChapterWithPages(pageCount, row)
    }

    private fun fileFailReDownloadLambda(wv: NAEpubWebview) {
        // The open-failed dialog only appears when the reader is an EPubReaderActivity.
        if (wv.readerActivity is EPubReaderActivity) {
            (wv.readerActivity as EPubReaderActivity).showOpenFailedDialog()
        }
    }

    private fun getAllTextInWebviewLambda(wv: NAEpubWebview, callback: ParamRunnable?, value: String?) {
        wv.post(ReaderUpdateRunnable(18, callback, value))
    }

    private fun getAllTextInWebviewLambdaInner(callback: ParamRunnable?, text: String?) {
        callback?.onResult(text)
    }

    private fun getAnchorPageJSCallPostTaskLambda(value: String?, wv: NAEpubWebview) {
        // A non-integer anchor result sends the reader to page 0.
        wv.gotoPage(if (value != null && TextHelper.isInteger(value)) value.toInt() else 0)
    }

    private fun getKeywordJSCallPostTaskLambda31(wv: NAEpubWebview) {
        wv.removeKeywordHighlight()
    }

    private fun getKeywordJSCallPostTaskLambda30(value: String?, wv: NAEpubWebview) {
        wv.gotoPage(if (value != null && TextHelper.isInteger(value)) value.toInt() else 0)
    }

    private fun getNotePositionAtPageFindNotePosPostTask(wv: NAEpubWebview, json: String?) {
        wv.post(WebviewStringRunnable(wv, 2, json))
    }

    private fun getNotePositionAtPageFindNotePosPostTaskLambda70(json: String?, wv: NAEpubWebview) {
        if (json != null) {
            val notes = getNotePositionAtPageParseNotePosResult(wv, json)
            val activity = wv.readerActivity
            if (activity != null) {
                val vertical = wv.epubbook.getIsVerticalFromChapter(wv.currentChapterIndex)
                val ast = activity as EPubReaderActivity
                // Icons are drawn only for the webview on screen. Old icons are cleared even when
                // there are no new notes.
                if (wv == ast.currentWebview()) {
                    ast.clearNoteViews()
                    if (notes != null && notes.size > 0) {
                        val density = ast.resources.displayMetrics.density
                        for (key in notes.keys) {
                            val valueStr = notes.get(key)
                            if (valueStr != null) {
                                if (vertical) {
                                    // A non-numeric offset throws here.
                                    var value = valueStr.toFloat()
                                    val lp: RelativeLayout.LayoutParams
                                    val iv = ImageView(ast)

                                    if (ReaderPrefs(ast).isEInk()) {
                                        iv.setImageResource(R.drawable.reading_note_straight_eink)
                                    } else {
                                        iv.setImageResource(R.drawable.reading_note_straight)
                                    }
                                    iv.setVisibility(View.VISIBLE)
                                    // The icon is 24 dp square on extra-large screens and 18 dp
                                    // elsewhere.
                                    val noteIconWH = AppUtils.dpToPx(ast, if (AppUtils.isXLarge(ast)) 24.0f else 18.0f)
                                    lp = RelativeLayout.LayoutParams(noteIconWH.toInt(), noteIconWH.toInt())
                                    // Offsets from the script are in CSS pixels and are scaled by
                                    // the screen density into view pixels.
                                    value *= density
                                    lp.leftMargin = value.toInt()
                                    // Rule 12 is ALIGN_PARENT_BOTTOM. Vertical text puts its icons
                                    // along the bottom strip, positioned by left margin.
                                    lp.addRule(12)
                                    iv.setLayoutParams(lp)

                                    ast.noteImgHorizontalView.addView(iv)
                                    iv.setOnClickListener(NoteIconClickListener(ast, key, 0))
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
                                    // Rule 21 is ALIGN_PARENT_END. Horizontal text puts its icons
                                    // in the side strip, positioned by top margin.
                                    lp.addRule(21)
                                    iv.setLayoutParams(lp)

                                    ast.noteImgVerticalView.addView(iv)
                                    iv.setOnClickListener(NoteIconClickListener(ast, key, 1))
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

    private fun getNotePositionAtPageLambda71(wv: NAEpubWebview, json: String?) {
        wv.getNotePositionAtPageFindNotePosPostTask(wv, json)
    }

    // Item 1 holds the note count; each note then takes three items, with its key at +2 and its offset at +4
    private fun getNotePositionAtPageParseNotePosResult(wv: NAEpubWebview, jsReturnStr: String): HashMap<String, String>? {
        // The script result arrives JSON-encoded, so its quotes are stripped before splitting.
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

    private fun <T> getPageCount(arg: T) {
        this.evaluateJavascript("getPageCount();", WebViewValueCallback(this, arg, 1))
        (arg?.toString() ?: "null")
        DebugUtils.ensureReady()
    }

    private fun <T> getPageCountPostTask(wv: NAEpubWebview, arg: T, value: String?) {
        wv.post(DeferredViewTask(value, wv, arg, 9))
    }

    private fun getPageCountPostTaskLambda24Inner23(wv: NAEpubWebview, arg: Any?) {
        wv.gotoUserMark(arg as Annotation)
    }

    private fun getPageCountPostTaskLambda24(value: String?, wv: NAEpubWebview, arg: Any?) {
        if (value != null && TextHelper.isInteger(value)) {
            wv.currentChapterPageCount = value.toInt()
            // Both counts start equal here. The calculated count is the one used for preview
            // limits and fractional positions.
            wv.currentChapterPageCountCalculated = wv.currentChapterPageCount
            // Only the webview currently shown pushes its page state to the epubbook.
            if (wv.readerActivity != null && (wv.readerActivity as EPubReaderActivity).currentWebview() == wv) {
                wv.updateWebviewPageStatesToEpubbook()
            }

            if (arg != null) {
                // Int is an absolute page, Double is a fraction of the chapter, and Float is
                // resolved through epubbook.getMarkPage. With 20 pages, 0.5 goes to page 10.
                if (arg is Int) {
                    wv.gotoPage(arg)
                } else if (arg is Double) {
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
                        // Annotations are handled 800 ms later. Every other unknown type, and a
                        // null arg, ends the loading sequence at once.
                        Handler().postDelayed(ReaderUpdateRunnable(17, wv, arg), 800)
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

    private fun getPageCountLambda25(wv: NAEpubWebview, arg: Any?, value: String?) {
        // Images are fitted only for reflowable layouts, before the page count is handled.
        if (wv.epubbook.renditionLayout != BookLayout.PREPAGINATED) {
            wv.fitImageSizeInDeviceScreen()
        }
        getPageCountPostTask(wv, arg, value)
    }

    private fun getSelectedTextJSCallPostTask(wv: NAEpubWebview, nextTask: ((Any?) -> Unit)?, selectedItems: String?) {
        wv.post(StringResultCallback(selectedItems, 2, nextTask))
    }

    private fun getSelectedTextJSCallPostTaskLambda64(nextTask: (Any?) -> Unit, selectedItems: String?) {
        nextTask(selectedItems)
    }

    private fun getSelectedTextJSCallLambda65(wv: NAEpubWebview, nextTask: ((Any?) -> Unit)?, value: String?) {
        getSelectedTextJSCallPostTask(wv, nextTask, value)
    }

    private fun getSelectedTextPositionLambda81(complete: (Any?) -> Unit, wv: NAEpubWebview, value: String?) {
        if (value != null && value.isNotEmpty()) {
            val tmpStr = value.replace("\"", "")
            val resultArray = tmpStr.split(",")
            // The script must return exactly five comma-separated fields: item 0 is the page, and
            // items 1 and 3 are the top y values of the two ends. Any other shape reports page 0.
            if (resultArray.size == 5) {
                val page = (resultArray.get(0) as String).toInt()

                // The 64 dp offset is added to both script y values before they are compared with
                // startY.
                val yOffset = AppUtils.dpToPx(wv.context, 64.0f)

                val yTop = (resultArray.get(1) as String).toFloat() + yOffset
                val yTopTail = (resultArray.get(3) as String).toFloat() + yOffset
                // Both ends of the selection are measured against the previous startY. The end
                // nearer to it becomes startY and the other becomes lastY, so the anchor stays on
                // the same side.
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

    private fun getSelectedTextPosition(complete: (Any?) -> Unit) {
        this.evaluateJavascript("getSelTextPosition();", WebViewValueCallback2(this, complete))
    }

    private fun gotoPage(pageIndex: Int) {
        gotoPage(pageIndex, false)
    }

    /**
     * A preview's last chapter is capped first, then the index is clamped to 0..pageCount-1. With
     * a share of 0.3 and 20 calculated pages the cap is 6, so a request for 9 becomes 6.
     */
    private fun gotoPageGetLegalPage(wv: NAEpubWebview, pageIndex: Int): Int {
        var index = pageIndex
        if (wv.epubbook.isPreview && wv.epubbook.epubPreviewMaxChapter == wv.currentChapterIndex) {
            val pageLimit = (wv.epubbook.epubPreviewMaxPercentageInMaxChapter * wv.currentChapterPageCountCalculated).toInt()
            // isRestrictedToPreviewLastPage forces the cap even for lower pages, and it is cleared
            // once it has been used.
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

    private fun gotoPageGoToPageTask(checkPossible: Boolean, wv: NAEpubWebview, index: Int, xOffset: String?, yOffset: String?, needToCalWidth: Boolean) {
        val x = Ref.IntRef()
        val y = Ref.IntRef()
        var xpos: Float? = null
        var ypos: Float? = null

        // Unparsable offsets skip the scroll, but both follow-up tasks are still posted.
        xpos = xOffset?.toFloatOrNull()
        ypos = yOffset?.toFloatOrNull()
        if (xpos != null && ypos != null) {
            x.element = Math.round(xpos)
            y.element = Math.round(ypos)
            // Only when both offsets are zero, width must be calculated and checkPossible is false
            // does the scroll get a 3 px downward nudge.
            if (x.element == 0 && y.element == 0 && needToCalWidth && !checkPossible) {
                wv.webviewScrollToOffset(x.element, y.element + 3)
            } else {
                wv.webviewScrollToOffset(x.element, y.element)
            }
        }
        wv.post(ParamRunnable2(x, y, needToCalWidth, checkPossible, wv))
        // The page dispatch runs 800 ms later, after the posted scroll task.
        Handler().postDelayed(ActionDispatchRunnable(wv, index, 2), 800)
    }

    private fun gotoAnchor(value: String) {
        DebugUtils.ensureReady()
        // JSONObject.quote yields a quoted, escaped string literal, so the value cannot break out
        // of the script call.
        this.evaluateJavascript("searchAnchorPos(${JSONObject.quote(value)});", WebViewValueCallback3(this, 4))
    }

    private fun gotoAnchorLambda27(wv: NAEpubWebview, xOffset: String?) {
        wv.getAnchorPageJSCallPostTask(xOffset)
    }

    private fun gotoKeyword(value: String) {
        DebugUtils.ensureReady()
        // Same quoting as for anchors.
        this.evaluateJavascript("searchKeywordPos(${JSONObject.quote(value)});", WebViewValueCallback3(this, 3))
    }

    private fun gotoKeywordLambda29(wv: NAEpubWebview, value: String?) {
        wv.getKeywordJSCallPostTask(value)
    }

}
