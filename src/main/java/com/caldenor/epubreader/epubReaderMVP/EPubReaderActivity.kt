/*
 * Runs the EPUB reader screen. It shows a book through three webviews: one holds the chapter being
 * read, and the other two preload the chapters next to it. currentWebviewIndex picks which of the
 * three is on screen. Taps, flings, D-pad and volume keys, and results from the preview, search
 * and settings screens all end in turnPageLeft/turnPageRight, a same-chapter goToPage, or
 * reloadPosition, which hands chapters to the three webviews. The presenter owns the book model
 * and the bookmark list. The activity reads positions from it, writes bookmarks to the local
 * database, and saves reading progress on pause, on configuration change, on the ENTER_BACKGROUND
 * broadcast and on destroy. In onCreate the presenter must exist before initViews, and initViews
 * must fill the webview list before anything calls currentWebview; the companion's hostView
 * exposes the live instance until onDestroy.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.view.ActionMode
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.caldenor.base.BaseThemeActivity
import com.caldenor.base.IntCallback
import com.caldenor.prisaria.ObserverDispatcher
import com.caldenor.prisaria.ViewClickListener
import com.caldenor.prisaria.view.MultiClickListener
import com.caldenor.prisaria.ImageViewUpdateRunnable
import com.caldenor.epubreader.EpubReaderPreviewActivity
import com.caldenor.epubreader.PictureViewActivity
import com.caldenor.epubreader.VideoActivity
import com.caldenor.epubreader.view.EpubReaderAaView
import com.caldenor.epubreader.view.EpubReaderSettingView
import com.caldenor.library.R
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.view.ActionsDialog
import com.caldenor.view.DrawCropView
import com.caldenor.view.ReaderLightView
import com.caldenor.view.aiChat.AIChatView
import readertasks.PageLoadTask
import app.util.SearchHistoryHolder
import util.LifecycleHelper
import app.epub.Annotation
import app.epub.html.BookLayout
import app.epub.html.KeyHolder
import app.epub.html.AnnotationManager
import app.bitmap.ReadingProgressHelper
import app.bitmap.HighlightSaveListener
import app.bitmap.DialogCancelListener
import app.account2.BookRatingHelper
import readerhelpers.ScreenProtectionManager
import app.licenses.CompositeHandler
import app.support.ToastHelper
import app.support.TextHelper
import app.support.BookSyncUtils
import app.support.AnalyticsTracker
import database.LocalDatabase
import app.marks.MarkStore
import app.analytics.TranslationPolicy
import app.work.AppConfig
import app.aichat.AiLanguage
import app.aichat.ChatUiUpdate
import app.util2.AppUtils
import app.bookcase.model.AppState
import app.bookcase.model.SessionManager
import app.dialog2.BottomSheetDialog
import app.log.DebugUtils
import app.log.DebugUtils as EventLogger
import app.share2.ShareDialogHelper
import fcmtoken.MultiTaskHelper
import app.constraints.DispatchRunnable
import reader.tooltip.TooltipDialogFragment
import epubcontent.EpubContentProvider
import registry.ActivityRegistry
import account.ui.ActionDispatcher
import searchtasks.KeywordSearchRunnable
import screenmetrics.ScreenMetrics
import prefs.ReaderPrefs

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class EPubReaderActivity : BaseThemeActivity(), PageTurnKeyListener, EpubContentProvider, PageSource,
    IntCallback, GestureDetector.OnGestureListener {

    companion object {
        /**
         * DEFAULT_INDEX serves as the first webview's index, as the fallback page for a page value
         * of -1, and as both arguments of overridePendingTransition in onPause.
         */
        const val DEFAULT_INDEX = 0
        const val defaultValue = 0
        const val DEFAULT_MODE = 0

        // the reader on screen, set in onCreate and cleared in onDestroy
        @JvmField
        var hostView: EPubReaderActivity? = null

        /**
         * Resets a webview before rebinding it to the presenter's book: it clears cache, history,
         * form data, animation, find matches, SSL choices and disappearing children. Timers are
         * paused around setupListener and resumed afterwards. The padding mode is then chosen from
         * the scroll mode and orientation, and the page area and full-screen video host are set
         * from the activity's layouts.
         */
        fun setupWebview(webview: NAEpubWebview, activity: EPubReaderActivity, isVerticalScroll: Boolean) {
            webview.clearCache(true)
            webview.clearHistory()
            webview.clearFormData()
            webview.clearAnimation()
            webview.clearMatches()
            webview.clearSslPreferences()
            webview.clearDisappearingChildren()
            webview.pauseTimers()
            webview.setupListener(activity.epubReaderPresenter.epubbook, activity)
            webview.resumeTimers()

            // Vertical scroll in landscape uses the two-page full-screen padding, and vertical
            // scroll in portrait uses the SVG single-page padding. With isVerticalScroll false,
            // orientation does not matter and the normal padding applies.
            when {
                isVerticalScroll && !activity.isPortrait -> {
                    webview.settingEpubPaddingForTwoPageFullScrennLayout(activity.epubLayout)
                }
                isVerticalScroll && activity.isPortrait -> {
                    webview.settingEpubPaddingForSVGSinglePageView(activity.epubLayout)
                }
                else -> {
                    webview.settingEpubPadding(activity.epubLayout)
                }
            }

            webview.setWebviewArea(activity.epubLayout)
            webview.setVideoFullScreen(activity.mainView, activity)
        }

        /**
         * Looks up the three webviews by id, configures each one, and only then builds the
         * webviews list in the fixed order first, second, third. currentWebview indexes this list,
         * so no caller may use it before this runs. If any step throws, initViews catches the
         * exception and the list stays empty.
         */
        fun initWebviews(activity: EPubReaderActivity) {
            activity.loadingView.visibility = View.VISIBLE
            activity.firstWebview = activity.findViewById(R.id.epub_webview)
            configureWebview(activity, activity.firstWebview)

            activity.secondWebview = activity.findViewById(R.id.epub_webview2)
            configureWebview(activity, activity.secondWebview)

            activity.thirdWebview = activity.findViewById(R.id.epub_webview3)
            configureWebview(activity, activity.thirdWebview)

            activity.webviews = listOf(
                activity.firstWebview,
                activity.secondWebview,
                activity.thirdWebview
            )
        }

        /**
         * A lighter setup than setupWebview: nothing is cleared and the normal padding is always
         * used. The autofill exclusion is set only on API 26 and later, because
         * importantForAutofill does not exist below that level.
         */
        fun configureWebview(activity: EPubReaderActivity, webview: NAEpubWebview) {
            webview.setupListener(activity.epubReaderPresenter.epubbook, activity)
            webview.resumeTimers()
            webview.settingEpubPadding(activity.epubLayout)
            webview.setWebviewArea(activity.epubLayout)
            webview.setVideoFullScreen(activity.mainView, activity)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webview.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
            }
        }
    }

    /**
     * Passed to ReaderLightView.syncBrightness in onResume. The same non-null check also gates the
     * reset of previewOpened there, and onCreate sets this field before the first onResume.
     */
    var brightnessController: SearchHistoryHolder? = null
    var isLoading = false

    var noteDialog: AlertDialog? = null
    /**
     * Non-null once releaseReader has started the task. From then on onKeyUp returns false for
     * further back presses instead of releasing again.
     */
    var pageLoadTask: PageLoadTask? = null
    /**
     * Replaced on each restartExecutor call; the previous executor is shut down first.
     */
    var executor: ExecutorService? = null
    var unusedDialog: AlertDialog? = null

    /**
     * Registered in onStart. When a forward page turn returns -1, it is dereferenced with !!, so
     * that path needs onStart to have run.
     */
    var activityLauncher: ActivityResultLauncher<Intent>? = null
    var gestureDetector: GestureDetector? = null
    /**
     * Index 0 to 2 into webviews for the webview on screen. loadPosition and reloadPosition set
     * it: 0 at the first chapter or when the book has one chapter, 2 at the last chapter, and 1
     * otherwise.
     */
    var currentWebviewIndex = 0
    /**
     * Used with pendingPage and pagePercentage by reloadCurrentWebview, which does nothing while
     * pendingPage is negative.
     */
    var pendingWebviewIndex = 0
    var pagePercentage = 0.0

    /**
     * One-shot flag. shouldHandleTap sets it when a tap closes an edit-highlight menu, and
     * onSingleTapConfirmed clears it while swallowing that tap, so the tap does not also open the
     * preview.
     */
    var suppressTap = false
    /**
     * True from launchPreview until the next onResume. While set, a second preview cannot be
     * launched and saveReadingProgress returns without saving.
     */
    var previewOpened = false
    // set when the book's publisher blocks copying, read when the reader window is secured
    @JvmField
    var previewFlag = false
    var isPreviewClosed = false
    /**
     * The annotation of the last note-dialog request. onConfigurationChanged uses it to rebuild an
     * open note dialog.
     */
    var currentBookmark: Annotation? = null
    /**
     * Set to this in onCreate. hostContext dereferences it with !!, so hostContext throws if read
     * before onCreate.
     */
    var hostActivity: EPubReaderActivity? = null
    lateinit var epubReaderPresenter: EPubReaderPresenter
    lateinit var progressBar: ProgressBar
    lateinit var mainView: RelativeLayout
    /**
     * While true, a middle-screen tap does not open the preview, and launchPreview returns early.
     */
    var actionMenuHandled = false
    lateinit var zoomableView: NAZoomableView
    /**
     * When false and the action menu is in EDIT_HIGHLIGHT mode, a tap only closes the menu.
     */
    var highlightEditing = false
    lateinit var firstWebview: NAEpubWebview
    lateinit var secondWebview: NAEpubWebview
    lateinit var thirdWebview: NAEpubWebview
    lateinit var loadingView: View
    lateinit var epubLayout: RelativeLayout
    lateinit var pagecount: TextView
    lateinit var percent: TextView
    lateinit var epubbooktitle: TextView
    lateinit var ivBack: ImageView
    lateinit var ivMenu: ImageView
    lateinit var tvTopAnchorBack: TextView
    lateinit var imgBookmark: ImageView
    lateinit var imgBookmarkGray: ImageView
    lateinit var buttonBookmark: Button
    lateinit var noteVerticalContainer: RelativeLayout
    lateinit var noteHorizontalContainer: RelativeLayout
    lateinit var tooltipBookmark: RelativeLayout
    lateinit var tooltipBookmarkGotIt: Button
    lateinit var drawCropView: DrawCropView

    /**
     * Empty until initWebviews replaces it with the three configured webviews.
     */
    var webviews: List<NAEpubWebview> = ArrayList()

    val shareHelper = ShareDialogHelper()
    val readingProgressHelper = ReadingProgressHelper()
    /**
     * Request code matched in onActivityResult to reload the book and post an
     * ActivityResultRunnable. The preview screen uses the literal 1022 instead.
     */
    val requestCode = 1000
    /**
     * On ENTER_BACKGROUND it saves progress without flagging a sync. An intent with no action
     * returns at once.
     */
    val enterBackgroundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action ?: return) {
                "ENTER_BACKGROUND" -> {
                    saveReadingProgress(false)
                }
            }
        }
    }
    /**
     * Chapter index for reloadCurrentWebview; -1 means nothing is pending.
     */
    var pendingPage = -1
    val handler = Handler()
    val leftTurnListener = ReaderFlagResetRunnable(this, 0)
    val mainHandler = Handler()
    val rightTurnListener = ReaderFlagResetRunnable(this, 1)
    var lastFocusIndex = -1
    var lastPageIndex = -1
    /**
     * Handed to EpubReaderAaView when the font dialog is opened from a returned intent.
     */
    val fontSettings = LifecycleHelper(this, 15)
    /**
     * Installed as the listener of the setting view that handleIntentExtras builds.
     */
    val settingListener = ActionDispatcher(this@EPubReaderActivity, 25)
    val bookModalHolder = CompositeHandler(this@EPubReaderActivity)

    /**
     * Opens the preview screen with request code 1022. It returns early when a preview is already
     * open or the picture viewer is active. Zoom is reset before the readiness check, so it is
     * reset even when the webview is not ready. The page counts and page state are pushed into the
     * book before the book is put into the intent, so the preview receives current positions.
     * Hardware acceleration is turned off and the note icons are cleared first.
     */
    fun launchPreview() {
        if (previewOpened || PictureViewActivity.isActive) return
        zoomableView.animateTo(1f, 0f, 0f)
        if (!currentWebview().isReadyToShow) return
        if (actionMenuHandled) return
        currentWebview().updatePageCountsForPreview()
        currentWebview().updateWebviewPageStatesToEpubbook()
        currentWebview().enableHardwareAcceleration(false)
        handlePageClick()

        val intent = Intent().apply {
            setClass(this@EPubReaderActivity, EpubReaderPreviewActivity::class.java)
            putExtra("EpubBook", epubReaderPresenter.epubbook)
        }
        startActivityForResult(intent, 1022)
        previewOpened = true
    }

    /**
     * Returns false whenever the tap was used up by a side effect, checked in this order: hiding
     * the bookmark tooltip, a long press in progress, closing an edit-highlight menu (which also
     * sets suppressTap), closing any other action menu (which clears actionMenuHandled), or
     * clearing the webview's one-shot webViewAlreadyGetOtherEvent flag. Only a tap that passes all
     * five checks returns true.
     */
    fun shouldHandleTap(): Boolean {
        if (hideBookmarkTooltip()) return false
        if (currentWebview().isLongPress) return false

        if (currentWebview().getActionMenuType() == AnnotationMode.EDIT_HIGHLIGHT && !highlightEditing) {
            dismissActionMenu2()
            suppressTap = true
            return false
        }
        if (currentWebview().isActionMenuShow()) {
            dismissActionMenu2()
            actionMenuHandled = false
            return false
        }

        if (currentWebview().webViewAlreadyGetOtherEvent) {
            currentWebview().webViewAlreadyGetOtherEvent = false
            return false
        }
        return true
    }

    /**
     * Removes the note images from both note containers; it is called on every page turn and
     * before the preview opens.
     */
    fun handlePageClick() {
        noteVerticalContainer.removeAllViews()
        noteHorizontalContainer.removeAllViews()
    }

    /**
     * A left turn is blocked while the crop view is shown, an action menu is open, the webview is
     * not ready, or an internal link jump is running. Otherwise the book's turn counter is
     * incremented. For left-to-right books a left turn goes back a page. For right-to-left books
     * it goes forward, and a goNextPage result of -1 opens the rating screen with the book and its
     * cover URL. Afterwards zoom is reset, note icons are cleared and the action menu is closed.
     */
    fun turnPageLeft() {
        if (drawCropView.isShown) return
        if (currentWebview().isActionMenuShow()) return
        if (!currentWebview().isReadyToShow || currentWebview().isJumpingInternalLink) return
        epubReaderPresenter.epubbook.bookModel.pageTurnsCount++
        if (!epubReaderPresenter.epubbook.isReadingDirectionRightToLeft(hostContext)) {
            currentWebview().goPreviousPage()
        } else {
            when (currentWebview().goNextPage()) {
                -1 -> { // to rating
                    val book = epubReaderPresenter.bookHolder.element as ElementDetail
                    val coverUrl = TextHelper.getCoverUrl(book.largeCoverImageUrl, book.productId)
                    BookRatingHelper.launchRatingActivity(
                        this,
                        activityLauncher!!,
                        book,
                        coverUrl
                    )
                }
            }
        }
        zoomableView.animateTo(1f, 0f, 0f)
        handlePageClick()
        dismissActionMenu2()
    }

    /**
     * Mirror of turnPageLeft: in left-to-right books a right turn goes forward, with the same -1
     * rating path, and in right-to-left books it goes back. The guards and the closing steps are
     * the same.
     */
    fun turnPageRight() {
        if (drawCropView.isShown) return
        if (currentWebview().isActionMenuShow()) return
        if (!currentWebview().isReadyToShow || currentWebview().isJumpingInternalLink) return
        epubReaderPresenter.epubbook.bookModel.pageTurnsCount++
        if (!epubReaderPresenter.epubbook.isReadingDirectionRightToLeft(hostContext)) {
            when (currentWebview().goNextPage()) {
                -1 -> { // to rating
                    val book = epubReaderPresenter.bookHolder.element as ElementDetail
                    val coverUrl = TextHelper.getCoverUrl(book.largeCoverImageUrl, book.productId)
                    BookRatingHelper.launchRatingActivity(
                        this,
                        activityLauncher!!,
                        book,
                        coverUrl
                    )
                }
            }
        } else {
            currentWebview().goPreviousPage()
        }
        zoomableView.animateTo(1f, 0f, 0f)
        handlePageClick()
        dismissActionMenu2()
    }

    /**
     * Closes the action menu of the webview that is currently on screen only.
     */
    fun dismissActionMenu2() {
        currentWebview().dismissActionMenu()
    }

    /**
     * @return true if the tooltip was visible and has been dismissed
     */
    fun hideBookmarkTooltip(): Boolean {
        if (tooltipBookmark.visibility == View.VISIBLE) {
            tooltipBookmark.visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * Shows a "download again" dialog unless the activity is already finishing. The message
     * depends on the stored isToSDCard flag; when that flag is absent, or the static prefs are
     * null, the generic message is used.
     */
    fun handleOpenBookFailure() {
        if (isFinishing) return
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.app_name)
        // The instance is constructed and thrown away before the static ReaderPrefs.prefs is read
        // on the next line.
        ReaderPrefs(this)
        val preferences = ReaderPrefs.prefs
        var message: String
        if (preferences?.getBoolean("isToSDCard", false) == true) {
            message = resources.getString(R.string.FailedtoOpenFileCheckSD)
        } else {
            message = resources.getString(R.string.FailedtoOpenFile)
        }

        builder.setMessage(message)
        builder.setPositiveButton(R.string.DownloadAgain, DialogActionListener(this, 0))
        builder.show()
    }

    val hostContext: Context
        get() = hostActivity!!

    /**
     * Throws IndexOutOfBoundsException while webviews is empty, which is the case before
     * initWebviews runs or if it failed.
     */
    fun currentWebview(): NAEpubWebview {
        return webviews[currentWebviewIndex]
    }

    val isPortrait: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * currentBookmark is recorded before the guards run, so it changes even when a dialog is
     * already showing and no new one opens. If an action menu is open, this call only closes the
     * menu.
     */
    fun showBookmarkNote(bookmark: Annotation, isEditMode: Boolean) {
        currentBookmark = bookmark
        if (noteDialog != null && noteDialog!!.isShowing) return
        if (currentWebview().isActionMenuShow()) {
            dismissActionMenu2()
            return
        }
        val title: String = bookmark.noteTitle
        val note: String = bookmark.noteText
        showNoteDialog(title, note, bookmark, isEditMode)
    }

    /**
     * Builds the note editor dialog. The two text fields are stored in readingProgressHelper so
     * onConfigurationChanged can read what was typed and reopen the dialog. Save and cancel are
     * routed through listeners that hold this bookmark. The dialog is kept in noteDialog so
     * showBookmarkNote does not open a second one.
     */
    fun showNoteDialog(
        title: String,
        note: String,
        bookmark: Annotation,
        isEditMode: Boolean
    ) {

        val saveListener = AnimEndListener(0, this, bookmark)
        val cancelListener = EpubReaderAction(0, this, bookmark)
        val helper = readingProgressHelper

        val builder = ActionsDialog(this)
        builder.showTitle(resources.getString(R.string.Note))
        val view = View.inflate(this, R.layout.epub_note_dialog, null)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = lp
        val titleEditText = view.findViewById<EditText>(R.id.et_title)
        val subTitleEditText = view.findViewById<EditText>(R.id.et_content)


        titleEditText.setText(title)
        subTitleEditText.setText(note)

        helper.titleInput = titleEditText
        helper.contentInput = subTitleEditText

        // These ids match the two fields looked up above, so etTitle and etContent are the same
        // views, already filled with title and note.
        val etTitle = view.findViewById<EditText>(R.id.et_title)
        val etContent = view.findViewById<EditText>(R.id.et_content)
        val yellowPoint = view.findViewById<ImageView>(R.id.iv_color_yellow)
        val redPoint = view.findViewById<ImageView>(R.id.iv_color_red)
        val greenPoint = view.findViewById<ImageView>(R.id.iv_color_green)
        val defaultPoint = view.findViewById<ImageView>(R.id.iv_color_default)

        builder.showOkButton(
            this.getString(R.string.Complete),
            HighlightSaveListener(
                etTitle,
                etContent,
                this,
                yellowPoint,
                redPoint,
                greenPoint,
                saveListener
            )
        )

        // A new note offers Delete on the negative button, and edit mode offers Cancel. The same
        // edit flag is passed to the cancel listener, so back or an outside touch behaves the same
        // way.
        var buttonLabel = this.getString(R.string.Delete)
        if (isEditMode) {
            buttonLabel = this.getString(R.string.Cancel)
        }

        builder.showCancelButton(buttonLabel, ViewClickListener(cancelListener, 29))
        builder.setOnCancelListener(DialogCancelListener(isEditMode, cancelListener, 1))

        // In edit mode the bookmark's highlight colour is overwritten with the last stored one,
        // which is "" when no colour has been saved.
        val sharedRef = getSharedPreferences("LastHighlightColor", Context.MODE_PRIVATE)
        var lastHighlightColor = sharedRef.getString("HighlightColor", "")
        if (isEditMode) {
            bookmark.highlightColor = lastHighlightColor
        }

        val appPrefs = ReaderPrefs(this)
        // The icon of the default-colour dot is picked from the page colour style, white on the
        // BLACK style and black otherwise.
        if (appPrefs.readerPageColorStyle == "BLACK") {
            defaultPoint.setImageResource(R.drawable.epub_action_menu_white)
        } else {
            defaultPoint.setImageResource(R.drawable.epub_action_menu_black)
        }
        // All four dots are deselected first, so only the dot that matches the note colour ordinal
        // is selected; an ordinal above 3 leaves none selected.
        yellowPoint.setSelected(false)
        redPoint.setSelected(false)
        greenPoint.setSelected(false)
        defaultPoint.setSelected(false)
        // Ordinal 0 is the default colour, then yellow, red and green
        when (bookmark.noteColor.ordinal) {
            0 -> defaultPoint.setSelected(true)
            1 -> yellowPoint.setSelected(true)
            2 -> redPoint.setSelected(true)
            3 -> greenPoint.setSelected(true)
        }
        // One listener is shared by all four dots and receives all of them, so it can switch the
        // selection between them.
        val colorClickListener = MultiClickListener(yellowPoint, redPoint, greenPoint, defaultPoint, 6)
        yellowPoint.setOnClickListener(colorClickListener)
        redPoint.setOnClickListener(colorClickListener)
        greenPoint.setOnClickListener(colorClickListener)
        defaultPoint.setOnClickListener(colorClickListener)
        builder.addContent(view)
        builder.setCancelable(true)
        val dialog = builder.create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
        dialog.window?.setGravity(Gravity.CENTER_VERTICAL)
        dialog.show()
        noteDialog = dialog
    }

    // two pages side by side are shown in landscape only
    fun isDoublePageEnabled(): Boolean = !isPortrait

    // a webview started loading another chapter; the current one shows the progress until it is ready again
    fun onWebviewReloading() {
        // Shows the progress bar only if the webview on screen is itself not ready.
        if (!currentWebview().isReadyToShow) {
            progressBar.visibility = View.VISIBLE
        }
    }

    // reloads the user's marks and draws them again on the pages
    fun api_queryUserAnnotationsAPI() {
        // Posted to the UI thread, so this can be called from a background thread.
        runOnUiThread(EPubReaderRunnable(this, 6))
    }

    /**
     * Reloads the pending chapter into pendingWebviewIndex at pagePercentage, resetting that
     * webview's status flags first. A negative pendingPage makes this a no-op.
     */
    fun reloadCurrentWebview() {
        if (pendingPage >= 0) {
            webviews[pendingWebviewIndex].resetStatusFlags()
            webviews[pendingWebviewIndex].loadContent(pendingPage, pagePercentage)
        }
    }

    /**
     * Points the text search at this book's document id. If the text is not loaded yet, onReady
     * runs only after launchInScope's block is reached. If it is already loaded, onReady runs at
     * once on the caller's thread.
     */
    fun performSearch(onReady: () -> Unit) {
        EpubTextSearch.setSource(this, epubReaderPresenter.epubbook.documentId)
        if (!EpubTextSearch.isLoaded()) {
            EpubTextSearch.launchInScope {
                onReady()
            }
        } else {
            onReady.invoke()
        }
    }

    /**
     * Handles extras returned from other screens. It can first open the font dialog or the
     * settings dialog, each only once because its extra is removed. It then repositions the reader
     * from "page" or "position", with "chapter" defaulting to 0. A null intent does nothing.
     */
    fun handleIntentExtras(data: Intent?) {
        if (data == null) return
        // run's result is non-null, so when the font-dialog extra is present the ?: branch is
        // skipped, and at most one of the two dialogs opens per call.
        data.takeIf { it.hasExtra("isSettingOpenReaderAaView") }?.run {
            data.removeExtra("isSettingOpenReaderAaView")
            val language = epubReaderPresenter.epubbook.language
            val userTextFontSetting = epubReaderPresenter.epubbook.userTextFontSetting
            val zhsTransferOptions = epubReaderPresenter.epubbook.zhsTransferOptions
            val preferenceValue = com.facebook.login.ProxySettings.hasOption(this@EPubReaderActivity, "huakang-font")
            val isPublisherForbiddenTranslation =
                epubReaderPresenter.epubbook.isPublisherForbiddenTranslation(hostContext)
            val elementId = epubReaderPresenter.epubbook.elementId
            // A preview is keyed by documentId and a full book by elementId; the settings branch
            // below uses the same rule.
            val bookId = if (epubReaderPresenter.epubbook.isPreview) {
                epubReaderPresenter.epubbook.documentId
            } else {
                elementId
            }
            val epubReaderAaView = EpubReaderAaView(
                this@EPubReaderActivity, fontSettings, userTextFontSetting,
                language, zhsTransferOptions, preferenceValue, isPublisherForbiddenTranslation, bookId
            )
            val dialog = BottomSheetDialog(
                hostContext, R.style.TransparentDialog
            )
            dialog.setContentView(epubReaderAaView)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            epubReaderAaView.dialog = dialog
        } ?: data.takeIf { it.hasExtra("isSettingOpenReaderSettingView") }?.run {
            data.removeExtra("isSettingOpenReaderSettingView")
            val renditionLayout = epubReaderPresenter.epubbook.renditionLayout
            val language = epubReaderPresenter.epubbook.language
            val zhsTransferOptions = epubReaderPresenter.epubbook.zhsTransferOptions
            val context = hostContext
            val publisherId = epubReaderPresenter.epubbook.publisherId
            // A book without a publisher id is never treated as translation-forbidden.
            val isForbiddenTranslation = if (publisherId != null) {
                TranslationPolicy.isForbidden(context, publisherId)
            } else {
                false
            }
            val elementId = epubReaderPresenter.epubbook.elementId
            val disableTcToSc = epubReaderPresenter.epubbook.bookModel.disableTcToSc
            val bookId = if (epubReaderPresenter.epubbook.isPreview) {
                epubReaderPresenter.epubbook.documentId
            } else {
                elementId
            }
            val epubReaderSettingView = EpubReaderSettingView(
                this@EPubReaderActivity
            )
            // The language and layout are blanked before init, and the real values are applied
            // afterwards by updateLanguageState.
            epubReaderSettingView.language = ""
            epubReaderSettingView.renditionLayout = BookLayout.UNKNOW
            epubReaderSettingView.init(this@EPubReaderActivity, this@EPubReaderActivity, 2, bookId, bookModalHolder)
            epubReaderSettingView.updateLanguageState(
                zhsTransferOptions, language, renditionLayout,
                isForbiddenTranslation, disableTcToSc
            )
            epubReaderSettingView.listener = settingListener
            val dialog = BottomSheetDialog(
                hostContext, R.style.TransparentDialog
            )
            dialog.setContentView(epubReaderSettingView)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        // A deleted note or a changed setting forces a full reload even when the chapter and page
        // match the current ones.
        val bookmarkDeleted = data.getBooleanExtra("isNoteDeleted", false)
        val settingChanged = data.getBooleanExtra("isSettingChange", false)
        val chapter = if (data.hasExtra("chapter")) {
            data.getIntExtra("chapter", 0)
        } else {
            0
        }

        if (data.hasExtra("page")) {
            val page = data.getIntExtra("page", 0)
            if (!bookmarkDeleted && !settingChanged) {
                // Example: the reader is on chapter 3, page 5. Extras of chapter 3, page 5 do
                // nothing. Chapter 3, page 7 calls goToPage(3, 7) in the current webview. Chapter
                // 4, page 0 rebinds all three webviews and calls reloadPosition(4, 0).
                if (currentWebview().getReferencedCurrentChapterIndex() == chapter && currentWebview().getReferencedCurrentPageIndex() == page) {
                    return
                } else if (currentWebview().getReferencedCurrentChapterIndex() == chapter && currentWebview().getReferencedCurrentPageIndex() != page) {
                    currentWebview().goToPage(currentWebview().getReferencedCurrentChapterIndex(), page)
                    return
                }
            }

            progressBar.visibility = View.VISIBLE
            webviews[0].setupListener(epubReaderPresenter.epubbook, this)
            webviews[1].setupListener(epubReaderPresenter.epubbook, this)
            webviews[2].setupListener(epubReaderPresenter.epubbook, this)

            reloadPosition(chapter, page)
        } else if (data.hasExtra("position")) {
            // A Float value is passed on as the position, so reloadPosition takes its Float branch
            // (reloadContentWithPosition).
            val percentage = data.getFloatExtra("position", 0f)
            progressBar.visibility = View.VISIBLE
            webviews[0].setupListener(epubReaderPresenter.epubbook, this)
            webviews[1].setupListener(epubReaderPresenter.epubbook, this)
            webviews[2].setupListener(epubReaderPresenter.epubbook, this)

            reloadPosition(chapter, percentage)
        }
    }

    fun applyBackgroundColor() {
        // Color.parseColor throws IllegalArgumentException if the hex string cannot be parsed.
        mainView.setBackgroundColor(Color.parseColor(getBackgroundColorHex()))
        loadingView.setBackgroundColor(Color.parseColor(getBackgroundColorHex()))
    }

    /**
     * Sets the window to full screen, keeps the screen on and hides the system bars with sticky
     * immersive flags. Hardware acceleration is requested only when the enableEInk setting is
     * false, which is its default. onWindowFocusChanged calls this again on every focus change.
     */
    fun applyFullscreenFlags() {
        val orientation = resources.configuration.orientation
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (!getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "enableEInk",
                false
            )
        ) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Reads three interface switches, each defaulting to true. The title shows only in portrait,
     * even when the top bar is on. INVISIBLE keeps each view's layout space. Hiding the back
     * button only clears its image, so the view keeps its size and its click listener.
     */
    fun applyBarVisibility() {
        val topVisible =
            getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).getBoolean(
                "top_visible",
                true
            )
        val bottomVisible =
            getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).getBoolean(
                "bottom_visible",
                true
            )
        val backVisible =
            getSharedPreferences("ReadInterfaceType", Context.MODE_PRIVATE).getBoolean(
                "back_visible",
                true
            )

        if (topVisible) {
            epubbooktitle.visibility = if (isPortrait) View.VISIBLE else View.INVISIBLE
            ivMenu.visibility = View.VISIBLE
            imgBookmarkGray.visibility = View.VISIBLE
        } else {
            epubbooktitle.visibility = View.INVISIBLE
            ivMenu.visibility = View.INVISIBLE
            imgBookmarkGray.visibility = View.INVISIBLE
        }

        if (bottomVisible) {
            pagecount.visibility = View.VISIBLE
            percent.visibility = View.VISIBLE
        } else {
            pagecount.visibility = View.INVISIBLE
            percent.visibility = View.INVISIBLE
        }

        if (backVisible) {
            ivBack.setImageResource(R.drawable.bar_back_brown)
        } else {
            ivBack.setImageResource(0)
        }
    }

    /**
     * Inflates the layout and binds the views, sets background colours, creates the webviews and
     * adds the note icon. The presenter must already exist, because the book title is read from
     * presenter.bookHolder. A failure in initWebviews is logged and swallowed, which leaves
     * webviews empty.
     */
    fun initViews() {
        setContentView(R.layout.activity_epub_reader)
        mainView = findViewById(R.id.mainLayout)
        epubLayout = findViewById(R.id.epub_layout)
        pagecount = findViewById(R.id.pagecount)
        percent = findViewById(R.id.percent)
        progressBar = findViewById(R.id.actionbar_sync)
        ivBack = findViewById(R.id.iv_back)
        ivMenu = findViewById(R.id.iv_menu)

        tvTopAnchorBack = findViewById(R.id.tv_anchor_back)
        buttonBookmark = findViewById(R.id.button_bookmark)
        imgBookmarkGray = findViewById(R.id.img_bookmark_gray)
        imgBookmark = findViewById(R.id.img_bookmark)
        epubbooktitle = findViewById(R.id.epubbooktitle)
        epubLayout.visibility = View.VISIBLE

        progressBar.visibility = View.VISIBLE
        tooltipBookmark = findViewById(R.id.tooltip_bookmark)
        tooltipBookmarkGotIt = findViewById(R.id.tooltip_bookmark_gotit_button)
        val pageInfoLayout = findViewById<RelativeLayout>(R.id.pageinfo)

        drawCropView = findViewById(R.id.draw_crop_view)

        loadingView = findViewById<View>(R.id.loading_webview)

        zoomableView = findViewById(R.id.zoomableView)

        applyBackgroundColor()

        try {
            initWebviews(this)
        } catch (e: Exception) {
            DebugUtils.log("catch exception!!")
            DebugUtils.logException(e)
            e.printStackTrace()
        }

        noteVerticalContainer = findViewById(R.id.noteImgViewVertical)
        noteHorizontalContainer = findViewById(R.id.noteImgViewHorizontal)

        val book = epubReaderPresenter.bookHolder.element as ElementDetail
        epubbooktitle.text = book.getTitle()

        // The note icon is created in code, sized from the note_width dimension and tagged "note".
        // It starts hidden, and updateNoteIndicator finds it by that tag to toggle it.
        val tempSize = resources.getDimension(com.caldenor.library.R.dimen.note_width).toInt()
        val imageView = ImageView(this)
        imageView.setImageResource(com.caldenor.library.R.drawable.small_note2x)

        val params = RelativeLayout.LayoutParams(tempSize, tempSize)
        params.addRule(11)
        params.addRule(15)
        imageView.tag = "note"

        imageView.visibility = View.GONE
        mainView.addView(imageView, params)

        // The five toolbar views share one listener class, told apart by the index passed in.
        ivBack.setOnClickListener(ReaderToolbarClickListener(this, EPubReaderActivity.DEFAULT_INDEX))
        ivMenu.setOnClickListener(ReaderToolbarClickListener(this, 1))
        tvTopAnchorBack.setOnClickListener(ReaderToolbarClickListener(this, 2))
        buttonBookmark.setOnClickListener(ReaderToolbarClickListener(this, 3))
        tooltipBookmarkGotIt.setOnClickListener(ReaderToolbarClickListener(this, 4))

        applyBarVisibility()


        shareHelper.initViews(this, mainView)
    }

    /**
     * Gives chapters to the three webviews by position in the book; neighbours are hidden and only
     * the current webview becomes visible after loading. With a single chapter, webview 0 is
     * current. At chapter 0, webview 0 is current and webviews 1 and 2 get chapters 1 and 2 from
     * page 0. At the last chapter, webview 2 is current and webviews 0 and 1 get the two previous
     * chapters at their end (1.0). Otherwise webview 1 is current, with the previous chapter at
     * its end in 0 and the next chapter from page 0 in 2.
     */
    fun loadPosition(currentChapter: Int, chapterData: Any) {
        val totalChapters = epubReaderPresenter.epubbook.totalChapters

        if (totalChapters == 1) {
            webviews[1].visibility = View.INVISIBLE
            webviews[2].visibility = View.INVISIBLE
            currentWebviewIndex = EPubReaderActivity.DEFAULT_INDEX
        } else if (currentChapter == 0) {
            webviews[1].visibility = View.INVISIBLE
            webviews[2].visibility = View.INVISIBLE
            val nextChapterIndex = currentChapter + 2
            // Example with 5 chapters at chapter 0: 2 <= 5 loads chapter 1 into webview 1, and 3
            // <= 5 loads chapter 2 into webview 2. With 2 chapters, only chapter 1 is preloaded.
            if (nextChapterIndex <= totalChapters) {
                webviews[1].loadContentWithPage(currentChapter + 1, 0)
            }

            val thirdChapterIndex = currentChapter + 3
            if (thirdChapterIndex <= totalChapters) {
                webviews[2].loadContentWithPage(nextChapterIndex, 0)
            }
            currentWebviewIndex = EPubReaderActivity.DEFAULT_INDEX
        } else if (currentChapter + 1 >= totalChapters) {
            webviews[0].visibility = View.INVISIBLE
            webviews[1].visibility = View.INVISIBLE
            val previous2 = currentChapter - 2
            if (previous2 >= 0) {
                webviews[0].loadContentWithPagePercentage(previous2, 1.0)
            }

            val previous1 = currentChapter - 1
            if (previous1 >= 0) {
                webviews[1].loadContentWithPagePercentage(previous1, 1.0)
            }
            currentWebviewIndex = 2
        } else {
            webviews[0].visibility = View.INVISIBLE
            webviews[2].visibility = View.INVISIBLE
            val previous1 = currentChapter - 1
            if (previous1 >= 0) {
                webviews[0].loadContentWithPagePercentage(currentChapter - 1, 1.0)
            }

            val nextChapterIndex2 = currentChapter + 2
            if (nextChapterIndex2 <= totalChapters) {
                webviews[2].loadContentWithPage(currentChapter + 1, 0)
            }
            currentWebviewIndex = 1
        }

        // The runtime type of chapterData picks the load call. Int is a page, Double and Float are
        // page fractions, KeyHolder is a keyword, String is an anchor and Annotation is a
        // bookmark. A value of -1 (or -1.0 or less) falls back to the chapter start. Any other
        // type leaves the current webview unloaded and its visibility unchanged.
        when (chapterData) {
            is Int -> {
                val safePage = if (chapterData == -1) 0 else chapterData
                webviews[currentWebviewIndex].loadContentWithPage(currentChapter, safePage)
                webviews[currentWebviewIndex].visibility = View.VISIBLE
            }

            is Double -> {
                var safePagePercentage = if (chapterData <= -1.0) 0.0 else chapterData
                webviews[currentWebviewIndex].loadContentWithPagePercentage(
                    currentChapter,
                    safePagePercentage
                )
                webviews[currentWebviewIndex].visibility = View.VISIBLE
            }

            is Float -> {
                var safePosition = if (chapterData <= -1.0f) 0f else chapterData
                webviews[currentWebviewIndex].loadContentWithPagePercentage(
                    currentChapter,
                    safePosition.toDouble()
                )
                webviews[currentWebviewIndex].visibility = View.VISIBLE
            }

            is KeyHolder -> {
                webviews[currentWebviewIndex].reloadContentWithKeyword(currentChapter, chapterData)
                webviews[currentWebviewIndex].visibility = View.VISIBLE
            }

            is String -> {
                webviews[currentWebviewIndex].loadContentWithAnchor(currentChapter, chapterData)
                webviews[currentWebviewIndex].visibility = View.VISIBLE
            }

            is Annotation -> {
                webviews[currentWebviewIndex].reloadContentWithEpubBookMarkModel(
                    currentChapter,
                    chapterData
                )
                webviews[currentWebviewIndex].visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses the same three-webview layout rules as loadPosition, but through the reload methods,
     * and only Int, Double and Float positions are accepted. The current webview reloads first and
     * the neighbour preloads are issued afterwards. The note indicator is refreshed before any
     * position changes, from the book's state at call time.
     */
    fun reloadPosition(currentChapter: Int, chapterData: Number) {
        val totalChapters = epubReaderPresenter.epubbook.totalChapters
        // The two neighbouring webviews are preloaded with the adjacent chapters (-1 = none)
        var secondWebviewIndex = -1
        var secondChapter = 0
        var secondPagePercentage = 0.0
        var thirdWebviewIndex = -1
        var thirdChapter = 0
        var thirdPagePercentage = 0.0

        updateNoteIndicator()

        if (totalChapters == 1) {
            webviews[1].visibility = View.INVISIBLE
            webviews[2].visibility = View.INVISIBLE
            currentWebviewIndex = EPubReaderActivity.DEFAULT_INDEX
        } else if (currentChapter == 0) {
            webviews[1].visibility = View.INVISIBLE
            webviews[2].visibility = View.INVISIBLE
            if (currentChapter + 2 <= totalChapters) {
                secondWebviewIndex = 1
                secondChapter = currentChapter + 1
            }

            if (currentChapter + 3 <= totalChapters) {
                thirdWebviewIndex = 2
                thirdChapter = currentChapter + 2
            }
            currentWebviewIndex = EPubReaderActivity.DEFAULT_INDEX
        } else if (currentChapter + 1 >= totalChapters) {
            webviews[0].visibility = View.INVISIBLE
            webviews[1].visibility = View.INVISIBLE
            if (currentChapter - 2 >= 0) {
                secondWebviewIndex = 0
                secondChapter = currentChapter - 2
                secondPagePercentage = 1.0
            }

            if (currentChapter - 1 >= 0) {
                thirdWebviewIndex = 1
                thirdChapter = currentChapter - 1
                thirdPagePercentage = 1.0
            }
            currentWebviewIndex = 2
        } else {
            webviews[0].visibility = View.INVISIBLE
            webviews[2].visibility = View.INVISIBLE
            if (currentChapter - 1 >= 0) {
                secondWebviewIndex = 0
                secondChapter = currentChapter - 1
                secondPagePercentage = 1.0
            }

            if (currentChapter + 2 <= totalChapters) {
                thirdWebviewIndex = 2
                thirdChapter = currentChapter + 1
            }
            currentWebviewIndex = 1
        }

        when (chapterData) {
            is Int -> {
                // Only the Int path refreshes the bookmark icon; the fractional positions leave it
                // as it was.
                var safePage = if (chapterData.toInt() == -1) EPubReaderActivity.DEFAULT_INDEX else chapterData.toInt()
                updateBookmarkIcon(safePage)
                webviews[currentWebviewIndex].reloadContentWithPage(currentChapter, safePage)
                webviews[currentWebviewIndex].visibility = View.VISIBLE
            }

            is Double -> {
                var safePagePercentage = if (chapterData.toDouble() <= -1.0) 0.0 else chapterData.toDouble()
                webviews[currentWebviewIndex].reloadContentWithPagePercentage(currentChapter, safePagePercentage)
                webviews[currentWebviewIndex].visibility = View.VISIBLE
            }

            is Float -> {
                var safePosition = if (chapterData.toFloat() <= -1.0f) 0f else chapterData.toFloat()
                webviews[currentWebviewIndex].reloadContentWithPosition(currentChapter, safePosition)
                webviews[currentWebviewIndex].visibility = View.VISIBLE
            }
        }

        if (secondWebviewIndex >= 0) {
            webviews[secondWebviewIndex].reloadContentWithPagePercentage(secondChapter, secondPagePercentage)
        }
        if (thirdWebviewIndex >= 0) {
            webviews[thirdWebviewIndex].reloadContentWithPagePercentage(thirdChapter, thirdPagePercentage)
        }
    }

    /**
     * The answer comes from AnnotationManager for the book's current page. The gray and coloured
     * icons are set to complementary alpha, so exactly one of them is opaque.
     */
    fun updateBookmarkIcon(page: Int) {
        val hasBookmark = AnnotationManager.hasBookmarkOnCurrentPage(this, epubReaderPresenter.epubbook)
        imgBookmarkGray?.setAlpha(if (!hasBookmark) 1f else 0f)
        imgBookmark?.setAlpha(if (hasBookmark) 1f else 0f)
    }

    /**
     * Opens the bottom-sheet AI panel for the selected text. Empty or null text is ignored. The
     * panel is refused when today's counter is above the limit and neither a cached translation
     * nor a cached explanation exists, or when the selection is longer than 200 characters. This
     * method only reads the counter; it never increments it.
     */
    fun showAiChat(selectContentText: String?) {
        if (selectContentText.isNullOrEmpty()) return

        val translateContent =
            LocalDatabase.getAIChatResult(selectContentText, "translate")
        val explanationContent =
            LocalDatabase.getAIChatResult(selectContentText, "explanation")

        val maxAiChatExpandWords = 50
        // Limited accounts get 30 instead of 50. The check is strict, so with the limit of 50, a
        // count of 50 still passes and 51 is refused unless a cached result exists.
        val ADJUSTED_MAX_AI_CHAT_EXPAND_WORDS = if (AppConfig.isLimitedAccount()) 30 else maxAiChatExpandWords

        val formatter = SimpleDateFormat(
            "yyyyMMdd",
            Locale.getDefault()
        )
        val dateString = formatter.format(Date())
        val sharedPreferences = getSharedPreferences("ai_chat_cache", Context.MODE_PRIVATE)

        // The counter key carries today's yyyyMMdd date, so each day starts a new count at 0.
        val saveTime = sharedPreferences.getInt("ai_chat_daily_count_$dateString", 0)
        if (saveTime > ADJUSTED_MAX_AI_CHAT_EXPAND_WORDS && translateContent.isEmpty() && explanationContent.isEmpty()) {
            val toastMessage = this.resources.getString(R.string.dailyLimitReached)
            ToastHelper.showToast(this, 10, toastMessage)
            return
        }

        if (selectContentText.length > 200) {
            ToastHelper.showToast(
                this,
                10,
                String.format(
                    this.resources.getString(R.string.limitOfSelectionUnderXWords),
                    200.toString()
                )
            )
            return
        }

        // The panel is assembled by hand. The layout must be inflated into the view before its
        // children are looked up. The view itself is the click and touch listener for its buttons
        // and scroll area.
        val aiChatView = AIChatView(this)
        aiChatView.selectText = ""
        aiChatView.maxTranslateTextLength = 200.toString()
        aiChatView.maxExplanationTextLength = 200.toString()
        // The language list starts empty, and six languages are then added in a fixed order ending
        // with none.
        aiChatView.languageTypes = arrayListOf<AiLanguage>()
        aiChatView.mContext = this
        aiChatView.selectText = selectContentText
        LayoutInflater.from(aiChatView.context).inflate(R.layout.ai_chat_view, aiChatView)
        aiChatView.contentScrollView = (aiChatView.findViewById(R.id.contentScrollView))
        aiChatView.vTranslate = (aiChatView.findViewById(R.id.vTranslate))
        aiChatView.tvTranslateMessage = (aiChatView.findViewById(R.id.tvTranslateMessage))
        aiChatView.translateProgress = (aiChatView.findViewById(R.id.translateProgress))
        aiChatView.vTranslateClose = (aiChatView.findViewById(R.id.vTranslateClose))
        aiChatView.vExplanation = (aiChatView.findViewById(R.id.vExplanation))
        aiChatView.tvExplanationMessage = (aiChatView.findViewById(R.id.tvExplanationMessage))
        aiChatView.explanationProgress = (aiChatView.findViewById(R.id.explanationProgress))
        aiChatView.vExplanationClose = (aiChatView.findViewById(R.id.vExplanationClose))
        aiChatView.vLanguage = (aiChatView.findViewById(R.id.vLanguage))
        aiChatView.tvLanguage = (aiChatView.findViewById(R.id.tvLanguage))
        aiChatView.ibCopyTranslate = (aiChatView.findViewById(R.id.ibCopyTranslate))
        aiChatView.ibCopyExplanation = (aiChatView.findViewById(R.id.ibCopyExplanation))
        aiChatView.vTranslateClose.setOnClickListener(aiChatView)
        aiChatView.vExplanationClose.setOnClickListener(aiChatView)
        aiChatView.vLanguage.setOnClickListener(aiChatView)
        aiChatView.contentScrollView.setOnTouchListener(aiChatView)
        aiChatView.ibCopyTranslate.setOnClickListener(aiChatView)
        aiChatView.ibCopyExplanation.setOnClickListener(aiChatView)
        (aiChatView.languageTypes as ArrayList<AiLanguage>).add(AiLanguage.zhHans)
        (aiChatView.languageTypes as ArrayList<AiLanguage>).add(AiLanguage.zhHant)
        (aiChatView.languageTypes as ArrayList<AiLanguage>).add(AiLanguage.english)
        (aiChatView.languageTypes as ArrayList<AiLanguage>).add(AiLanguage.japan)
        (aiChatView.languageTypes as ArrayList<AiLanguage>).add(AiLanguage.thailand)
        (aiChatView.languageTypes as ArrayList<AiLanguage>).add(AiLanguage.none)

        var screenWidth = AppUtils.getScreenWidth(aiChatView.mContext)

        var vTranslateLayoutParams =
            aiChatView.vTranslate.layoutParams as LinearLayout.LayoutParams
        // Both result panels take 80% of the screen width; for example, a width of 1080 gives 864.
        vTranslateLayoutParams.width = (screenWidth * 0.8f).toInt()
        aiChatView.vTranslate.layoutParams = vTranslateLayoutParams
        var vExplanationLayoutParams =
            aiChatView.vExplanation.layoutParams as LinearLayout.LayoutParams
        vExplanationLayoutParams.width = (screenWidth * 0.8f).toInt()
        aiChatView.vExplanation.layoutParams = vExplanationLayoutParams

        val context = aiChatView.context
        val cachePreferences = context.getSharedPreferences("ai_chat_cache", Context.MODE_PRIVATE)
        val aiPageType =
            cachePreferences.getInt("ai_page_type", 0)
        // A stored page type of 1 starts with the explanation and posts a UI update 100 ms later.
        // Any other value starts with the translation.
        if (aiPageType == 1) {
            aiChatView.requestExplanation()
            Handler().postDelayed(
                ChatUiUpdate(
                    aiChatView,
                    2
                ), 100
            )
        } else {
            aiChatView.requestTranslation()
        }

        val bottomSheetDialog = BottomSheetDialog(
            hostContext, R.style.TransparentDialog
        )
        bottomSheetDialog.setContentView(aiChatView)
        bottomSheetDialog.setCancelable(true)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        val bottomSheetBehavior = bottomSheetDialog.behavior
        if (bottomSheetBehavior != null) {
            // Dragging is turned off, so the sheet closes by back or an outside touch rather than
            // by a swipe.
            bottomSheetBehavior.isDraggable = false
        }
        bottomSheetDialog.setOnDismissListener(DismissFocusClearListener(this))
        bottomSheetDialog.show()
        aiChatView.dialog = bottomSheetDialog
    }

    /**
     * Shows the "note" icon when a stored note matches the current position, which the presenter
     * builds as a "note" annotation. A note with the same chapter, start offset and start node
     * type matches directly. With the same chapter and offset but a different node type, the two
     * endParentText fractions are scaled by the chapter page count, truncated, and compared.
     */
    fun updateNoteIndicator() {
        val presenter = epubReaderPresenter
        val bookmarks = presenter.epubbook.bookmarks
        val currentBookmark = presenter.createBookmark("note")
        val currentChapterPageCount =
            presenter.epubbook.referenceCurrentChapterPageCountFromMainEpubWebview

        var isBookmarkMatchedCurrentPage = false

        for (bookmark in bookmarks) {
            if (bookmark.type == "note"
                && bookmark.chapterIndex == currentBookmark.chapterIndex
                && bookmark.startOffset == currentBookmark.startOffset
                && bookmark.startNodeType == currentBookmark.startNodeType
            ) {
                isBookmarkMatchedCurrentPage = true
                break
            } else if (bookmark.type == "note"
                && bookmark.chapterIndex == currentBookmark.chapterIndex
                && bookmark.startOffset == currentBookmark.startOffset
                && bookmark.startNodeType != currentBookmark.startNodeType
            ) {
                val bookmarkWebPage = bookmark.endParentText
                val webPage = currentBookmark.endParentText
                val totalPage = currentChapterPageCount.toFloat()


                // Example: page count 10 and fractions 0.35 and 0.38 both truncate to page 3, so
                // they match. With 0.35 and 0.41 the pages are 3 and 4, so they do not.
                val bookmarkWebPageTotalPage = (webPage.toFloat() * totalPage).toInt()
                val currentWebPageTotalPage = (bookmarkWebPage.toFloat() * totalPage).toInt()
                if (bookmark.type == "note"
                    && bookmark.chapterIndex == currentBookmark.chapterIndex
                    && bookmarkWebPageTotalPage == currentWebPageTotalPage
                ) {
                    isBookmarkMatchedCurrentPage = true
                    break
                }
            }
        }

        if (isBookmarkMatchedCurrentPage) {
            mainView.findViewWithTag<ImageView>("note").visibility = View.VISIBLE
        } else {
            mainView.findViewWithTag<ImageView>("note").visibility = View.GONE
        }
    }

    /**
     * A flip value of true uses the left hint image, and false uses the right one. The arrow icon
     * is chosen with isLTR as the opposite of flip. While the chosen image is visible, further
     * calls return early. A runnable for that image is posted 2000 ms later.
     */
    fun showFlipHint(flip: Boolean) {
        val isLTR = !flip
        val view: ImageView
        val id: Int
        if (flip) {
            id = R.id.flipImage_l
            view = mainView.findViewById(id) as ImageView

            if (view.visibility == View.VISIBLE) {
                return
            }
        } else {
            view = mainView.findViewById(R.id.flipImage_r)
            if (view.visibility == View.VISIBLE) {
                return
            }
        }

        view.setImageResource(ToastHelper.getArrowIcon(this, isLTR))
        view.visibility = View.VISIBLE
        Handler().postDelayed(ImageViewUpdateRunnable(view, 1), 2000)
    }

    /**
     * Tears down before leaving: media stops in all three webviews, the logged-in flag is cleared,
     * and the search caches are emptied under the same lock onTrimMemory uses. The search job is
     * cancelled, its activity reference dropped and its chapter count reset. Starting pageLoadTask
     * also makes onKeyUp ignore later back presses.
     */
    fun releaseReader() {

        webviews[0].stopMediaByJSCall()
        webviews[1].stopMediaByJSCall()
        webviews[2].stopMediaByJSCall()
        progressBar.visibility = View.VISIBLE
        AppState.loggedIn = false
        synchronized(EpubTextSearch.pageTexts) {
            EpubTextSearch.pageTexts.clear()
            EpubTextSearch.plainTexts.clear()
        }
        EpubTextSearch.searchJob?.cancel()
        EpubTextSearch.activity = null
        EpubTextSearch.chapterCount = 0
        hideBookmarkTooltip()
        pageLoadTask = PageLoadTask(this, 4)
        pageLoadTask!!.execute(null, null, null)
    }

    /**
     * Does nothing while the preview is open. For a full book it first submits a runnable to a new
     * single-thread executor. Shutting that executor down right away still lets the submitted task
     * run, but the executor takes no more tasks. The main webview's chapter, page, page count and
     * percentage are then stored through ReadingProgressHelper.
     */
    fun saveReadingProgress(allowSync: Boolean) {
        if (previewOpened) return


        if (!epubReaderPresenter.epubbook.isPreview) {
            var syncTask = Executors.newSingleThreadExecutor()
            syncTask.submit(
                EPubReaderRunnable(
                    this@EPubReaderActivity,
                    2
                )
            )
            syncTask.shutdown()
        }


        val tempInstance = epubReaderPresenter
        tempInstance.epubbook
        val referenceCurrentChapterPageCountFromMainEpubWebview =
            tempInstance.epubbook.referenceCurrentChapterPageCountFromMainEpubWebview
        val referenceCurrentChapterIndexFromMainEpubWebview =
            tempInstance.epubbook.referenceCurrentChapterIndexFromMainEpubWebview
        val referenceCurrentPageIndexFromMainEpubWebview =
            tempInstance.epubbook.referenceCurrentPageIndexFromMainEpubWebView
        val referenceMainWebviewPagePercentage =
            tempInstance.epubbook.referenceMainWebviewPagePercentage
        // The same chapter page count is passed twice, once as the first count argument and once
        // as pageCount.
        val pageCount = tempInstance.epubbook.referenceCurrentChapterPageCountFromMainEpubWebview
        val book = tempInstance.epubbook
        ReadingProgressHelper.saveReadingProgress(
            tempInstance.view,
            referenceCurrentChapterPageCountFromMainEpubWebview,
            referenceCurrentChapterIndexFromMainEpubWebview,
            referenceCurrentPageIndexFromMainEpubWebview,
            referenceMainWebviewPagePercentage,
            pageCount,
            book
        )

        // Only onPause passes true. The background broadcast, configuration change and onDestroy
        // save without setting the global sync flag.
        if (allowSync) {
            MultiTaskHelper.getInstance().setSyncRequired(true)
        }
    }

    /**
     * D-pad keys turn by screen side. turnPageLeft and turnPageRight already swap direction for
     * right-to-left books, so the swap here makes volume up always go to the previous page and
     * volume down always to the next page, in both reading directions.
     */
    override fun onResult(resultCode: Int) {
        when (resultCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> turnPageLeft()

            KeyEvent.KEYCODE_DPAD_RIGHT -> turnPageRight()

            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (epubReaderPresenter.epubbook.isReadingDirectionRightToLeft(hostContext)) {
                    turnPageRight()
                } else {
                    turnPageLeft()
                }
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (epubReaderPresenter.epubbook.isReadingDirectionRightToLeft(hostContext)) {
                    turnPageLeft()
                } else {
                    turnPageRight()
                }
            }
        }
    }

    /**
     * Shutting down the old executor lets its running task finish. The new executor runs one task
     * and is shut down right after submission, so each call handles exactly one run.
     */
    fun restartExecutor() {
        if (executor != null) executor!!.shutdown()

        executor = Executors.newSingleThreadExecutor()
        executor?.submit(
            EPubReaderRunnable(
                this@EPubReaderActivity,
                4
            )
        )
        executor?.shutdown()
    }

    /**
     * Adds or removes the bookmark on the current page. The two icons swap opacity at once, before
     * any storage work. The page state is pushed into the book first, so the has-bookmark check
     * and createBookmark see the page on screen. The bookmark list is reloaded from the presenter
     * at the end in both cases.
     */
    fun toggleBookmark() {
        if (epubReaderPresenter.readerPrefs != null) {
            // The feature-use flag is written with commit, which writes synchronously.
            ReaderPrefs.prefs?.edit()?.putBoolean("reader_already_use_bookmark", true)
                ?.commit()
        }
        val isBookmarkedBefore = !(imgBookmark.alpha == 0f)
        imgBookmarkGray?.setAlpha(if (isBookmarkedBefore) 1f else 0f)
        imgBookmark?.setAlpha(if (imgBookmark.alpha == 0f) 1f else 0f)

        currentWebview().updateWebviewPageStatesToEpubbook()
        val currentPage = currentWebview().getReferencedCurrentPageIndex()

        if (AnnotationManager.hasBookmarkOnCurrentPage(this, epubReaderPresenter.epubbook)) {
            // toInt throws NumberFormatException if elementId is not numeric.
            val bookElementId = epubReaderPresenter.epubbook.elementId.toInt()

            val bookmark2Remove = epubReaderPresenter.createBookmark("bookmark")

            AnnotationManager.markRemoved(hostContext, bookElementId, bookmark2Remove)
            hideBookmarkTooltip()
        } else {
            val context = hostContext
            val bookmarks = epubReaderPresenter.epubbook.bookmarks
            val newBookmark = epubReaderPresenter.createBookmark("bookmark")
            var newlySyncedBookmark: Annotation

            // With no database, nothing is stored, but the favourite count is still raised and the
            // tooltip can still show.
            if (LocalDatabase.database != null) {
                val projection = arrayOf(
                    "startParentXPath",
                    "chapterIndex",
                    "startOffset",
                    "endOffset",
                    "startNodeType",
                    "endParentText",
                    "id",
                    "type",
                    "content",
                    "title",
                    "selectContentText",
                    "createTime",
                    "status",
                    "dataVersion"
                )
                // The four arguments follow the placeholder order: xpath, chapter, end offset,
                // type.
                val selectionArgs = arrayOf(
                    newBookmark.startParentXPath, newBookmark.chapterIndex,
                    newBookmark.endOffset.toString(), newBookmark.type
                )

                val db = LocalDatabase.database
                val tableName: String = LocalDatabase.tableNames[4]
                val cursor = db?.query(
                    tableName,
                    projection,
                    "startParentXPath=? AND chapterIndex=? AND endOffset=? AND type=?",
                    selectionArgs,
                    null
                )
                cursor?.apply {
                    // An existing row for this position is revived instead of inserted again:
                    // status becomes "0", createTime becomes now, the row is updated and the
                    // bookmark is synced. Read columns follow the projection order; content, title
                    // and selectContentText are not copied.
                    if (count > 0) {
                        moveToFirst()
                        try {
                            newlySyncedBookmark = Annotation().apply {
                                startParentXPath = getString(0)
                                chapterIndex = getString(1)
                                startOffset = getString(2)
                                // The end offset is normalised through Float, so a stored "12"
                                // becomes "12.0".
                                endOffset = getString(3).toFloat().toString()
                                startNodeType = getString(4)
                                val endParentTextStr = getString(5)
                                if (endParentTextStr != null) {
                                    endParentText = endParentTextStr.toFloat().toString()
                                }
                                id = getString(6)
                                type = getString(7)
                                status = 0.toString()
                                createTime = MarkStore.DATE_FORMAT.format(Date())
                                dataVersion = getString(13)
                            }

                            bookmarks.add(newlySyncedBookmark)

                            val bookmarkWhereClause2 = arrayOf(
                                newlySyncedBookmark.startParentXPath,
                                newlySyncedBookmark.chapterIndex,
                                newlySyncedBookmark.endOffset.toString(),
                                newlySyncedBookmark.type
                            )
                            val bookmarkStatusUpdate = ContentValues().apply {
                                put("status", newlySyncedBookmark.status)
                                put("createTime", newlySyncedBookmark.createTime)
                            }
                            LocalDatabase.database?.update(
                                tableName,
                                bookmarkStatusUpdate,
                                "startParentXPath=? AND chapterIndex=? AND endOffset=? AND type=?",
                                bookmarkWhereClause2
                            )

                            AnnotationManager.syncToCloud(context, newlySyncedBookmark)
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        }
                    } else {
                        val insertProjection = arrayOf(
                            "startParentXPath",
                            "chapterIndex",
                            "startOffset",
                            "endOffset",
                            "startNodeType",
                            "endParentText",
                            "type",
                            "content",
                            "title",
                            "selectContentText",
                            "createTime",
                            "status",
                            "dataVersion"
                        )

                        // The thirteen values are placed in the same order as insertProjection.
                        // The row id returned by insert becomes the bookmark's id.
                        val bookmarkInsertValues = arrayOfNulls<String>(13).apply {
                            this[0] = newBookmark.startParentXPath
                            this[1] = newBookmark.chapterIndex
                            this[2] = newBookmark.startOffset
                            this[3] = newBookmark.endOffset.toString()
                            this[4] = newBookmark.startNodeType
                            this[5] = newBookmark.endParentText.toString()
                            this[6] = newBookmark.type
                            this[7] = newBookmark.noteText
                            this[8] = newBookmark.noteTitle
                            this[9] = newBookmark.selectContentText
                            this[10] = newBookmark.createTime
                            this[11] = newBookmark.status
                            this[12] = newBookmark.dataVersion
                        }

                        newBookmark.id =
                            db!!.insert(
                                tableName,
                                insertProjection,
                                bookmarkInsertValues
                            )
                                .toString()

                        bookmarks.add(newBookmark)

                        AnnotationManager.syncToCloud(context, newBookmark)
                    }
                    // The cursor is closed in both branches once the row has been handled.
                    close()
                }
            }

            val elementId = epubReaderPresenter.epubbook.elementId
                        val bookElementIdInt = elementId.toInt()
            // Reached only when a bookmark was added; removal does not call adjustFavoriteCount.
            BookSyncUtils.adjustFavoriteCount(bookElementIdInt, true)

            val tooltipPrefs =
                getSharedPreferences("tooltips", Context.MODE_PRIVATE)
            // The tooltip shows after each new bookmark until the "bookmark_agreed" preference is
            // set.
            val userAgreedToTooltip = tooltipPrefs.getBoolean("bookmark_agreed", false)
            if (!userAgreedToTooltip) {
                tooltipBookmark.visibility = View.VISIBLE
            }
        }
        epubReaderPresenter.loadBookmarks()
    }

    /**
     * The page colour style and the night-mode flag together pick the hex string that
     * applyBackgroundColor parses.
     */
    fun getBackgroundColorHex(): String {
        val presenter = epubReaderPresenter
        val theme: String = presenter.readerPrefs.readerPageColorStyle
        val customTheme = ReaderPrefs.isNightMode()

        return ReadingProgressHelper.getPageBackgroundColor(theme, customTheme)
    }

    /**
     * An empty URL is ignored. The URL is mapped to a local video path by the book, and the book
     * model goes along for the player screen.
     */
    fun playVideo(url: String) {
        if (url.isEmpty()) return

        EventLogger.uploadInBackground(this, "user", "webviewTouchesVideoTag")
        val intent = Intent(this, VideoActivity::class.java)
        val path = epubReaderPresenter.epubbook.getCurrentVideoPathToVideoView(url)
        intent.putExtra("videoPath", path)
        intent.putExtra("bookDetail", epubReaderPresenter.epubbook.bookModel)
        startActivity(intent)
    }

    /**
     * A null list is ignored. Otherwise the book's bookmark list is replaced, then the bookmark
     * icon and note indicator are refreshed from it.
     */
    override fun onBookmarksLoaded(list: ArrayList<Annotation>?) {
        if (list == null) return
        epubReaderPresenter.epubbook.bookmarks = list
        updateBookmarkIcon(epubReaderPresenter.epubbook.referenceCurrentPageIndexFromMainEpubWebView)
        updateNoteIndicator()
    }

    /**
     * A "page" of this content source is a whole chapter, so page indexes here are chapter
     * indexes.
     */
    override fun getPageCount(): Int {
        return epubReaderPresenter.epubbook.totalChapters
    }

    /**
     * Returns the decrypted HTML of that chapter, which depends on the current orientation.
     */
    override fun getPageContent(page: Int): String? {
        val book = epubReaderPresenter.epubbook
        return book.provideDecryptedHTMLContentForEpubContentManager(
            hostContext,
            page,
            isPortrait
        )
    }

    /**
     * Not an override, and the activity registers no double-tap listener, so taps reach this only
     * through onSingleTapUp. It splits the screen into zones. A tap no lower than the bookmark
     * button's height closes the menu. The left third turns left, the right third turns right, and
     * the middle opens the preview unless an edit-highlight tap or suppressTap swallows it.
     */
    fun onSingleTapConfirmed(event: MotionEvent?): Boolean {

        if (!shouldHandleTap()) return false

        if (event != null && !actionMenuHandled && currentWebview().isReadyToShow) {
            if (event.rawY <= buttonBookmark.getHeight()) {
                dismissActionMenu2()
                return false
            }

            // Integer division sets the bounds; for a width of 1080 they are 360 and 720, so x =
            // 360 is already in the middle zone.
            if (event.getRawX() < getWindowManager().getDefaultDisplay().getWidth() / 3) {
                turnPageLeft()
                return false
            }
            if (event.getRawX() > getWindowManager().getDefaultDisplay().getWidth() * 2 / 3) {
                turnPageRight()
                return false
            }

            // && binds tighter than ||, so suppressTap alone also swallows the tap.
            if (currentWebview().getActionMenuType() == AnnotationMode.EDIT_HIGHLIGHT && !highlightEditing || suppressTap) {
                suppressTap = false
                return false
            }
            launchPreview()
            return false
        }
        // True only when the tap passes shouldHandleTap but is not acted on: a null event,
        // actionMenuHandled set, or a webview not ready.
        return true
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        event1: MotionEvent?,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        ToastHelper.cancelToast()
        if (drawCropView.isShown) return false
        if (!currentWebview().isReadyToShow) return false
        // When zoomed in, a fling pans the page instead of turning it. The fling velocity is three
        // times the gesture velocity, and the target is clamped to half the extra size. Example:
        // width 1000 at scale 2 allows translation between -500 and 500.
        if (zoomableView.scale > 1) {

            val velocityMultiplier = 3f
            val distanceX: Int = (velocityX * velocityMultiplier).toInt()
            val distanceY: Int = (velocityY * velocityMultiplier).toInt()
            val maxScrollXOffset =
                ((zoomableView.width * (zoomableView.scale - 1)) / 2).toInt().toFloat()
            val maxScrollYOffset =
                ((zoomableView.height * (zoomableView.scale - 1)) / 2).toInt().toFloat()

            val currentMinY: Float
            val currentMaxY: Float
            val currentMinX: Float
            val currentMaxX = maxScrollXOffset

            currentMinX = -maxScrollXOffset

            currentMinY = -maxScrollYOffset
            currentMaxY = maxScrollYOffset


            // With zero friction the scroller coasts until it reaches the clamp bounds.
            zoomableView.scroller.setFriction(0f)
            zoomableView.scroller.fling(
                zoomableView.translationX.toInt(),
                zoomableView.translationY.toInt(),
                distanceX,
                distanceY,
                currentMinX.toInt(),
                currentMaxX.toInt(),
                currentMinY.toInt(),
                currentMaxY.toInt()
            )

            // updateHandler runs on the next animation frame to apply the scroller's positions.
            zoomableView.postOnAnimation(zoomableView.updateHandler)

            return false
        }

        if (currentWebview().isActionMenuShow()) {
            return false
        }

        try {
            // Example: a 200 px swipe at velocityX 1000 gives 0.2 and passes, while at velocityX
            // 200 it gives 1.0 and is rejected. A null first event throws here and is caught,
            // returning false.
            if (Math.abs(event2.x - event1!!.x) / velocityX > 0.7) return false
            if (Math.abs(event2.y - event1.y) > 300) return false
            // A finger moving right turns left and a finger moving left turns right; the turn
            // methods apply the reading direction.
            if (event1.x < event2.x) {
                turnPageLeft()
            } else {
                turnPageRight()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {}

    /**
     * Ends in launchPreview or a page turn through the shared tap logic.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return onSingleTapConfirmed(event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applies the full-screen and immersive flags each time focus changes.
        applyFullscreenFlags()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Volume key-ups are reported as handled here, and their page turns come through onResult.
        // Back starts releaseReader once, and later back presses return false while pageLoadTask
        // exists.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (pageLoadTask != null) {
                    return false
                }
                releaseReader()
            }
            return super.onKeyUp(keyCode, event)
        }
        return true
    }

    /**
     * Replaces the system text-selection items with the reader's own menu; a null mode is not
     * passed to super.
     */
    override fun onActionModeStarted(mode: ActionMode?) {
        if (mode != null) {
            val menu = mode.getMenu()
            menu.clear()

            val inflater = mode.getMenuInflater()
            inflater.inflate(R.menu.epubreader_cab, menu)
            super.onActionModeStarted(mode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches reload the book from the returned data and rebind all three webviews to it
        // before using the result.
        if (requestCode == this.requestCode) {
            epubReaderPresenter.loadEpubBook(
                data,
                epubReaderPresenter.epubbook.isPreview,
                epubReaderPresenter.epubbook.epubPreviewBoundaries
            )
            webviews[0].setupListener(epubReaderPresenter.epubbook, this)
            webviews[1].setupListener(epubReaderPresenter.epubbook, this)
            webviews[2].setupListener(epubReaderPresenter.epubbook, this)
            runOnUiThread(ActivityResultRunnable(this, resultCode, data, 1))
        } else if (requestCode == 1022) {
            epubReaderPresenter.loadEpubBook(
                data,
                epubReaderPresenter.epubbook.isPreview,
                epubReaderPresenter.epubbook.epubPreviewBoundaries
            )
            webviews[0].setupListener(epubReaderPresenter.epubbook, this)
            webviews[1].setupListener(epubReaderPresenter.epubbook, this)
            webviews[2].setupListener(epubReaderPresenter.epubbook, this)
            epubReaderPresenter.loadBookmarks()
            currentWebview().setWebviewBackgroundColor()
            applyBackgroundColor()
            when (resultCode) {
                30583 -> {
                    if (data != null) {
                        setResult(30583, data)
                        finish()
                    }
                }

                1025 -> {
                    if (data != null) {
                        val channelId = data.getStringExtra("channelId")
                        val channelName = data.getStringExtra("channelName")
                        val channelIconUrl = data.getStringExtra("channelIconUrl")
                        // Forwarded only when all three channel extras are present; otherwise the
                        // reader stays open.
                        if (channelId != null && channelName != null && channelIconUrl != null) {
                            val resultIntent = Intent()
                            resultIntent.putExtra("channelId", channelId)
                            resultIntent.putExtra("channelName", channelName)
                            resultIntent.putExtra("channelIconUrl", channelIconUrl)
                            setResult(1025, resultIntent)
                            finish()
                        }
                    }
                }

                1023 -> {
                    if (data != null) {
                        val lastParagraph = data.getStringExtra("lastParagraph")
                        val startingChapter = data.getIntExtra(
                            "startingChapter",
                            epubReaderPresenter.epubbook.referenceCurrentChapterIndexFromMainEpubWebview
                        )
                        if (lastParagraph != null) {
                            runOnUiThread(ActivityResultRunnable(startingChapter, 0, this, lastParagraph))
                        }
                    }
                }

                1024 -> {
                    if (data != null) {
                        val chapter = data.getStringExtra("chapter")
                        val keyword = data.getStringExtra("keyword")
                        if (chapter != null && keyword != null) {
                            // A chapter string that is not a number is dropped and no search runs.
                            val chapterIndex = chapter.toIntOrNull()
                            if (chapterIndex != null) {
                                runOnUiThread(KeywordSearchRunnable(this, chapterIndex, keyword, 7))
                            }
                        }
                    }
                }

                26214 -> finish()

                else -> handleIntentExtras(data)
            }
        }
    }

    /**
     * Progress is saved before the layout changes, media stops and the relayout work is posted 100
     * ms later. An open note dialog is dismissed and rebuilt with the text typed so far, read from
     * the stored fields, and with the edit flag taken from readingProgressHelper.isSaving.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        saveReadingProgress(false)
        progressBar.visibility = View.VISIBLE
        currentWebview().stopMediaByJSCall()

        Handler().postDelayed(
            DispatchRunnable(
                9,
                this@EPubReaderActivity,
                newConfig
            ), 100
        )
        hideBookmarkTooltip()

        if (currentBookmark != null && noteDialog != null && noteDialog!!.isShowing) {
            noteDialog!!.dismiss()
            val topEditText = readingProgressHelper.titleInput
            val tempTitle =
                if (topEditText == null) "" else topEditText.text.toString()
            val bottomEditText = readingProgressHelper.contentInput
            val tempContent =
                if (bottomEditText == null) "" else bottomEditText.text.toString()

            val isInEditMode = readingProgressHelper.isSaving

            showNoteDialog(tempTitle, tempContent, currentBookmark!!, isInEditMode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The overlay action-mode feature is requested before super.onCreate and setContentView,
        // which is when window features must be set; only below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY)
        }

        super.onCreate(savedInstanceState)
        EventLogger.uploadInBackground(this, "user", "EPubReaderActivity onCreate")
        this.hostActivity = this
        brightnessController = SearchHistoryHolder(this)
        // The presenter must exist before initViews, which reads the book title from bookHolder.
        epubReaderPresenter = EPubReaderPresenter(this)
        epubReaderPresenter.epubbook.bookModel.pageTurnsCount = 0
        hostView = this
        gestureDetector = GestureDetector(this, this)
        applyFullscreenFlags()
        // The previewBook extra marks the book as a preview and sets AppState.loggedIn to true;
        // every other start sets it to false.
        if (intent.getBooleanExtra("previewBook", false)) {
            epubReaderPresenter.epubbook.isPreview = true
            AppState.loggedIn = true
        } else {
            AppState.loggedIn = false
        }
        initViews()

        // Observes only the webview that is current when onCreate runs.
        currentWebview().isUpgradeHighlightNote.observe(this, ObserverDispatcher(this, 4))
        val filter = IntentFilter()
        filter.addAction("ENTER_BACKGROUND")
        // From API 26 the flag-taking overload is used, and RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering ENTER_BACKGROUND here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(enterBackgroundReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(enterBackgroundReceiver, filter)
        }
        epubReaderPresenter.onBookLoaded = ReaderActionLambda(
            this,
            3
        )

        // Presenter start-up: configuration flag, screen protection, screen size and tracking
        val presenter = epubReaderPresenter
        val readerView = presenter.view
        // The reader must be started with an intent; readerView.intent!! throws otherwise.
        val startIntent = readerView.intent!!
        if (startIntent.hasExtra("bFromConfigurationChange")) {
            presenter.skipLastRead = startIntent.getBooleanExtra("bFromConfigurationChange", true)
        }
        SessionManager.pdfPrefs = readerView.getSharedPreferences("PDFCoded", Context.MODE_PRIVATE)
        // The protection monitor is created once and reused by later readers.
        if (ScreenProtectionManager.getInstance().monitor == null) {
            ScreenProtectionManager.getInstance().init(readerView, Handler())
        }
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while protection
        // is enabled.
        if (ScreenProtectionManager.getInstance().monitor.isProtectionEnabled()) {
            readerView.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        val point = Point()
        readerView.windowManager.defaultDisplay.getSize(point)
        ScreenMetrics.screenWidth = point.x
        ScreenMetrics.screenHeight = point.y
        val screenTracker = AnalyticsTracker.getInstance()
        val bookHolder = presenter.bookHolder
        val documentId: String = (bookHolder.element as ElementDetail).documentId
        val title: String = (bookHolder.element as ElementDetail).title
        screenTracker.trackScreen("Read Epub-(" + documentId + ")" + title)
        val applicationContext: Context = readerView.applicationContext
        val categoryId: String = (bookHolder.element as ElementDetail).categoryId
        val categoryExecutor = Executors.newSingleThreadExecutor()
        categoryExecutor.submit(DispatchRunnable(13, applicationContext, categoryId))
        categoryExecutor.shutdown()
        // Added to the registry here and removed in onDestroy.
        ActivityRegistry.getInstance().activities.add(this)

        // A preview computes page counts for the whole book in the webview. A full book instead
        // loads its data on a one-task background executor. The text search is prepared in both
        // cases.
        if (epubReaderPresenter.epubbook.isPreview) {
            currentWebview().evaluatePageCountsForWholeBook(
                ReaderResultLambda(
                    this,
                    DEFAULT_INDEX
                ) as (Boolean) -> Unit
            )
            performSearch(NoOpAction.NOOP_ZERO as () -> Unit)
        } else {
            val book = epubReaderPresenter.epubbook
            val task = ReaderTaskRunnable(
                this,
                book.bookModel,
                ReaderResultLambda(this, 1),
                book.isPreview,
                0
            )
            val dbExecutor = Executors.newSingleThreadExecutor()
            dbExecutor.submit(task)
            dbExecutor.shutdown()
            performSearch(NoOpAction.NOOP_ONE as () -> Unit)
        }
        val preferencesTooltips =
            getSharedPreferences("tooltips", Context.MODE_PRIVATE)
        val tooltip = preferencesTooltips.getBoolean("is_known_epub_tooltip", false)
        // The first launch shows the zoom tooltip. Once the tooltip is known, restartExecutor runs
        // instead.
        if (!tooltip) {
            val tooltipFragment = TooltipDialogFragment()
            tooltipFragment.presenter = ReaderActionLambda(this, 5)
            tooltipFragment.show(supportFragmentManager, "zoom_out_tooltip")
        } else {
            restartExecutor()
        }

        val startupExecutor = Executors.newSingleThreadExecutor()
        startupExecutor.submit(
            EPubReaderRunnable(
                this@EPubReaderActivity,
                3
            )
        )
        startupExecutor.shutdown()
    }



    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs first, yet the position is still captured and saved before the
        // webviews are destroyed.
        currentWebview().updateCurrentReadingChapterAndPagePercentage()
        saveReadingProgress(false)


        // Each webview is blanked, its history and cache are cleared, its children are removed,
        // and it is destroyed.
        webviews[0].let { webview ->
            webview.loadUrl("about:blank")
            webview.clearHistory()
            webview.clearCache(true)
            webview.removeAllViews()
            webview.destroy()
        }


        webviews[1].let { webview ->
            webview.loadUrl("about:blank")
            webview.clearHistory()
            webview.clearCache(true)
            webview.removeAllViews()
            webview.destroy()
        }


        webviews[2].let { webview ->
            webview.loadUrl("about:blank")
            webview.clearHistory()
            webview.clearCache(true)
            webview.removeAllViews()
            webview.destroy()
        }

        ActivityRegistry.getInstance().activities.remove(this)
        if (noteDialog != null && noteDialog!!.isShowing) {
            noteDialog!!.dismiss()
            noteDialog = null
        }
        // Cleared so the companion stops exposing this instance.
        hostView = null


        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped.
        try {
            unregisterReceiver(enterBackgroundReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // Media decryption runs on every start, and processMediaEncryptionBeforeClosingBook runs
        // on every stop.
        epubReaderPresenter.epubbook.processMediaDEncryptionBeforeStartingBook()

        if (!AppUtils.isReady(this)) {
            AppUtils.prepare(this)
        }

        // the rating screen sends no result back
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }
    }

    override fun onStop() {
        super.onStop()
        val presenter = epubReaderPresenter
        val book = presenter.epubbook

        val screenStatus = presenter.view.getSystemService(POWER_SERVICE) as PowerManager
        // Whether the screen is still interactive is passed to the closing step, so the book can
        // tell a screen-off apart from leaving the app.
        val isInteractive = screenStatus.isInteractive
        book.processMediaEncryptionBeforeClosingBook(isInteractive)
        hideBookmarkTooltip()
    }


    override fun onPause() {
        super.onPause()
        // Media is paused in all three webviews through JavaScript, not only in the webview on
        // screen.
        firstWebview.evaluateJavascript("pauseAllMedia()", WebviewJsResultCallback(0))
        secondWebview.evaluateJavascript("pauseAllMedia()", WebviewJsResultCallback(0))
        thirdWebview.evaluateJavascript("pauseAllMedia()", WebviewJsResultCallback(0))
        overridePendingTransition(EPubReaderActivity.DEFAULT_INDEX, EPubReaderActivity.DEFAULT_INDEX)
        ToastHelper.cancelToast()
        // The current chapter and page fraction are refreshed before saving; this is the only save
        // that also requests a sync.
        currentWebview().updateCurrentReadingChapterAndPagePercentage()
        saveReadingProgress(true)
    }

    override fun onResume() {
        super.onResume()
        brightnessController?.let { controller ->
            ReaderLightView.syncBrightness(
                this@EPubReaderActivity,
                false,
                controller
            )
            // Clearing previewOpened here allows launchPreview and saveReadingProgress again once
            // the reader returns.
            previewOpened = false
        }
    }


    /**
     * Touches are handled in priority order. An open action menu is closed, then a zoomed page
     * takes the touch for panning, and otherwise the gesture detector decides. A detector
     * exception is printed and treated as unhandled.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        if (currentWebview().isActionMenuShow()) {
            dismissActionMenu2()
            actionMenuHandled = false
            return super.onTouchEvent(event)
        }

        if (zoomableView.scale > 1.0f) {
            zoomableView.handleTouch(event)
            return super.onTouchEvent(event)
        }

        val isHandled = try {
            gestureDetector?.onTouchEvent(event) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        return isHandled || super.onTouchEvent(event)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        EventLogger.uploadInBackground(this.hostContext, "EPubReader", "onTrimMemory leve: $level")

        // At the background, moderate and complete trim levels, the search caches are emptied
        // under the same lock releaseReader uses.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                synchronized(EpubTextSearch.pageTexts) {
                    EpubTextSearch.pageTexts.clear()
                    EpubTextSearch.plainTexts.clear()
                }
            }
        }
    }
}
