package com.caldenor.epubreader.epubReaderMVP

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Base64
import android.view.ActionMode
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.caldenor.prisaria.view.MultiTaskRunnable
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.library.R
import app.download.BookDownloader
import app.epub.html.BookLayout
import app.text.StringFormatter
import app.util2.AppUtils
import util.BitUtils
import java.io.Serializable
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class NAEpubWebview : WebView,
		Serializable, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {
	lateinit var epubbook: NAEpubbook
	var evaluatePagesListener:EpubReaderMarker? = null
	private var mContext: Context
	var readerActivity: PageTurnKeyListener? = null

	// 記錄目前頁面
	private var currentChapterIndex = -1
	private var currentPageIndex = -1
	private var pageIndex = -1
	var webViewOffsetX = 0
	var webViewOffsetY = 0
	private var currentTextSize = 56

	private var currentChapterPageCount = 0
	private var currentChapterPageCountCalculated = 0

	// 儲存判斷
	private var isUpgradeHighlightNote = MutableLiveData<Boolean>()

	private val PubuSplitString = "@$#"
	val PubuHighLight = "PubuHighlight"
	internal val PubuNote = "PubuNote"
	private val VIDEO = "VIDEO"
	internal val AUDIO = "AUDIO"
	private val IFRAME = "IFRAME"
	private val IMG = "IMG"
	private val IMAGE = "IMAGE"

	private var activity: Activity? = null
	private var webviewArea: RelativeLayout? = null
	private val scaleDetector : ScaleGestureDetector = ScaleGestureDetector(context,ScaleListener())
	private val actionModeCallback: ActionMode.Callback = TextSelectionActionCallback(this)
	private val actionModeCallback2: ActionMode.Callback =
			if (Build.VERSION.SDK_INT >= 23) TextSelectionActionCallback2(this) else actionModeCallback
	private val DOUBLE_CLICK_TIME = 500L
	private val VideoFullScreenWebChromeClient = FullScreenChromeClient(this)
	var action : WebSelectionAction? = null
	var isLongPress : Boolean = false

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		mContext = context
		processWebSetting(this)
		setupCommonJavaScriptCallbackInterface(this)
		setupComminWebClientListener()
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		mContext = context
		processWebSetting(this)
		setupCommonJavaScriptCallbackInterface(this)
		setupComminWebClientListener()
	}

	open fun setWebviewBackgroundColor(){
		// readerActivity must be an EPubReaderActivity, or the cast throws. With no activity the
		// call does nothing.
		var colorString = readerActivity?.let { (it as EPubReaderActivity).getBackgroundColorHex() } ?: return
		setWebviewBackgroundColor(colorString)
	}

	open fun setWebviewBackgroundColor(color : String) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		val parsedColor = Color.parseColor(color)
		webviewArea?.setBackgroundColor(parsedColor)
		// The WebView is made transparent so the surrounding area's color shows behind the text.
		setBackgroundColor(Color.TRANSPARENT)
	}

	fun setWebviewTextSize(textSize: Int) {
		currentTextSize = textSize

		// The size is always stored, but pre-paginated books do not get the font-size call.
		if (epubbook.renditionLayout != BookLayout.PREPAGINATED) {
			setWebviewTextSizeJSCall(this, textSize)
		}
	}

	fun settingEpubPadding(epubView: RelativeLayout) {
		if (epubbook.renditionLayout != BookLayout.PREPAGINATED) {
			var vertical: Float
			var sharedpreferences = context.getSharedPreferences("BookContextLevel", Context.MODE_PRIVATE)
			val globalContextLevel = sharedpreferences.getInt("GlobalContextLevel", 1)
			// Falls back to level 1 when no value matches the stored preference.
			val level = BitUtils.valuesOf(3).firstOrNull { StringFormatter.levelValue(it) == globalContextLevel } ?: 1

			// This value is applied to the left and right padding. Top and bottom stay fixed at 53
			// and 30 dp.
			vertical = StringFormatter.paddingScale(level).toFloat() * 30

			epubView.setPadding(
					AppUtils.dpToPx(context, vertical).toInt(),
					AppUtils.dpToPx(context, 53f).toInt(),
					AppUtils.dpToPx(context, vertical).toInt(),
					AppUtils.dpToPx(context, 30f).toInt()
			)
			// This cast assumes the parent is a FrameLayout; any other parent throws here.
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

	fun setupEvaluatePagesListener(epub: NAEpubbook, evaluatePagesListener: EpubReaderMarker?) {
		this.epubbook = epub
		this.evaluatePagesListener = evaluatePagesListener
	}

	fun setupListener(epub: NAEpubbook, readerActivity: PageTurnKeyListener?) {
		this.epubbook = epub
		this.readerActivity = readerActivity
	}

	open fun setupMediaListener() {
		if (this.readerActivity != null) {
			this.evaluateJavascript("setupMediaListener()") { }
		}
	}

	fun showMarksSpan(chapterIndex: Int) {
		val marks = epubbook.getUsermarksForChapter(chapterIndex)
		var highlightNoteSpan : MutableMap<String, Any> = hashMapOf()

		var highlights : MutableList<Map<String, String>> = arrayListOf<Map<String, String>>()
		var notes : MutableList<Map<String, String>> = arrayListOf<Map<String, String>>()

		if (marks.size > 0) {
			for (mark in marks) {
				// Marks other than bookmarks that have empty text are sent to
				// upgradeHighlightSpan. They are left out of the highlight and note lists.
				if (mark.text == "" && mark.type != "bookmark") {
					//舊版標記升級
					this.upgradeHighlightSpan(mark)
					continue
				}
				// A mark whose span builder returns null is skipped rather than added.
				if (mark.type == "highlight") highlights.add(showHighlightSpan(mark)?:continue)
				else if (mark.type == "new_note") notes.add(addNoteSpan(mark)?:continue)
			}
			highlightNoteSpan["highlight"] = highlights
			highlightNoteSpan["note"] = notes
			//標記位置修正
			try {
				val spanListString = Gson().toJson(highlightNoteSpan)
				// NO_WRAP Base64 keeps the JSON free of quotes and line breaks. That lets it sit
				// inside the single-quoted JS string literal.
				val spanListBase64 = Base64.encodeToString(spanListString.toByteArray(), Base64.NO_WRAP)
				this.evaluateJavascript("searchNewPosFromList ('${spanListBase64}');") { }
			} catch (e: Exception) {
				e.printStackTrace()
			}
			//設定顏色
			for (mark in marks) {
				val tag = if (mark.type == "new_note") PubuNote else PubuHighLight
				val id = mark.id
				this.setSelectColor(tag, id, mark.highlightColor())
			}
			// The flag is cleared only when the chapter had marks.
			isUpgradeHighlightNote.k(false)
		}
	}

	/**
	 * The caller's callback is ignored, so the reader's own selection menu is always used.
	 */
	override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
		return super.startActionMode(actionModeCallback)
	}

	/**
	 * On API 23 and above the typed callback is used, so floating selection toolbars get the
	 * reader's menu too.
	 */
	override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
		return if (Build.VERSION.SDK_INT >= 23) {
			super.startActionMode(actionModeCallback2,type)
		} else {
			super.startActionMode(actionModeCallback,type)
		}
	}


	//MARK: - JavascriptCall
	private var decryptedContentJob: Job?  = null
	private var decryptedContentJobScope : CoroutineScope? = null

	fun startDecryptedContentJSThread(chapterIndex: Int,complete: (String?) -> Unit) {
		// The earlier job is cancelled before a new one starts. complete runs on an IO thread, so
		// UI work inside it must switch to the main thread.
		decryptedContentJob?.cancel()
		decryptedContentJob = Job()
		decryptedContentJobScope = CoroutineScope(Dispatchers.IO + decryptedContentJob!!)

		decryptedContentJobScope!!.launch {
			complete(getDecryptedContentJS(chapterIndex))
		}
	}

	fun <T>startTranslateHtmlContainsImageLinkToLocaleImg(chapterIndex: Int,
														  webviewUrl: String,
														  javascriptDecryptedContent: String,
														  pageIndex: Int,
														  extra: T
	) {
		// When offline, image links are not rewritten. The content is shown directly on the
		// calling thread.
		if(BookDownloader.getInstance().isNetworkConnected(mContext) == false) {
			showingContent(chapterIndex, javascriptDecryptedContent,pageIndex,extra)
			return
		}

		val imageLinkTranslatedContent = processImageLinkToFilePath(webviewUrl, javascriptDecryptedContent)
		// Online, the rewritten content is handed to the UI thread through post.
		post(MultiTaskRunnable(this, chapterIndex,pageIndex,extra, imageLinkTranslatedContent))
	}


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

	fun updateCurrentChapter(chapterIndex: Int,firstPageIndex : Int) {
		// Decryption runs on the calling thread here. Null content leaves the view unchanged.
		var javascriptDecryptedContent = getDecryptedContentJS(chapterIndex)
		javascriptDecryptedContent?.let{
			prepareShowingContent(-1,chapterIndex,firstPageIndex,it)
		}
	}

	open fun updateCurrentReadingChapterAndPagePercentage() {
		updateWebviewPageStatesToEpubbook()
	}

	fun updateEpubActivityPageInfo() {
		//防止無法訂出index
		if(this.currentPageIndex < 0) {
			this.currentPageIndex = 0
			this.pageIndex = 0
		}
		// Returns while the page count is still unknown. This also keeps the percentage below from
		// dividing by a zero page count.
		if(this.currentChapterPageCount <= 0) return

		readerActivity?.let {
			val curAbsPageIndex = this.currentPageIndex
			val curAbsPages = this.currentChapterPageCountCalculated
			val curChapter = this.currentChapterIndex
			var activity = (it as EPubReaderActivity)

			if (activity.currentWebview() == this) {
				updateWebviewPageStatesToEpubbook()

				activity.pageTextView.text = "${
							activity.resources.getString(R.string.epub_chapter).format(curChapter + 1)
								} ${(curAbsPageIndex+1)}/$curAbsPages"
				val totalChapters = activity.getEpubReaderPresenter().getBook().totalChapters
				// Progress counts finished chapters plus the fraction of this chapter, capped at
				// 100. For example, chapter index 2, page index 4, 10 pages and 5 chapters give
				// (5/10/5 + 2/5) × 100 = 50%.
				activity.percentView.text = "${
					minOf(100, ((maxOf(curAbsPageIndex + 1, 0).toDouble() / curAbsPages / totalChapters
							+ curChapter.toFloat() / totalChapters) * 100).roundToInt())
				}%"

				activity.updateBookmarkIcon(curAbsPageIndex)
			}
		}
	}

	fun updatePageCountsForPreview() {
		if (epubbook.isPreview && currentChapterIndex == epubbook.epubPreviewMaxChapter) {
			// In a preview's last allowed chapter, only a share of the computed pages is readable.
			// For example, 0.3 × 20 pages gives 6, truncated by toInt.
			currentChapterPageCount = (epubbook.epubPreviewMaxPercentageInMaxChapter * currentChapterPageCountCalculated).toInt()

			// A preview that stops in the first chapter is held to exactly one page.
			if (this.currentChapterIndex == 0) {
				this.currentChapterPageCount = 1
			}
		}
	}

	fun updateWebviewPageStatesToEpubbook() {
		epubbook.prepareCurrentEpubMainWebviewState(this)
	}

	fun webviewScrollToOffset(offsetX: Int, offsetY: Int) {
		this.webViewOffsetX = offsetX
		this.webViewOffsetY = offsetY

		this.scrollToOffset(offsetX, offsetY)
	}

	private fun gotoPage(page: Int, animate: Boolean) {
		// The jump is queued on the UI thread and runs after messages already pending.
		post { performGotoPage(page, animate) }
	}

	// Scrolling is driven by the page logic, so the default scroll handling is disabled
	override fun computeScroll() {}

	override fun flingScroll(vx: Int, vy: Int) {}

	internal fun isBeginOfBook(chapter: Int, page: Int): Boolean {
		return chapter == 0 && page == 0
	}

	internal fun isBeginOfChapter(page: Int): Boolean {
		return page == 0
	}

	/**
	 * Returning true consumes the events within a double tap.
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

	override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int,
							  scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int,
							  isTouchEvent: Boolean): Boolean {
		return false
	}

	/**
	 * Left empty, so scrollTo calls from any source, including WebView itself, move nothing.
	 */
	override fun scrollTo(x: Int, y: Int) {}

	companion object {
		internal fun setWebviewTextSizeJSCall(webview: NAEpubWebview,size: Int) {
			val jsStr = "setFontSize($size)"
			webview.evaluateJavascript(jsStr) { }
		}
	}
}
