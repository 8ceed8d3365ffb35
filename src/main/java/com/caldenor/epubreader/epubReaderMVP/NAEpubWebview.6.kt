package com.caldenor.epubreader.epubReaderMVP

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.view.ActionMode
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.caldenor.prisaria.LambdaDispatch
import com.caldenor.epubreader.PictureViewActivity
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.library.R
import com.caldenor.view.CustomPopupWindow
import app.epub.Annotation
import app.epub.html.FontSizeHelper
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.support.ParamRunnable
import app.support.ToastHelper
import app.reader.util.ReaderUtils

open class NAEpubWebview(context: Context) :
    WebView(context),
    Serializable,
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {


    private var isVideoPlaying = false

    var isReadyToShow: Boolean = false

    var isJumpingInternalLink: Boolean = false

    internal var isLoadingProcessing: Boolean = false

    @JvmField
    internal var isDoublePage: Boolean = false

    var isChapterReady = false

    lateinit var epubbook: NAEpubbook
        protected set

    var currentChapterPageCountCalculated: Int = 0
        private set

    /**
     * Current Chapter index
     */
    var currentChapterIndex = -1
        internal set

    var currentChapterPageCount = 0
        private set


    /**
     * Current page index
     */
    var currentPageIndex = -1
        internal set

    var pageIndex = currentPageIndex
        private set;

    /**
     * current font size
     */
    var currentTextSize = 28 * 2
        private set;


    var mContext: Context = this.context
        private set;

    var isLongPress: Boolean = false
        private set;

    var mainView: View? = null
        private set;

    var prepareEPubAssetsJob: Job? = null
    var prepareEPubAssetsJobScope: CoroutineScope? = null
    private var chapterContainVideoJob: Job? = null
    private var chapterContainVideoScope: CoroutineScope? = null

    var epubWebviewTool = EpubWebviewTool()
        private set

    val uiHandler = Handler()

    var isUpgradeHighlightNote = MutableLiveData()

    val gestureDetector = GestureDetector(getContext(), this)

    @JvmField
    val PubuHighLight: String

    @JvmField
    internal val PubuNote: String

    private val IMG: String

    private val IMAGE: String

    val scaleDetector: ScaleGestureDetector

    val actionModeCallback: ActionMode.Callback

    val actionModeCallback2 : ActionMode.Callback




    var startX = 0f
        private set;
    var startY: Float = 0f
        private set;
    var lastY: Float = 0f
        private set;
    var lastX: Float = 0f
        private set;

    var isCheckTap = false
        private set;

    var activity: Activity? = null
        private set;

    var webViewAlreadyGetOtherEvent = false


    @JvmField
    var readerActivity: PageTurnKeyListener? = null


    fun isImgTag(tapTag: String): Boolean {
        return tapTag.uppercase(Locale.getDefault()).let { it == IMG || it == IMAGE }
    }

    fun isRectTag(tapTag: String, isHasOnclick: String): Boolean {
        // The onclick flag arrives as a string, so only the exact text "true" counts.
        return tapTag == "rect" && isHasOnclick == "true"
    }


    fun contextualMakeNote() {
        makeNote(EpubActionCallback(this, action = 2))
    }


    fun contextualHighlight(color: HighlightColor) {
        makeHighlight(LambdaDispatch(3, this, color))
    }


    fun contextualShare() {
        getSelectedTextJSCall(EpubActionCallback(this, action = 3))
    }


    open fun activityProvideCurrentTextSize(): Int{
        // Without a reader activity, the locally stored size is used; otherwise the activity is
        // assumed to be an EPubReaderActivity.
        val currentActivity = readerActivity ?: return currentTextSize
        return FontSizeHelper.getCurrentFontSize((currentActivity as EPubReaderActivity).epubReaderPresenter.epubReaderView.applicationContext)
    }

    open fun activityProvideCurrentLineHeight(): String {
        return ReaderUtils.getLineHeightEm(this.context)
    }



    //CancelSelection
    fun cancelSelection(callback: ValueCallback<String>) {
        evaluateJavascript("clearSelection();", callback)
    }


    fun cancelAllQueuedTasks(){
        // Map.replaceAll exists only from API 24, so on older devices queued task states are left
        // unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            loadQueueTaskIndexList.replaceAll(PairMapperFunction());
        }
    }

    fun getLoadQueuedTasksIndexStatus(id: Int): Boolean {
        // -1 is the queue id used by the evaluatePageCounts calls, so those loads always report
        // true; ids with no entry also count as true.
        return if(id == -1)
            true
        else
            loadQueueTaskIndexList[id] ?: true
    }

   fun getNotePositionAtPage(page: Int) {
      evaluateJavascript("getClassAtPageNote('$page','${PubuNote}');", NotePositionCallback(this, 5));
   }

    fun deleteNote(userMarkId: String) {
        // Removing a note reloads the current chapter at the current page; removing a highlight
        // does not.
        evaluateJavascript("removeHLOrNote ('" + PubuNote + "','" + userMarkId + "');", WebviewJsResultCallback(10));
        reloadContentWithPage(currentChapterIndex, currentPageIndex);
    }


    fun deleteHighlight(userMarkId: String) {
        evaluateJavascript("removeHLOrNote ('" + PubuHighLight + "','" + userMarkId + "');", WebviewJsResultCallback(6))
    }



    fun getDecryptedJS(isPortrait: Boolean, resourceIndex: Int): String {
        // Portrait always forces single-page layout; landscape asks the book per chapter. This
        // call also sets isDoublePage as a side effect.
        isDoublePage = when (isPortrait) {
            true -> false
            false -> epubbook.isChapterDoublePage(resourceIndex);
        }
        return epubbook.getDecryptedJSContent(mContext, resourceIndex, isPortrait)
    }


    open fun getDecryptedContentJS(resourceIndex: Int): String {
        // Without a reader activity, the view is treated as landscape.
        val isPortrait = readerActivity != null && (readerActivity as EPubReaderActivity).isPortrait
        return getDecryptedJS(isPortrait, resourceIndex)
    }

    fun fitImageSizeInDeviceScreen(){
        evaluateJavascript("fitImageSizeInDeviceScreen();", WebviewJsResultCallback(5))
    }

    fun getAllTextInWebview(actionStops: Boolean, paramRunnable: ParamRunnable?) {
        evaluateJavascript("getAllTextInColumn(" + this.currentPageIndex + ");", WebViewValueCallback(this, paramRunnable,0));
    }

    fun enableHardwareAcceleration(enable: Boolean) {
        // The flag is ignored; the layer is always rendered in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    internal fun hasHttpImgLink(contentHtml: String): Boolean {
        return contentHtml.contains("http", false) && (contentHtml.contains(".png", false) || contentHtml.contains(".jpg", false) ||
                contentHtml.contains(".PNG", false) || contentHtml.contains(".JPG", false));
    }


    fun isEndOfBook(): Boolean {
        return this.isEndOfBook(currentChapterIndex, currentPageIndex)
    }

    /**
     * The end of book uses the calculated page count, while isEndOfChapter uses
     * currentChapterPageCount.
     */
    internal fun isEndOfBook(chapterIndex: Int, pageIndex: Int ): Boolean {
        return chapterIndex == epubbook.totalChapters - 1 && pageIndex == currentChapterPageCountCalculated - 1
    }

    internal fun isEndOfChapter(pageIndex: Int): Boolean {
        return pageIndex == currentChapterPageCount - 1
    }


    fun goToPage(resourceIndex: Int, pagIndex: Int) {
        clearCache(true)
        // In a preview book, the last allowed page index in the capped chapter is the truncated
        // product minus one. With a cap of 0.3 and 20 pages, pages 0 to 5 are allowed and page 6
        // is refused.
        val isBiggerThanMaxPagePercentage = epubbook.isPreview &&
                resourceIndex == epubbook.epubPreviewMaxChapter &&
                pagIndex > (epubbook.epubPreviewMaxPercentageInMaxChapter * currentChapterPageCountCalculated).toInt() - 1
        if (isBiggerThanMaxPagePercentage) {
            previewBookReachesMaxAllowed()
            return
        }

        loadContent(resourceIndex, pagIndex)
    }

    var loadQueueTaskIndex = 0
        private set

    var loadQueueTaskIndexList = HashMap<Int, Boolean>()
        private set


    fun evaluatePageCounts(resourceIndex: Int, pageIndex: Int, lineHeight: String) {
        // Page counting always starts in single-page mode, whatever the previous chapter used.
        isDoublePage = false;
        startWebviewLoadingSequence(-1, resourceIndex, WebviewSetupCallback(this, resourceIndex, pageIndex));
    }

    /**use for anchor based jumping
     */
    fun evaluatePageCountsWithAnchor(resourceIndex: Int, anchor: String, textSize: Int, lineHeight: String) {
        isDoublePage = false
        startWebviewLoadingSequence(-1, resourceIndex, DigestListCallback(this, resourceIndex, textSize , anchor,0))
    }

    fun evaluatePageCountsWithEpubBookMarkModel(resourceIndex: Int, userMark: Annotation, textSize: Int, lineHeight: String) {
        isDoublePage = false;
        startWebviewLoadingSequence(-1, resourceIndex, DigestListCallback(this, resourceIndex, textSize, userMark, mode = 1));
    }

    fun evaluatePageCountsForWholeBook(loadingSuccess: Function1<Boolean, Unit>?) {
        isDoublePage = false;
        startWebviewLoadingSequence(-1, 0, ImageClickHandler(this, loadingSuccess, 1))
    }


    fun evaluatePageCountsWithPagePercentage(resourceIndex: Int, pagePercentage: Double, textSize: Int, lineHeight: String) {
        isDoublePage = false;
        startWebviewLoadingSequence(-1, resourceIndex, WebviewLoadCallback(this, resourceIndex, textSize, pagePercentage));
    }


    fun getReferencePagePercentage(): Double {
        // The last page would otherwise give (count - 1) / count, e.g. 9 / 10 = 0.9, never 1.0. A
        // page count of 0 yields NaN or Infinity rather than an exception, because the division is
        // in Double.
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

    internal fun getKeywordJSCallPostTask(anchor: String?) {
        // The second task is posted 2000 ms after the first, to follow the immediate JS call.
        post( WebviewStringRunnable(this, typeIndex = 3, actionPara = anchor))
        postDelayed(WebviewActionRunnable(this,2), 2000L);
    }

    internal fun getAnchorPageJSCallPostTask(text: String?) {
        post( WebviewStringRunnable(this, typeIndex = 0, actionPara =text))
    }

    var queuedTasks = ArrayList<Function0<Unit>>();

    open fun getSelectedTextJSCall(nextTask: Function1<Boolean, Unit>) {
        evaluateJavascript("getSelText();", WebViewValueCallback2(this, nextTask,6))
    }

    fun fileFailReDownload() {
        post(WebviewActionRunnable(this, typeIndex = 3));
    }


    /**
     * Returns -1 at the end of the book, 1 when switching to the next chapter, 0 otherwise.
     */
    fun goNextPage(): Int {
        if (isEndOfBook(currentChapterIndex, currentPageIndex)) {
            ToastHelper.showToast(context, 20, context.getString(R.string.LastPage))
            return -1
        }

        if (isEndOfChapter(currentPageIndex)) {
            if (epubbook.isPreview && currentChapterIndex == epubbook.epubPreviewMaxChapter) {
                previewBookReachesMaxAllowed()
            }

            // Without a reader activity the chapter switch is reported as 1 but nothing is
            // rotated.
            val currentReaderActivity = readerActivity ?: return 1;
            val pageTurningIndex = currentChapterIndex
            val totalChapterInCurrentEpubbook = (currentReaderActivity as EPubReaderActivity).epubReaderPresenter.epubbook.totalChapters;
            val curWI = currentReaderActivity.currentWebviewIndex
            // The three webviews form a ring: the next slot is one step forward and the pending
            // slot two steps forward, so with curWI = 2 the next is 0 and the pending is 1.
            val nextWI : Int = (curWI +1) % 3
            val nextNextWI = (curWI + 2) % 3
            currentReaderActivity.pendingWebviewIndex = nextNextWI

            // The chapter two ahead is preloaded only if it exists: with 10 chapters, from chapter
            // 7 the pending page is 9; from chapter 8 it is -1 (nothing to preload).
            if (pageTurningIndex+1 < totalChapterInCurrentEpubbook-1) {
                currentReaderActivity.pendingPage = pageTurningIndex+2;
                currentReaderActivity.pagePercentage = 0.0;
            }
            else
                currentReaderActivity.pendingPage = -1

            currentReaderActivity.webviews.get(curWI).visibility = View.INVISIBLE;
            // This must run before currentWebviewIndex is reassigned, because it reads that index
            // to stop media in the view being hidden.
            currentReaderActivity.webviews.get(currentReaderActivity.currentWebviewIndex).stopMediaByJSCall();
            currentReaderActivity.currentWebviewIndex = nextWI;

            // A view not yet ready stays hidden and the loading indicators are shown instead.
            if (currentReaderActivity.webviews.get(nextWI).isReadyToShow) {
                currentReaderActivity.webviews.get(nextWI).visibility = View.VISIBLE
                currentReaderActivity.webviews.get(nextWI).updateEpubActivityPageInfo();
                currentReaderActivity.webviews.get(nextWI).updateWebviewPageStatesToEpubbook();
                currentReaderActivity.webviews.get(nextWI).getNotePositionAtPage(currentReaderActivity.webviews.get(nextWI).currentPageIndex);
                currentReaderActivity.reloadCurrentWebview();
            } else  {
            currentReaderActivity.webviews.get(nextWI).visibility = View.INVISIBLE
            currentReaderActivity.actionbar_sync.visibility = View.VISIBLE;
            currentReaderActivity.loadingWebview.visibility = View.VISIBLE;
            }

            currentReaderActivity.webviews.get(currentReaderActivity.pendingWebviewIndex).visibility = View.INVISIBLE;
        } else {
            if (epubbook.isPreview && currentChapterIndex == epubbook.epubPreviewMaxChapter) {
                // Same cap as in goToPage: with 0.3 and 20 pages, reaching target index 6 triggers
                // the preview limit.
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
        if (isBeginOfBook(currentChapterIndex, currentPageIndex))
            return

        if (isBeginOfChapter(currentPageIndex)) {
            val currentReaderActivity = readerActivity ?: return
            val pageTurningIndex = currentChapterIndex
            val curWI = (currentReaderActivity as EPubReaderActivity).currentWebviewIndex
            // Going back, the next slot is one step backward in the ring (curWI + 2 mod 3) and the
            // pending slot one step forward, so with curWI = 0 the next is 2 and the pending is 1.
            val nextWI : Int = (curWI + 2) % 3
            val nextNextWI = (curWI + 1) % 3
            currentReaderActivity.pendingWebviewIndex = nextNextWI

            // The chapter two back is preloaded only if it exists: from chapter 3 the pending page
            // is 1; from chapter 1 it is -1. Backward preloads use percentage 1.0 where forward
            // ones use 0.0.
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
                currentReaderActivity.actionbar_sync.visibility = View.VISIBLE;
                currentReaderActivity.loadingWebview.visibility = View.VISIBLE;
            }

            currentReaderActivity.webviews.get(currentReaderActivity.pendingWebviewIndex).visibility = View.INVISIBLE;
        } else {
            loadContent(currentChapterIndex, currentPageIndex - 1)
        }
        return
    }


    fun checkDoubleTap(x: Float, y: Float, event: MotionEvent?, nextTask: Function1<Boolean, Unit>) {

        // While the picture viewer is active a double tap is dropped and nextTask is never
        // invoked.
        if (PictureViewActivity.isActive) {
            return
        }

        checkTapOnClass(x, y, ImageClickHandler(this, nextTask, 0))
    }

    fun checkTap(x: Float, y: Float, event: MotionEvent?, nextTask: Function1<Boolean, Unit>) {

        if (PictureViewActivity.isActive) {
            nextTask.invoke(false)
        }


        // A tap arriving while isCheckTap is already set reports false to nextTask first, then
        // still runs the class check.
        if (isCheckTap) {
            nextTask.invoke(false)
        } else {
            isCheckTap = true
        }


        checkTapOnClass(x, y, WebTapCallback(this, nextTask, event))
    }





    fun dismissActionMenu() {
        actionMenuWindow?.dismiss();
        actionMenuWindow = null
    }


    fun getActionMenuType(): AnnotationMode {
        val type = actionMenuWindow?.anchorMode
        // A null popup window is matched as value 0; a value with no matching entry falls back to
        // DEFAULT.
        AnnotationMode.entries.forEach { if (it.value == (type ?: 0)) return it }
        return AnnotationMode.DEFAULT;
    }


    @JvmField
    internal var actionMenuWindow: CustomPopupWindow? = null


    fun isActionMenuShow(): Boolean {
        return (actionMenuWindow != null);
    }

    open fun checkIsVideoPlaying(): Boolean {
        return isVideoPlaying
    }


    fun isChapterContainVideo(epubbook: NAEpubbook, resourceIndex: Int, resultCallBack: Function1<Boolean, Unit>) {
        // Cancelling the previous job keeps only the latest chapter check active. Decryption runs
        // on IO and the result is always delivered on the main thread.
        chapterContainVideoJob?.cancel()
        chapterContainVideoJob = Job()
        chapterContainVideoScope = CoroutineScope(Dispatchers.IO + chapterContainVideoJob!!)
        chapterContainVideoScope?.launch {
            val content = epubbook.getDecryptedHtmlContent(resourceIndex, null)
            // Null or empty content counts as having no media.
            if (content.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    resultCallBack(false)
                }
                return@launch
            }
            // The search ignores case, so "<VIDEO" also matches.
            val videoExist = content.indexOf("<video", 0, false) != -1
            val audioExist = content.indexOf("<audio", 0, false) != -1
            withContext(Dispatchers.Main) {
                resultCallBack((videoExist or audioExist))
            }
        }
    }



}
