/*
 * Shows the detail page for one product and runs every action it offers: reading, previewing,
 * adding to the bookcase or cart, choosing combo items, borrowing from a library, following a
 * publisher and marking a collection. onCreate reads the intent extras, registers a broadcast
 * receiver, creates executors and calls initViews. initViews binds every view field and then
 * either renders an already present bookDetail or submits a task that loads it. bookDetail and
 * bookListType are shared by nearly every method, and bookListType picks the channel-specific
 * branch in most of them. Work runs on several single-thread and cached executors plus
 * BookDetailTask2 instances, which onDestroy shuts down or cancels, and results come back to the
 * UI thread through runOnUiThread or listener objects.
 */
package com.caldenor.prisaria

import app.account2.LoginManager
import android.view.Gravity
import app.bookshop.RelatedBooksAdapter
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.api.ApiService as ApiClient
import onboard.OnboardHelper
import onboard.LoginActionListener
import bookdetail.ui.ButtonAction as AutoButtonAction
import app.share.DelegateAdapter
import app.licenses.CompositeHandler
import util.BitUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.kosalgeek.android.caching.FileCacher
import com.caldenor.base.BaseReaderActivity
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.view.EllipsizeTextView
import com.caldenor.prisaria.view.PubuMenuSetting
import com.caldenor.network.Result
import com.caldenor.network.beans.BookDetailBean
import com.caldenor.network.beans.LibraryInfoListBean
import com.caldenor.network.beans.sub.ComboProductDetail
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.network.beans.sub.HighLightList
import com.caldenor.network.beans.sub.InComboProduct
import com.caldenor.network.beans.sub.LibraryBookStatusDetail
import com.caldenor.network.beans.sub.PreSaleSetting
import com.caldenor.network.beans.sub.QueryResultDetail
import com.caldenor.shopping.ShoppingBean
import com.caldenor.view.CommonDialogBuilder
import com.caldenor.view.ProgressWheel
import com.support.floatactionbutton.ScrollAwareFABBehavior
import util.LifecycleHelper
import app.util.MultiRoleHolder
import app.util.CartCipherHolder
import androidx.core.app.ActivityCompat
import app.work.AppConfig
import database.LocalDatabase
import app.danmaku.ui.GridSpacingItemDecoration
import app.bookcase.model.DeviceUtils
import app.download.BookDownloader
import fcmtoken.MultiTaskHelper
import app.fontcache.FontCacheHelper
import app.dialog.DialogManager
import app.analytics2.PermissionChecker
import app.util5.AppUtils
import app.reader.ReaderCallbackAdapter
import app.library.ContentType
import app.crashreport.CrashReporter as ErrorLogger
import app.log.DebugUtils
import app.download2.DownloadManager
import app.bookdetail.ui.UiTask
import app.bookdetail.ui.PreviewLauncher
import account.ui.PriceTextHelper
import reader.shared.ReaderUtils
import app.prisaria.storage.AppConstants
import app.support.AnalyticsTracker
import app.support.BookFileManager
import app.support.CategoryLookup
import app.support.DialogHelper
import app.analytics2.AnalyticsTracker as EventLogger
import app.support.SpacingItemDecoration
import app.support.TextHelper
import app.support.ToastHelper
import app.worker.BackgroundTask
import app.text.StringFormatter
import app.text.PrisaRiaHelper
import app.cart.ContentViewModel
import java.io.File
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Implements LoginActionListener so onboarding can call onLoginAction. Most lateinit view fields
 * below are assigned only in initViews, so any method that touches them must run after initViews.
 * Otherwise Kotlin throws UninitializedPropertyAccessException.
 */
open class BookDetailActivity : BasePubuActivity(), LoginActionListener {
    lateinit var epubTagText: TextView
    lateinit var infoTab: RelativeLayout
    /**
     * Resolved in onCreate. bindBookDetail dereferences it with !! for retail (type 2) books that
     * have a price, so bindBookDetail must not run before onCreate has set it.
     */
    @JvmField var contentViewModel: ContentViewModel? = null
    lateinit var comboTagText: TextView
    lateinit var infoTabText: TextView
    lateinit var physicalTagText: TextView
    lateinit var infoTabLine: View
    lateinit var readyForDownloadText: TextView
    lateinit var languageText: TextView
    lateinit var chapterTab: RelativeLayout
    lateinit var preSaleLayout: ConstraintLayout
    lateinit var menuButton: RelativeLayout
    lateinit var pageCountText: TextView
    lateinit var chapterTabText: TextView
    lateinit var bundleAndSaveLayout: ConstraintLayout
    lateinit var backButton: RelativeLayout
    lateinit var sellDateText: TextView
    lateinit var chapterTabLine: View
    lateinit var bundleAndSaveList: RecyclerView
    lateinit var searchButton: RelativeLayout
    lateinit var fileTypeText: TextView
    lateinit var commentTab: RelativeLayout
    lateinit var shareButton: RelativeLayout
    lateinit var adobeDrmLayout: LinearLayout
    lateinit var commentTabText: TextView
    lateinit var bookCaseButton: RelativeLayout
    lateinit var adobeDrmValueText: TextView
    lateinit var commentTabLine: View
    lateinit var titleText: TextView
    lateinit var drmFreeText: TextView
    lateinit var highlightTab: RelativeLayout
    lateinit var contentScrollView: NestedScrollView
    lateinit var ttsLayout: LinearLayout
    lateinit var highlightTabText: TextView
    /**
     * When non-null, readNow skips the bookcase-adding task and goes straight to
     * navigateToElement. A logged-in user also sees the comment button only when this is set.
     */
    @JvmField var elementDetail: ElementDetail? = null
    lateinit var loadingProgressBar: ProgressBar
    lateinit var ttsValueText: TextView
    lateinit var highlightTabLine: View
    lateinit var priceLayout: ConstraintLayout
    lateinit var slidingContentLayout: LinearLayout
    lateinit var aiLayout: LinearLayout
    lateinit var inflater: LayoutInflater
    lateinit var priceText: TextView
    lateinit var longTimeSubscribeLayout: LinearLayout
    lateinit var aiValueText: TextView
    /**
     * The product being shown. It stays null until it is passed in or loaded by BookDetailTask(2).
     * Many methods dereference it with !!, so they are only valid once it is set.
     */
    @JvmField var bookDetail: BookDetailBean? = null
    lateinit var paperPriceText: TextView
    lateinit var buttonLayout: LinearLayout
    lateinit var aiInfoImage: ImageView
    lateinit var relatedCategoryText: TextView
    /**
     * Nullable because onResume re-enables it only after a null check. initViews assigns it and
     * uses !! to attach its click listener.
     */
    @JvmField var readNowButton: Button? = null
    lateinit var metadataLayout: RelativeLayout
    lateinit var relatedCategoryLayout: LinearLayout
    lateinit var readBeforePayButton: Button
    lateinit var descLayout: RelativeLayout
    lateinit var toBookCaseButton: Button
    lateinit var showDescButton: LinearLayout
    /**
     * Related products. When it is non-empty for list types 1, 2, 3, 6 or 7, updateTabUi shows the
     * like row. setupRelatedList dereferences it with !!, so that method requires it to be set.
     */
    @JvmField var queryResults: Array<QueryResultDetail>? = null
    lateinit var subscribeButton: Button
    lateinit var descGradientImage: ImageView
    /**
     * Long-term subscription offers. In initViews, a non-null but empty list triggers a fetch for
     * retail books of type "0" or "2". A null list skips the fetch, and a filled list is rendered
     * by showLongTimeSubscribes.
     */
    @JvmField var longTimeSubscribeList: ArrayList<QueryResultDetail>? = null
    /**
     * Set to true right before DownloadManager.startReadingNow in handleDetailAction, so repeated
     * taps while a book is opening start only one read. Nothing in this class sets it back to
     * false.
     */
    @JvmField var isOpeningBook: Boolean = false
    lateinit var showDescImage: ImageView
    @JvmField var commentList: ArrayList<Any>? = null
    lateinit var physicalDescLayout: RelativeLayout
    lateinit var physicalDescText: EllipsizeTextView
    lateinit var showPhysicalDescButton: LinearLayout
    /**
     * Highlight lists for the book. setupTabs shows the highlight tab only when this array has at
     * least one entry.
     */
    @JvmField var highlightLists: Array<HighLightList>? = null
    lateinit var addToCartButton: Button
    lateinit var physicalDescGradientImage: ImageView
    lateinit var highlightListLayout: LinearLayout
    lateinit var alreadyInBookCaseButton: Button
    lateinit var showPhysicalDescImage: ImageView
    lateinit var libraryCopyCountText: TextView
    lateinit var tocLayout: RelativeLayout
    /**
     * Non-null only while the auto-scroll timer runs. startAutoScrollTimer refuses to create a
     * second one, and onPause cancels, purges and clears it, so onResume can start a fresh timer
     * for list types 3 and 8.
     */
    @JvmField var autoScrollTimer: Timer? = null
    lateinit var tocText: EllipsizeTextView
    @JvmField var readOnLibraryButton: Button? = null
    lateinit var showTocButton: LinearLayout
    lateinit var buttonSpaceView: View
    lateinit var tocGradientImage: ImageView
    lateinit var commentLayout: LinearLayout
    lateinit var userLibraryCopyCountLayout: RelativeLayout
    lateinit var showTocImage: ImageView
    lateinit var userLibraryCopyCountText: TextView
    lateinit var comboLayout: RelativeLayout
    @JvmField var alertDialog: AlertDialog? = null
    lateinit var readOnUserLibraryButton: Button
    lateinit var mainComboGrid: GridLayout
    lateinit var loanButton: Button
    lateinit var selectComboText: TextView
    /**
     * Created in onCreate with previewCallback. startPreview dereferences it with !!, and onStop
     * cancels any download it still has pending.
     */
    @JvmField var previewLauncher: PreviewLauncher? = null
    lateinit var reserveButton: Button
    lateinit var selectComboGrid: GridLayout
    lateinit var progressWheel: ProgressWheel
    lateinit var cartHelper: CartCipherHolder
    lateinit var likeLayout: RelativeLayout
    lateinit var bookImage: ImageView
    lateinit var relatedRecyclerView: RecyclerView
    /**
     * Shared by showFormatDialog and previewBook, so at most one format chooser is on screen at a
     * time. onDestroy dismisses it and clears it.
     */
    @JvmField var formatDialog: AlertDialog? = null
    lateinit var bookTitleText: TextView
    lateinit var likeProgressBar: ProgressBar
    @JvmField var readingNow: Boolean = false
    lateinit var bookSubTitleText: TextView
    lateinit var authorText: TextView
    lateinit var commentGrid: GridLayout
    /**
     * Deserialized from the "autoButtonAction" extra, only when that extra is present.
     */
    @JvmField var autoButtonAction: AutoButtonAction? = null
    lateinit var publisherText: TextView
    lateinit var allCommentLayout: LinearLayout
    @JvmField var messageDialog: AlertDialog? = null
    @JvmField var infoDialog: AlertDialog? = null
    @JvmField var comboFullDialog: AlertDialog? = null
    @JvmField var reserveDialog: AlertDialog? = null
    @JvmField var loanDialog: AlertDialog? = null
    @JvmField var keepReadNowText: Boolean = false
    lateinit var ratingBar: RatingBar
    lateinit var commentButton: LinearLayout
    lateinit var ratingLayout: ConstraintLayout
    lateinit var notPostCommentLayout: LinearLayout
    /**
     * Remembers which action asked for a permission. onRequestPermissionsResult maps 1 to
     * onReadNowClicked, 2 to previewBook (request code 1 only) and 3 to submitPurchaseRequest.
     */
    @JvmField var pendingActionType: Int = 0
    lateinit var ratingCountText: TextView
    lateinit var noCommentText: TextView
    /**
     * Points back to this activity and is assigned early in onCreate. openWithMemoryCheck tests
     * ::activity.isInitialized before building its low-memory dialog.
     */
    lateinit var activity: BookDetailActivity
    lateinit var scoreText: TextView
    lateinit var tagsLayout: RelativeLayout
    @JvmField var trackLayout: ConstraintLayout? = null
    lateinit var tagsContentText: TextView
    lateinit var collectionLayout: ConstraintLayout
    @JvmField var floatingButton: FloatingActionButton? = null
    @JvmField var detailLoadExecutor: ExecutorService? = null
    lateinit var trackText: TextView
    @JvmField var fabBadgeText: TextView? = null
    @JvmField var fromInlineTag: Boolean = false
    lateinit var productIdText: TextView
    lateinit var descWebView: WebView
    lateinit var onSaleLayout: LinearLayout
    lateinit var copyIdImage: ImageView
    lateinit var allTabsLayout: LinearLayout
    lateinit var onSaleDueDaysText: TextView
    lateinit var skuLayout: View
    lateinit var comboTab: RelativeLayout
    lateinit var physicalText: TextView
    lateinit var skuText: TextView
    lateinit var comboTabText: TextView
    lateinit var prisaRiaHelper: PrisaRiaHelper
    lateinit var copySkuImage: ImageView
    lateinit var comboTabLine: View
    /**
     * Channel the page was opened from, read from the "bookListType" extra with 0 as the default.
     * It selects behavior throughout: 2 enables price, cart and combo UI; 3 and 8 take the library
     * branches (8 uses the user's own library id, 3 uses a fixed library id); 1, 2, 3, 6 and 7
     * enable related products.
     */
    @JvmField var bookListType: Int = 0
    /**
     * Selected tab: 0 combo, 1 info, 2 table of contents, 3 comments, 4 highlights. updateTabUi
     * reads it to decide which sections to show.
     */
    @JvmField var tabIndex: Int = 1
    /**
     * While false, updateTabUi chooses the tab itself: the combo tab when it is visible, otherwise
     * the info tab. The tab click listeners are expected to set it so a user's choice sticks.
     */
    @JvmField var tabSelected: Boolean = false
    @JvmField var productId: String? = ""
    @JvmField var magazineSeries: String? = ""
    @JvmField var magazineId: String? = ""
    @JvmField var channelId: String? = ""
    @JvmField var rootCategoryId: String? = ""
    /**
     * "0" means the page was not opened from a bookcase entry. navigateToElement compares against
     * "0" before looking the id up in LocalDatabase.
     */
    @JvmField var fromBookCaseElementId: String? = "0"
    @JvmField var fromBookCaseDocumentId: String? = "0"
    @JvmField var channelName: String? = ""
    @JvmField var channelIconUrl: String? = ""
    @JvmField var relatedAdapter: RelatedBooksAdapter? = null
    /**
     * Grid geometry set in initViews. On a large screen in landscape it is 2 columns, span 4 and a
     * computed item width. Otherwise it is 1 column, span 3 and width -1, which GridLayout treats
     * as MATCH_PARENT when used as a layout width.
     */
    @JvmField var gridColumnCount: Int = 1
    @JvmField var gridSpanCount: Int = 3
    /**
     * Example for the large landscape case: a screen 2000 px wide at density 2 gives dpToPx(256) =
     * 512, so the width is (2000 - 512) / 2 = 744 px per combo item.
     */
    @JvmField var comboItemWidth: Int = 0
    /**
     * Maps combo product id to whether the user picked it. Only optional (non-main) combo items
     * are put here, each starting as false. updateComboCountText and saveComboSelection count the
     * true values.
     */
    @JvmField val comboSelectionMap: HashMap<String, Boolean> = HashMap()
    /**
     * Maps combo product id to its inflated item view, for both main and optional items.
     * bindBookDetail looks ids up here to re-highlight the choices already stored in the cart.
     */
    @JvmField val comboViewMap: HashMap<String, View> = HashMap()
    /**
     * Period in milliseconds of the fixed-rate auto-scroll timer. The first run is scheduled 1 ms
     * after the timer starts.
     */
    @JvmField var autoScrollIntervalMs: Int = 2000
    /**
     * Stays "-2" until checkLibraryCopyStatus copies in the copy value of the first library status
     * item. An empty item list leaves it unchanged.
     */
    @JvmField var copyStatus: String? = "-2"
    /**
     * True once the book is known to be in the cart. onAddToCartClicked then replaces the cart
     * entry and opens the cart instead of adding it again. A 30583 activity result adds to the
     * cart only while this is false.
     */
    @JvmField var alreadyPurchased: Boolean = false
    @JvmField var commentEnabled: Boolean = true
    @JvmField var commentFilter: String = ""
    /**
     * Used here as the page's progress dialog. onCreate initializes it with the loading text, the
     * work paths show it, and onPause and onStop dismiss it. It is also handed to
     * BackgroundTask(20).
     */
    @JvmField val bookCacheHelper = MultiRoleHolder(26, false)
    @JvmField var publisher: String? = ""
    @JvmField var previewing: Boolean = false
    /**
     * Every BookDetailTask2 started by this page is added here before it executes, so onDestroy
     * can cancel the ones that are still running.
     */
    @JvmField val pendingTasks: ArrayList<io.branch.referral.BranchAsyncTask<*, *, *>> = ArrayList()
    /**
     * Pool used by submitBookCaseTask. It is created in onCreate, recreated by submitBookCaseTask
     * if it was shut down, and shut down with shutdownNow in onDestroy.
     */
    @JvmField var cachedExecutor: ExecutorService? = null
    @JvmField var previewFuture: Future<*>? = null
    /**
     * Gates the cart badge, the price display and the restoring of combo choices from the cart for
     * retail pages.
     */
    @JvmField var loggedIn: Boolean = false
    @JvmField var fromLocalRecommend: Boolean = false
    /**
     * Products this book is bundled in, copied from the bean by bindBookDetail. When non-empty,
     * and the app is not the partner edition, tabs 1 and 2 show the bundle-and-save list.
     */
    @JvmField var inComboProducts: ArrayList<InComboProduct>? = null
    @JvmField val stateListener = FabBehaviorSetter(this, 0)
    @JvmField val sessionListener = BookDetailHandler(this)
    @JvmField val previewCallback = DelegateAdapter(this)
    @JvmField val downloadListener = CompositeHandler(this as Any)
    @JvmField val clickListener = BookDetailClickListener2(this, 2)
    /**
     * Single worker for BackgroundTask(20), which onReadNowClicked and submitPurchaseRequest
     * submit when the account binding status is not 2.
     */
    @JvmField val purchaseExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    init {
        ArrayList<Any>()
    }

    /**
     * Created lazily by scheduleBackgroundTask and recreated if shut down. onDestroy shuts it down
     * and clears it.
     */
    @JvmField var backgroundExecutor: ExecutorService? = null
    @JvmField var enabledFlag: Boolean = true
    /**
     * Holds the last height the description page reported through resize.
     */
    @JvmField var scaledFontSize: Float = 0.0f
    /**
     * Becomes true once the description WebView reports its height, or right away when the book
     * has no abstract. After that, bindBookDetail no longer reloads the WebView, and updateTabUi
     * hides descLayout before deciding whether tab 1 shows it again.
     */
    @JvmField var descriptionLoaded: Boolean = false
    @JvmField val touchListener = ActionBarHighlightTouchListener(this)
    /**
     * Created lazily by submitPurchaseRequest for BookDetailTask(3). onDestroy shuts it down and
     * clears it.
     */
    @JvmField var purchaseStatusExecutor: ExecutorService? = null
    @JvmField val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField val callbackHolder = CompositeHandler(this as Any)
    /**
     * Registered in onCreate for five broadcast actions and unregistered in onDestroy.
     */
    @JvmField val receiver = androidx.appcompat.app.MultiActionReceiver(this, 6)
    /**
     * Single worker for BackgroundTask(26), the library path used by handleLibraryAction and
     * submitPurchaseRequest.
     */
    @JvmField val libraryExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        @JvmField
        val defaultType: Int = 0

        /**
         * Reports the product page screen, prefixed with the channel the book belongs to.
         */
        @JvmStatic
        fun trackProductPage(activity: BookDetailActivity, type: Int, name: String?) {
            // Builds the screen name as a channel prefix, a fixed product-page suffix, " - " and
            // the name. A type with no branch below, for example 5, leaves the prefix empty, so
            // only the suffix and name are reported.
            val builder = StringBuilder()
            when (type) {
                0 -> builder.append("線上書城")
                1 -> builder.append("飽讀")
                2 -> builder.append("零售")
                3 -> builder.append("當期")
                7 -> builder.append("頻道")
                8 -> builder.append("圖書館")
                12 -> builder.append("當期飽讀")
            }
            AnalyticsTracker.getInstance().trackScreen(builder.toString() + "產品頁 - " + name)
        }

        /**
         * Explains why storage access is needed, either as a settings hint or as a dialog.
         */
        @JvmStatic
        fun checkStoragePermission(activity: BookDetailActivity) {
            // shouldShowRequestPermissionRationale returns false when the permission was never
            // refused before or was refused with "don't ask again". In that case the user only
            // gets a hint pointing to the app settings.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionChecker.showSettingsHint(
                    activity,
                    DialogManager.getString2(activity, com.caldenor.library.R.string.allowPubuStorage)
                )
            } else {
                val message = DialogManager.getString2(activity, com.caldenor.library.R.string.allowPubuStorage)
                try {
                    // checkSelfPermission returns 0 (PERMISSION_GRANTED) when a permission is
                    // held. The rationale dialog appears only when the write or read storage
                    // permission is still missing.
                    val write = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                    val read = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")
                    if (write != 0 || read != 0) {
                        // The dialog title switches between two app-name strings depending on the
                        // app variant.
                        val title = if (app.sync.AppUtils.isGtLife()) {
                            com.caldenor.library.R.string.GtDigest
                        } else {
                            com.caldenor.library.R.string.app_name
                        }
                        // The dialog has a single OK button handled by BookDetailClickListener2
                        // with code 18, no negative button, and the final argument true.
                        DialogHelper.getInstance().showAlert(
                            activity,
                            activity.resources.getString(title),
                            message,
                            activity.resources.getString(com.caldenor.library.R.string.OK),
                            null,
                            BookDetailClickListener2(activity, 18),
                            null,
                            true
                        )
                    }
                } catch (e: Exception) {
                    // A failure while checking permissions or showing the dialog is only printed,
                    // so the caller carries on without the rationale.
                    e.printStackTrace()
                }
            }
        }

        /**
         * Starts loading the highlight list for the book.
         */
        @JvmStatic
        fun loadHighLightList(activity: BookDetailActivity) {
            // The task name selects the work BookDetailTask2 does. The task is added to
            // pendingTasks before it executes so onDestroy can cancel it even while it runs.
            val params = HashMap<String, String>()
            params["taskName"] = "getHighLightList"
            val task = BookDetailTask2(activity)
            activity.pendingTasks.add(task)
            task.executeTask(params)
        }

        /**
         * Opens the book for library users; library books go through the borrow task.
         */
        @JvmStatic
        fun handleLibraryAction(activity: BookDetailActivity) {
            // Only accounts whose binding status is 2 go further; any other status returns without
            // doing anything.
            if (LoginManager.getInstance().userState.getBindingStatus() == 2) {
                // Type 3 borrows through the library task: the bean is copied into an
                // ElementDetail tagged with channel "library", the progress dialog is shown unless
                // it already is, and BackgroundTask(26) runs on libraryExecutor. Every other type
                // opens the book through readNow.
                if (activity.bookListType == 3) {
                    val detail = ElementDetail(activity.bookDetail)
                    detail.setChannelId("library")
                    val helper = activity.bookCacheHelper
                    if (!helper.isDialogShowing()) {
                        helper.showDialog()
                    }
                    val task = BackgroundTask(26, activity, detail)
                    activity.libraryExecutor.submit(task)
                } else {
                    activity.readNow()
                }
            }
        }

        /**
         * Shows a message dialog with an OK button.
         */
        @JvmStatic
        fun showMessageDialog(activity: BookDetailActivity, ctx: BookDetailActivity, message: String?) {
            // Builds the dialog on ctx but gives the OK button a listener bound to activity (code
            // 12). The created dialog is stored in messageDialog so other code can reach it.
            val builder = CommonDialogBuilder(ctx)
            builder.showMessage(message)
            builder.showOkButton(ctx.resources.getString(R.string.OK), BookDetailClickListener2(activity, 12))
            activity.messageDialog = builder.show()
        }

        /**
         * Fetches how many library copies of the book are available.
         */
        @JvmStatic
        fun checkLibraryCopyStatus(activity: BookDetailActivity) {
            // On low memory nothing is fetched and only the low-memory runnable is posted to the
            // UI thread.
            if (app.util2.AppUtils.checkLowMemory(activity)) {
                activity.runOnUiThread(BookDetailLowMemoryRunnable(activity))
            } else {
                // List type 8 asks about the signed-in user's library; every other type uses the
                // fixed library id written below.
                val libraryId = if (activity.bookListType == 8) {
                    LoginManager.getInstance().userState.libraryId
                } else {
                    "60281b81373mtfc90a363eb0c5p60199"
                }
                // getLibraryInfo hands back its Result directly, and the follow-up UI work is
                // posted with runOnUiThread.
                val result = ApiClient.getInstance().getLibraryInfo(activity.productId, libraryId)
                if (result.isSuccess()) {
                    val items: Array<LibraryBookStatusDetail>? =
                        (result.getResultBean() as LibraryInfoListBean).getItem()
                    // Only the first status item is read. An empty or null array leaves copyStatus
                    // as it was, but BookDetailTask(4) is still posted. A failed result posts
                    // nothing.
                    if (items != null && items.size > 0) {
                        activity.copyStatus = items[0].getCopy()
                    }
                    activity.runOnUiThread(BookDetailTask(activity, 4))
                }
            }
        }

        /**
         * Strips images, styles, blocks and videos from HTML and returns the plain text.
         */
        @JvmStatic
        fun stripHtml(raw: String): String {
            // Each (.*) is greedy and, without DOTALL, stops at a line break, so a match runs to
            // the last '>' on the same line. For example "<img src=a.jpg> text <b>x</b>" on one
            // line is removed completely.
            val cleaned = raw.replace(Regex("<img src(.*)>"), "")
                .replace(Regex("<style(.*)/style>"), "")
                .replace(Regex("<div(.*)>"), "")
                .replace("</div>", "")
                .replace(Regex("<video(.*)>"), "")
                .replace("<li>", "<p>．")
                .replace("ul>", "p>")
            // From API 24 (N) the explicit legacy mode flag is passed; older releases use the
            // single-argument overload, which has the same legacy behavior.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(cleaned, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                Html.fromHtml(cleaned).toString()
            }
        }

        // True only for list type 2 with a price string of exactly "0". For example, type 2 with
        // "0.0" gives false, and type 1 with "0" gives false.
        @JvmStatic
        fun isFreePrice(type: Int, price: String?): Boolean {
            return type == 2 && price != null && price == "0"
        }

        /**
         * Hides the view when there is no value, otherwise shows the given text.
         */
        @JvmStatic
        fun setTextOrHide(view: TextView, value: String?, text: String?) {
            // value decides visibility and text is what gets shown, so a label can differ from the
            // value it depends on. A non-null value does not set the view back to VISIBLE, so a
            // view hidden by an earlier call stays hidden.
            if (value == null) {
                view.visibility = View.GONE
            } else {
                view.text = text
            }
        }
    }

    /**
     * Does nothing when a timer already exists or no book is loaded. java.util.Timer runs
     * ScheduledActionTask on its own background thread, first after 1 ms and then every
     * autoScrollIntervalMs (2000 ms) at a fixed rate.
     */
    fun startAutoScrollTimer() {
        if (autoScrollTimer == null && bookDetail != null) {
            val timer = Timer()
            autoScrollTimer = timer
            timer.scheduleAtFixedRate(ScheduledActionTask(this, 0), 1, autoScrollIntervalMs.toLong())
        }
    }

    /**
     * Highlights the selected tab and shows only the sections belonging to it.
     */
    fun updateTabUi() {
        // Every tab label is reset to black and every underline and section is hidden first. Only
        // the selected tab's parts are then turned back on, so no section from an earlier tab
        // stays visible.
        comboTabText.setTextColor(ContextCompat.getColor(activity, R.color.black))
        comboTabLine.visibility = View.GONE
        infoTabText.setTextColor(ContextCompat.getColor(activity, R.color.black))
        infoTabLine.visibility = View.GONE
        chapterTabText.setTextColor(ContextCompat.getColor(activity, R.color.black))
        chapterTabLine.visibility = View.GONE
        commentTabText.setTextColor(ContextCompat.getColor(activity, R.color.black))
        commentTabLine.visibility = View.GONE
        highlightTabText.setTextColor(ContextCompat.getColor(activity, R.color.black))
        highlightTabLine.visibility = View.GONE
        comboLayout.visibility = View.GONE
        physicalDescLayout.visibility = View.GONE
        tocLayout.visibility = View.GONE
        metadataLayout.visibility = View.GONE
        bundleAndSaveLayout.visibility = View.GONE
        likeLayout.visibility = View.GONE
        commentLayout.visibility = View.GONE
        highlightListLayout.visibility = View.GONE
        // Before the description has reported its height, descLayout keeps its current visibility
        // on every tab switch; only after that does it take part in the reset.
        if (descriptionLoaded) {
            descLayout.visibility = View.GONE
        }
        if (!tabSelected) {
            // With no explicit user choice, the combo tab wins when it is visible, otherwise the
            // info tab. A book with combo products therefore opens on tab 0.
            tabIndex = if (comboTab.visibility == View.VISIBLE) 0 else 1
        }
        when (tabIndex) {
            0 -> {
                comboTabText.setTextColor(ContextCompat.getColor(activity, R.color.bookinfo_orange))
                comboTabLine.visibility = View.VISIBLE
                comboLayout.visibility = View.VISIBLE
            }

            1 -> {
                infoTabText.setTextColor(ContextCompat.getColor(activity, R.color.bookinfo_orange))
                infoTabLine.visibility = View.VISIBLE
                descLayout.visibility = View.VISIBLE
                // bookDetail must be non-null here. The physical description section appears only
                // for a non-empty physical description.
                physicalDescLayout.visibility =
                    if (bookDetail!!.getPhysicalDescription() != null && bookDetail!!.getPhysicalDescription().length > 0) View.VISIBLE else View.GONE
                metadataLayout.visibility = View.VISIBLE
                val list = inComboProducts
                // Bundle offers are hidden in the partner edition even when the book is part of a
                // bundle.
                if (list != null && list.size != 0 && !AppConfig.isPartnerEdition()) {
                    bundleAndSaveLayout.visibility = View.VISIBLE
                } else {
                    bundleAndSaveLayout.visibility = View.GONE
                }
                likeLayout.visibility = View.GONE
                val type = bookListType
                // The related-products row is offered only for list types 1, 2, 3, 6 and 7, and
                // only once queryResults holds at least one entry.
                if (type == 1 || type == 6 || type == 7 || type == 2 || type == 3) {
                    val details = queryResults
                    if (details != null && details.size > 0) {
                        likeLayout.visibility = View.VISIBLE
                    }
                }
            }

            // The table-of-contents tab shows the same metadata, bundle and related sections as
            // the info tab, but the TOC takes the place of the two description sections.
            2 -> {
                chapterTabText.setTextColor(ContextCompat.getColor(activity, R.color.bookinfo_orange))
                chapterTabLine.visibility = View.VISIBLE
                tocLayout.visibility = View.VISIBLE
                metadataLayout.visibility = View.VISIBLE
                val list = inComboProducts
                if (list != null && list.size != 0 && !AppConfig.isPartnerEdition()) {
                    bundleAndSaveLayout.visibility = View.VISIBLE
                } else {
                    bundleAndSaveLayout.visibility = View.GONE
                }
                likeLayout.visibility = View.GONE
                val type = bookListType
                if (type == 1 || type == 6 || type == 7 || type == 2 || type == 3) {
                    val details = queryResults
                    if (details != null && details.size > 0) {
                        likeLayout.visibility = View.VISIBLE
                    }
                }
            }

            3 -> {
                commentTabText.setTextColor(ContextCompat.getColor(activity, R.color.bookinfo_orange))
                commentTabLine.visibility = View.VISIBLE
                commentLayout.visibility = View.VISIBLE
            }

            4 -> {
                highlightTabText.setTextColor(ContextCompat.getColor(activity, R.color.bookinfo_orange))
                highlightTabLine.visibility = View.VISIBLE
                highlightListLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows how many more combo items still have to be chosen.
     */
    fun updateComboCountText() {
        // Counts how many optional combo items are picked. Main items are never in
        // comboSelectionMap, so they never count.
        var count = 0
        for (entry in comboSelectionMap.entries) {
            if (entry.value) {
                count++
            }
        }
        val template = resources.getString(R.string.DetailComboChooseMore)
        // Worked example: comboChooseCount "3" with one item picked gives 3 - 1 = 2 still to
        // choose. parseInt throws NumberFormatException when the count is null or not numeric.
        val remaining = Integer.parseInt(bookDetail!!.getComboChooseCount()) - count
        val fullText = String.format(template, StringFormatter.wrapNumber(remaining, " ", " "))
        selectComboText.text = fullText
        // The same wrapped number is passed as the text to highlight, so only the remaining count
        // is colored orange inside the message.
        PrisaRiaHelper.setHighlightedText(
            selectComboText,
            fullText,
            StringFormatter.wrapNumber(remaining, " ", " "),
            resources.getColor(R.color.bookinfo_orange)
        )
    }

    /**
     * For accounts whose binding status is not 2, it shows the progress dialog, runs
     * BackgroundTask(20) and stops there. For bound accounts it runs the library borrow task, the
     * purchase status task and the background task, in that order.
     */
    fun submitPurchaseRequest() {
        if (LoginManager.getInstance().userState.getBindingStatus() != 2) {
            val helper = bookCacheHelper
            helper.showDialog()
            val task = BackgroundTask(20, this, helper)
            purchaseExecutor.submit(task)
            return
        }
        // Same library hand-off as handleLibraryAction: the bean is copied with channel "library"
        // and BackgroundTask(26) is queued on libraryExecutor.
        val detail = ElementDetail(bookDetail)
        detail.setChannelId("library")
        val helper = bookCacheHelper
        if (!helper.isDialogShowing()) {
            helper.showDialog()
        }
        val task = BackgroundTask(26, this, detail)
        libraryExecutor.submit(task)
        val executor = purchaseStatusExecutor
        // The status executor is recreated when it was never made or was already shut down, so
        // calling this again after an earlier shutdown still queues BookDetailTask(3).
        if (executor == null || executor.isShutdown) {
            purchaseStatusExecutor = Executors.newSingleThreadExecutor()
        }
        purchaseStatusExecutor!!.submit(BookDetailTask(this, 3))
        scheduleBackgroundTask()
    }

    /**
     * Opens the local copy of the book if one exists, otherwise looks it up by product.
     */
    fun navigateToElement() {
        // Looks for a local copy in this order: in the partner edition, the bookcase element id;
        // otherwise, the bookcase document id. Then it tries the bean's document id. As a last
        // resort it loads the element by product id through PrisaRiaHelper, with
        // ChannelInfoCallback receiving the result.
        val elementId = fromBookCaseElementId
        // In the partner edition an element id that is not stored locally falls through to the
        // document-id lookup of the bean below.
        if (AppConfig.isPartnerEdition() && elementId != null && elementId != "0") {
            val detail = LocalDatabase.findByElementId(fromBookCaseElementId)
            if (detail != null) {
                handleDetailAction(detail)
                return
            }
        } else if (!AppConfig.isPartnerEdition()) {
            val documentId = fromBookCaseDocumentId
            if (documentId != null && documentId != "0") {
                val detail = LocalDatabase.findByDocumentId(fromBookCaseDocumentId)
                if (detail != null) {
                    handleDetailAction(detail)
                    return
                }
            }
        }
        // bookDetail must be set here because its document id is read with !!.
        val detail = LocalDatabase.findByDocumentId(bookDetail!!.getDocumentId())
        if (detail != null) {
            handleDetailAction(detail)
            return
        }
        if (detail == null) {
            val bean = bookDetail
            if (bean != null) {
                PrisaRiaHelper.loadElement(bookListType, activity, bean.getProductId(), ChannelInfoCallback(this, 0))
            }
        }
    }

    /**
     * BitUtils.ordinalOf turns the raw code into an ordinal. 9 shows onboarding step 10; 14 opens
     * SubscribeChannelActivity for request 100, shows steps 5 and 15, and finishes this page. Any
     * other ordinal does nothing.
     */
    fun onAutoAction(code: Int) {
        val action = BitUtils.ordinalOf(code)
        if (action != 9) {
            if (action == 14) {
                val intent = Intent()
                intent.setClass(activity, SubscribeChannelActivity::class.java)
                startActivityForResult(intent, 100)
                val manager = OnboardHelper.INSTANCE
                manager.showStep(activity, 5)
                manager.showStep(activity, 15)
                finish()
            }
        } else {
            OnboardHelper.INSTANCE.showStep(activity, 10)
        }
    }

    /**
     * Prepares the element for opening and picks the reader, download or format choice.
     */
    fun handleDetailAction(detail: ElementDetail) {
        // target starts as the given element, but list types 8 and 3 replace it with a fresh copy
        // of bookDetail tagged for the library. Every later step works on whichever of the two
        // target holds.
        var target = detail
        val type = bookListType
        if (type == 8) {
            // A library user who is both locked and denied permission gets a fixed alert and
            // nothing is opened.
            val locked = LoginManager.getInstance().userState.getLibraryDetail().getLocked()
            val suspended = LoginManager.getInstance().userState.isPermissionDeny()
            if (locked && suspended) {
                val dialogHelper = DialogHelper.getInstance()
                val context: Context = activity
                dialogHelper.showAlert(
                    context,
                    "您的借閱權限已停用",
                    "由於您借閱後沒有閱讀已累計 5 次，系統已暫停您的借閱權限",
                    context.resources.getString(R.string.OK),
                    null,
                    null,
                    null,
                    true
                )
                return
            }
            target = ElementDetail(bookDetail)
            target.setChannelId("library")
            target.setLibraryId(LoginManager.getInstance().userState.libraryId)
            // Each library branch queues a BookDetailTask on a one-shot executor. shutdown() right
            // after submit still lets that task finish, and lets the executor's thread end
            // afterwards.
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(BookDetailTask(this, 0))
            executor.shutdown()
        } else if (type == 3) {
            target = ElementDetail(bookDetail)
            target.setChannelId("library")
            target.setLibraryId("60281b81373mtfc90a363eb0c5p60199")
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(BookDetailTask(this, 1))
            executor.shutdown()
        }
        // Missing publisher data is filled from bookDetail: the publisher name, or "" when it is
        // empty, and the owner id as the publisher id. The price is always copied from bookDetail.
        if (target.getPublisher() == null) {
            target.setPublisher(
                if (bookDetail!!.getPublisher() != null && !bookDetail!!.getPublisher().isEmpty()) bookDetail!!.getPublisher() else ""
            )
        }
        if (target.getPublisherId() == null) {
            target.setPublisherId(bookDetail!!.getOwnerId())
        }
        target.setPrice(bookDetail!!.getPrice())
        // The download type is computed from a new copy of bookDetail, not from target. Ordinals 1
        // and 2 open the book directly with different flag values, 3 goes through the storage
        // checks below, and any other ordinal does nothing.
        val ordinal = ReaderUtils.getDownloadType(ElementDetail(bookDetail)).ordinal
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    // Too little free space stops the open with a message. Space that is enough
                    // but in the warning range only shows a warning and continues.
                    if (!BookFileManager.isSdSizeEnough(this, 209715200)) {
                        showMessage(activity, getString(R.string.sdcardtosmall1))
                        return
                    }
                    if (BookFileManager.isSdSpaceInRange()) {
                        showMessage(activity, getString(R.string.sdcardtosmall_worrying))
                    }
                    val bean = bookDetail
                    // A "/" in the file type means the book has more than one format, as
                    // previewBook also assumes, so the user picks one in the format dialog. A
                    // single format starts reading straight away.
                    if (bean != null && bean.getFileType() != null && bookDetail!!.getFileType().indexOf("/") == -1) {
                        bookCacheHelper.showDialog()
                        if (!isOpeningBook) {
                            isOpeningBook = true
                            // The reader flag is set to the list type before reading starts, and
                            // isOpeningBook keeps a second tap from starting another download.
                            BaseReaderActivity.readerFlag = this.bookListType
                            DownloadManager.getInstance().startReadingNow(
                                activity,
                                target,
                                bookDetail!!.getFileType(),
                                isFreePrice(this.bookListType, bookDetail!!.getPrice()),
                                downloadListener
                            )
                        }
                    } else {
                        showFormatDialog(activity, target)
                    }
                }
            } else {
                // Both direct-open cases go through openWithMemoryCheck. Only the flag value
                // differs: the first one here for ordinal 2, the one below for ordinal 1.
                openWithMemoryCheck(target, 69905)
            }
        } else {
            openWithMemoryCheck(target, 139810)
        }
    }

    /**
     * Checks the combo choice, stores it on the cart item and remembers it in preferences.
     */
    fun saveComboSelection(bean: ShoppingBean): Boolean {
        // Type "4" products are marked as a magazine program on the cart item.
        if (bookDetail!!.getType() != null && bookDetail!!.getType() == "4") {
            bean.setMagazineProgram(true)
        }
        // The main combo items (getMain() is "true") are always part of the stored combo list,
        // whatever the user picked.
        val list = ArrayList<ComboProductDetail>()
        if (bookDetail!!.getComboProducts() != null) {
            for (detail in bookDetail!!.getComboProducts()) {
                if (detail != null && detail.getMain() != null && detail.getMain() == "true") {
                    list.add(detail)
                }
            }
        }
        val map = comboSelectionMap
        var comboData = ""
        // Validation runs only when the book has optional combo items. A book without them skips
        // the count check and the id string.
        if (map.size != 0) {
            var count = 0
            for (entry in map.entries) {
                if (entry.value) {
                    count++
                }
            }
            // A count of -1 accepts any number of picks. Otherwise the picks must match the count
            // exactly. Example: count "2" with one pick shows a toast built from the full required
            // count 2 (not the 1 still missing) and returns false, so the cart is not touched.
            if (Integer.parseInt(bookDetail!!.getComboChooseCount()) != -1 && count != Integer.parseInt(bookDetail!!.getComboChooseCount())) {
                val message = String.format(
                    resources.getString(R.string.DetailComboChooseMore),
                    StringFormatter.wrapNumber(Integer.parseInt(bookDetail!!.getComboChooseCount()), " ", " ")
                )
                ToastHelper.showToast(activity, 20, message)
                return false
            }
            var comboIds = ""
            // comboSelectionMap is a HashMap, so the ids come out in hash order, not in the order
            // of the combo list. getComboProducts() is only reached when the map is non-empty,
            // which bindBookDetail allows only for books that have combo products.
            for (entry in map.entries) {
                for (detail in bookDetail!!.getComboProducts()) {
                    if (detail.getId() == entry.key && entry.value) {
                        comboIds = StringBuilder().append(comboIds).append(detail.getId()).append(",").toString()
                        list.add(detail)
                        break
                    }
                }
            }
            // The trailing comma is cut off. Example: picks "11" and "12" build "11,12," and are
            // stored as "11,12". A string without a comma is stored unchanged.
            bean.setStrComboArray(if (comboIds.contains(",")) comboIds.substring(0, comboIds.length - 1) else comboIds)
        }
        bean.setComboProducts(list)
        LoginManager.getInstance().getAccountName()
        val productId = bean.getProductId()
        // The choice is also remembered in the "comboSelection_" preferences, keyed by product id.
        // The value repeats "title;coverUrl;id;" for every item in the list, main items first.
        val preferences: SharedPreferences = applicationContext.getSharedPreferences("comboSelection_", Context.MODE_PRIVATE)
        for (detail in list) {
            val title = detail.getTitle()
            val coverImageUrl = detail.getCoverImageUrl()
            val id = detail.getId()
            comboData = StringBuilder().append(comboData).append(title).append(";").append(coverImageUrl).append(";").append(id).append(";").toString()
        }
        // apply() writes in the background, and the method then reports success to
        // onAddToCartClicked.
        preferences.edit().putString(productId, comboData).apply()
        return true
    }

    /**
     * Shows onboarding steps 5 and then 1, and closes this page.
     */
    final override fun onLoginAction() {
        val manager = OnboardHelper.INSTANCE
        manager.showStep(activity, 5)
        manager.showStep(this, 1)
        finish()
    }

    /**
     * Only retail pages (type 2) have a cart badge. Nothing changes unless the user is logged in
     * and both the button and the badge are bound.
     */
    fun updateFabBadge() {
        if (bookListType != 2) {
            return
        }
        if (loggedIn && floatingButton != null && fabBadgeText != null) {
            // Visibility depends on StringFormatter.getCartCount(), while the number shown is the
            // size of the cart item list.
            if (CartCipherHolder.instance2.getCartItems() != null && StringFormatter.getCartCount() != 0) {
                floatingButton!!.visibility = View.VISIBLE
                fabBadgeText!!.visibility = View.VISIBLE
                fabBadgeText!!.text = CartCipherHolder.instance2.getCartItems()!!.size.toString()
                return
            }
            floatingButton!!.visibility = View.GONE
            fabBadgeText!!.visibility = View.GONE
        }
    }

    /**
     * Opens the book, or first adds it to the bookcase when it is not stored locally.
     */
    fun readNow() {
        // A book that is neither in the local database nor already resolved as an element is first
        // added to the bookcase by BackgroundTask(25) with flag true. Otherwise the read is
        // reported to analytics and navigateToElement opens it.
        if (!LocalDatabase.containsDocument(bookDetail!!.getDocumentId()) && elementDetail == null) {
            submitBookCaseTask(true)
        } else {
            AnalyticsTracker.getInstance().sendEvent(
                this,
                CategoryLookup.getInstance().getChinesePathById(bookDetail!!.getCategoryId()),
                "立即閱讀",
                bookDetail!!.getTitle()
            )
            EventLogger.logLibraryViewer(this, bookDetail)
            navigateToElement()
        }
    }

    /**
     * Warns before opening a book when the system reports low memory.
     */
    fun openWithMemoryCheck(detail: ElementDetail, flags: Int) {
        // The task is built before the memory check so that both paths open the same element with
        // the same flags.
        val task = androidx.activity.b_2(this, detail, flags, 4, false)
        val memoryInfo = ActivityManager.MemoryInfo()
        (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(memoryInfo)
        // On low memory the user confirms first: the positive button gets a handler built around
        // the task, and the negative button offers an issue report.
        if (memoryInfo.lowMemory && ::activity.isInitialized) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.app_name)
            builder.setMessage(R.string.LowMemory)
            builder.setPositiveButton(R.string.OK, DialogClickHandler(task, 0))
            builder.setNegativeButton(R.string.IssueReport, DialogClickHandler(this, 1))
            builder.show()
        } else {
            task.run()
        }
    }

    /**
     * Runs from onCreate and again from onConfigurationChanged. setContentView replaces the whole
     * layout each time, so every view field is looked up again and every listener is attached
     * again.
     */
    fun initViews() {
        setContentView(R.layout.book_detail_activity)
        relatedCategoryLayout = findViewById(R.id.llRelatedCategory)
        relatedCategoryText = findViewById(R.id.txtRelatedCategory)
        progressWheel = findViewById(R.id.progressbar_downloading)
        contentScrollView = findViewById(R.id.scrollView)
        loadingProgressBar = findViewById(R.id.loadingProgressBar)
        bookImage = findViewById(R.id.imgBook)
        bookTitleText = findViewById(R.id.txtBookTitle)
        bookSubTitleText = findViewById(R.id.txtBookSubTitle)
        authorText = findViewById(R.id.txtAuthor)
        publisherText = findViewById(R.id.txtPublisher)
        ratingLayout = findViewById(R.id.ratingCL)
        ratingBar = findViewById(R.id.rating)
        scoreText = findViewById(R.id.txtScore)
        ratingCountText = findViewById(R.id.txtRatingCount)
        trackLayout = findViewById(R.id.trackCL)
        collectionLayout = findViewById(R.id.collectionCL)
        val trackImage = findViewById<ImageView>(R.id.imgTrack)
        trackText = findViewById(R.id.txtTrack)
        priceLayout = findViewById(R.id.priceCL)
        priceText = findViewById(R.id.txt_price)
        paperPriceText = findViewById(R.id.txt_paper_price)
        productIdText = findViewById(R.id.txtInfoProductID)
        copyIdImage = findViewById(R.id.ivCopyID)
        skuLayout = findViewById(R.id.llEsliteID)
        skuText = findViewById(R.id.txtEsliteID)
        copySkuImage = findViewById(R.id.ivCopyEsliteID)
        epubTagText = findViewById(R.id.txtTagEpub)
        comboTagText = findViewById(R.id.txtTagCombo)
        physicalTagText = findViewById(R.id.txtTagPhysical)
        onSaleLayout = findViewById(R.id.onSaleRelativeLayout)
        onSaleDueDaysText = findViewById(R.id.onSaleDueDaysTextView)
        physicalText = findViewById(R.id.physicalTextView)
        slidingContentLayout = findViewById(R.id.linearSlidingContent)
        longTimeSubscribeLayout = findViewById(R.id.llLongTimeSubscribes)
        buttonLayout = findViewById(R.id.linearBtns)
        readNowButton = findViewById(R.id.btnReadNow)
        readBeforePayButton = findViewById(R.id.btnReadBeforePay)
        toBookCaseButton = findViewById(R.id.btnToBookCase)
        subscribeButton = findViewById(R.id.btnSubscribePrisaRia)
        addToCartButton = findViewById(R.id.btnAddToShoppingCart)
        alreadyInBookCaseButton = findViewById(R.id.btnAlreadyInBookCase)
        libraryCopyCountText = findViewById(R.id.txtLibraryCopyCount)
        readOnLibraryButton = findViewById(R.id.btnReadOnLibrary)
        buttonSpaceView = findViewById(R.id.viewBtnSpace)
        loanButton = findViewById(R.id.btnLoan)
        userLibraryCopyCountLayout = findViewById(R.id.rlUserLibraryCopyCount)
        userLibraryCopyCountText = findViewById(R.id.txtUserLibraryCopyCount)
        readOnUserLibraryButton = findViewById(R.id.btnReadOnUserLibrary)
        reserveButton = findViewById(R.id.btnReserve)
        languageText = findViewById(R.id.txtInfoLanguage)
        pageCountText = findViewById(R.id.txtInfoPageCount)
        sellDateText = findViewById(R.id.txtInfoSellDate)
        fileTypeText = findViewById(R.id.txtInfoFileType)
        adobeDrmLayout = findViewById(R.id.llInfoAdobeDRM)
        adobeDrmValueText = findViewById(R.id.txtInfoAdobeDRMValue)
        drmFreeText = findViewById(R.id.txtInfoDRMFree)
        ttsLayout = findViewById(R.id.llInfoTTS)
        ttsValueText = findViewById(R.id.txtInfoTTSValue)
        aiLayout = findViewById(R.id.llInfoAI)
        aiValueText = findViewById(R.id.txtInfoAIValue)
        aiInfoImage = findViewById(R.id.ivAIInfo)
        val mediaLengthText = findViewById<TextView>(R.id.tvMediaLength)
        val audioLanguageText = findViewById<TextView>(R.id.tvAudioLanguage)
        val subtitlesLanguageText = findViewById<TextView>(R.id.tvSubtitlesLanguage)
        metadataLayout = findViewById(R.id.rlMetadata)
        descLayout = findViewById(R.id.rlDesc)
        showDescButton = findViewById(R.id.btnShowDesc)
        descGradientImage = findViewById(R.id.gradientShowDesc)
        showDescImage = findViewById(R.id.ivShowDesc)
        physicalDescLayout = findViewById(R.id.rlPhysicalDescription)
        physicalDescText = findViewById(R.id.txtPhysicalDescription)
        showPhysicalDescButton = findViewById(R.id.btnShowPhysicalDescription)
        physicalDescGradientImage = findViewById(R.id.gradientShowPhysicalDescription)
        showPhysicalDescImage = findViewById(R.id.ivShowPhysicalDescription)
        tocLayout = findViewById(R.id.rlToc)
        tocText = findViewById(R.id.txtToc)
        showTocButton = findViewById(R.id.btnShowToc)
        tocGradientImage = findViewById(R.id.gradientShowToc)
        showTocImage = findViewById(R.id.ivShowToc)
        comboLayout = findViewById(R.id.rlCombo)
        mainComboGrid = findViewById(R.id.linearMainCombo)
        selectComboText = findViewById(R.id.txtSelectCombo)
        selectComboGrid = findViewById(R.id.linearSelectCombo)
        likeLayout = findViewById(R.id.rlLike)
        relatedRecyclerView = findViewById(R.id.rvRelatedList)
        // Orientation 0 is horizontal, so related books scroll sideways in one row.
        val manager = LinearLayoutManager(activity, 0, false)
        relatedRecyclerView.layoutManager = manager
        likeProgressBar = findViewById(R.id.likeProgressBar)
        commentLayout = findViewById(R.id.rlComment)
        commentGrid = findViewById(R.id.linearComment)
        noCommentText = findViewById(R.id.txtNoComment)
        allCommentLayout = findViewById(R.id.llAllComment)
        commentButton = findViewById(R.id.btnComment)
        notPostCommentLayout = findViewById(R.id.NotPostComment)
        tagsLayout = findViewById(R.id.rlTags)
        tagsContentText = findViewById(R.id.txtTagsContent)
        floatingButton = findViewById(R.id.fab)
        fabBadgeText = findViewById(R.id.fabBadge)
        descWebView = findViewById(R.id.wvContent)
        menuButton = findViewById(R.id.btnMenu)
        backButton = findViewById(R.id.btnBack)
        bookCaseButton = findViewById(R.id.btnBookCase)
        searchButton = findViewById(R.id.btnSearch)
        shareButton = findViewById(R.id.btnShare)
        titleText = findViewById(R.id.txtTitle)
        allTabsLayout = findViewById(R.id.llAllTabs)
        comboTab = findViewById(R.id.rlComboTab)
        comboTabText = findViewById(R.id.txtComboTab)
        comboTabLine = findViewById(R.id.viewComboTabLine)
        infoTab = findViewById(R.id.rlInfoTab)
        infoTabText = findViewById(R.id.txtInfoTab)
        infoTabLine = findViewById(R.id.viewInfoTabLine)
        chapterTab = findViewById(R.id.rlChapterTab)
        chapterTabText = findViewById(R.id.txtChapterTab)
        chapterTabLine = findViewById(R.id.viewChapterTabLine)
        commentTab = findViewById(R.id.rlCommentTab)
        commentTabText = findViewById(R.id.txtCommentTab)
        commentTabLine = findViewById(R.id.viewCommentTabLine)
        highlightTab = findViewById(R.id.rlHighlightTab)
        highlightTabText = findViewById(R.id.txtHighlightTab)
        highlightTabLine = findViewById(R.id.viewHighlightTabLine)
        highlightListLayout = findViewById(R.id.rlHighLightList)
        readyForDownloadText = findViewById(R.id.tv_ready_for_download_on_date)
        preSaleLayout = findViewById(R.id.cl_pre_sale)
        bundleAndSaveLayout = findViewById(R.id.cl_bundle_and_save)
        bundleAndSaveList = findViewById(R.id.rv_bundle_and_save)
        // The progress wheel is told the screen density before it is shown.
        progressWheel.setDensity(MainApp.density)
        val touch = touchListener
        menuButton.setOnTouchListener(touch)
        // The menu button is hidden and disabled, but its touch listener stays attached.
        menuButton.visibility = View.INVISIBLE
        menuButton.isEnabled = false
        backButton.setOnTouchListener(touch)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener(BookDetailClickListener2(this, 17))
        bookCaseButton.setOnTouchListener(touch)
        bookCaseButton.setOnClickListener(BookDetailClickListener2(this, 0))
        searchButton.setOnTouchListener(touch)
        searchButton.setOnClickListener(BookDetailClickListener2(this, 1))
        val type = bookListType
        // The share button is made visible only for list types 1 and 2. Other types keep whatever
        // visibility the layout gives it.
        if (type == 2 || type == 1) {
            shareButton.visibility = View.VISIBLE
        }
        shareButton.setOnTouchListener(touch)
        shareButton.setOnClickListener(BookDetailButtonListener(this, 0))
        titleText.text = ""
        // Separate listeners copy the product id and the SKU, and open the AI-content info.
        copyIdImage.setOnClickListener(ProductIdCopyListener(this))
        copySkuImage.setOnClickListener(CopyIdClickListener(this))
        aiInfoImage.setOnClickListener(AiInfoClickListener(this))
        readNowButton!!.setOnClickListener(BookDetailClickListener2(this, 3))
        readBeforePayButton.setOnClickListener(BookDetailClickListener2(this, 4))
        // The bookcase, subscribe and add-to-cart buttons share one listener,
        // BookDetailClickListener2 with code 2, created as a field.
        val listener = clickListener
        toBookCaseButton.setOnClickListener(listener)
        subscribeButton.setOnClickListener(listener)
        addToCartButton.setOnClickListener(listener)
        readOnLibraryButton!!.setOnClickListener(BookDetailClickListener2(this, 5))
        readOnUserLibraryButton.setOnClickListener(BookDetailBorrowClickListener(this))
        loanButton.setOnClickListener(BookDetailClickListener2(this, 6))
        reserveButton.setOnClickListener(BookDetailClickListener2(this, 7))
        showDescButton.setOnClickListener(BookDetailExpandClickListener(this))
        // Both long texts start collapsed at 10 lines. onResume later lowers the TOC to 5 lines.
        physicalDescText.setMaxLines(10)
        showPhysicalDescButton.setOnClickListener(DescriptionToggleListener(this))
        tocText.setMaxLines(10)
        showTocButton.setOnClickListener(TocExpandClickListener(this))
        allCommentLayout.visibility = View.GONE
        allCommentLayout.setOnClickListener(BookDetailClickListener2(this, 8))
        commentTabText.text = activity.resources.getString(R.string.Comment) + "(0)"
        commentButton.setOnClickListener(BookDetailClickListener2(this, 9))
        // Orientation 2 is landscape. Only large screens in landscape get two-column grids.
        if (MainApp.instance.isLargeScreen && activity.resources.configuration.orientation == 2) {
            gridColumnCount = 2
            gridSpanCount = 4
            comboItemWidth = (MainApp.instance.screenWidth - MainApp.dpToPx(256)) / 2
        } else {
            gridColumnCount = 1
            gridSpanCount = 3
            comboItemWidth = -1
        }
        mainComboGrid.columnCount = gridColumnCount
        selectComboGrid.columnCount = gridColumnCount
        commentGrid.columnCount = gridColumnCount
        tagsContentText.movementMethod = LinkMovementMethod.getInstance()
        // A highlight color of 0 is fully transparent, so tapping a link in the tag text shows no
        // selection background.
        tagsContentText.highlightColor = 0
        val fab = floatingButton!!
        val badge = fabBadgeText
        // DeviceUtils keeps static references to the button and badge so other code can update
        // them. onStop sets both back to null.
        DeviceUtils.fabButton = fab
        DeviceUtils.textView = badge
        fab.setOnClickListener(BookDetailClickListener2(this, 10))
        val listType = bookListType
        // The floating button depends on the list type: type 8 always shows it, types 1, 7 and 3
        // hide it, and every other type turns it into a scroll-aware cart button that is visible
        // only for a logged-in user with a non-zero cart count.
        if (listType == 8) {
            floatingButton!!.visibility = View.VISIBLE
        } else if (listType != 1 && listType != 7 && listType != 3) {
            val layoutParams = floatingButton!!.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.behavior = ScrollAwareFABBehavior(fabBadgeText)
            floatingButton!!.layoutParams = layoutParams
            floatingButton!!.setImageResource(R.drawable.btn_shoppingcart)
            if (loggedIn && CartCipherHolder.instance2.getCartItems() != null) {
                if (StringFormatter.getCartCount() != 0) {
                    floatingButton!!.visibility = View.VISIBLE
                    fabBadgeText!!.visibility = View.VISIBLE
                    fabBadgeText!!.text = "" + CartCipherHolder.instance2.getCartItems()!!.size
                } else {
                    floatingButton!!.visibility = View.GONE
                    fabBadgeText!!.visibility = View.GONE
                }
            } else {
                floatingButton!!.visibility = View.GONE
                fabBadgeText!!.visibility = View.GONE
            }
        } else {
            floatingButton!!.visibility = View.GONE
        }
        // With a bean already present the page is rendered right away. Otherwise BookDetailTask(2)
        // loads the book on a new single-thread executor that replaces detailLoadExecutor.
        val bean = bookDetail
        if (bean != null) {
            bindBookDetail(bean, rootCategoryId)
            setupTabs(bookDetail)
            contentScrollView.visibility = View.VISIBLE
            loadingProgressBar.visibility = View.GONE
            val details = queryResults
            val tasks = pendingTasks
            // Related products that are already loaded go straight into the list. For types 1, 2,
            // 3, 6 and 7 they are fetched with the "getGroup" task, but only when magazineSeries
            // is non-null. The remaining types only refresh the tabs.
            if (details != null && details.size > 0) {
                setupRelatedList()
                likeProgressBar.visibility = View.GONE
            } else {
                val currentType = bookListType
                if (currentType != 1 && currentType != 6 && currentType != 7 && currentType != 2 && currentType != 3) {
                    updateTabUi()
                } else {
                    val params = hashMapOf("taskName" to "getGroup")
                    if (magazineSeries != null) {
                        val task = BookDetailTask2(this)
                        tasks.add(task)
                        task.executeTask(params)
                    }
                }
            }
            // Comments start out as a zero count, with the "cannot post" notice showing instead of
            // the comment button.
            commentTabText.text = resources.getString(R.string.Comment) + "(0)"
            commentButton.visibility = View.GONE
            notPostCommentLayout.visibility = View.VISIBLE
            // Posting a comment needs a login and a resolved element.
            if (LoginManager.getInstance().isLoggedIn(activity) && elementDetail != null) {
                commentButton.visibility = View.VISIBLE
                notPostCommentLayout.visibility = View.GONE
            }
            val comments = commentList
            // Comments that are already loaded are bound by PrisaRiaHelper, which receives the
            // grid geometry and the filter. When there are none, they are fetched by the
            // "getComment" task, except for type 3, which hides the comment tab instead.
            if (comments != null && comments.size > 0) {
                if (commentEnabled) {
                    val current = bookDetail
                    if (current != null) {
                        prisaRiaHelper.bindComments(
                            activity, this, current, commentList, commentGrid, gridSpanCount, allCommentLayout,
                            noCommentText, commentFilter, gridColumnCount, comboItemWidth, commentTabText,
                            LifecycleHelper(this, 10)
                        )
                        commentTab.visibility = View.VISIBLE
                    }
                } else {
                    commentTab.visibility = View.GONE
                }
            } else if (bookListType != 3) {
                val params = hashMapOf("taskName" to "getComment")
                val task = BookDetailTask2(this)
                tasks.add(task)
                task.executeTask(params)
            } else {
                commentTab.visibility = View.GONE
            }
            val current = bookDetail
            // Type "4" products never show the comment tab, whatever the branch above decided.
            if (current != null && current.getType() != null && bookDetail!!.getType() == "4") {
                commentTab.visibility = View.GONE
            }
            val subscribes = longTimeSubscribeList
            // A non-null empty subscription list on a retail book of type "0" or "2" triggers the
            // "getLongTimeSubscribe" fetch. In every other case the background task is scheduled,
            // after any existing list has been rendered.
            if (subscribes != null && subscribes.size <= 0) {
                if (bookListType == 2 && (bookDetail!!.getType() == "0" || bookDetail!!.getType() == "2")) {
                    val params = hashMapOf("taskName" to "getLongTimeSubscribe")
                    val task = BookDetailTask2(this)
                    tasks.add(task)
                    task.executeTask(params)
                } else {
                    scheduleBackgroundTask()
                }
            } else {
                if (longTimeSubscribeList != null) {
                    showLongTimeSubscribes()
                }
                scheduleBackgroundTask()
            }
        } else {
            // Without a bean, none of the page can be bound yet. The load task is expected to bind
            // it when it finishes.
            val executor = Executors.newSingleThreadExecutor()
            detailLoadExecutor = executor
            executor.submit(BookDetailTask(this, 2))
        }
    }

    /**
     * The broadcast is limited to this app's package. It carries the collection state, read from
     * the activated flag of collectionLayout, and the product id.
     */
    fun sendCollectionStatusBroadcast() {
        val intent = Intent("action_collection_status_change")
        intent.putExtra("collection", collectionLayout.isActivated)
        intent.putExtra("productId", bookDetail!!.getProductId())
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /**
     * The broadcast is limited to this app's package. This activity registers for the same action
     * in onCreate, so it also receives its own track broadcast.
     */
    fun sendTrackStatusBroadcast() {
        val intent = Intent("action_track_status_change")
        intent.putExtra("tracked", bookDetail!!.isTrack())
        intent.putExtra("ownerId", bookDetail!!.getOwnerId())
        intent.putExtra("publisher", bookDetail!!.getPublisher())
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /**
     * Fills the whole detail page from the book bean.
     */
    fun bindBookDetail(bean: BookDetailBean?, rootCategory: String?) {
        // These three views are hidden first so that rendering again starts from a known state. A
        // null bean returns right after that reset.
        paperPriceText.visibility = View.GONE
        onSaleLayout.visibility = View.GONE
        physicalText.visibility = View.GONE
        if (bean == null) {
            return
        }
        // Glide is only started while the activity is alive. Loading a cover into a finishing or
        // destroyed activity would be refused by Glide.
        if (bean.getCoverImageUrl() != null && !isFinishing && !isDestroyed) {
            com.bumptech.glide.Glide.with(this).load(bean.getCoverImageUrl()).fitCenter()
                .placeholder(R.drawable.default_book).error(R.drawable.default_book).dontAnimate()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).into(bookImage)
            // Tapping the cover is enabled only when a large cover image exists.
            if (bean.getLargeCoverImageUrl() != null) {
                bookImage.setOnClickListener(BookDetailActionListener(this, bean, 0))
            }
        }
        if (bean.getChangePriceEndTime() != null) {
            // The end time is read from bookDetail, not from the parameter, so bookDetail must
            // already be set. The date string is interpreted in the +0800 zone.
            val endTime = bookDetail!!.getChangePriceEndTime()
            val dateString = endTime + " +0800"
            val format: DateFormat = SimpleDateFormat("yyyy/MM/dd Z")
            var endDate: Date? = null
            try {
                endDate = format.parse(dateString)
            } catch (e: ParseException) {
                // an unparsable date leaves the sale badge hidden
            }
            if (endDate != null && endDate.after(Date())) {
                val now = Date()
                // Days are counted with whole-number division, rounded down, and at least 1.
                // Example: 2 days and 5 hours left gives 2 and the plural text; 10 hours left
                // gives 0, raised to 1, and the singular text.
                var days = (endDate.time - now.time) / 1000L / 60L / 60L / 24L
                if (days < 1L) {
                    days = 1L
                }
                val saleText = if (days > 1L) {
                    String.format(getString(R.string.OnSaleDays), days)
                } else {
                    String.format(getString(R.string.OnSaleDay), days)
                }
                onSaleLayout.visibility = View.VISIBLE
                onSaleDueDaysText.text = saleText
            }
        }
        if (bean.getPhysicalDescription() != null) {
            physicalText.visibility = View.VISIBLE
        }
        bookTitleText.text = bean.getTitle()
        if (bean.getSubtitle() != null && bean.getSubtitle().length > 0) {
            bookSubTitleText.text = bean.getSubtitle()
            bookSubTitleText.visibility = View.VISIBLE
        }
        // The author line is hidden when there is no author. bindLinkText then turns the author
        // text into links.
        setTextOrHide(authorText, bean.getAuthor(), bean.getAuthor())
        val kind = ContentType.BOOK
        PrisaRiaHelper.bindLinkText(activity, this, kind, bean.getAuthor(), authorText, "", bookListType)
        val type = bookListType
        // Related categories are shown only for list types 2, 1, 13, 12 and 3. For those types
        // they are loaded by a task on a one-shot executor that receives the category id and
        // rootCategory.
        if (type != 2 && type != 1 && type != 13 && type != 12 && type != 3) {
            relatedCategoryText.visibility = View.GONE
            relatedCategoryLayout.visibility = View.GONE
        } else {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(androidx.fragment.app.m1_2(this, activity, type, bean.getCategoryId(), rootCategory, 2))
            executor.shutdown()
        }
        val pressPrefix = getString(R.string.BookDetailPress) + "\u3000"
        val pressText = StringBuilder().append(pressPrefix).append(bean.getPublisher()).toString()
        setTextOrHide(publisherText, bean.getPublisher(), pressText)
        PrisaRiaHelper.bindLinkText(activity, this, kind, bean.getPublisher(), publisherText, pressPrefix, bookListType)
        bindRating(bean)
        val products = bean.getInComboProducts()
        inComboProducts = products
        // Tablets use a horizontal grid with two rows, phones a vertical list. A spacing
        // decoration is added only while the list has none, so rendering again does not stack the
        // spacing.
        if (products != null && products.size != 0 && !AppConfig.isPartnerEdition()) {
            bundleAndSaveLayout.visibility = View.VISIBLE
            if (DeviceUtils.isTablet(activity)) {
                bundleAndSaveList.layoutManager = GridLayoutManager(activity, 2, 0, false)
                if (bundleAndSaveList.itemDecorationCount == 0) {
                    bundleAndSaveList.addItemDecoration(GridSpacingItemDecoration(2, MainApp.dpToPx(8), MainApp.dpToPx(8)))
                }
            } else {
                bundleAndSaveList.layoutManager = LinearLayoutManager(activity, 1, false)
                if (bundleAndSaveList.itemDecorationCount == 0) {
                    bundleAndSaveList.addItemDecoration(SpacingItemDecoration(MainApp.dpToPx(8)))
                }
            }
            bundleAndSaveList.adapter = ComboProductAdapter(this, this, activity, inComboProducts)
        } else {
            bundleAndSaveLayout.visibility = View.GONE
        }
        // The page count line is hidden when there is no page count. Otherwise the number part is
        // highlighted.
        setTextOrHide(pageCountText, bean.getTotalPage(), getString(R.string.BookDetailPages) + "\u3000" + bean.getTotalPage())
        PrisaRiaHelper.setHighlightedText(
            pageCountText,
            getString(R.string.BookDetailPages) + "\u3000" + bean.getTotalPage(),
            bean.getTotalPage(),
            -16777216
        )
        val idText = getString(R.string.ID) + "\u3000" + bean.getProductId()
        setTextOrHide(productIdText, bean.getProductId(), idText)
        PrisaRiaHelper.setHighlightedText(productIdText, idText, bean.getProductId(), -16777216)
        val context: Context = activity
        // Builds the file-format line from the EPUB layout and the sizes of each file. A size
        // reported as "0MB" is shown as "1MB", and an empty size falls back to
        // TextHelper.formatBookSize.
        val epubLayout = bean.getEpubLayout()
        val formatText: String
        if (bean.getFileType() != null) {
            val pdfSize: String
            if (TextUtils.isEmpty(bean.getImagesZipSize())) {
                pdfSize = TextHelper.formatBookSize(bean)
            } else {
                var size = bean.getImagesZipSize()
                if (size.uppercase(Locale.getDefault()) == "0MB") {
                    size = "1MB"
                }
                pdfSize = size
            }
            val epubSize: String
            if (TextUtils.isEmpty(bean.getEpubSize())) {
                epubSize = TextHelper.formatBookSize(bean)
            } else {
                var size = bean.getEpubSize()
                if (size.uppercase(Locale.getDefault()) == "0MB") {
                    size = "1MB"
                }
                epubSize = size
            }
            // Layout 0 and 1 each pick one EPUB label, 2 lists both labels with the same size, and
            // any other value shows plain "EPUB".
            var text = when (epubLayout) {
                0 -> context.getString(com.caldenor.library.R.string.EPUBFL) + "(" + epubSize + ")"
                1 -> context.getString(com.caldenor.library.R.string.EPUBRF) + "(" + epubSize + ")"
                2 -> context.getString(com.caldenor.library.R.string.EPUBRF) + "(" + epubSize + ") / " +
                    context.getString(com.caldenor.library.R.string.EPUBFL) + "(" + epubSize + ")"
                else -> "EPUB"
            }
            // The format checks ignore case. Example: file type "epub/pdf", layout 1, EPUB size
            // "3MB" and image zip size "0MB" give "PDF (1MB) / " followed by the reflowable label
            // and "(3MB)". A type with neither word gives "".
            if (bean.getFileType().lowercase(Locale.getDefault()).contains("epub") &&
                bean.getFileType().lowercase(Locale.getDefault()).contains("pdf")
            ) {
                text = StringFormatter.concat("PDF (", pdfSize, ") / ", text)
            } else if (!bean.getFileType().lowercase(Locale.getDefault()).contains("epub")) {
                text = if (bean.getFileType().lowercase(Locale.getDefault()).contains("pdf")) {
                    ("PDF (" + pdfSize + ")")
                } else {
                    ""
                }
            }
            formatText = text
        } else {
            formatText = ""
        }
        setTextOrHide(fileTypeText, bean.getFileType(), activity.getString(R.string.FileFormat) + "\u3000" + formatText)
        PrisaRiaHelper.setHighlightedText(
            fileTypeText,
            activity.getString(R.string.FileFormat) + "\u3000" + formatText,
            formatText,
            -16777216
        )
        // Each format gets an Adobe DRM status: provided, withheld by the publisher, or failed in
        // conversion when the reason is "package". The line shows the status of every format
        // present, and both statuses joined with " / " when both formats, or neither, appear.
        if (bean.getFileType() != null) {
            val hasEpub = bean.getFileType().lowercase(Locale.getDefault()).contains("epub")
            val hasPdf = bean.getFileType().lowercase(Locale.getDefault()).contains("pdf")
            val allowEpubAdobeDrm = bean.isAllowEpubAdobeDrm()
            val allowPdfAdobeDrm = bean.isAllowPdfAdobeDrm()
            val notAllowEpubAdobeDrmReason = bean.getNotAllowEpubAdobeDrmReason()
            val notAllowPdfAdobeDrmReason = bean.getNotAllowPdfAdobeDrmReason()
            var epubStatus: String
            if (allowEpubAdobeDrm) {
                epubStatus = String.format(getString(R.string.provideFileFormat), "EPUB")
            } else {
                epubStatus = String.format(getString(R.string.dontProvideFileFormatByPublisher), "EPUB")
                if (notAllowEpubAdobeDrmReason == "package") {
                    epubStatus = String.format(getString(R.string.dontProvideFileFormatByConversoinFailed), "EPUB")
                }
            }
            var pdfStatus: String
            if (allowPdfAdobeDrm) {
                pdfStatus = String.format(getString(R.string.provideFileFormat), "PDF")
            } else {
                pdfStatus = String.format(getString(R.string.dontProvideFileFormatByPublisher), "PDF")
                if (notAllowPdfAdobeDrmReason == "package") {
                    pdfStatus = String.format(getString(R.string.dontProvideFileFormatByConversoinFailed), "PDF")
                }
            }
            if (hasEpub && !hasPdf) {
                adobeDrmValueText.text = epubStatus
            } else if (!hasEpub && hasPdf) {
                adobeDrmValueText.text = pdfStatus
            } else {
                adobeDrmValueText.text = epubStatus + " / " + pdfStatus
            }
            // Text-to-speech is reported only for EPUB. Layout -1 hides the line, layout 0 always
            // shows "not available", and other layouts follow isAllowEpubTts.
            if (hasEpub) {
                if (bean.getEpubLayout() == -1) {
                    ttsLayout.visibility = View.GONE
                } else if (bean.getEpubLayout() == 0) {
                    ttsLayout.visibility = View.VISIBLE
                    ttsValueText.text = String.format(getString(R.string.TTSNotAvailableForFileFromat), "EPUB")
                } else {
                    ttsLayout.visibility = View.VISIBLE
                    ttsValueText.text = String.format(
                        if (bean.isAllowEpubTts()) getString(R.string.TTSAvailableForFileFormat) else getString(R.string.TTSNotAvailableForFileFromat),
                        "EPUB"
                    )
                }
            } else {
                ttsLayout.visibility = View.GONE
            }
        } else {
            adobeDrmLayout.visibility = View.GONE
            ttsLayout.visibility = View.GONE
        }
        // Type "5" products show a fixed "depends on product" text. Otherwise aiType 0 to 3 picks
        // one of four texts. A value of 4 or more shows the line without changing its text, and a
        // negative value hides it.
        if (bean.getType() != null && bean.getType() == "5") {
            aiLayout.visibility = View.VISIBLE
            aiValueText.text = getString(R.string.dependOnProduct)
        } else if (bean.getAiType() >= 0) {
            aiLayout.visibility = View.VISIBLE
            if (bean.getAiType() == 0) {
                aiValueText.text = getString(R.string.notYetConfirmed)
            } else if (bean.getAiType() == 1) {
                aiValueText.text = getString(R.string.none)
            } else if (bean.getAiType() == 2) {
                aiValueText.text = getString(R.string.AI_Assisted)
            } else if (bean.getAiType() == 3) {
                aiValueText.text = getString(R.string.AI_Generated)
            }
        } else {
            aiLayout.visibility = View.GONE
        }
        // The DRM-free line is hidden when there is no file type. The yes/no answer comes from
        // isDownload.
        val drmFree = getString(if (bean.isDownload()) R.string.actionYES else R.string.actionNO)
        setTextOrHide(drmFreeText, bean.getFileType(), activity.getString(R.string.OfferDRMFreeLicense) + "\u3000" + drmFree)
        PrisaRiaHelper.setHighlightedText(
            drmFreeText,
            activity.getString(R.string.OfferDRMFreeLicense) + "\u3000" + drmFree,
            drmFree,
            -16777216
        )
        if (bean.getLanguage() != null) {
            val appPackage = activity.packageName
            // getIdentifier looks up a "language_<code>" string at runtime and returns 0 when
            // there is none. In that case the raw language description is shown; a found string is
            // used as a format with the description as its argument.
            val identifier = resources.getIdentifier("language_" + bean.getLanguage(), "string", appPackage)
            if (identifier == 0) {
                PrisaRiaHelper.setHighlightedText(
                    languageText,
                    getString(R.string.CatLanguageLearning) + "\u3000" + bean.getLanguageDesc(),
                    bean.getLanguageDesc(),
                    -16777216
                )
            } else {
                PrisaRiaHelper.setHighlightedText(
                    languageText,
                    getString(R.string.CatLanguageLearning) + "\u3000" + getString(identifier, bean.getLanguageDesc()),
                    getString(identifier, bean.getLanguageDesc()),
                    -16777216
                )
            }
        } else {
            languageText.visibility = View.GONE
        }
        // Only the partner edition shows the SKU line. getSkuNo() must not be null there, because
        // isEmpty is called on it directly.
        if (AppConfig.isPartnerEdition()) {
            if (!bean.getSkuNo().isEmpty()) {
                val skuLabel = "晨光貨碼\u3000" + bean.getSkuNo()
                setTextOrHide(skuText, bean.getSkuNo(), skuLabel)
                PrisaRiaHelper.setHighlightedText(skuText, skuLabel, bean.getSkuNo(), -16777216)
            } else {
                skuLayout.visibility = View.GONE
            }
        }
        // Products with combo items use the "released" label instead of "published".
        var dateLabel = getString(R.string.PublishedOn)
        if (bean.getComboProducts() != null && bean.getComboProducts().size > 0) {
            dateLabel = getString(R.string.DetailReleased)
        }
        val dateText = StringBuilder().append(dateLabel).append("\u3000").append(bean.getPublishDate()).toString()
        setTextOrHide(sellDateText, bean.getPublishDate(), dateText)
        PrisaRiaHelper.setHighlightedText(
            sellDateText,
            StringBuilder().append(dateLabel).append("\u3000").append(bean.getPublishDate()).toString(),
            bean.getPublishDate(),
            -16777216
        )
        // The abstract is loaded only once: after the WebView reports its height,
        // descriptionLoaded stops any reload.
        if (bean.getmAbstract() != null && bean.getmAbstract().length > 0 && !descriptionLoaded) {
            // Carriage returns are removed here, so of the replacements below only "\n" still
            // finds anything to turn into <br/>.
            val summary = bean.getmAbstract().trim { it <= ' ' }.replace("\r", "")
            descLayout.visibility = View.VISIBLE
            descWebView.settings.javaScriptEnabled = true
            descWebView.webViewClient = MultiWebViewClient(this, 0)
            val html = summary.replace("\r\n", "<br/>").replace("\r", "<br/>").replace("\n", "<br/>")
            // The page script calls this activity as "MyApp", and resize(height) is how it reports
            // the rendered height. JavaScript must be enabled for that call.
            descWebView.addJavascriptInterface(this, "MyApp")
            descWebView.isVerticalScrollBarEnabled = false
            descWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        } else {
            // With no abstract, the description counts as loaded and its section stays hidden, so
            // updateTabUi will not show an empty block.
            descriptionLoaded = true
            descLayout.visibility = View.GONE
        }
        // This check is case-sensitive, unlike the format text above, so "EPUB" in upper case does
        // not show the tag.
        epubTagText.visibility = if (bean.getFileType() != null && bean.getFileType().contains("epub")) View.VISIBLE else View.GONE
        comboTagText.visibility = if (bean.getType() != null && bean.getType() == "5") View.VISIBLE else View.GONE
        if (bean.getPhysicalDescription() != null && bean.getPhysicalDescription().length > 0) {
            // The physical description goes through stripHtml. Its expand button and tag appear
            // only when that description is non-empty.
            physicalDescText.text = stripHtml(bean.getPhysicalDescription().trim { it <= ' ' })
            showPhysicalDescButton.visibility = View.VISIBLE
            physicalTagText.visibility = View.VISIBLE
        } else {
            showPhysicalDescButton.visibility = View.GONE
            physicalTagText.visibility = View.GONE
        }
        if (bean.getToc() != null && bean.getToc().length > 0) {
            tocText.text = bean.getToc().trim { it <= ' ' }.replace("\r", "")
            tocLayout.visibility = View.VISIBLE
            showTocButton.visibility = View.VISIBLE
        } else {
            tocLayout.visibility = View.GONE
            showTocButton.visibility = View.GONE
        }
        tagsLayout.visibility = View.GONE
        val selectedMap = comboSelectionMap
        val viewMap = comboViewMap
        // Retail pages only. A price of "0" shows the free label, a logged-out user sees "More",
        // and a logged-in user sees the price with thousands separators and a buy button.
        if (bookListType == 2) {
            if (bean.getPrice() == "0") {
                addToCartButton.setText(R.string.actionFree)
            } else if (!loggedIn) {
                addToCartButton.setText(R.string.More)
            } else {
                priceLayout.visibility = View.VISIBLE
                // parseInt requires an integer price string. Example: "280" with paper price "350"
                // shows 280 and, below it, a struck-through 350. A paper price of 280 or less is
                // not shown.
                priceText.text = TextHelper.formatIntWithCommas(Integer.parseInt(bean.getPrice()))
                addToCartButton.setText(R.string.buy)
                if (bean.getPaperPrice() != null) {
                    val ebookPrice = Integer.valueOf(bean.getPrice())
                    if (Integer.valueOf(bean.getPaperPrice()) > ebookPrice) {
                        val paperText = TextHelper.formatIntWithCommas(Integer.parseInt(bean.getPaperPrice()))
                        val paperSpan = SpannableString(paperText)
                        // The strikethrough span covers the whole formatted paper price.
                        paperSpan.setSpan(StrikethroughSpan(), 0, paperText.length, 33)
                        paperPriceText.visibility = View.VISIBLE
                        paperPriceText.text = paperSpan
                    }
                }
            }
            val status = bean.getStatus()
            val button = addToCartButton
            val listener = clickListener
            // Button styles are resolved against cartHelper.first, which is cast to a Context.
            val styleContext = cartHelper.first as Context
            // Only status 1 leaves the button clickable with the orange style. Any other status
            // grays it out and makes it unclickable.
            if (status == 1) {
                button.isClickable = true
                button.setOnClickListener(listener)
                button.background = ContextCompat.getDrawable(styleContext, R.drawable.btn_shape_orange2)
                button.setTextColor(ContextCompat.getColor(styleContext, R.color.white))
            } else {
                button.isClickable = false
                button.background = ContextCompat.getDrawable(styleContext, R.drawable.btn_shape_gray)
                button.setTextColor(ContextCompat.getColor(styleContext, R.color.txt_newspaper_gray2))
            }
            if (bean.getComboProducts() != null && bean.getComboProducts().size > 0) {
                var selectIndex = 0
                var mainIndex = 0
                // Each combo product gets its own inflated item. Main items go to the main grid,
                // disabled and shown as checked. Optional items go to the selection grid and start
                // unselected in comboSelectionMap. Both kinds are registered in comboViewMap.
                for (detail in bean.getComboProducts()) {
                    val itemView: View = inflater.inflate(R.layout.combo_book, null) as ViewGroup
                    val checkBox = itemView.findViewById<ImageView>(R.id.imgChkBox)
                    val cover = itemView.findViewById<ImageView>(R.id.imgBook)
                    val itemTitle = itemView.findViewById<TextView>(R.id.txtBookTitle)
                    val previewButton: View? = itemView.findViewById<LinearLayout>(R.id.btnPreview)
                    if (previewButton != null) {
                        previewButton.setOnClickListener(ChapterListener(2, this, detail))
                    }
                    if (!isDestroyed) {
                        AppUtils.loadImageUrlWithPlaceholder(R.drawable.default_book, activity, cover, detail.getCoverImageUrl())
                    }
                    itemTitle.text = detail.getTitle().replace("\n", " ")
                    // The product id is stored as the view tag, so the shared
                    // BookChooseClickListener can tell which item was tapped.
                    itemView.tag = detail.getId()
                    itemView.setOnClickListener(BookChooseClickListener(this))
                    if (detail.getMain() != null && detail.getMain() == "true") {
                        val columns = gridColumnCount
                        // Each grid keeps its own running index. Example with 2 columns: the
                        // fourth item (index 3) goes to row 1, column 1.
                        val row = mainIndex / columns
                        val column = mainIndex % columns
                        val params = GridLayout.LayoutParams()
                        params.rowSpec = GridLayout.spec(row)
                        params.columnSpec = GridLayout.spec(column)
                        params.width = comboItemWidth
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        params.setGravity(Gravity.CENTER)
                        itemView.layoutParams = params
                        checkBox.setImageResource(R.drawable.checked_disabled)
                        itemView.isEnabled = false
                        mainComboGrid.addView(itemView)
                        mainComboGrid.visibility = View.VISIBLE
                        viewMap[detail.getId()] = itemView
                        mainIndex++
                    } else {
                        val columns = gridColumnCount
                        val row = selectIndex / columns
                        val column = selectIndex % columns
                        val params = GridLayout.LayoutParams()
                        params.rowSpec = GridLayout.spec(row)
                        params.columnSpec = GridLayout.spec(column)
                        params.width = comboItemWidth
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        params.setGravity(Gravity.CENTER)
                        itemView.layoutParams = params
                        selectComboGrid.addView(itemView)
                        selectComboGrid.visibility = View.VISIBLE
                        selectComboText.visibility = View.VISIBLE
                        selectedMap[detail.getId()] = false
                        viewMap[detail.getId()] = itemView
                        selectIndex++
                    }
                }
                comboLayout.visibility = View.VISIBLE
                // Sets the "choose more" text to the full choose count, since nothing is picked
                // yet at this point.
                updateComboCountText()
            }
        }
        val series = magazineSeries
        // && binds tighter than ||, so a null series is always replaced by the bean's value (even
        // a null one), while an empty one is replaced only when the bean has a series. The
        // magazine id below follows the same rule.
        if (series == null || series.length == 0 && bean.getMagazineSeries() != null) {
            magazineSeries = bean.getMagazineSeries()
        }
        val issue = magazineId
        if (issue == null || issue.length == 0 && bean.getMagazineId() != null) {
            magazineId = bean.getMagazineId()
        }
        // When the book is already in the cart, the page shows it as bought and restores the saved
        // combo choices by highlighting their views.
        if (loggedIn && CartCipherHolder.instance2.isInCart(bean)) {
            alreadyPurchased = true
            addToCartButton.isEnabled = true
            addToCartButton.setBackgroundResource(R.drawable.btn_shape_orange2)
            addToCartButton.setTextColor(activity.resources.getColor(R.color.white))
            addToCartButton.setText(R.string.DeterminedPurchase)
            floatingButton!!.visibility = View.VISIBLE
            try {
                for (item in CartCipherHolder.instance2.getCartItems() as ArrayList<ShoppingBean>) {
                    if (item.getProductId() == bean.getProductId()) {
                        if (item.getStrComboArray() != null && item.getStrComboArray().contains(",")) {
                            // A comma list such as "11,12," splits into "11" and "12", because
                            // dropLastWhile removes the trailing empty piece. After a comma list,
                            // continue skips the single-id case below.
                            for (id in item.getStrComboArray().split(",").dropLastWhile { it.isEmpty() }) {
                                selectedMap[id] = true
                                // An id with no view in comboViewMap makes this cast throw. The
                                // catch below then logs the error and stops the restore, leaving
                                // the remaining ids unmarked.
                                val itemView: View = viewMap[id] as ViewGroup
                                itemView.setBackgroundColor(activity.resources.getColor(R.color.background_combo_highlight))
                                itemView.findViewById<ImageView>(R.id.imgChkBox).setImageResource(R.drawable.icon_checkbox_on)
                            }
                            continue
                        }
                        if (item.getStrComboArray() != null && item.getStrComboArray() != "") {
                            selectedMap[item.getStrComboArray()] = true
                            val itemView: View = viewMap[item.getStrComboArray()] as ViewGroup
                            itemView.setBackgroundColor(activity.resources.getColor(R.color.background_combo_highlight))
                            itemView.findViewById<ImageView>(R.id.imgChkBox).setImageResource(R.drawable.icon_checkbox_on)
                        }
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.logMessage("catch exception!!2011")
                ErrorLogger.saveCrashLog(activity, e)
                e.printStackTrace()
            }
        }
        val listType = bookListType
        // Following a publisher is offered only for list types 0 to 3. If the track view is
        // missing from the layout, the method returns here and also skips the collection and
        // pre-sale sections.
        if (listType != 1 && listType != 2 && listType != 3 && listType != 0) {
            trackLayout!!.visibility = View.GONE
        } else {
            if (trackLayout == null) {
                return
            }
            // Pages opened from a notification (extra "Notification" true) hide the follow button
            // and skip the follow-state lookup.
            if (if (intent == null) true else !intent.getBooleanExtra("Notification", false)) {
                trackLayout!!.visibility = View.VISIBLE
            } else {
                trackLayout!!.visibility = View.GONE
            }
            if (if (intent == null) true else !intent.getBooleanExtra("Notification", false)) {
                val publisherName = bean.getPublisher()
                val cacheContext: BookDetailActivity = activity
                // A cached follow list is read when one exists. A read failure falls back to null.
                // The publisher name and the cached result are handed to a task on a one-shot
                // executor.
                val cacher = FileCacher<Any>(cacheContext, "TrackListToLocalCache")
                val result: Result<*>? = if (cacher.hasCache()) {
                    try {
                        cacher.readCache() as Result<*>
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
                Executors.newSingleThreadExecutor()
                    .submit(com.facebook.share.internal.i_2(3, this, publisherName, result, false))
            }
            trackLayout!!.setOnClickListener(BookDetailActionListener(this, bean, 1))
        }
        // Collecting is offered only for retail books with a price. The LiveData query is observed
        // with this activity as lifecycle owner, so updates stop when the activity is destroyed.
        if (bookListType == 2 && !PriceTextHelper.isEmptyPrice(bean.getPrice())) {
            val viewModel = contentViewModel!!
            viewModel.repository.queryCollectionByProduct(bean.getProductId()).observe(this, ObserverDispatcher(this, 0))
            collectionLayout.setOnClickListener(BookDetailButtonListener(this, 2))
        } else {
            collectionLayout.visibility = View.GONE
        }
        val preSaleSetting: PreSaleSetting? = bean.getPreSaleSetting()
        // The pre-sale banner is shown only for an active, undeleted setting. The dateline in
        // milliseconds is formatted as yyyy/MM/dd in the device's default time zone.
        if (preSaleSetting != null && preSaleSetting.getActive() && !preSaleSetting.getDeleted()) {
            preSaleLayout.visibility = View.VISIBLE
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = preSaleSetting.getDateline()
            val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd")
            readyForDownloadText.text = String.format(getString(R.string.readyForDownloadOnDate), dateFormat.format(calendar.time))
        } else {
            preSaleLayout.visibility = View.GONE
        }
    }

    /**
     * The executor is recreated when it was never made or was shut down, so the task can be queued
     * again after onDestroy-style cleanup or a failed run.
     */
    fun scheduleBackgroundTask() {
        val executor = backgroundExecutor
        if (executor == null || executor.isShutdown) {
            backgroundExecutor = Executors.newSingleThreadExecutor()
        }
        backgroundExecutor!!.submit(androidx.lifecycle.h0_2(this, 2))
    }

    /**
     * Shows onboarding steps 5 and then 4, and closes this page.
     */
    fun onAutoActionCancelled() {
        val manager = OnboardHelper.INSTANCE
        manager.showStep(activity, 5)
        manager.showStep(this, 4)
        finish()
    }

    /**
     * Requires queryResults to be non-null. Both branches end in updateTabUi, so the like row's
     * visibility is updated whether or not there are results.
     */
    fun setupRelatedList() {
        if (queryResults!!.size > 0) {
            relatedRecyclerView.visibility = View.VISIBLE
            val context = activity
            val details = queryResults
            // The adapter gets the activity, the results and a ReaderCallbackAdapter wrapping this
            // page as its listener before it is attached.
            val listener = ReaderCallbackAdapter(this as Any)
            val adapter = RelatedBooksAdapter()
            adapter.activity = context
            adapter.details = details
            adapter.listener = listener
            relatedAdapter = adapter
            relatedRecyclerView.adapter = adapter
            relatedAdapter!!.notifyDataSetChanged()
            updateTabUi()
        } else {
            updateTabUi()
        }
    }

    /**
     * Shows the like count and tints the icon and count orange when the current user liked the
     * highlight, gray otherwise.
     */
    fun bindHighLightLike(view: View, data: HighLightList) {
        val likeImage = view.findViewById<ImageView>(R.id.iv_like)
        val likeCount = view.findViewById<TextView>(R.id.tv_like_count)
        likeCount.text = data.getLikeCount().toString()
        if (data.getCurUserLike()) {
            likeImage.setColorFilter(ContextCompat.getColor(activity, R.color.txt_orange), PorterDuff.Mode.SRC_ATOP)
            likeCount.setTextColor(resources.getColor(R.color.txt_orange))
        } else {
            likeImage.setColorFilter(ContextCompat.getColor(activity, R.color.gray_888888), PorterDuff.Mode.SRC_ATOP)
            likeCount.setTextColor(resources.getColor(R.color.gray_888888))
        }
    }

    /**
     * -1 is RESULT_OK. For request 100 a "setroot" extra is passed back up before finishing, and a
     * "refresh" extra reloads the detail on a new executor.
     */
    public final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == -1) {
            if (requestCode == 100 && data != null) {
                if (data.hasExtra("setroot")) {
                    setResult(-1, data)
                    finish()
                } else if (data.hasExtra("refresh")) {
                    val executor = Executors.newSingleThreadExecutor()
                    detailLoadExecutor = executor
                    executor.submit(BookDetailTask(this, 2))
                }
            }
        } else if (resultCode == 8888) {
            setResult(8888)
            finish()
        } else if (resultCode == 999) {
            submitBookCaseTask(false)
        } else if (resultCode == 1025) {
            val channelIntent = Intent()
            channelIntent.setClass(activity, SubscribeChannelActivity::class.java)
            if (data!!.getStringExtra("channelId") != "1") {
                channelIntent.putExtra("channelId", data.getStringExtra("channelId"))
                channelIntent.putExtra("channelName", data.getStringExtra("channelName"))
                channelIntent.putExtra("channelIconUrl", data.getStringExtra("channelIconUrl"))
            }
            startActivityForResult(channelIntent, 100)
        } else if (resultCode == 30583 && !alreadyPurchased) {
            val bean = bookDetail
            if (bean != null) {
                onAddToCartClicked(bean)
            }
        }
        // handleResult runs for every result code, after the branches above.
        handleResult(resultCode, data)
    }

    /**
     * The grid size is recomputed first because initViews reads screen sizes for the combo and
     * comment grids. initViews then rebuilds the whole page for the new configuration, and the
     * sliding menu is offset to the new width minus 304 dp.
     */
    final override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        MainApp.instance.computeGridSize()
        initViews()
        slidingMenu.setBehindOffset(MainApp.instance.screenWidth - MainApp.dpToPx(304))
    }

    /**
     * The receiver is registered before anything else so broadcasts sent during setup are not
     * missed. From API 33 it is registered as not exported, so only this app can reach it.
     */
    public final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val filter = IntentFilter()
        filter.addAction("finish_reading")
        filter.addAction("action_member_state_change")
        filter.addAction("action_track_status_change")
        filter.addAction("action_pubu_library_return_book")
        filter.addAction("action_book_high_light_like_change")
        val sdk = Build.VERSION.SDK_INT
        val broadcastReceiver = receiver
        if (sdk >= 33) {
            this.registerReceiver(broadcastReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastReceiver, filter)
        }
        // The view model and cart helper must exist before initViews, because bindBookDetail uses
        // both.
        contentViewModel = CartCipherHolder(this).get(ContentViewModel::class.java)
        cartHelper = CartCipherHolder(this, this)
        detailLoadExecutor = Executors.newSingleThreadExecutor()
        cachedExecutor = Executors.newCachedThreadPool()
        activity = this
        DebugUtils.uploadInBackground(this, "user", "open BookDetailActivity  ")
        DebugUtils.ensureReady()
        // The intent extras must be read before initViews, since initViews and bindBookDetail
        // branch on bookListType and the bookcase ids.
        bookListType = intent.getIntExtra("bookListType", 0)
        productId = intent.getStringExtra("productId")
        magazineSeries = intent.getStringExtra("magazineSeries")
        magazineId = intent.getStringExtra("magazineId")
        channelId = intent.getStringExtra("channelId")
        fromBookCaseElementId = intent.getStringExtra("fromBookCaseElementId")
        fromBookCaseDocumentId = intent.getStringExtra("fromBookCaseDocumentId")
        rootCategoryId = intent.getStringExtra("rootCategoryId")
        readingNow = intent.getBooleanExtra("readingNow", false)
        fromInlineTag = intent.getBooleanExtra("isFromInlineTag", false)
        if (intent.hasExtra("channelName")) {
            channelName = intent.getStringExtra("channelName")
        }
        if (intent.hasExtra("channelIconUrl")) {
            channelIconUrl = intent.getStringExtra("channelIconUrl")
        }
        if (intent.hasExtra("publisher")) {
            publisher = intent.getStringExtra("publisher")
        }
        if (intent.hasExtra("autoButtonAction")) {
            autoButtonAction = intent.getSerializableExtra("autoButtonAction") as AutoButtonAction?
        }
        // The presence of the extra is enough to set the flag; its value is ignored.
        if (intent.hasExtra("fromLocalRecommend")) {
            fromLocalRecommend = true
        }
        inflater = LayoutInflater.from(activity)
        prisaRiaHelper = PrisaRiaHelper()
        previewLauncher = PreviewLauncher(activity, previewCallback)
        // The progress dialog is prepared before initViews, so any path that shows it during the
        // first render already has it.
        bookCacheHelper.initProgressDialog(activity, resources.getString(R.string.loading))
        val app = MainApp.instance
        // The sliding menu leaves 304 dp of the screen width uncovered.
        setupSlidingMenu(activity, app.state, app.screenWidth - MainApp.dpToPx(304), PubuMenuSetting(activity, this))
        initViews()
        // For a logged-in user, onboarding is pointed at this activity. A pending onboarding step
        // is shown once and then cleared to 0.
        if (LoginManager.getInstance().isLoggedIn(activity)) {
            val manager = OnboardHelper.INSTANCE
            manager.activity = this
            val pending = manager.pendingStep
            if (pending != 0) {
                manager.showStep(this, pending)
                manager.pendingStep = 0
            }
        }
        MultiTaskHelper.getSharedInstance().addCallback(stateListener)
    }

    public final override fun onDestroy() {
        // Executors with queued work are stopped with shutdownNow, which also interrupts running
        // tasks, and cleared so nothing new is queued on them.
        val statusExecutor = purchaseStatusExecutor
        if (statusExecutor != null) {
            if (!statusExecutor.isShutdown) {
                purchaseStatusExecutor!!.shutdownNow()
            }
            purchaseStatusExecutor = null
        }
        val background = backgroundExecutor
        if (background != null) {
            if (!background.isShutdown) {
                backgroundExecutor!!.shutdownNow()
            }
            backgroundExecutor = null
        }
        val cached = cachedExecutor
        if (cached != null) {
            cached.shutdownNow()
        }
        val broadcastReceiver = receiver
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver)
        }
        // The download callback is cleared and this book's download task is stopped, so neither
        // keeps reporting to a destroyed page.
        DownloadManager.getInstance().callback = null
        val bean = bookDetail
        if (bean != null && bean.getDocumentId() != null) {
            DownloadManager.getInstance().stopTask(bookDetail!!.getDocumentId())
        }
        val dialog: Dialog? = formatDialog
        if (dialog != null) {
            dialog.dismiss()
            formatDialog = null
        }
        // Every BookDetailTask2 still running is cancelled with interruption. Each entry is cast
        // to BookDetailTask2 before it is cancelled.
        val iterator = pendingTasks.iterator()
        while (iterator.hasNext()) {
            val task: AsyncTask<*, *, *> = iterator.next() as BookDetailTask2
            if (!task.isCancelled) {
                task.cancel(true)
            }
        }
        val future = previewFuture
        if (future != null && !future.isDone) {
            previewFuture!!.cancel(true)
        }
        // super.onDestroy runs last, after this page's own cleanup.
        super.onDestroy()
    }

    /**
     * The dialog is dismissed and the timer stopped so neither runs while the page is not in
     * front. purge() removes the cancelled tasks from the timer's queue before the reference is
     * dropped.
     */
    public final override fun onPause() {
        super.onPause()
        val helper = bookCacheHelper
        if (helper.isDialogShowing()) {
            helper.dismissDialog()
        }
        val timer = autoScrollTimer
        if (timer != null) {
            timer.cancel()
            autoScrollTimer!!.purge()
            autoScrollTimer = null
        }
    }

    /**
     * A grant means at least one result with the first equal to 0 (PERMISSION_GRANTED). Request 1
     * resumes read (1), preview (2, only when a bean is loaded) or purchase (3). Request 2 resumes
     * only read or purchase, so action 2 under request 2 does nothing.
     */
    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != 1) {
            if (requestCode == 2 && grantResults.size > 0 && grantResults[0] == 0) {
                if (pendingActionType == 1) {
                    onReadNowClicked()
                }
                if (pendingActionType == 3) {
                    submitPurchaseRequest()
                }
            }
        } else if (grantResults.size > 0 && grantResults[0] == 0) {
            val action = pendingActionType
            if (action == 1) {
                onReadNowClicked()
            } else {
                val bean = bookDetail
                if (bean != null && action == 2) {
                    previewBook(bean)
                } else if (action == 3) {
                    submitPurchaseRequest()
                }
            }
        }
    }

    public final override fun onResume() {
        super.onResume()
        // previewing is cleared so startPreview can run again after returning from a preview. The
        // TOC is collapsed to 5 lines.
        previewing = false
        tocText.setMaxLines(5)
        updateFabBadge()
        // Comments are fetched again on every resume, except for type 3, so comments posted
        // elsewhere appear. A failure is logged and does not stop the resume.
        if (bookListType != 3) {
            try {
                val params = HashMap<String, String>()
                params["taskName"] = "getComment"
                val task = BookDetailTask2(this)
                pendingTasks.add(task)
                task.executeTask(params)
            } catch (e: Exception) {
                ErrorLogger.logMessage("catch exception!! 3111")
                ErrorLogger.saveCrashLog(activity, e)
                e.printStackTrace()
            }
        }
        val type = bookListType
        // The auto-scroll timer starts for library list types 3 and 8. The second check further
        // down finds the timer already set and does nothing.
        if ((type == 3 || type == 8) && autoScrollTimer == null) {
            startAutoScrollTimer()
        }
        // Retail pages re-check the cart, because the user may have changed it on another screen,
        // and reset the buy button label to match.
        if (bookListType == 2) {
            if (bookDetail != null) {
                if (CartCipherHolder.instance2.isInCart(bookDetail!!)) {
                    alreadyPurchased = true
                    addToCartButton.setText(R.string.DeterminedPurchase)
                } else {
                    alreadyPurchased = false
                    if (bookDetail!!.getPrice() == "0") {
                        addToCartButton.setText(R.string.actionFree)
                    } else if (loggedIn) {
                        priceLayout.visibility = View.VISIBLE
                        priceText.text = TextHelper.formatIntWithCommas(Integer.parseInt(bookDetail!!.getPrice()))
                        addToCartButton.setText(R.string.buy)
                    } else {
                        addToCartButton.setText(R.string.More)
                    }
                }
                try {
                    scheduleBackgroundTask()
                } catch (e: Exception) {
                    ErrorLogger.logMessage("catch exception!! 3139")
                    ErrorLogger.saveCrashLog(activity, e)
                    e.printStackTrace()
                }
            }
            // The cart button is shown with a badge only for a logged-in user whose cart count is
            // non-zero.
            floatingButton!!.setImageResource(R.drawable.btn_shoppingcart)
            if (loggedIn && CartCipherHolder.instance2.getCartItems() != null) {
                if (StringFormatter.getCartCount() != 0) {
                    floatingButton!!.visibility = View.VISIBLE
                    fabBadgeText!!.visibility = View.VISIBLE
                    fabBadgeText!!.text = "" + CartCipherHolder.instance2.getCartItems()!!.size
                } else {
                    floatingButton!!.visibility = View.GONE
                    fabBadgeText!!.visibility = View.GONE
                }
            } else {
                floatingButton!!.visibility = View.GONE
                fabBadgeText!!.visibility = View.GONE
            }
        }
        val listType = bookListType
        if ((listType == 3 || listType == 8) && autoScrollTimer == null) {
            startAutoScrollTimer()
        }
        try {
            // The preview button is reset to its clickable default text and the download wheel is
            // hidden, undoing any preview state left from before.
            readBeforePayButton.isClickable = true
            readBeforePayButton.text = resources.getString(R.string.preview)
            progressWheel.visibility = View.GONE
        } catch (e: Exception) {
            ErrorLogger.logMessage("catch exception!!")
            ErrorLogger.saveCrashLog(activity, e)
            e.printStackTrace()
        }
        // Logged-out users stop here. The floating button layout and the read buttons are
        // refreshed only for logged-in users.
        if (!LoginManager.getInstance().isLoggedIn(activity)) {
            return
        }
        val fab = floatingButton
        if (fab != null) {
            val badge = fabBadgeText
            if (badge != null) {
                FontCacheHelper.updateFabLayout(activity, fab, badge, false, false)
                val layoutParams = floatingButton!!.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.behavior = ScrollAwareFABBehavior(fabBadgeText)
                floatingButton!!.layoutParams = layoutParams
            }
        }
        // The read buttons are made clickable again.
        val readButton: View? = readNowButton
        if (readButton != null) {
            readButton.isClickable = true
        }
        val libraryButton: View? = readOnLibraryButton
        if (libraryButton != null) {
            libraryButton.isClickable = true
        }
    }

    public final override fun onStop() {
        super.onStop()
        // A preview download still running is cancelled when the page stops. The launcher's
        // listener is told state 3 and the launcher is marked as cancelled.
        val launcher = previewLauncher
        if (launcher != null) {
            launcher.progressListener.onPreviewStateChanged(3)
            val future = launcher.pendingDownload
            if (future != null) {
                future.cancel(true)
                launcher.cancelled = true
                launcher.cancelToken.downloadAllowed = true
            }
        }
        // The dialog is dismissed and the static references to the floating button and badge are
        // cleared, so they do not point at views of a stopped page.
        bookCacheHelper.dismissDialog()
        DeviceUtils.fabButton = null
        DeviceUtils.textView = null
    }

    /**
     * Lists the long-term subscription offers; skipped on tablet layouts.
     */
    fun showLongTimeSubscribes() {
        // Large and extra-large screens skip this section completely.
        val app = MainApp.instance
        if (!app.isLargeScreen && !app.isXLargeScreen) {
            if (longTimeSubscribeList!!.size > 0) {
                longTimeSubscribeLayout.visibility = View.VISIBLE
            }
            // The row is cleared before it is filled again, so calling this twice does not
            // duplicate offers. Each offer is followed by a 10 dp spacer that fills the row's
            // height.
            slidingContentLayout.removeAllViews()
            for (detail in longTimeSubscribeList!!) {
                val view = LayoutInflater.from(activity).inflate(R.layout.long_time_subscribe_item, null)
                val itemTitleText = view.findViewById<TextView>(R.id.titleText)
                val itemPriceText = view.findViewById<TextView>(R.id.priceText)
                itemTitleText.text = detail.getTitle()
                // The offer price must be an integer string, since parseInt throws otherwise.
                itemPriceText.text = TextHelper.formatIntWithCommas(Integer.parseInt(detail.getPrice()))
                view.setOnClickListener(ChapterListener(3, this, detail))
                slidingContentLayout.addView(view)
                val spacer = View(activity)
                spacer.layoutParams = ViewGroup.LayoutParams(MainApp.dpToPx(10), -1)
                slidingContentLayout.addView(spacer)
            }
        }
    }

    fun onReadNowClicked() {
        // Guests are sent to the login screen. Without a network connection nothing happens and no
        // message is shown here.
        if (!LoginManager.getInstance().isLoggedIn(activity)) {
            val intent = Intent()
            intent.setClass(activity, LoginActivity::class.java)
            startActivity(intent)
            return
        }
        if (!BookDownloader.getInstance().isNetworkConnected(activity)) {
            return
        }
        // Accounts whose binding status is not 2 go through BackgroundTask(20) with the progress
        // dialog showing; bound accounts read straight away.
        if (LoginManager.getInstance().userState.getBindingStatus() != 2) {
            val helper = bookCacheHelper
            helper.showDialog()
            val task = BackgroundTask(20, this, helper)
            purchaseExecutor.submit(task)
        } else {
            readNow()
        }
    }

    /**
     * Adds the book to the bookcase when free, to the cart, or opens the cart when already added.
     */
    fun onAddToCartClicked(bean: BookDetailBean) {
        // Physical products cannot be bought here. The message dialog's OK button uses
        // BookDetailButtonListener with code 1.
        if (bean.getPhysicalDescription() != null) {
            val builder = CommonDialogBuilder(activity)
            builder.showMessage(getString(R.string.ThisProductCannotPurchase))
            builder.showOkButton(resources.getString(R.string.OK), BookDetailButtonListener(this, 1))
            messageDialog = builder.show()
            return
        }
        // A free retail book goes to the bookcase instead of the cart, after requiring a login.
        if (bookListType == 2 && bean.getPrice() != null && bean.getPrice() == "0") {
            if (!LoginManager.getInstance().isLoggedIn(activity)) {
                val intent = Intent()
                intent.setClass(activity, LoginActivity::class.java)
                startActivity(intent)
                return
            }
            AnalyticsTracker.getInstance().sendEvent(
                this,
                CategoryLookup.getInstance().getChinesePathById(bean.getCategoryId()),
                "加入書櫃",
                bean.getTitle()
            )
            submitBookCaseTask(false)
        } else if (!alreadyPurchased) {
            val cartBean = ShoppingBean(bean)
            if (!saveComboSelection(cartBean)) {
                return
            }
            if (fromLocalRecommend) {
                AnalyticsTracker.getInstance().sendEvent(
                    this,
                    CategoryLookup.getInstance().getChinesePathById(bean.getCategoryId()),
                    "本地推薦商品頁 - 購買",
                    bean.getTitle()
                )
            } else {
                AnalyticsTracker.getInstance().sendEvent(
                    this,
                    CategoryLookup.getInstance().getChinesePathById(bean.getCategoryId()),
                    "加入購物車",
                    bean.getTitle()
                )
            }
            AnalyticsTracker.getInstance().trackCheckoutOptions("4", "", CategoryLookup.getInstance().getChinesePathById(bean.getCategoryId()), "add")
            EventLogger.INSTANCE
            EventLogger.logAddToCart(bean)
            EventLogger.INSTANCE.logBookEvent(activity, bean, "detail_buy")
            // The button switches to a disabled "already in cart" state before the item is added.
            // A WorkerThread with code 0 is started afterwards.
            alreadyPurchased = true
            addToCartButton.setBackgroundResource(R.drawable.map_lbs_shape_orange1)
            addToCartButton.setText(R.string.AlreadyInCart)
            addToCartButton.setTextColor(activity.resources.getColor(R.color.btn_orange))
            addToCartButton.isEnabled = false
            CartCipherHolder.instance2.addToCart(activity, cartBean)
            ToastHelper.showToast(activity, 20, resources.getString(R.string.AlreadyInCart))
            WorkerThread(this, 0).start()
        } else {
            // Already in the cart: the entry is removed and added again so the cart holds the
            // latest combo choice, and then the cart opens for request 100.
            val cartBean = ShoppingBean(bean)
            if (!saveComboSelection(cartBean)) {
                return
            }
            CartCipherHolder.instance2.removeFromCart(cartBean)
            CartCipherHolder.instance2.addToCart(activity, cartBean)
            startActivityForResult(Intent().setClass(activity, ShoppingCartActivity::class.java), 100)
        }
    }

    /**
     * Called from the description page script with the rendered content height.
     */
    @JavascriptInterface
    open fun resize(height: Float) {
        // Called by the description page script. JavascriptInterface methods run on a WebView
        // background thread, so the height is handed to the UI thread through runOnUiThread.
        scaledFontSize = height
        descriptionLoaded = true
        runOnUiThread(DislikeClickListener(this, height, 0))
    }

    /**
     * Shows only the tabs that have content and wires their click listeners.
     */
    fun setupTabs(bean: BookDetailBean?) {
        // A null bean hides the whole tab bar. Otherwise each tab is shown only when it has
        // content; the info tab is always visible.
        val hidden = View.GONE
        if (bean == null) {
            allTabsLayout.visibility = View.GONE
            return
        }
        comboTab.visibility = if (bean.getComboProducts() != null && bean.getComboProducts().size > 0) View.VISIBLE else View.GONE
        infoTab.visibility = View.VISIBLE
        chapterTab.visibility = if (bean.getToc() != null && bean.getToc().length > 0) View.VISIBLE else View.GONE
        commentTab.visibility = View.GONE
        // Comments need commentEnabled and a type other than "4".
        if (commentEnabled && (bean.getType() == null || bean.getType() != "4")) {
            commentTab.visibility = View.VISIBLE
        } else {
            commentTab.visibility = View.GONE
        }
        val tab: View = highlightTab
        val lists = highlightLists
        tab.visibility = if (lists != null && lists.size > 0) View.VISIBLE else View.GONE
        // The info or highlight tab alone does not bring up the tab bar; only the combo, chapter
        // or comment tab does.
        allTabsLayout.visibility =
            if (comboTab.visibility == View.VISIBLE || chapterTab.visibility == View.VISIBLE || commentTab.visibility == View.VISIBLE) View.VISIBLE else hidden
        // Click codes 11, 13, 14, 15 and 16 belong to the combo, info, chapter, comment and
        // highlight tabs. updateTabUi then applies the current selection.
        comboTab.setOnClickListener(BookDetailClickListener2(this, 11))
        infoTab.setOnClickListener(BookDetailClickListener2(this, 13))
        chapterTab.setOnClickListener(BookDetailClickListener2(this, 14))
        commentTab.setOnClickListener(BookDetailClickListener2(this, 15))
        highlightTab.setOnClickListener(BookDetailClickListener2(this, 16))
        updateTabUi()
    }

    fun bindRating(bean: BookDetailBean) {
        // The rating is rounded to one decimal. Example: "4.26" times 10 is 42.6, rounded to 43,
        // divided by 10 gives 4.3. A rating that is not a number makes parseFloat throw.
        val rating: Float = if (bean.getRating() != null) {
            Math.round(java.lang.Float.parseFloat(bean.getRating()) * 10.0f) / 10.0f
        } else {
            0.0f
        }
        // The score and count appear only when the rating count is neither null nor "0". A count
        // that is not numeric formats an empty pattern, which leaves just a space.
        if (bean.getRatingCount() != null && bean.getRatingCount() != "0") {
            scoreText.visibility = View.VISIBLE
            scoreText.text = String.format(getString(R.string.txt_bookdetial_score), rating)
            val ratingCount = bean.getRatingCount()
            val countText = " " + String.format(
                if (!TextHelper.isNumeric(ratingCount)) {
                    ""
                } else if (Integer.parseInt(ratingCount) > 1) {
                    getString(R.string.txt_bookdetial_ratings)
                } else {
                    getString(R.string.txt_bookdetial_ratings)
                },
                bean.getRatingCount()
            )
            ratingCountText.text = countText
        } else {
            scoreText.visibility = View.GONE
        }
        // A zero rating hides the rating bar. Nothing here makes it visible again.
        if (rating == 0.0f) {
            ratingBar.visibility = View.GONE
        }
        ratingBar.rating = rating
        // The rating row disappears only when both the bar and the score are hidden.
        if (ratingBar.visibility == View.GONE && scoreText.visibility == View.GONE) {
            ratingLayout.visibility = View.GONE
        } else {
            ratingLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Lets the user choose between the EPUB and PDF edition.
     */
    fun showFormatDialog(context: BookDetailActivity, detail: ElementDetail) {
        // Does nothing for a destroyed activity or while another format dialog is already showing.
        if (isDestroyed) {
            return
        }
        val dialog: Dialog? = formatDialog
        if (dialog != null && dialog.isShowing) {
            return
        }
        val builder = CommonDialogBuilder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.select_format_dialog, null)
        val dialogTitle = view.findViewById<TextView>(R.id.txtTitle)
        val epubOption: View = view.findViewById<TextView>(R.id.txtEPUB)
        val pdfOption: View = view.findViewById<TextView>(R.id.txtPDF)
        dialogTitle.text = bookDetail!!.getTitle()
        // The EPUB and PDF choices share the element and context and differ only by the code 0 or
        // 1 given to BookTypeClickListener.
        epubOption.setOnClickListener(BookTypeClickListener(this, detail, context, 0))
        pdfOption.setOnClickListener(BookTypeClickListener(this, detail, context, 1))
        builder.addContent(view)
        val created = builder.create()
        formatDialog = created
        created.show()
    }

    /**
     * Requires trackLayout to be non-null. The activated state drives the button's look, and the
     * label switches between tracked and follow.
     */
    fun updateTrackState(tracked: Boolean) {
        trackLayout!!.isActivated = tracked
        trackText.setText(if (tracked) R.string.Tracked else R.string.follow)
    }

    /**
     * The pool is recreated when it was never made or was shut down. The flag goes to
     * BackgroundTask(25): readNow passes true, while the free add-to-bookcase path and result 999
     * pass false.
     */
    fun submitBookCaseTask(flag: Boolean?) {
        val executor = cachedExecutor
        if (executor == null || executor.isShutdown) {
            cachedExecutor = Executors.newCachedThreadPool()
        }
        cachedExecutor!!.submit(BackgroundTask(25, this, flag))
    }

    /**
     * Opens a cached preview or starts downloading it.
     */
    fun startPreview(bean: BookDetailBean?, fileType: String?) {
        // previewing is set before the checks, so a second call is ignored until onResume clears
        // it again. That includes a call after a low-memory refusal or a rejected file type.
        if (!previewing) {
            previewing = true
            // On low memory the preview is refused with a toast, and a garbage collection is
            // requested.
            if (app.util2.AppUtils.checkLowMemory(this)) {
                val context: Context = activity
                ToastHelper.showToast(context, 20, context.getString(R.string.LowMemory))
                System.gc()
                return
            }
            val launcher = previewLauncher!!
            val context = activity
            // Only the exact strings "epub" and "pdf" are accepted. Anything else is only logged,
            // and no preview starts.
            if (fileType == null) {
                DebugUtils.uploadInBackground(context, "user", "startPreview 51 fileType == null")
            } else if (fileType != "epub" && fileType != "pdf") {
                DebugUtils.uploadInBackground(context, "user", "startPreview 56 error file type " + fileType)
            } else {
                launcher.bookDetail = bean
                // The launcher's flags are reset so a download cancelled earlier does not block
                // this one.
                launcher.cancelToken.downloadAllowed = false
                launcher.cancelled = false
                val tracker = AnalyticsTracker.getInstance()
                val category = CategoryLookup.getInstance().getChinesePathById(launcher.bookDetail.getCategoryId())
                val previewTitle = launcher.bookDetail.getTitle()
                tracker.sendEvent(launcher.activity, category, "試閱", previewTitle)
                EventLogger.INSTANCE
                if (bean != null) {
                    // Missing ids fall back to "0" before parsing. An id that is present but not
                    // numeric makes parseInt throw.
                    val categoryId = Integer.parseInt(if (bean.getCategoryId() == null) "0" else bean.getCategoryId())
                    val bookProductId = Integer.parseInt(if (bean.getProductId() == null) "0" else bean.getProductId())
                    val mediaId = Integer.parseInt(if (bean.getMediaId() != null) bean.getMediaId() else "0")
                    val bookTitle = if (bean.getTitle() == null) "" else bean.getTitle()
                    val keywords = bean.getKeywordsToString()
                    // The local history record for the product is updated and marked as previewed.
                    val history = LocalDatabase.findRecord("productId", bookProductId.toString())
                    history.categoryId = categoryId
                    history.productId = bookProductId
                    history.mediaId = mediaId
                    history.keywords = keywords
                    history.title = bookTitle
                    history.previewed = 1
                    LocalDatabase.saveRecord(history)
                }
                EventLogger.INSTANCE.logBookEvent(launcher.activity, launcher.bookDetail, "preview_viewer")
                // A preview that is already on disk opens at once: a PDF preview is stored under
                // the document id with the "_pic_preview" suffix, an EPUB under the cover image
                // name with ".epub".
                if (fileType == "pdf") {
                    if (File(AppConstants.booksDir + launcher.bookDetail.getDocumentId() + "_pic_preview").exists()) {
                        launcher.startReader(fileType)
                        return
                    }
                } else {
                    val detail = ElementDetail(launcher.bookDetail)
                    if (File(AppConstants.booksDir + detail.getCoverImageName() + ".epub").exists()) {
                        launcher.startReader(fileType)
                        return
                    }
                }
                // Otherwise the preview is downloaded on a one-shot executor. Its future is kept
                // on the launcher so onStop can cancel it.
                launcher.pendingDownload = Executors.newSingleThreadExecutor().submit(UiTask(launcher, fileType, context, 0))
            }
        }
    }

    /**
     * Previews the book, asking for the format first when both EPUB and PDF exist.
     */
    fun previewBook(bean: BookDetailBean) {
        // The reader flag is set to the list type before either preview path runs.
        BaseReaderActivity.readerFlag = bookListType
        // A "/" in the file type means more than one format, so the user chooses one first; a
        // dialog already on screen is not replaced.
        if (bean.getFileType() != null && bean.getFileType().contains("/")) {
            val context = activity
            val dialog: Dialog? = formatDialog
            if (dialog == null || !dialog.isShowing) {
                val builder = CommonDialogBuilder(context)
                val view = LayoutInflater.from(context).inflate(R.layout.select_format_dialog, null)
                val dialogTitle = view.findViewById<TextView>(R.id.txtTitle)
                val epubOption: View = view.findViewById<TextView>(R.id.txtEPUB)
                val pdfOption: View = view.findViewById<TextView>(R.id.txtPDF)
                dialogTitle.text = bookDetail!!.getTitle()
                // Codes 2 and 3 of BookDetailActionListener start the EPUB and PDF preview.
                epubOption.setOnClickListener(BookDetailActionListener(this, bean, 2))
                pdfOption.setOnClickListener(BookDetailActionListener(this, bean, 3))
                builder.addContent(view)
                val created = builder.create()
                formatDialog = created
                created.show()
            }
        } else {
            // With one format, the progress dialog is shown and the raw file type is passed on.
            // startPreview starts only for exactly "epub" or "pdf".
            bookCacheHelper.showDialog()
            startPreview(bean, bean.getFileType())
        }
    }
}
