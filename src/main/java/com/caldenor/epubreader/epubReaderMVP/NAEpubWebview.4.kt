package com.caldenor.epubreader.epubReaderMVP

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.caldenor.library.R
import com.caldenor.view.CustomPopupWindow
import app.epub.html.AnnotationManager
import app.epub.html.BookLayout
import app.marks.MarkStore
import app.epub.Annotation
import prefs.ReaderPrefs
import storage.AnalyticsTracker
import app.analytics2.DeviceUtils
import java.io.Serializable
import java.util.Date
import java.util.HashMap

class NAEpubWebview(context: Context) : WebView(context), Serializable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException;
     * onHighlightColorClick passes it to setSelectColor.
     */
    lateinit var PubuHighLight : String
    private var activity : Activity? = null
    @JvmField var readerActivity : PageTurnKeyListener? = null
    private var actionMenuWindow : CustomPopupWindow? = null
    /**
     * Starts at -1 and is passed unchanged to the chapter lookups in setSpecialAudioJS and
     * setupSpecialJS.
     */
    private var currentChapterIndex = -1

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

        val colorClick = View.OnClickListener { onHighlightColorClick(annotationMode, userMarkId, this, it) }
        floatyActionButtonYellow.setOnClickListener(colorClick)
        floatyActionButtonRed.setOnClickListener(colorClick)
        floatyActionButtonGreen.setOnClickListener(colorClick)
        floatyActionButtonTrans.setOnClickListener(colorClick)

        ReaderPrefs(context)
        // The default-color icon is white on the BLACK theme and black on every other theme.
        if (ReaderPrefs.getTheme() == "BLACK") {
            floatyActionButtonTrans.setImageResource(R.drawable.epub_action_menu_white)
        } else {
            floatyActionButtonTrans.setImageResource(R.drawable.epub_action_menu_black)
        }

        // All four are cleared first so that exactly one color button ends up selected.
        floatyActionButtonYellow.isSelected = false
        floatyActionButtonRed.isSelected = false
        floatyActionButtonGreen.isSelected = false
        floatyActionButtonTrans.isSelected = false

        // With no mark id the preselected color is the last one used. A missing preference gives
        // "", and "".toInt() throws NumberFormatException, so it falls back to DEFAULT, as does an
        // index that matches no HighlightColor.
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
            // When editing, the stored mark's own color is shown; an unknown mark id shows
            // DEFAULT.
            when (getEpubbook().getUsermarksForMarkId(userMarkId)?.highlightColor() ?: HighlightColor.DEFAULT) {
                HighlightColor.YELLOW -> floatyActionButtonYellow.isSelected = true
                HighlightColor.RED -> floatyActionButtonRed.isSelected = true
                HighlightColor.GREEN -> floatyActionButtonGreen.isSelected = true
                HighlightColor.DEFAULT -> floatyActionButtonTrans.isSelected = true
                else -> {}
            }
        }

        floatyActionButtonDelete.setOnClickListener { onDeleteHighlightClick(this, userMarkId, it) }

        // Edit mode swaps the note option for share and hides the forward arrow, since share is
        // already in the first group.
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

        readerActivity?.let {
            // The cast throws ClassCastException if readerActivity is another PageTurnKeyListener.
            val epubReaderActivity = it as EPubReaderActivity
            val currentBookmarkIndex = epubReaderActivity.epubReaderPresenter.epubBook.referenceCurrentPageIndexFromMainEpubWebView
            hasReferenceCurrentBookmark = AnnotationManager.hasBookmarkOnCurrentPage(epubReaderActivity, epubReaderActivity.epubReaderPresenter.epubBook)
        }
        if (hasReferenceCurrentBookmark)
            tv_bmk.text = context.getString(R.string.RemoveBM)
        else
            tv_bmk.text = context.getString(R.string.BM)

        // The bookmark label routes to onNoteClick, which toggles the bookmark on the current
        // page.
        tv_bmk.setOnClickListener { onNoteClick(this, it) }
        tv_gpt.setOnClickListener { onAiOrSelectClick(annotationMode, this, userMarkId, it) }
        // A touch listener is used instead of a click. Stylus and eraser act on any event and
        // return false; a finger acts only on ACTION_UP, and every finger event is consumed.
        tv_note.setOnTouchListener { v, event -> onNoteTouch(this, v, event) }
        tv_share.setOnClickListener { onShareClick(this, it) }

        // This runs last so it overrides the edit-mode branch, which had made share visible.
        val bookModel = getEpubbook().getBookModel()
        if (DeviceUtils.isBlockedApp(context, bookModel.publisherId, bookModel.publisher, bookModel.categoryId)) {
            tv_share.visibility = View.GONE
            iv_forwardrightarrow.visibility = View.GONE
        }
    }

    private fun setupActionMenuWindow(actionMenuView: View, annotationMode: AnnotationMode) {
        // Passing 0 for both specs is MeasureSpec.UNSPECIFIED, so the view takes its wanted size
        // before the popup is built.
        actionMenuView.measure(0, 0)
        // -2 is LayoutParams.WRAP_CONTENT for width and height; the popup is created not
        // focusable.
        actionMenuWindow = CustomPopupWindow(actionMenuView, -2, -2, false)
        actionMenuWindow?.apply {
            anchorMode = annotationMode.value
            updateActionMenuWindow()
        }
    }

    internal fun setupComminWebClientListener() {
        val webClient = EpubWebViewClient3(readerActivity, this)
        setWebViewClient(webClient)
    }

    private fun setSpecialAudioJS() {
        getEpubbook().let {
            // Audio resizing applies only to pre-paginated books; reflowable books return here.
            if (it.renditionLayout != BookLayout.PREPAGINATED) {
                return
            }
            else {
                var isPortrait = 0
                if (readerActivity != null) {
                    val epubReaderActivity = readerActivity as EPubReaderActivity
                    isPortrait = if (epubReaderActivity.isPortrait) 1 else 0
                }
                // A chapter is double-page when the book says so for currentChapterIndex. The
                // viewport is read for page 0 of that chapter.
                val isDoublePage = if (getEpubbook().isChapterDoublePage(currentChapterIndex)) 1 else 0
                val viewPortMap = getEpubbook().getContentViewPortMap(currentChapterIndex, 0)
                if(viewPortMap != null) {

                    val width = viewPortMap.get("width")
                    val height = viewPortMap.get("height")

                    // Flags and viewport sizes are passed as quoted strings. For example, portrait
                    // single-page becomes '1','0'.
                    evaluateJavascript("audio_resize_from_viewPort('$isPortrait','$isDoublePage','$width','$height');", WebviewJsResultCallback(4))
                }

            }
        }
    }

    /**
     * Applies per-book CSS fixes keyed on exact productId strings, then direction handling for
     * every book. Each call has its own WebviewJsResultCallback number.
     */
    private fun setupSpecialJS() {
        getEpubbook().let {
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
            // A vertical chapter or a book direction of 2 resets image side margins and runs
            // direction_hook_proc, except for one product.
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

            // This reset of the h2 column break is applied to every book.
            evaluateJavascript("$('h2').css({'-webkit-column-break-before':'auto'});", WebviewJsResultCallback(23))

            // Direction 2 forces vertical-rl, and 1 forces horizontal-tb. Any other value leaves
            // the page's writing mode untouched.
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

    private fun showHighlightSpan(annotation: Annotation) : HashMap<String, String>? {
        // Returns null for an empty selection or a createTime of "unable_upgrade", so no span is
        // built for such annotations.
        if (annotation.selectContentText != "") {
            if (annotation.createTime != "unable_upgrade") {
                val hashMap = HashMap<String, String>()
                hashMap["selectText"] = annotation.selectContentText
                hashMap["startParentXPath"] = annotation.startParentXPath
                hashMap["endParentXPath"] = annotation.endParentText
                hashMap["contentPre"] = annotation.contentPre
                hashMap["contentPost"] = annotation.contentPost
                // The CSS class is fixed; the key names here are what the page script reads.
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

        private fun onHighlightColorClick(annotationMode: AnnotationMode, userMarkId: String?, webview: NAEpubWebview, view: View) {
            // Any button other than yellow, red or green, including the default button, maps to
            // DEFAULT.
            val selectedColor = when (view.id) {
                R.id.iv_color_yellow -> HighlightColor.YELLOW
                R.id.iv_color_red -> HighlightColor.RED
                R.id.iv_color_green -> HighlightColor.GREEN
                else -> HighlightColor.DEFAULT
            }
            // In edit mode an empty mark id changes nothing, though the color is still saved and
            // the menu closed below.
            if (annotationMode == AnnotationMode.EDIT_HIGHLIGHT) {
                if (userMarkId != null && userMarkId.isNotEmpty()) {
                    val webcontext = webview.context
                    val tableNames = AnalyticsTracker.tableNames
                    // The update and the re-read below use the same table entry, so the row that
                    // is read back holds the new color and createTime.
                    val tableName = tableNames[4]
                    val values = ContentValues()
                    values.put("highlightColor", selectedColor.index.toString())
                    // createTime is reset to now on every color change, not only when the
                    // highlight is made.
                    values.put("createTime", MarkStore.DATE_FORMAT.format(Date()))
                    val whereClause = "id=?"
                    val whereArgs = arrayOf(userMarkId)
                    AnalyticsTracker.databaseHelper.update2(tableName, values, whereClause, whereArgs)
                    val tableName2 = tableNames[4]
                    var annotation : Annotation? = null
                        // The column order here must match the getString indices below, 0 to 19;
                        // the highlightColor column, index 16, is read into colorIndex.
                        val columns = arrayOf("startParentXPath", "chapterIndex", "startOffset", "endOffset", "startNodeType", "endNodeType", "endParentText", "id", "type", "content", "title", "selectContentText", "bookIndex", "contentPre", "contentPost", "createTime", "highlightColor", "status", "dataOS", "dataVersion")

                        val whereClause1 = "id=?"
                        val cursor = AnalyticsTracker.databaseHelper.query2(tableName2, columns, whereClause1,
                            arrayOf(userMarkId), null)


                        // With no row, or a NullPointerException while copying, annotation stays
                        // null and is still passed to syncToCloud below.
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
                    // Bookmarks are reloaded under the key documentId_productId, so the in-memory
                    // list reflects the new color.
                    val bookmarks1 = AnnotationManager.loadBookAnnotations(webview.getEpubbook().documentId + "_" + webview.getEpubbook().productId )
                    webview.getEpubbook().bookmarks = bookmarks1
                }
            }
            else
                (webview.readerActivity as EPubReaderActivity?)?.currentWebview()?.contextualHighlight(selectedColor)

            // The chosen color is saved in every mode, even when nothing was applied.
            // setupActionMenu reads it back to preselect a button for new selections.
            webview.context.getSharedPreferences("LastHighlightColor", Context.MODE_PRIVATE).edit().putString("HighlightColor", selectedColor.index.toString()).apply()
            webview.dismissActionMenu()
            webview.clearFocus()
        }

        private fun setWebviewTextSizeJSCall(webview : NAEpubWebview, fontsize : Int) {
            // The size is sent as a quoted string, for example 18 becomes setTextSize('18').
            webview.evaluateJavascript(String.format("setTextSize('%s');", fontsize.toString()), WebviewJsResultCallback(26))
        }

        private fun onAiOrSelectClick(annotationMode: AnnotationMode, webview: NAEpubWebview, userMarkId: String?, view: View) {
            if (annotationMode == AnnotationMode.DEFAULT) {
                (webview.readerActivity as EPubReaderActivity?)?.let { activity ->
                    activity.currentWebview().getSelectedTextJSCall(ReaderResultLambda(activity, 2))
                }
            } else {
                // In edit mode this returns before dismissing the menu when the id is empty or no
                // mark matches it.
                if (userMarkId == null || userMarkId.isEmpty())
                    return
                val userMark = webview.getEpubbook().getUsermarksForMarkId(userMarkId) ?: return
                (webview.readerActivity as EPubReaderActivity?)?.showAiChat(userMark.selectContentText)
            }
            webview.dismissActionMenu()
        }

        private fun onNoteClick(webview: NAEpubWebview, view: View) {
            (webview.readerActivity as EPubReaderActivity?)?.toggleBookmark()
            webview.dismissActionMenu()
            webview.clearFocus()
        }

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

        private fun onDeleteHighlightClick(webview: NAEpubWebview, userMarkId: String?, view: View) {
            (webview.readerActivity as EPubReaderActivity?)?.let { activity ->
                if (activity.actionMenuHandled || activity.highlightEditing)
                    return@let
                if (userMarkId != null && userMarkId.isNotEmpty()) {
                    activity.highlightEditing = true
                    // Removing before posting leaves at most one pending run of each listener, 500
                    // ms after the latest delete.
                    activity.handler.removeCallbacks(activity.leftTurnListener)
                    activity.handler.postDelayed(activity.leftTurnListener, 500)
                    activity.actionMenuHandled = true
                    activity.uiHandler.removeCallbacks(activity.rightTurnListener)
                    activity.uiHandler.postDelayed(activity.rightTurnListener, 500)
                    activity.currentWebview().deleteHighlight(userMarkId)
                    val usermark = activity.epubReaderPresenter.epubBook.getUsermarksForMarkId(userMarkId)
                    usermark?.let { mark ->
                        val bookId = activity.epubReaderPresenter.epubBook.elementId.toInt()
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
         * The menu has two option groups, and these two methods switch between them. Here only
         * share and the back arrow are shown.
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
         * This restores the first group of bookmark, AI and note with the forward arrow, matching
         * the initial state in setupActionMenu.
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
}
