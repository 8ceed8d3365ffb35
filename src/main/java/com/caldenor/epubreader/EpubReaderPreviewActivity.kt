/*
 * Hosts a chapter-by-chapter preview reader for an EPUB book passed in the launching intent.
 * onCreate builds a PreviewPageController, wires a snapping RecyclerView, the title bar and the
 * bottom toolbar, and starts loading the chapter the main webview was on. Every chapter load goes
 * through loadChapterAsync, which runs the request on its own single-thread executor and passes
 * along a callback object chosen by the caller. The seek bar reserves 10000 units per chapter:
 * updateProgress maps a page position onto it, and onProgressChanged and onStopTrackingTouch map
 * it back to a chapter, mirrored for right-to-left books. Results from other screens return
 * through onActivityResult, and the lifecycle hooks register the activity in ActivityRegistry,
 * drive the shared EpubTextSearch state and run background tasks.
 */
package com.caldenor.epubreader

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListScrollListener
import androidx.recyclerview.widget.f_2
import androidx.recyclerview.widget.LinearSnapHelper
import app.modules.ViewAnimatorListener
import app.work.AppConfig
import app.epub.Annotation
import app.share.DelegateAdapter
import com.facebook.login.ProxySettings
import com.facebook.share.internal.i_2
import com.caldenor.CoreLibrary
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.base.BaseReaderActivity
import com.caldenor.prisaria.ActionInvoker
import com.caldenor.prisaria.BookDetailCallback
import com.caldenor.prisaria.ViewClickListener
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.epubreader.epubReaderMVP.EmptyMarker
import com.caldenor.epubreader.epubReaderMVP.EpubReaderMarker
import com.caldenor.epubreader.epubReaderMVP.EpubTextSearch
import com.caldenor.epubreader.epubReaderMVP.NAEpubPreviewWebview
import com.caldenor.epubreader.epubReaderMVP.PageSource
import com.caldenor.library.R
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.quadero.view.FastScrollLinearLayoutManager
import com.caldenor.view.QuadeRoGestureListener
import com.caldenor.view.ProgressChangeListener
import com.caldenor.view.ReaderBottomToolbar
import androidx.core.content.ContextCompat as DrawableHelper
import app.log.DebugUtils
import account.ui.ActionDispatcher
import app.media.ActivityCallback
import app.media.ActivityRunnable
import epubpreview.BookModelLoadTask
import app.media.EpubModel
import app.media.ClickHandler
import app.media.ReaderAction
import app.media.PreviewClickListener
import app.media.PreviewSettingsListener
import app.media.AdapterValueCallback
import app.media.ChapterScrollCallback
import com.caldenor.epubreader.epubReaderMVP.applyModeOnMain
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.Pair as ButtonLabels
import app.epub.html.ChapterNavigator
import prefs.ReaderPrefs
import ui.epub.EpubPreviewAdapter
import app.epub.preview.PreviewPageController
import app.util.MultiRoleHolder
import app.bitmap.ReadingProgressHelper
import registry.ActivityRegistry
import app.reader3.ResultsConsumer
import app.licenses.CompositeHandler
import app.util2.AppUtils

/**
 * Implements the seek-bar, results, marker and page-source callbacks itself, so the same instance
 * is handed to the bottom toolbar, the registry and EpubTextSearch.
 */
open class EpubReaderPreviewActivity : BaseReaderActivity(), ProgressChangeListener,
    ResultsConsumer, EmptyMarker, EpubReaderMarker, PageSource {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set to this in onCreate. Code reached through controller.activity calls back through it, so
     * it must be assigned before any chapter load runs.
     */
    lateinit var activity: EpubReaderPreviewActivity
    /**
     * Created once in onCreate by getReaderController, after the book has been read. Lifecycle
     * methods that use it assume onCreate got that far.
     */
    lateinit var controller: PreviewPageController
    /**
     * Nullable because onCreate creates it; turnPage skips scrolling while it is null.
     */
    @JvmField var layoutManager: FastScrollLinearLayoutManager? = null
    lateinit var adapter: EpubPreviewAdapter
    /**
     * Holds the TTS preparation dialog only while it is showing; showTtsLoading(false) dismisses
     * it and clears the field.
     */
    @JvmField var loadingDialog: MultiRoleHolder? = null
    @JvmField var ttsHelper: ChapterNavigator? = null
    /**
     * Set to -1 by onCreate until the first seek-bar release records the bar position in
     * onStopTrackingTouch.
     */
    @JvmField var lastProgress = 0
    /**
     * Looked up without a non-null assertion, so the toast code runs only when the layout has this
     * view.
     */
    @JvmField var chapterToast: TextView? = null

    lateinit var book: NAEpubbook
    lateinit var previewWebview: NAEpubPreviewWebview
    @JvmField var pendingFlag = false
    /**
     * Reader mode 2; onCreate also passes 2 to the bottom toolbar as its reader type and mode.
     */
    final override fun getReaderMode(): Int = 2
    @JvmField val pageHandler = ActionDispatcher(this, 28)
    @JvmField var initialized = true
    /**
     * Set by onConfigurationChanged. The next updateProgress installs a memory-point handler for
     * the page it reaches, then clears the flag.
     */
    @JvmField var pendingMemoryPoint = false
    @JvmField var unusedFlag = false
    lateinit var blurBackground: ImageView
    @JvmField var unusedToggle = false
    /**
     * Set only when onActivityResult reopens the chapter of a returned EPubBook.
     */
    @JvmField var needsReload = false
    @JvmField var unusedIndex = 0
    /**
     * Last page passed to updateProgress. onCreate uses it as the initial seek-bar progress, so
     * the bar starts at 0.
     */
    @JvmField var currentPageIndex = 0
    lateinit var titleBar: BaseGlobalToolBar
    lateinit var bottomToolbar: ReaderBottomToolbar
    lateinit var recyclerView: RecyclerView
    @JvmField val adapterListener = QuadeRoGestureListener(this, 1)
    @JvmField val textSettingListener = CompositeHandler(this)
    @JvmField var settingsChanged = false
    lateinit var previewButton: Button
    lateinit var previewContent: TextView
    /**
     * In turnPage, true opens the new chapter on its last page and false opens it on page 0.
     */
    @JvmField var isForward: Boolean = false
    @JvmField var previewWebviewCurrentPageIndex = 0
    @JvmField var isEpubBooksAdapter = false
    @JvmField var isTransferOptionChanged = false
    @JvmField var isNoteDeleted = false
    @JvmField var previewPlaying = false

    @JvmField val chapterClickListener = DelegateAdapter(this)
    @JvmField val toolListener: PreviewSettingsListener = PreviewSettingsListener(this)
    @JvmField val previewBuyClick: PreviewClickListener = PreviewClickListener(this, 1)

    init {
        ArrayList<Int>()
    }

    @JvmField val cache = ReadingProgressHelper()
    @JvmField val scrollListener = ListScrollListener(this, 1)

    /**
     * Several result handlers repeat these three steps inline with different callbacks: reset the
     * chapter page count to 1, select the chapter, then load it. Callers that want a specific page
     * set controller.pageHelper.bookMarkPageIndex before calling.
     */
    fun openChapter(chapterIndex: Int) {
        DebugUtils.applyDeviceWorkaround("testEpub")
        book.setPreviewWebviewChapterPageCount(1)
        book.setPreviewWebviewCurrentChapterIndex(chapterIndex)
        loadChapterAsync(chapterIndex, ActivityCallback(this, 0))
    }

    /**
     * Builds a fresh controller on each call, and onCreate calls it once. The Handler binds to the
     * calling thread's looper, which is the main thread when called from onCreate. totalPages
     * starts at 0 and isLoading starts at false.
     */
    final override fun getReaderController(): PreviewPageController = PreviewPageController().apply {
        bookmarkService = ReadingProgressHelper()
        executor = Executors.newSingleThreadExecutor()
        recyclerView = Handler()
        isLoading = false
        totalPages = 0
        activity = this@EpubReaderPreviewActivity
        hostActivity = this@EpubReaderPreviewActivity
        settingsStore = ReaderPrefs(this@EpubReaderPreviewActivity)
    }

    /**
     * Each call replaces the controller's executor. shutdown on the old executor stops it from
     * taking new tasks, but it does not interrupt a load that is already queued or running, so
     * loads can overlap. The new executor is shut down right after the submit, so its one task
     * still runs and the thread then ends.
     */
    fun loadChapterAsync(chapterIndex: Int, callback: Function0<*>) {
        val ctrl = controller
        val act = activity
        ctrl.executor?.shutdown()
        ctrl.executor = Executors.newSingleThreadExecutor()
        ctrl.executor!!.submit(
            f_2(
                ctrl,
                act,
                chapterIndex,
                callback,
                4
            )
        )
        ctrl.executor!!.shutdown()
    }

    fun resizePreviewWebview() {
        val bookmodel = book
        val intValue: Int = bookmodel.getReferenceMainWebviewWidthFromMainEpubWebview()
        val intValue2: Int = bookmodel.getReferenceMainWebviewHeightFromMainEpubWebview()
        // The preview webview takes the main webview's size, with the sides swapped to suit the
        // orientation. For 1080 by 1920, when getOrientation returns 2 the width becomes 1920 and
        // the height 1080. For any other value the longer side goes to the height.
        if (AppUtils.getOrientation(this) == 2) {
            if (intValue > intValue2) {
                previewWebview.layoutParams.width = intValue
                previewWebview.layoutParams.height = intValue2
            } else {
                previewWebview.layoutParams.width = intValue2
                previewWebview.layoutParams.height = intValue
            }
        } else if (intValue > intValue2) {
            previewWebview.layoutParams.width = intValue2
            previewWebview.layoutParams.height = intValue
        } else {
            previewWebview.layoutParams.width = intValue
            previewWebview.layoutParams.height = intValue2
        }
        // INVISIBLE keeps the resized webview in layout but leaves it undrawn.
        previewWebview.setVisibility(View.INVISIBLE)
    }

    fun scrollToPage(layoutManager: FastScrollLinearLayoutManager, page: Int) {
        // The target page is placed 30 dp from the start edge, converted with the system density,
        // rather than flush against it.
        val pageDiff = (AppUtils.dpToPxBySystemDensity(30.0f)).toInt()
        layoutManager.scrollToPositionWithOffset(page, pageDiff)
    }


    /**
     * Each true call creates a new MultiRoleHolder dialog with the prepareToTTS message. A false
     * call does nothing when no dialog is held.
     */
    fun showTtsLoading(show: Boolean) {
        if (show) {
            // تشغيل التحميل
            val dialog = MultiRoleHolder(26, false)
            loadingDialog = dialog
            val context: Context = activity
            dialog.initProgressDialog(
                context,
                context.resources.getString(R.string.prepareToTTS)
            )
            loadingDialog!!.showDialog()
        } else {
            // إيقاف التحميل
            loadingDialog?.let {
                it.dismissDialog()
                loadingDialog = null
            }
        }
    }



    /**
     * Runs only when isBack is true and the bottom toolbar has been assigned. It sets the page
     * within the current chapter, then updates progress, scrolls the list to that page and resets
     * the toolbar controls.
     */
    fun turnPage(chapter: Int, isBack: Boolean) {
        if (!isBack) return
        if (!this::bottomToolbar.isInitialized) return

        val ctrl = controller
        val flag = isForward
        DebugUtils.applyDeviceWorkaround("testEpub")
        // updateProgress takes a one-based chapter and subtracts one before scaling by 10000, so
        // one is added to the stored index.
        val chapterIndex = ctrl.epubBook.getPreviewWebviewCurrentChapterIndex() + 1
        val epubBook: NAEpubbook? = ctrl.epubBook
        var pageIndex = 0
        // In both reading directions, isForward selects the chapter's last page (page count minus
        // 1) and false selects page 0.
        if (epubBook != null) {
            val readerActivity = ctrl.hostActivity
            if (epubBook.isReadingDirectionRightToLeft(readerActivity) && flag) {
                epubBook.setPreviewWebviewCurrentPageIndex(epubBook.getPreviewWebviewChapterPageCount() - 1)
            }
            if (epubBook.isReadingDirectionRightToLeft(readerActivity) && !flag) {
                epubBook.setPreviewWebviewCurrentPageIndex(0)
            }
            if (!epubBook.isReadingDirectionRightToLeft(readerActivity) && flag) {
                epubBook.setPreviewWebviewCurrentPageIndex(epubBook.getPreviewWebviewChapterPageCount() - 1)
            }
            if (!epubBook.isReadingDirectionRightToLeft(readerActivity) && !flag) {
                epubBook.setPreviewWebviewCurrentPageIndex(0)
            }
            pageIndex = epubBook.getPreviewWebviewCurrentPageIndex()
        }
        val hostActivity = ctrl.activity
        // The caller's chapter argument is passed in as the page total that updateProgress divides
        // by.
        hostActivity.updateProgress(chapterIndex, pageIndex, chapter)
        val manager = hostActivity.layoutManager
        if (manager != null) {
            hostActivity.scrollToPage(manager, pageIndex)
        }
        bottomToolbar.resetControls()
    }

    /**
     * Left to right, chapter 2, page 3 of 10 gives (3+1)/10*10000 + 10000 = 14000. Right to left,
     * the page is counted from the end (10-3 = 7, giving 18000) and the result is mirrored against
     * the full bar: with 5 chapters, 50000-18000 = 32000. totalPages must be above zero, because
     * with 0 the quotient is infinite and toInt yields Int.MAX_VALUE.
     */
    fun updateProgress(
        chapterIndex: Int,
        currentPage: Int,
        totalPages: Int
    ) {
        val bookModel = book
        val activity = activity
        val rtl = bookModel.isReadingDirectionRightToLeft(activity)

        // Each chapter takes 10000 units on the seek bar
        val adjustedPage = if (rtl) totalPages - currentPage else currentPage
        var progress = ((adjustedPage + 1).toFloat() / totalPages.toFloat() * 10000.0f +
                (chapterIndex - 1) * 10000).toInt()

        if (rtl) {
            progress = 10000 * book.getTotalChapters() - progress
        }
        // Pins the opening of chapter 1 to a bar end. A right-to-left book at adjusted page 1
        // shows the full bar, and adjusted page 0 of chapter 1 shows 0 in either direction.
        if (rtl && chapterIndex == 1 && adjustedPage == 1) {
            progress = 10000 * book.getTotalChapters()
        } else if (chapterIndex == 1 && adjustedPage == 0) {
            progress = 0
        }

        val bottomToolbar = bottomToolbar
        val totalSlotProgress = 10000 * book.getTotalChapters()
        bottomToolbar.setSeekBarProgress(progress, totalSlotProgress)

        // The controller receives the raw page, not the direction-adjusted one.
        controller.updatePageProgress(chapterIndex, currentPage, totalPages)

        this.currentPageIndex = currentPage

        // Runs once after a configuration change. ClickHandler receives the page just reached.
        if (pendingMemoryPoint) {
            val bottomToolbar = bottomToolbar
            val runnable = ClickHandler(this, currentPage, 0)
            bottomToolbar.setIvMemoryPoint(runnable)
            pendingMemoryPoint = false
        }
    }

    /**
     * Right to left, with 12 pages in the chapter and pageDelta 3, the bookmark index is 11-3 = 8.
     * Any delta of 11 or more gives 0. Left to right, pageDelta is used unchanged.
     */
    fun reloadChapterWithPages(chapterIndex: Int, pageDelta: Int) {
        val booktable = book
        // Right-to-left books count the page from the chapter's end
        val actualPageIndex = if (booktable != null) {
            if (booktable.isReadingDirectionRightToLeft(activity)) {
                val totalPages = booktable.getPreviewWebviewChapterPageCount() - 1
                if (totalPages - pageDelta > 0) totalPages - pageDelta else 0
            } else pageDelta
        } else 0

        controller.pageHelper.bookMarkPageIndex = actualPageIndex
        // The chapterIndex argument is stored as the chapter page count and also handed to
        // ChapterScrollCallback. The chapter that reloads is the current one.
        book.setPreviewWebviewChapterPageCount(chapterIndex)
        loadChapterAsync(
            book.getPreviewWebviewCurrentChapterIndex(),
            ChapterScrollCallback(
                this,
                chapterIndex,
                1
            )
        )
    }

    /**
     * A null pageIndex keeps the bookmark page index already on the page helper. Otherwise this
     * runs the same reload as reloadChapterWithPages, with ChapterScrollCallback kind 0 instead of
     * 1.
     */
    fun reloadChapterWithPage(pages: Int, pageIndex: Int?) {
        DebugUtils.applyDeviceWorkaround("testEpub")
        pageIndex?.let {
            controller.pageHelper.bookMarkPageIndex = pageIndex
        }

        book.setPreviewWebviewChapterPageCount(pages)
        loadChapterAsync(
            book.getPreviewWebviewCurrentChapterIndex(),
            ChapterScrollCallback(
                this,
                pages,
                0
            )
        )


    }

    /**
     * Ignores the list it receives. Bookmarks reload on the calling thread, then ActivityRunnable
     * kind 1 is posted to the UI thread.
     */
    final override fun onItemsReady(list: ArrayList<*>) {
        controller.loadBookmarks()
        runOnUiThread(ActivityRunnable(this, 1))

    }

    /**
     * Maps a bar position back to a one-based chapter for display. Left to right, 14000 gives
     * 14000/10000+1 = 2. Right to left the bar is read from its max, so with max 50000 the value
     * 32000 gives 18000/10000+1 = 2. The toast turns fully opaque on every change, and
     * onStopTrackingTouch fades it.
     */
    final override fun onProgressChanged(progress: Int) {
        val chapterIndex = if (!book.isReadingDirectionRightToLeft(activity)) {
            progress / 10000 + 1
        } else {
            (bottomToolbar.getMax() - progress) / 10000 + 1
        }

        chapterToast?.let { toastView ->
            val template = getString(R.string.epub_chapter)
            val formatted = String.format(template, chapterIndex.toString())
            toastView.text = formatted
            toastView.alpha = 1.0F
            toastView.visibility = View.VISIBLE
        }
    }

    final override fun onActivityResult(
        requestCode: Int,
        seekButton: Int,
        intent: Intent?
    ) {
        // The settings flag is added before the intent is forwarded through setResult below. A
        // null intent is forwarded as null.
        super.onActivityResult(requestCode, seekButton, intent)
        intent?.putExtra("isSettingChange", settingsChanged)

        // Request 1129 finishes with result 1024 only when the result code is 11291. Request 1023
        // always forwards its intent with code 1023 and finishes. Any other request apart from
        // 1000 is ignored.
        if (requestCode != 1000) {
            if (requestCode == 1129) {
                if (seekButton == 11291) {
                    setResult(1024, intent)
                    finish()
                }
            } else {
                if (requestCode == 1023) {
                    setResult(1023, intent)
                    finish()
                }
            }
        } else {
            // The controller is assigned late in onCreate, so this guard covers results that
            // arrive before it exists.
            if (!this::controller.isInitialized) return
            val isIncremental = controller
            val isAdditiveAnimation = isIncremental.activity
            // The result code selects how the target is reached: 0 by chapter and page, 1 by an
            // in-book link, 2 by an annotation, and 3 or 1001 by a position or a returned book.
            // Other codes do nothing.
            when (seekButton) {
                0 -> {
                    if (intent != null) {
                        // Missing extras fall back to chapter 0 and page 0.
                        val chapterIndex = intent.getIntExtra("chapter", 0)
                        val pageIndex = intent.getIntExtra("page", 0)
                        isIncremental.pageHelper.bookMarkPageIndex = pageIndex
                        isAdditiveAnimation.openChapter(chapterIndex)
                    }

                }

                1 -> {
                    // Result 1 asserts the intent is non-null. Without the innerLink extra,
                    // nothing happens.
                    if (intent!!.hasExtra("innerLink")) {
                        val resultData = intent.getStringExtra("innerLink")!!
                        // With a fragment, as in Text/ch05.xhtml#sec2, the last path segment
                        // ch05.xhtml selects the chapter and sec2 goes to ReaderAction kind 1. A
                        // link whose file part has no slash is not followed.
                        if (resultData.contains("#")) {
                            val fileName = resultData.substring(0, resultData.indexOf("#"))
                            if (fileName.lastIndexOf("/") != -1) {
                                val htmlFullText = fileName
                                    .substring(fileName.lastIndexOf("/"))
                                    .replace("/", "")
                                val chapterIndex: Int = isIncremental.epubBook
                                    .findChapterIndexByFileName(htmlFullText)
                                val isFractional =
                                    resultData.substring(resultData.indexOf("#")).replace("#", "")
                                DebugUtils.applyDeviceWorkaround("testEpub")
                                isAdditiveAnimation.book.setPreviewWebviewChapterPageCount(1)
                                isAdditiveAnimation.book.setPreviewWebviewCurrentChapterIndex(chapterIndex)
                                isAdditiveAnimation.loadChapterAsync(
                                    chapterIndex,
                                    ReaderAction(
                                        1,
                                        isFractional,
                                        isAdditiveAnimation
                                    )
                                )
                            }
                        } else {
                            // Without a fragment, the text after the last slash is the file name,
                            // so Text/ch05.xhtml gives ch05.xhtml. A link with no slash is used
                            // whole.
                            var startIndex = 0
                            val slashIndex = if (resultData.lastIndexOf("/") == -1) {
                                0
                            } else {
                                resultData.lastIndexOf("/")
                            }
                            if (slashIndex >= 0) {
                                startIndex = slashIndex
                            }
                            val htmlFullText = resultData
                                .substring(if (resultData.length <= startIndex) resultData.length else startIndex)
                                .replace("/", "")
                            isAdditiveAnimation.openChapter(
                                isIncremental.epubBook.findChapterIndexByFileName(htmlFullText)
                            )
                        }
                    }
                }

                2 -> {
                    if (intent!!.hasExtra("bookmark")) {
                        // The cast throws if the extra is not an Annotation. Only the types note,
                        // new_note and highlight are followed. A note passes its chapterProgress
                        // value, and the other two pass the whole annotation.
                        val bookmarkobj = intent.getSerializableExtra("bookmark") as Annotation
                        val type = bookmarkobj.type
                        if (type == "note") {
                            val chapterIndex = bookmarkobj.chapter.toInt()
                            val pageChapterContentHash = bookmarkobj.chapterProgress
                            DebugUtils.applyDeviceWorkaround("testEpub")
                            isAdditiveAnimation.book.setPreviewWebviewChapterPageCount(1)
                            isAdditiveAnimation.book.setPreviewWebviewCurrentChapterIndex(
                                chapterIndex
                            )
                            isAdditiveAnimation.loadChapterAsync(
                                chapterIndex,
                                AdapterValueCallback(
                                    isAdditiveAnimation,
                                    pageChapterContentHash
                                )
                            )
                        } else if (type == "new_note" || type == "highlight") {
                            val chapterIndex = bookmarkobj.chapter.toInt()
                            DebugUtils.applyDeviceWorkaround("testEpub")
                            isAdditiveAnimation.book.setPreviewWebviewChapterPageCount(1)
                            isAdditiveAnimation.book.setPreviewWebviewCurrentChapterIndex(
                                chapterIndex
                            )
                            isAdditiveAnimation.loadChapterAsync(
                                chapterIndex,
                                ReaderAction(
                                    2,
                                    bookmarkobj,
                                    isAdditiveAnimation
                                )
                            )
                        }
                    }
                }

                // Result 3 needs an intent and seeks by chapter, page and float position, each
                // defaulting to 0. Result 1001 skips that step, and the EPubBook check below
                // asserts the intent is non-null. For result 3, both steps run when that extra is
                // also present.
                3, 1001 -> {
                    if (seekButton == 3) {
                        if (intent == null) return
                        val chapterIndex: Int = intent.getIntExtra("chapter", 0)
                        val pageIndex: Int = intent.getIntExtra("page", 0)
                        val percentage: Float = intent.getFloatExtra("position", 0.0f)
                        isIncremental.pageHelper.bookMarkPageIndex = pageIndex
                        DebugUtils.applyDeviceWorkaround("testEpub")
                        isAdditiveAnimation.book.setPreviewWebviewChapterPageCount(1)
                        isAdditiveAnimation.book.setPreviewWebviewCurrentChapterIndex(chapterIndex)
                        isAdditiveAnimation.loadChapterAsync(
                            chapterIndex,
                            AdapterValueCallback(isAdditiveAnimation, percentage)
                        )
                    }

                    if (intent!!.hasExtra("EPubBook")) {
                        // A returned book reloads bookmarks and reopens the chapter and page that
                        // the main webview reports, marking needsReload.
                        val bookmarkobj = intent.getSerializableExtra("EPubBook") as NAEpubbook?
                        if (bookmarkobj != null) {
                            val chapterIndex: Int =
                                bookmarkobj.getReferenceCurrentChapterIndexFromMainEpubWebview()
                            val pageIndex: Int =
                                bookmarkobj.getReferenceCurrentPageIndexFromMainEpubWebView()
                            isIncremental.loadBookmarks()
                            isIncremental.pageHelper.bookMarkPageIndex = pageIndex
                            isAdditiveAnimation.needsReload = true
                            isAdditiveAnimation.openChapter(chapterIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * setResult must come before super, which finishes the activity and delivers this result.
     */
    final override fun onBackPressed() {
        setResult(26214)
        super.onBackPressed()
    }

    /**
     * Stores the current page index in the controller's totalPages field and marks it as loading.
     * It then reopens the current chapter, and pendingMemoryPoint makes the next progress update
     * install the memory point.
     */
    final override fun onConfigurationChanged(
        newConfig: Configuration
    ) {
        super.onConfigurationChanged(newConfig)
        pendingMemoryPoint = true
        controller.isLoading = true

        val book = controller
        book.totalPages = book.epubBook.getPreviewWebviewCurrentPageIndex()

        val currentChapterIndex = book.epubBook.getPreviewWebviewCurrentChapterIndex()
        book.activity.openChapter(currentChapterIndex)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up only after setContentView. The five lookups with non-null assertions
        // throw if the layout lacks those views.
        this.setContentView(R.layout.activity_epubreader_preview)
        activity = this
        lastProgress = -1

        titleBar = findViewById<BaseGlobalToolBar>(R.id.title_bar)!!
        bottomToolbar = findViewById<ReaderBottomToolbar>(R.id.reader_bottom_toolbar)!!
        recyclerView = findViewById<RecyclerView>(R.id.recyclerview_reader_preview)!!
        blurBackground = findViewById<ImageView>(R.id.iv_blur_bg)!!
        previewWebview = findViewById<NAEpubPreviewWebview>(R.id.webview)!!
        chapterToast = findViewById(R.id.tv_chapter_toast)

        try {
            // Either a missing extra or a failing cast finishes the activity and leaves book
            // unassigned.
            val serializableExtra = this.intent.getSerializableExtra("EpubBook") as NAEpubbook?
            if (serializableExtra == null) {
                finish()
            } else {
                book = serializableExtra
                resizePreviewWebview()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        // Without a book there is nothing to set up; the activity is already finishing
        if (!this::book.isInitialized) return

        controller = getReaderController()

        val pageController = controller
        val bookModel = book
        val tocPath = bookModel.getFileTopPath()

        // The table of contents is read from the book's top path and wrapped with the book into
        // the page helper. Later steps read the book back through controller.pageHelper.
        val pageList = PreviewPageController.loadTocDataForPath(bookModel, tocPath)

        pageController.pageHelper = EpubModel(bookModel, pageList)
        pageController.epubBook = bookModel
        pageController.loadBookmarks()
        layoutManager = FastScrollLinearLayoutManager(0)
        recyclerView.setLayoutManager(layoutManager)

        val controller = this.controller
        val pageHelper = controller.pageHelper
        val epubbook = pageHelper.epubBook
        val bookmodel = epubbook.getBookmodel()
        val itemtitle = bookmodel.getTitle()

        val activity = controller.activity
        activity.titleBar.setBackReaderMode(itemtitle, activity.controller.epubBook.isPreview(),139810, PreviewClickListener(activity, 3))
        // Search listener kind 4 is set for every book and replaced by kind 5 when the book is not
        // a preview.
        activity.titleBar.setSearchClickListener(PreviewClickListener(activity, 4))
        if (!activity.controller.epubBook.isPreview()) {
            activity.titleBar.setSearchClickListener(PreviewClickListener(activity, 5))
        }

        val pageHandler = controller.pageHelper.epubBook

        val epuadapter = EpubPreviewAdapter(activity, activity.activity, activity.controller, pageHandler, activity.adapterListener)

        activity.adapter = epuadapter

        activity.recyclerView.setAdapter(epuadapter)
        // Opens the list at the page the main webview was on, converted by the controller into a
        // list position.
        activity.scrollToPage(activity.layoutManager!!, activity.controller.toDisplayPageIndex(pageHandler.getReferenceCurrentPageIndexFromMainEpubWebView()))
        activity.recyclerView.addOnScrollListener(activity.scrollListener)
        activity.bottomToolbar.setToolListener(activity.toolListener)
        activity.bottomToolbar.setChapterClickListener(activity.chapterClickListener)
        val readerPrefs = activity.controller

        // Falls back to an empty style when the controller has no settings store.
        val result = if (readerPrefs.settingsStore != null) ReaderPrefs.pageStyleType() else ""
        activity.bottomToolbar.setEpubPageStyleType(result)
        // The bar starts at currentPageIndex, still 0 here, and spans 10000 units per chapter. The
        // toolbar is marked left-reading unless the book reads right to left.
        activity.bottomToolbar.setSeekBarProgress(activity.currentPageIndex, activity.book.getTotalChapters() * 10000)
        val temp2: Boolean = !activity.book.isReadingDirectionRightToLeft(activity.activity)
        activity.bottomToolbar.setIsLeftBook(temp2)
        activity.bottomToolbar.setReaderContentListener(PreviewClickListener(activity, 0))
        activity.bottomToolbar.setEpubTextSettingListener(activity.textSettingListener)
        activity.bottomToolbar.setProxyTextFontHUAKANGSetting(ProxySettings.hasOption(activity.activity, "huakang-font"))
        activity.bottomToolbar.setReaderTTSListener(ViewClickListener(activity, 12))
        activity.bottomToolbar.setEpubReaderTextSetting(pageHandler.getLanguage(), pageHandler.getUserTextFontSetting(), pageHandler.getZHSTransferOptions())

        // The chapter the main webview was on loads first, and ReaderAction kind 0 carries the
        // book.
        val chapterToast = pageHandler.getReferenceCurrentChapterIndexFromMainEpubWebview()
        val chapterClass = ReaderAction(0, pageHandler, activity)

        activity.loadChapterAsync(chapterToast, chapterClass)
        val isLanguage = BaseReaderActivity.readerFlag
        val context: Context = controller.hostActivity
        // A reader flag of 2, or open payment, gives 1. A disabled purchase setting then forces 0,
        // and the buy bar appears only for preview books when the value is not 0.
        val paymentEnabled = if (isLanguage != 2 && !CoreLibrary.isOpenPayment(context)) 0 else 1
        val nextChapter = if (AppConfig.isPurchaseDisabled()) 0 else paymentEnabled
        if (controller.epubBook.isPreview() && nextChapter != 0) {
            val btnConfig: ElementDetail = controller.epubBook.getBookModel()
            // Channel id 0 with a non-zero price offers the full edition for purchase. Channel id
            // 0 with a null or 0 price shows no title and an add-to-shelf button. Any other
            // channel id, including null, offers a subscription.
            val buttonLabels = if (btnConfig.getChannelId() != null && (btnConfig.getChannelId() == "0")) {
                if (btnConfig.getPrice() != null && (btnConfig.getPrice() != "0")) {
                    ButtonLabels(
                        context.getResources().getString(R.string.BuyTheFullEditionNow),
                        context.getString(R.string.buy)
                    )
                } else {
                    ButtonLabels("", context.resources.getString(R.string.addtomyshelf))
                }
            } else {
                    ButtonLabels(
                        context.resources.getString(R.string.buychennelnow),
                        context.resources.getString(R.string.subscribe)
                    )
            }

            val previewTitle = buttonLabels.first as String
            val previewBtnText = buttonLabels.second as String
            // A ViewStub can be inflated only once, and this runs once per onCreate.
            activity.findViewById<ViewStub>(R.id.vs_reader_privew_bar)!!.inflate()


            activity.previewButton = activity.findViewById<Button>(R.id.btn_preview_to_buy)!!
            activity.previewContent = activity.findViewById<TextView>(R.id.tv_preview_content)!!
            activity.previewButton.setText(previewBtnText)
            activity.previewContent.setText(previewTitle)
            // Status 1 makes the button act through previewBuyClick. Any other status leaves it
            // unclickable and grey.
            if (activity.book.getBookModel().getStatus() == 1) {
                activity.previewButton.isClickable = true
                activity.previewButton.setOnClickListener(activity.previewBuyClick)
            } else {
                activity.previewButton.isClickable = false
                activity.previewButton.setBackgroundResource(R.drawable.btn_shape_gray)
                activity.previewButton.setTextColor(DrawableHelper.getColor(activity, R.color.txt_newspaper_gray2))
            }

        }

        bottomToolbar.setReaderType(2)
            bottomToolbar.setMode(2)
            bottomToolbar.setSeekBarListener(this)

        (ActivityRegistry.getInstance().listeners as ArrayList<Any>).add(this)

        // Makes scrolling settle on the page nearest the list's center.
        LinearSnapHelper().attachToRecyclerView(this.recyclerView)
        val detail = this.book.getBookModel()
        val preview = this.book.isPreview()
        // Book details load on a one-off executor. Shutting it down right after the submit lets
        // that task finish and then releases the thread.
        val excutor: ExecutorService = Executors.newSingleThreadExecutor()
        excutor.submit(BookModelLoadTask(this, this, detail, preview))
        excutor.shutdown()
            previewWebview.setupListener(this.book, this, null)
        ttsHelper = ChapterNavigator(this.pageHandler)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Removes the instance that onCreate added to the registry listeners.
        val registry = ActivityRegistry.getInstance()
        (registry.listeners as ArrayList<Any>).remove(this)

    }

    /**
     * Disables the transition animation. Preview books stop here; for other books, a task built
     * with this activity and an ActionInvoker is submitted on a one-off executor.
     */
    final override fun onPause() {
        super.onPause()
        this.overridePendingTransition(0, 0)
        val loginExecutor = ActionInvoker(1)

        if (controller.epubBook.isPreview()) return

            val excutor: ExecutorService = Executors.newSingleThreadExecutor()
            excutor.submit(
                i_2(
                    13,
                    this,
                    this,
                    loginExecutor,
                    false
                )
            )
            excutor.shutdown()
    }


    final override fun onStart() {
        super.onStart()
        // Points EpubTextSearch at this activity and document, and returns if texts are already
        // loaded. Otherwise any earlier search job is cancelled, and a new Job backs an IO scope,
        // so cancelling EpubTextSearch.searchJob later also stops this launch.
        EpubTextSearch.setSource(this, this.book.getDocumentId())
        if (EpubTextSearch.isLoaded()) return
        val callback = BookDetailCallback(this, 1)
        EpubTextSearch.searchJob?.cancel()

        EpubTextSearch.searchJob = Job()
        val scope = CoroutineScope(Dispatchers.IO + EpubTextSearch.searchJob!!)
        scope.launch {
            applyModeOnMain(callback)
        }
    }

    final override fun onStop() {
        super.onStop()
        // Each stop runs ActivityRunnable kind 2 off the main thread on its own executor.
        val saveExecutor = Executors.newSingleThreadExecutor()
        saveExecutor.submit(ActivityRunnable(this, 2))
        saveExecutor.shutdown()
    }

    final override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val toast = chapterToast
        // Fades the chapter toast out over 500 ms after the drag ends.
        toast?.animate()?.alpha(0f)?.apply {
            duration = 500
            setListener(ViewAnimatorListener(this@EpubReaderPreviewActivity, 6))
        }

        // Asserts seekBar is non-null. The released position maps to a zero-based chapter, one
        // less than the toast showed. Left to right, 14000 gives 1; right to left with max 50000,
        // 32000 gives 1.
        val seekBarProgress = seekBar!!.getProgress()
        val book = book
        val chapter = if (!book.isReadingDirectionRightToLeft(this.activity)) {
            seekBarProgress / 10000
        } else {
            (bottomToolbar.getMax() - seekBarProgress) / 10000
        }

        // Text scale is recomputed before the chapter reopens.
        controller.computeTextScale(this.activity)
        val controllerInstance = controller
        var updatedBook = controllerInstance.epubBook
        // A chapter at or past the total (the far end of the bar) leaves the current index
        // unchanged, so the current chapter is simply reopened.
        if (updatedBook.getTotalChapters() > chapter) {
            updatedBook.setPreviewWebviewCurrentChapterIndex(chapter)
        }
        controllerInstance.epubBook = updatedBook
        val chapterIndex = updatedBook.getPreviewWebviewCurrentChapterIndex()
        controllerInstance.activity.openChapter(chapterIndex)

        // Records the released position; onCreate seeds this field with -1.
        this.lastProgress = seekBarProgress
    }

    final override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // 40, 60 and 80 are ComponentCallbacks2's TRIM_MEMORY_BACKGROUND, TRIM_MEMORY_MODERATE and
        // TRIM_MEMORY_COMPLETE. Both caches are cleared under the pageTexts lock, so code holding
        // that lock never sees only one of them cleared.
        if (level == 40 || level == 60 || level == 80) {
            synchronized(EpubTextSearch.pageTexts) {
                EpubTextSearch.pageTexts.clear()
                EpubTextSearch.plainTexts.clear()
            }
        }
    }


    /**
     * PageSource pages are whole chapters here, so the count is the chapter total.
     */
    final override fun getPageCount(): Int {
        return book.getTotalChapters()
    }

    /**
     * Returns chapter i's decrypted HTML, passing whether the current configuration is portrait.
     */
    final override fun getPageContent(i: Int): String? {
       return book.provideDecryptedHTMLContentForEpubContentManager(
            this, i, this.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        )
    }
}
