/*
 * Shows the detail page of one media product and wires its playback, purchase, follow and
 * collection actions. onCreate reads the product id and listing context from the launching intent,
 * registers a broadcast receiver and calls initViews. initViews either submits a
 * MediaDetailRunnable for the product or, when a detail and query result are already held, rebinds
 * them through bindDetail, so a configuration change redraws from the stored beans without a new
 * request. Cart state from purchaseManager, cartEnabled and CartCipherHolder.instance2 decides the
 * price, purchase button and floating cart button in onResume and bindDetail. The album, info and
 * comment tabs are switched by tabIndex and tabChosen in updateTabSelection.
 */
package com.caldenor.prisaria

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.kosalgeek.android.caching.FileCacher
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.prisaria.view.PubuMenuSetting
import com.caldenor.network.Result
import com.caldenor.network.beans.BookDetailBean
import com.caldenor.network.beans.QueryResultBean
import com.caldenor.network.beans.TrackListBean
import com.caldenor.network.beans.sub.ElementDetail
import com.support.floatactionbutton.ScrollAwareFABBehavior
import app.analytics2.AnalyticsTracker as PlayerEventTracker
import app.analytics2.DeviceUtils as TimeFormatter
import app.support.AnalyticsTracker
import app.support.BookSyncUtils
import app.support.TextHelper
import app.util.CartCipherHolder
import app.util.MultiRoleHolder
import app.fontcache.FontCacheHelper
import app.cart.ContentViewModel
import app.library.ContentType
import app.bookcase.model.DeviceUtils
import app.util5.AppUtils
import app.account2.LoginManager
import app.bookcase.TaskRunnable
import app.constraints.DispatchRunnable
import app.work.AppConfig
import app.bookshop.CommentAdapter
import account.ui.PriceTextHelper
import fcmtoken.MultiTaskHelper
import app.text.StringFormatter
import tasks.LockStateRunnable
import app.text.PrisaRiaHelper
import app.detail.launch.MediaDetailLauncher
import app.detail.launch.PublisherAuthorBinder
import app.detail.launch.ActivityLockToggle
import app.cache.AppHolder
import app.player.UserInfo
import reader.ReaderSession
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MediaDetailActivity : BasePubuActivity() {
    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun setTextOrHide(text: String?, textView: TextView) {
            if (text != null && text != "") {
                textView.text = text
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }
    }

    /**
     * Filled from the "productId" intent extra in onCreate, falling back to "" so later string use
     * never sees null.
     */
    @JvmField var productId = ""
    /**
     * Compared in bindDetail with singleTypeCode and albumTypeCode to decide whether the album tab
     * is shown; any other value leaves the tab views as they were.
     */
    var mediaType = ""
    @JvmField var channelId = ""
    @JvmField var channelName = ""
    @JvmField var channelIconUrl = ""
    @JvmField var readingNow = false
    @JvmField var bookListType = 0
    /**
     * Both this field and bookDetail must be non-null for initViews to rebind instead of fetching,
     * and for the member-state broadcast to act.
     */
    @JvmField var queryResult: QueryResultBean? = null
    @JvmField var bookDetail: BookDetailBean? = null
    @JvmField var mediaId = ""
    @JvmField var elementDetail: ElementDetail? = null
    var pendingState = 0
    var pendingRequest = 0
    val singleTypeCode = "6"
    @JvmField val albumTypeCode = "7"
    /**
     * Set in onResume from whether the detail is in the cart; isFreeForTrial returns true only
     * while it is false.
     */
    @JvmField var purchased = false
    /**
     * Becomes true in bindDetail when the detail's triable field is "Y", and then decides whether
     * the try-out button is visible.
     */
    var triable = false
    /**
     * While false, updateTabSelection recomputes tabIndex on every call, so the default tab
     * follows the album tab's visibility.
     */
    var tabChosen = false
    @JvmField var tabIndex = 1
    /**
     * Tab indices used by updateTabSelection: 0 is the album tab, 1 is the info tab, 2 is the
     * comment tab.
     */
    @JvmField val infoTabIndex = 1
    val commentTabIndex = 2
    /**
     * When onActivityResult sees this request code with a signed-in user, it opens the book
     * through purchaseManager.
     */
    val requestCode = 300
    @JvmField val msgShowLoading = 3
    @JvmField val msgHideLoading = 4
    @JvmField val msgUpdateButtons = 5
    /**
     * Set by onConfigurationChanged; it is never reset in this class.
     */
    @JvmField var configChanged = false
    /**
     * Last content height reported by the page through the JavaScript resize callback.
     */
    var webContentHeight = 0f
    /**
     * True once the page reports its height or when the detail has no abstract. In that state
     * updateTabSelection first hides the intro block, and only the info tab shows it again.
     */
    @JvmField var noContentIntro = false
    var lastTab = 0
    /**
     * Gates price display in updatePrice and the cart badge. When false, the price block is hidden
     * and the cart button shows the More string.
     */
    @JvmField var cartEnabled = false
    val defaultLabel = ""
    /**
     * Created in onCreate and recreated in onResume or bindDetail if null. onActivityResult,
     * onPurchaseComplete and startPlayback dereference it with !!, and its first and second
     * members are cast to Context and Activity.
     */
    @JvmField var purchaseManager: CartCipherHolder? = null
    @JvmField val textHelper = PrisaRiaHelper()
    @JvmField val clickHandler = androidx.media.j_2(this, 3)
    /**
     * One listener instance shared by the add-to-cart, try-out, read, to-bookcase, subscribe and
     * both copy-ID views in bindDetail.
     */
    val actionClickListener = MediaDetailClickListener(this, 7)

    lateinit var backButton: RelativeLayout
    lateinit var menuButton: RelativeLayout
    lateinit var bookCaseButton: RelativeLayout
    lateinit var shareButton: RelativeLayout
    lateinit var searchButton: RelativeLayout
    lateinit var toolbarTitleText: TextView

    lateinit var coverImage: ImageView
    lateinit var coverImage2: ImageView
    lateinit var subtitleText: TextView
    lateinit var mediaTitleText: TextView
    lateinit var relatedCategoryText: TextView
    lateinit var keywordScroll: HorizontalScrollView
    lateinit var keywordWrapper: LinearLayout
    lateinit var relatedCategoryLayout: LinearLayout
    lateinit var sellDateText: TextView
    lateinit var publisherText: TextView
    lateinit var authorText: TextView
    lateinit var mediaLengthText: TextView
    lateinit var audioLanguageText: TextView
    lateinit var subtitlesLanguageText: TextView
    lateinit var productTypeText: TextView
    lateinit var albumTagText: TextView
    lateinit var ziziIdLayout: LinearLayout
    lateinit var mediaIdText: TextView
    lateinit var copyIdIcon: ImageView
    lateinit var ziziIdText: TextView
    lateinit var copyZiziIdIcon: ImageView

    lateinit var tabsLayout: LinearLayout
    lateinit var albumTab: RelativeLayout
    lateinit var infoTab: RelativeLayout
    lateinit var commentTab: RelativeLayout
    lateinit var albumTabText: TextView
    lateinit var infoTabText: TextView
    lateinit var commentTabText: TextView
    lateinit var albumTabLine: View
    lateinit var infoTabLine: View
    lateinit var commentTabLine: View

    lateinit var albumContentLayout: LinearLayout
    lateinit var albumTitleText: TextView
    lateinit var albumRecycler: RecyclerView
    lateinit var showContentIntroLayout: LinearLayout
    lateinit var contentWebView: WebView
    lateinit var contentIntroGradient: ImageView
    lateinit var showContentIntroIcon: ImageView
    lateinit var relatedZone: RelativeLayout
    lateinit var relatedRecycler: RecyclerView
    @JvmField var relatedAdapter: app.bookshop.RelatedMediaAdapter? = null
    lateinit var commentZone: LinearLayout
    lateinit var commentAdapter: CommentAdapter
    lateinit var noCommentText: TextView
    lateinit var sendCommentLayout: LinearLayout
    lateinit var allCommentsLayout: LinearLayout
    lateinit var tryOutButton: Button
    lateinit var readButton: Button
    lateinit var addToCartButton: Button
    lateinit var alreadyInBookCaseButton: Button
    lateinit var toBookCaseButton: Button
    lateinit var subscribeButton: Button

    lateinit var trackPublisherContainer: ConstraintLayout
    lateinit var trackContainer: ConstraintLayout
    lateinit var trackText: TextView
    lateinit var collectionContainer: ConstraintLayout

    lateinit var ratingContainer: ConstraintLayout
    lateinit var ratingBar: RatingBar
    lateinit var scoreText: TextView
    lateinit var ratingCountText: TextView

    lateinit var fab: FloatingActionButton
    lateinit var fabBadge: TextView
    lateinit var priceContainer: ConstraintLayout
    lateinit var priceText: TextView
    lateinit var paperPriceText: TextView

    /**
     * Reused across bindDetail calls and replaced only when null or already shut down; onDestroy
     * shuts it down.
     */
    @JvmField var executor: ExecutorService? = null
    /**
     * Added to the MultiTaskHelper shared instance in onCreate and removed from its listener list
     * in onDestroy, so the shared instance does not keep calling back into a destroyed activity.
     */
    val networkListener = FabPositionTask(this, 0)
    /**
     * Its progress dialog is initialised in onCreate after initViews, using the loading string.
     */
    @JvmField val loadingDialog = MultiRoleHolder(26, false)

    lateinit var mediaTypeContainer: ConstraintLayout
    lateinit var mediaTypeIcon: ImageView
    lateinit var rlContentIntro: RelativeLayout
    lateinit var metaDataLayout: LinearLayout
    /**
     * A single listener attached to every keyword button that bindDetail creates.
     */
    val keywordClickListener: View.OnClickListener = ClickHandler(0)
    lateinit var collectionViewModel: ContentViewModel
    lateinit var scrollView: NestedScrollView

    lateinit var notPostCommentLayout: LinearLayout
    lateinit var commentGrid: GridLayout
    lateinit var ready4DownloadText: TextView
    lateinit var preSaleLayout: ConstraintLayout

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null && data.hasExtra("setroot")) {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        } else if (resultCode == 1 && requestCode == 100) {
            bookDetail?.let { loadTrackStatus(it) }
        } else if (requestCode == this.requestCode && LoginManager.getInstance().isLoggedIn(this)) {
            if (bookDetail == null) return
            // The try flag passed to openBook is true exactly when the try-out button is currently
            // visible.
            val purchase = tryOutButton.visibility == View.VISIBLE
            purchaseManager!!.openBook(this, bookListType, channelId, bookDetail!!.status, productId, purchase, bookDetail, MediaDetailCartLambda(this, 2))
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        // initViews inflates the layout again, and because bookDetail and queryResult are usually
        // set by then, it rebinds them rather than fetching again. The rebuild is skipped while
        // FontCacheHelper reports a full page showing.
        super.onConfigurationChanged(newConfig)
        configChanged = true
        if (FontCacheHelper.fullPageShowing) return
        initViews()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Four actions are registered, but statusReceiver handles only the member-state and
        // track-status actions; the other two reach its else branch and are ignored there.
        val filter = IntentFilter().also { f ->
            f.addAction("finish_reading")
            f.addAction("action_member_state_change")
            f.addAction("action_track_status_change")
            f.addAction("action_pubu_library_return_book")
        }
        // From API 26, RECEIVER_NOT_EXPORTED stops other apps from delivering broadcasts to this
        // receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(statusReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(statusReceiver, filter)
        }

        collectionViewModel = CartCipherHolder(this).getViewModel(ContentViewModel::class.java) as ContentViewModel
        purchaseManager = CartCipherHolder(this, context)
        val app = MainApp.instance
        // The width argument is the screen width minus 304 dp in pixels. For example, with a
        // 1080-pixel screen and dpToPx(304) returning 912, the argument is 168.
        setupSlidingMenu(context, app.state, app.screenWidth - MainApp.dpToPx(304), PubuMenuSetting(context, this))

        // Missing extras fall back to "", 0 or false, so every field has a usable value before
        // initViews runs.
        productId = intent.getStringExtra("productId") ?: ""
        mediaType = intent.getStringExtra("type") ?: ""
        channelId = intent.getStringExtra("channelId") ?: ""
        channelName = intent.getStringExtra("channelName") ?: ""
        channelIconUrl = intent.getStringExtra("channelIconUrl") ?: ""
        bookListType = intent.getIntExtra("bookListType", 0)
        readingNow = intent.getBooleanExtra("readingNow", false)

        // initViews must run before the dialog and listener setup, and before onResume, because it
        // assigns the lateinit views that onResume reads.
        initViews()
        loadingDialog.initProgressDialog(context, resources.getString(R.string.loading))
        MultiTaskHelper.getSharedInstance().addCallback(networkListener)
        FontCacheHelper.extraListener = MediaDetailCartLambda(this, 3)
    }

    public override fun onDestroy() {
        // The receiver registered in onCreate is unregistered here. shutdown lets tasks already
        // queued on the executor finish but accepts no new ones.
        super.onDestroy()
        unregisterReceiver(statusReceiver)
        executor?.shutdown()
        val sharedInstance = MultiTaskHelper.getSharedInstance()
        @Suppress("UNCHECKED_CAST")
        val listeners = sharedInstance.listeners as ArrayList<Any>
        // The shared listener list is cast to ArrayList and only touched when it is non-empty.
        if (listeners.size > 0) {
            listeners.remove(networkListener)
        }
    }

    public override fun onPause() {
        // Pauses the WebView's page work before the activity pauses; onResume resumes it.
        contentWebView.onPause()
        super.onPause()
    }

    public override fun onResume() {
        // The cart logic runs only for list type 2, in two passes. The first sets the floating
        // button from the raw cart items. The second refreshes the purchase state and then
        // overrides the button visibility using cartEnabled, so the second pass decides what is
        // finally shown.
        super.onResume()
        if (purchaseManager == null) {
            purchaseManager = CartCipherHolder(this, context)
        }
        // A local copy shadows the field for the first check; the second check reads the field
        // through this.
        val bookListType = bookListType
        if (bookListType == 2) {
            if (CartCipherHolder.instance2.getCartItems() == null || StringFormatter.getCartCount() == 0) {
                fab.visibility = View.GONE
                fabBadge.visibility = View.GONE
            } else {
                fab.visibility = View.VISIBLE
                fabBadge.visibility = View.VISIBLE
                fabBadge.text = CartCipherHolder.instance2.getCartItems()!!.size.toString()
            }
        }
        if (this.bookListType == 2) {
            // An item already in the cart marks the page purchased and relabels the button.
            // Otherwise purchased is cleared and the price block is redrawn, which can also change
            // the button text.
            if (bookDetail != null) {
                if (CartCipherHolder.instance2.isInCart(bookDetail!!)) {
                    purchased = true
                    addToCartButton.setText(R.string.DeterminedPurchase)
                } else {
                    purchased = false
                    updatePrice(bookDetail!!.price, bookDetail?.paperPrice)
                }
            }
            fab.setImageResource(R.drawable.btn_shoppingcart)
            // The button and badge show only when the cart is enabled, the item list exists and
            // the count is non-zero. For example, with cartEnabled true and a count of 3, the
            // badge reads "3".
            if (cartEnabled && CartCipherHolder.instance2.getCartItems() != null) {
                if (StringFormatter.getCartCount() != 0) {
                    fab.visibility = View.VISIBLE
                    fabBadge.visibility = View.VISIBLE
                    fabBadge.text = "${StringFormatter.getCartCount()}"
                } else {
                    fab.visibility = View.GONE
                    fabBadge.visibility = View.GONE
                }
            } else {
                fab.visibility = View.GONE
                fabBadge.visibility = View.GONE
            }
        }
        // Runs for every list type after the cart-specific logic, then reinstalls the scroll
        // behaviour on the button.
        FontCacheHelper.showFab(context, fab, fabBadge, false, false)
        attachFabBehavior(fab, fabBadge)
        contentWebView.onResume()
    }

    public override fun onStop() {
        // The static button and badge references assigned in initViews are cleared when the
        // activity stops.
        DeviceUtils.fabButton = null
        DeviceUtils.textView = null
        super.onStop()
    }

    @JavascriptInterface
    fun resize(height: Float) {
        webContentHeight = height
        noContentIntro = true
        runOnUiThread(DislikeClickListener(height, this))
    }

    fun onPurchaseComplete(str: String, z: Boolean) {
        // Pausing and then resuming the WebView comes before the button refresh; the same sequence
        // opens startPlayback.
        contentWebView.onPause()
        contentWebView.onResume()
        FontCacheHelper.showFab(context, fab, fabBadge, true, false)
        attachFabBehavior(fab, fabBadge)
        if (bookDetail == null) return
        val manager = purchaseManager!!
        val status = bookDetail!!.status
        // Signed in, the book is opened with str as the product argument and z as the try flag.
        // Signed out, LoginActivity is started instead, using the manager's first member as
        // Context and its second as Activity.
        if (LoginManager.getInstance().isLoggedIn(context)) {
            manager.openBook(context, bookListType, channelId, status, str, z, bookDetail, MediaDetailCartLambda(this, 0))
        } else {
            // Not signed in: send the user to the login screen first
            val loginIntent = Intent()
            loginIntent.setClass(manager.first as Context, LoginActivity::class.java)
            (manager.second as Activity).startActivity(loginIntent)
        }
    }

    fun startPlayback(str: String, z: Boolean) {
        contentWebView.onPause()
        contentWebView.onResume()
        FontCacheHelper.showFab(context, fab, fabBadge, true, false)
        attachFabBehavior(fab, fabBadge)
        // Returns after the WebView and button refresh when no detail is loaded, so nothing is
        // opened.
        if (bookDetail == null) return
        val manager = purchaseManager!!
        val ctx = context
        val status = bookDetail!!.status
        val detail = bookDetail
        val callback = MediaDetailCartLambda(this, 1)
        val loggedIn = LoginManager.getInstance().isLoggedIn(ctx)
        val activity = manager.second as Activity
        // Signed in, an analytics event is logged first: "preview_viewer" when z is true,
        // otherwise the library-viewer event. A UserInfo is then built from the login state, the
        // reader session is marked as opening, and the FontCacheHelper static handlers are
        // installed before openPlayer runs.
        if (loggedIn) {
            val nickname = LoginManager.getInstance().userState.nickname
            val icon = LoginManager.getInstance().userState.icon
            val userId = LoginManager.getInstance().userState.userId
            if (detail != null) {
                if (z) {
                    PlayerEventTracker.INSTANCE.logBookEvent(ctx, detail, "preview_viewer")
                } else {
                    PlayerEventTracker.logLibraryViewer(ctx, detail)
                }
            }
            val profile = UserInfo(nickname, icon, userId)
            ReaderSession.getInstance().setOpening(true)
            FontCacheHelper.playbackReporter = MediaDetailLauncher(ctx, bookListType, 1, channelId)
            FontCacheHelper.playbackHandler = PublisherAuthorBinder(manager, 1)
            val prompt = AppHolder(9)
            AppHolder.initVideoPlayer(activity)
            // The cart step runs only in the try case with a loaded detail, and it runs before the
            // end listeners are set and the player is opened.
            if (detail != null && z) {
                prompt.addToCart(manager.second as Activity, status, bookListType, channelId, detail, callback as () -> Unit)
            }
            FontCacheHelper.playbackListener = ActivityLockToggle(manager, 2)
            FontCacheHelper.playbackEndListener = ActivityLockToggle(manager, 3)
            FontCacheHelper.openPlayer(manager.second as Activity, bookListType, channelId, z, str, profile)
        } else {
            // Signed out, the login screen is started from the manager's activity and no player
            // state is touched.
            val loginIntent = Intent()
            loginIntent.setClass(manager.first as Context, LoginActivity::class.java)
            activity.startActivity(loginIntent)
        }
    }

    fun buildMediaUri() =
        (if (bookListType != 1) "retail-media://" else "buffet-media://") + bookDetail!!.productId!!

    /**
     * True only for list type 2, a non-null detail, not purchased, and a price string exactly
     * equal to "0". A price of "00" or "0.0" returns false.
     */
    fun isFreeForTrial(i: Int, bookDetailBean: BookDetailBean?): Boolean {
        return i == 2 && bookDetailBean != null && !purchased && bookDetailBean.price == "0"
    }

    val statusReceiver = object : BroadcastReceiver() {
        public override fun onReceive(context: Context, intent: Intent) {
            // A broadcast with no action returns at once.
            when (intent.action ?: return) {
                "action_member_state_change" -> {
                    // Both beans must be loaded. A signed-in user gets a rebind with the new
                    // membership state. A signed-out user gets a result carrying "setroot" with
                    // the display mode, and the page finishes.
                    if (bookDetail == null || queryResult == null) {
                        return
                    }
                    if (LoginManager.getInstance().isLoggedIn(context)) {
                        bindDetail(bookDetail!!, queryResult!!)
                    } else {
                        val intent2 = Intent()
                        intent2.putExtra("setroot", BasePubuActivity.getDisplayMode(context))
                        setResult(Activity.RESULT_OK, intent2)
                        finish()
                    }
                }
                "action_track_status_change" -> {
                    val bookDetail = bookDetail
                    // The snapshot of bookDetail must have both an ownerId and a publisher before
                    // it is compared with the extras.
                    if (bookDetail == null || bookDetail.ownerId == null || bookDetail.publisher == null) {
                        return
                    }
                    // The follow flag and label change only when both ownerId and publisher match
                    // the broadcast's extras; a missing "tracked" extra counts as false.
                    if (bookDetail.ownerId == intent.getStringExtra("ownerId") && bookDetail.publisher == intent.getStringExtra("publisher")) {
                        bookDetail.isTrack = intent.getBooleanExtra("tracked", false)
                        setTracked(bookDetail.isTrack)
                    }
                    // Runs whenever this branch gets past the null check, whether or not the
                    // extras matched. shutdown after submit lets the one task finish and then
                    // frees the thread.
                    val service = Executors.newSingleThreadExecutor()
                    service.submit(LockStateRunnable(context, 2))
                    service.shutdown()
                }
                else -> {
                    return
                }
            }
        }

    }

    /**
     * Inflates the layout and looks up every view. It must run before any method that touches
     * these lateinit fields, or those reads throw. Because each call inflates fresh views, every
     * listener is attached again here or in bindDetail.
     */
    fun initViews() {
        setContentView(R.layout.activity_media_detail)

        keywordScroll = findViewById(R.id.hlKeywordWrapper)
        keywordWrapper = findViewById(R.id.vKeywordWrapper)
        coverImage = findViewById(R.id.ivCover)
        coverImage2 = findViewById(R.id.ivCover2)
        subtitleText = findViewById(R.id.tvMediaSubtitle)
        mediaTitleText = findViewById(R.id.tvMediaTitle)
        relatedCategoryText = findViewById(R.id.txtRelatedCategory)
        relatedCategoryLayout = findViewById(R.id.llRelatedCategory)
        sellDateText = findViewById(R.id.tvInfoSellDate)
        publisherText = findViewById(R.id.tvPublisher)
        authorText = findViewById(R.id.tvAuthor)
        mediaLengthText = findViewById(R.id.tvMediaLength)
        audioLanguageText = findViewById(R.id.tvAudioLanguage)
        subtitlesLanguageText = findViewById(R.id.tvSubtitlesLanguage)
        productTypeText = findViewById(R.id.tvProductType)
        albumTagText = findViewById(R.id.txtTagAlbum)
        mediaTypeIcon = findViewById(R.id.img_media_type)
        mediaTypeContainer = findViewById(R.id.cl_media_type)
        ratingContainer = findViewById(R.id.ratingCL)
        ratingBar = findViewById(R.id.rating)
        ratingCountText = findViewById(R.id.txtRatingCount)
        scoreText = findViewById(R.id.txtScore)
        tryOutButton = findViewById(R.id.btTryOut)
        addToCartButton = findViewById(R.id.btAddToShoppingCart)
        readButton = findViewById(R.id.btRead)
        alreadyInBookCaseButton = findViewById(R.id.btAlreadyInMyContent)
        toBookCaseButton = findViewById(R.id.btToBookCase)
        subscribeButton = findViewById(R.id.btSubscribePrisaRia)
        trackPublisherContainer = findViewById(R.id.trackPublisherCL)
        trackContainer = findViewById(R.id.trackCL)
        trackText = findViewById(R.id.txtTrack)
        collectionContainer = findViewById(R.id.collectionCL)
        contentWebView = findViewById(R.id.wvContent)
        rlContentIntro = findViewById(R.id.rlContentIntro)
        metaDataLayout = findViewById(R.id.llMetaData)
        showContentIntroLayout = findViewById(R.id.llShowContentIntro)
        contentIntroGradient = findViewById(R.id.gradientShowContentIntro)
        showContentIntroIcon = findViewById(R.id.ivShowContentIntro)
        albumContentLayout = findViewById(R.id.llAlbumContent)
        albumTitleText = findViewById(R.id.tvAlbumTitle)
        albumRecycler = findViewById(R.id.rvAlbumContent)
        relatedZone = findViewById(R.id.llRelatedZone)
        relatedRecycler = findViewById(R.id.rvRelatedList)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so related items scroll sideways.
        relatedRecycler.setLayoutManager(LinearLayoutManager(this, 0, false))
        commentZone = findViewById(R.id.rlCommentZone)
        sendCommentLayout = findViewById(R.id.llSendComment)
        notPostCommentLayout = findViewById(R.id.NotPostComment)
        allCommentsLayout = findViewById(R.id.llAllComment)
        noCommentText = findViewById(R.id.tvNoComment)
        commentGrid = findViewById(R.id.glComment)

        fab = findViewById(R.id.fab)
        fabBadge = findViewById(R.id.fabBadge)
        menuButton = findViewById(R.id.btnMenu)
        backButton = findViewById(R.id.btnBack)
        bookCaseButton = findViewById(R.id.btnBookCase)
        searchButton = findViewById(R.id.btnSearch)
        shareButton = findViewById(R.id.btnShare)
        toolbarTitleText = findViewById(R.id.txtTitle)
        scrollView = findViewById(R.id.scrollView)

        mediaIdText = findViewById(R.id.txtInfoMediaID)
        copyIdIcon = findViewById(R.id.ivCopyID)
        ziziIdLayout = findViewById(R.id.llInfoZiZiID)
        ziziIdText = findViewById(R.id.txtInfoZiZiID)
        copyZiziIdIcon = findViewById(R.id.ivCopyZiZiID)
        priceContainer = findViewById(R.id.priceCL)
        priceText = findViewById(R.id.txt_price)
        paperPriceText = findViewById(R.id.txt_paper_price)

        tabsLayout = findViewById(R.id.llAllTabs)
        albumTab = findViewById(R.id.rlAlbumTab)
        albumTabText = findViewById(R.id.txtAlbumTab)
        albumTabLine = findViewById(R.id.viewAlbumTabLine)
        infoTab = findViewById(R.id.rlInfoTab)
        infoTabText = findViewById(R.id.txtInfoTab)
        infoTabLine = findViewById(R.id.viewInfoTabLine)
        commentTab = findViewById(R.id.rlCommentTab)
        commentTabText = findViewById(R.id.txtCommentTab)
        commentTabLine = findViewById(R.id.viewCommentTabLine)
        ready4DownloadText = findViewById(R.id.tv_ready_for_download_on_date)
        preSaleLayout = findViewById(R.id.cl_pre_sale)

        // The menu button keeps its touch listener but stays invisible and disabled on this page.
        menuButton.setOnTouchListener(activityHelper)
        menuButton.visibility = View.INVISIBLE
        menuButton.isEnabled = false
        backButton.setOnTouchListener(activityHelper)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener(MediaDetailClickListener(this, 8))
        bookCaseButton.setOnTouchListener(activityHelper)
        bookCaseButton.setOnClickListener(MediaDetailClickListener(this, 9))
        searchButton.setOnTouchListener(activityHelper)
        searchButton.setOnClickListener(MediaDetailClickListener(this, 10))
        // Only list types 1 and 2 make the share button visible; for other types it keeps the
        // layout's own visibility.
        bookListType.let {
            if (it == 2 || it == 1) shareButton.visibility = View.VISIBLE
        }
        shareButton.setOnTouchListener(activityHelper)
        shareButton.setOnClickListener(MediaDetailClickListener(this, 0))
        toolbarTitleText.text = ""
        // With no stored beans, the product is requested in the background. With stored beans,
        // they are rebound at once and the screen is tracked with the title appended to a fixed
        // label, but only when the title is non-null.
        if (bookDetail == null || queryResult == null) {
            Executors.newSingleThreadExecutor().let { executorService ->
                executorService.submit(MediaDetailRunnable(productId, this, 0))
                executorService.shutdown()
            }
        } else {
            bindDetail(bookDetail!!, queryResult!!)
            val title = bookDetail!!.title
            title?.let { AnalyticsTracker.getInstance().trackScreen("影音產品頁 - $it") }
        }

        // Publishes this activity's button and badge through static fields; onStop clears them
        // again.
        DeviceUtils.fabButton = fab
        DeviceUtils.textView = fabBadge
    }

    // After the rating dialog closes, the detail and its likes are fetched again and shown.
    fun showBookDetail(detail: BookDetailBean) {
        // Uses the product id of the given detail rather than the productId field.
        Executors.newSingleThreadExecutor().let { executorService ->
            executorService.submit(MediaDetailRunnable(detail.productId, this, 0))
            executorService.shutdown()
        }
    }

    fun sendCollectionStatusBroadcast() {
        // Sends the collection row's activated state and the product id, which is null when no
        // detail is loaded. setPackage restricts delivery to receivers in this app's package.
        val intent = Intent("action_collection_status_change")
        intent.putExtra("collection", collectionContainer.isActivated)
        intent.putExtra("productId", if (bookDetail != null) bookDetail!!.productId else null as String?)
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    fun updatePurchaseButton(button: Button?, bookDetailBean: BookDetailBean?) {
        // A null detail returns before anything changes, so the button keeps its current look.
        if (bookDetailBean == null) return
        // An item in the cart gets an orange, enabled button with the confirmed-purchase label.
        // Otherwise updatePrice redraws the price block and the button text; either way the button
        // ends up visible.
        if (CartCipherHolder.instance2.isInCart(bookDetailBean)) {
            val color = context.resources.getColor(R.color.white)
            button?.let {
                it.setBackgroundResource(R.drawable.btn_shape_orange2)
                it.setText(R.string.DeterminedPurchase)
                it.setTextColor(color)
                it.isEnabled = true
            }
        } else {
            updatePrice(bookDetailBean.price, bookDetailBean.paperPrice)
        }
        button?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
    }

    fun loadTrackStatus(bookDetailBean: BookDetailBean) {
        // Submits the follow-state task on a one-off executor that is shut down right away, so its
        // thread ends once the task is done.
        Executors.newSingleThreadExecutor().let { executorService ->
            executorService.submit(DispatchRunnable(4, this, bookDetailBean))
            executorService.shutdown()
        }
    }

    fun loadCover(context: Context, imageView: ImageView, coverUrl: String?, type: String) {
        // A null URL leaves the image view untouched. Loading is also skipped once the activity is
        // finishing or destroyed, so no image is bound to a page that is going away.
        if (coverUrl == null) return
        if (!isFinishing && !isDestroyed) {
            type == "7"
            // The default cover drawable is the placeholder passed to the loader.
            AppUtils.loadImageWithStoragePermission(R.drawable.default_pubushow_cover, context, imageView, coverUrl)
            imageView.setOnClickListener(MediaDetailClickListener(this, 6))
        }
    }

    /**
     * Binds every field of the detail into the views. It starts background lookups for the
     * category, the follow state and the track list, and sets button states and listeners. It
     * reads lateinit views, so initViews must already have run. It is called from initViews and on
     * member-state changes, so each step must tolerate being repeated.
     */
    fun bindDetail(detail: BookDetailBean, queryResult: QueryResultBean) {
        val coverUrl = TextHelper.getCoverUrl(detail.largeCoverImageUrl, detail.productId)
        loadCover(context, coverImage, coverUrl, detail.type)
        val coverUrl2 = TextHelper.getCoverUrl(detail.largeCoverImageUrl, detail.productId)
        loadCover(context, coverImage2, coverUrl2, detail.type)
        setTextOrHide(detail.subtitle, subtitleText)
        setTextOrHide(detail.title, mediaTitleText)
        // The ID-style rows join a label and a value with a full-width space. setHighlightedText
        // then colours only the value part of that string.
        val textIdText = "${getString(R.string.ID)}　${detail.mediaId}"
        setTextOrHide(textIdText, mediaIdText)
        PrisaRiaHelper.setHighlightedText(mediaIdText, textIdText, detail.mediaId, -0x1000000)

        // The category lookup runs only when the category id is neither empty nor null; its result
        // goes to ResultCallback2.
        detail.categoryId.let {
            if (it != "" && it != null) {
                val cb = ResultCallback2(0, this, it)
                val service = Executors.newSingleThreadExecutor()
                service.submit(TaskRunnable(this, it, cb, 1))
                service.shutdown()
            }
        }
        val str13 = "${getString(R.string.PublishedOn)}　${detail.publishDate}"
        setTextOrHide(str13, sellDateText)
        var textStr = "${getString(R.string.PublishedOn)}　"
        PrisaRiaHelper.setHighlightedText(sellDateText, "$textStr${detail.publishDate}", detail.publishDate, -0x1000000)
        PrisaRiaHelper.bindLinkText(context, this, ContentType.MEDIA, detail.publisher, publisherText, "${getString(R.string.BookDetailPress)}　", bookListType)

        if (!AppConfig.isZiZiBuild()) {
            PrisaRiaHelper.bindLinkText(context, this, ContentType.MEDIA, detail.author, authorText, "", bookListType)
        } else {
            authorText.text = detail.author ?: ""
        }
        textStr = "${getString(R.string.length)}　"
        var highlightStr: String = TimeFormatter.formatDuration(detail.playTime.toLong())
        setTextOrHide("$textStr$highlightStr", mediaLengthText)
        PrisaRiaHelper.setHighlightedText(mediaLengthText, "$textStr$highlightStr", highlightStr, -0x1000000)
        textStr = "${getString(R.string.yt_AudioLanguageN)}　"
        // Both underscore and hyphen language codes map to the same string, as does "De" for "de".
        // Any other code, including null, falls to the BookLang0 string.
        highlightStr = when (detail.language) {
            "zh_tw", "zh-tw" -> "${context.getString(R.string.BookLang2)}"
            "zh_cn", "zh-cn" -> "${context.getString(R.string.TransZH_s)}"
            "zh_hk", "zh-hk" -> "${context.getString(R.string.BookLang7)}"
            "en_my", "my" -> "${context.getString(R.string.BookLang4)}"
            "ja" -> "${context.getString(R.string.BookLang5)}"
            "ko" -> "${context.getString(R.string.BookLang6)}"
            "th" -> "${context.getString(R.string.BookLang8)}"
            "en" -> "${context.getString(R.string.BookLang1)}"
            "fr" -> "${context.getString(R.string.BookLang10)}"
            "de", "De" -> "${context.getString(R.string.BookLang11)}"
            "es" -> "${context.getString(R.string.BookLang9)}"
            else -> {
                "${context.getString(R.string.BookLang0)}"
            }
        }
        if (highlightStr.isNotEmpty()) {
            setTextOrHide("$textStr$highlightStr", audioLanguageText)
            PrisaRiaHelper.setHighlightedText(audioLanguageText, "$textStr$highlightStr", highlightStr, -0x1000000)
        }
        textStr = "${getString(R.string.yt_SubtitlesSelector)}　"
        highlightStr = ""
        // Empty caption entries are skipped. Every other entry except the last gets a ", " suffix.
        // For example, ["en", "ja"] gives the BookLang1 string, a comma and space, then the
        // BookLang5 string.
        if (detail.caption != null) {
            val captionArr = detail.caption
            for (i in captionArr.indices) {
                if (captionArr[i].isNotEmpty()) {
                    val captionLang = captionArr[i]
                    val separator = if (i < captionArr.size - 1) ", " else ""
                    when (captionLang) {
                        "zh_tw", "zh-tw" -> { highlightStr += "${context.getString(R.string.BookLang2)}$separator"}
                        "zh_cn", "zh-cn" -> { highlightStr += "${context.getString(R.string.TransZH_s)}$separator"}
                        "zh_hk", "zh-hk" -> { highlightStr += "${context.getString(R.string.BookLang7)}$separator"}
                        "en_my", "my" -> { highlightStr += "${context.getString(R.string.BookLang4)}$separator"}
                        "ja" -> { highlightStr += "${context.getString(R.string.BookLang5)}$separator"}
                        "ko" -> { highlightStr += "${context.getString(R.string.BookLang6)}$separator"}
                        "th" -> { highlightStr += "${context.getString(R.string.BookLang8)}$separator"}
                        "en" -> { highlightStr += "${context.getString(R.string.BookLang1)}$separator"}
                        "fr" -> { highlightStr += "${context.getString(R.string.BookLang10)}$separator"}
                        "de", "De" -> { highlightStr += "${context.getString(R.string.BookLang11)}$separator"}
                        "es" -> { highlightStr += "${context.getString(R.string.BookLang9)}$separator"}
                        else -> {
                            highlightStr += "${context.getString(R.string.BookLang0)}$separator"
                        }
                    }
                }
            }
        }
        if (highlightStr.isNotEmpty()) {
            setTextOrHide("$textStr$highlightStr", subtitlesLanguageText)
            PrisaRiaHelper.setHighlightedText(subtitlesLanguageText, "$textStr$highlightStr", highlightStr, -0x1000000)
        }
        textStr = "${getString(R.string.ProductType)}　"
        // Media types 0, 1 and 2 map to video, audio and VR video. Any other value leaves
        // highlightStr empty, and the product-type row keeps whatever visibility it had.
        highlightStr =
            when (detail.mediaType) {
                0 -> context.getString(R.string.ProductTypeVideo)
                1 -> context.getString(R.string.ProductTypeAudio)
                2 -> context.getString(R.string.yt_ProductTypeVRVideo)
                else ->
                    ""
            }
        if (highlightStr.isNotEmpty()) {
            setTextOrHide("$textStr$highlightStr", productTypeText)
            PrisaRiaHelper.setHighlightedText(productTypeText, "$textStr$highlightStr", highlightStr, -0x1000000)
        }
        highlightStr = detail.getmAbstract() ?: ""
        // The course id is the part of the abstract before the first "_", without spaces
        val split = highlightStr.split("_")
        // For example, "AB 12_intro text" splits into "AB 12" and "intro text", and removing
        // spaces from the first part gives "AB12".
        val strippedAbstract = if (split.size > 0) split[0].replace(" ", "") else ""
        // In this build the ID row shows only when the stripped value is non-empty. removeAllViews
        // runs before new keyword buttons are added, so a rebind does not duplicate them.
        if (AppConfig.isZiZiBuild()) {
            ziziIdLayout.visibility = if (strippedAbstract.isNotEmpty()) View.VISIBLE else View.GONE
            val fullStr = "ZiZi ID　$strippedAbstract"
            setTextOrHide(fullStr, ziziIdText)
            PrisaRiaHelper.setHighlightedText(ziziIdText, fullStr, strippedAbstract, -0x1000000)

            keywordWrapper.removeAllViews()
            keywordScroll.visibility = View.VISIBLE
            keywordWrapper.visibility = View.VISIBLE
            if (detail.keywords.size != 0) {
                for (keyword in detail.keywords) {
                    // Wrapping the context with the keyword_button style applies that style to a
                    // TextView built in code.
                    val wrapper = ContextThemeWrapper(this, R.style.keyword_button)
                    val keywordButton = TextView(wrapper)
                    keywordButton.text = keyword
                    keywordButton.setOnClickListener(keywordClickListener)
                    keywordWrapper.addView(keywordButton)
                }
            }
        } else {
            ziziIdLayout.visibility = View.GONE
            keywordScroll.visibility = View.GONE
            keywordWrapper.visibility = View.GONE
        }
        // There are three cases for the intro. This build with a non-empty ID loads a remote
        // course page with a custom WebViewClient. Any other non-empty abstract is rendered as
        // local HTML. No abstract hides the intro block and sets noContentIntro.
        if (AppConfig.isZiZiBuild() && strippedAbstract.isNotEmpty()) {
            rlContentIntro.visibility = View.VISIBLE
            val url = "https://www.course-portal.example/online/CourseContent.aspx?cid=$strippedAbstract"
            val settings: WebSettings = contentWebView.settings
            settings.javaScriptEnabled = true
            contentWebView.webViewClient = MediaDetailWebViewClient(this, url)
            // The activity itself is exposed to the page as "MyApp", which is how the page reaches
            // resize.
            contentWebView.addJavascriptInterface(this, "MyApp")
            contentWebView.isVerticalScrollBarEnabled = false
            contentWebView.loadUrl(url)
        } else if (!detail.getmAbstract().isNullOrEmpty()) {
            rlContentIntro.visibility = View.VISIBLE
            val html = detail.getmAbstract()!!
            val settings2: WebSettings = contentWebView.settings
            settings2.javaScriptEnabled = true
            contentWebView.webViewClient = MultiWebViewClient(this, 1)
            // "\r\n" is replaced first so a Windows line break becomes one break. For example,
            // "a\r\nb" gives "a<br/>b"; replacing "\r" first would give "a<br/><br/>b".
            val html2 = html.replace("\r\n", "<br/>")
            val html3 = html2.replace("\r", "<br/>")
            val html4 = html3.replace("\n", "<br/>")
            contentWebView.addJavascriptInterface(this, "MyApp")
            contentWebView.isVerticalScrollBarEnabled = false
            // A null base URL and null history URL make the abstract load as plain inline data.
            contentWebView.loadDataWithBaseURL(null, html4, "text/html", "utf-8", null)
        } else {
            noContentIntro = true
            rlContentIntro.visibility = View.GONE
        }
        albumTagText.text = getString(R.string.album)
        // The album tag shows only for detail type "7".
        albumTagText.visibility = if (detail.type == "7") View.VISIBLE else View.GONE
        // Media type 1 gets the audio icon and background; every other type gets the video ones.
        if (detail.mediaType == 1) {
            mediaTypeIcon.setImageDrawable(context.getDrawable(R.drawable.icon_audio_white))
            mediaTypeContainer.background = context.resources.getDrawable(R.drawable.img_shape_media_type_audio)
        } else {
            mediaTypeIcon.setImageDrawable(context.getDrawable(R.drawable.ic_playermini_reader_play_white))
            mediaTypeContainer.background = context.resources.getDrawable(R.drawable.img_shape_media_type_video)
        }
        updateRating(detail)
        // The pre-sale block shows only for a setting that is present, active and not deleted. The
        // dateline is read as epoch milliseconds and formatted as yyyy/MM/dd in the device's
        // default time zone.
        if (detail.preSaleSetting != null && detail.preSaleSetting.active && !detail.preSaleSetting.deleted) {
            preSaleLayout.visibility = View.VISIBLE
            val b = Calendar.getInstance()
            b.setTimeInMillis(detail.preSaleSetting.dateline)
            val format: DateFormat = SimpleDateFormat("yyyy/MM/dd")
            ready4DownloadText.text = String.format(
                getString(R.string.readyForDownloadOnDate),
                format.format(b.time))
        } else {
            preSaleLayout.visibility = View.GONE
        }
        if (detail.triable != null && detail.triable == "Y") triable = true
        val chargeable = detail.chargeable != null && detail.chargeable == "Y"
        if (detail.getmAbstract() != null) {
            val detail2 = bookDetail!!
            showContentIntroLayout.setOnClickListener(androidx.appcompat.app.d_2(this, this, detail2))
        }
        // mediaType comes from the intent, not the detail. Both known codes call setupTabs, and
        // only the album code fills the album list, and only when it has entries.
        when (mediaType) {
            singleTypeCode -> {
                albumTab.visibility = View.GONE
                setupTabs()
            }
            albumTypeCode -> {
                albumTab.visibility = View.VISIBLE
                setupTabs()
                detail.detail?.let { details ->
                    if (details.isNotEmpty()) {
                        // The entry count fills the FoundXSingles pattern; orientation 1 is
                        // LinearLayoutManager.VERTICAL.
                        albumTitleText.text = String.format(getString(R.string.FoundXSingles), "${details.size}")
                        albumRecycler.layoutManager = LinearLayoutManager(this, 1, false)
                        albumRecycler.adapter = MediaAlbumAdapter(this, details)
                    }
                }
            }
        }
        // Related items are posted to the UI thread only when the count is not "0" and the data
        // list is non-empty.
        if (queryResult.count != "0" && queryResult.data != null && queryResult.data.size > 0) {
            runOnUiThread(DispatchRunnable(5, this, queryResult))
        }
        loadTrackStatus(detail)
        // When the page was opened with the "Notification" extra set to true, the cached track
        // list step is skipped.
        if (intent == null || !intent.getBooleanExtra("Notification", false)) {
            val publisher = detail.publisher
            // Hand the locally cached track list, if any, to the background loader
            val cacher = FileCacher<Any>(context, "TrackListToLocalCache")
            // A cached track list is read when one exists. Any read or cast failure is printed and
            // treated as no cache, so the task always receives either the cached result or null.
            val result: Result<TrackListBean>? =
                if (cacher.hasCache()) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        cacher.readCache() as Result<TrackListBean>
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
            Executors.newSingleThreadExecutor().submit(TaskRunnable(result, publisher, this, 4))
        }
        // Pages that allow following show the follow row with a click listener; all others hide
        // both the row and its container.
        if (detail.allowTrack) {
            trackContainer.visibility = View.VISIBLE
            trackContainer.setOnClickListener(ClickActionListener(0, this, detail))
        } else {
            trackPublisherContainer.visibility = View.GONE
            trackContainer.visibility = View.GONE
        }
        // The collection row appears only for list type 2 with a non-empty price. Its state comes
        // from the repository query observed with this activity as owner.
        if (bookListType != 2 || PriceTextHelper.isEmptyPrice(detail.price)) {
            collectionContainer.visibility = View.GONE
        } else {
            collectionViewModel.repository.queryCollectionByProduct(detail.mediaId).observe(this, ObserverDispatcher(this, 2))
            collectionContainer.visibility = View.VISIBLE
            collectionContainer.setOnClickListener(MediaDetailClickListener(this, 1))
        }
        tryOutButton?.setVisibility(if (triable) android.view.View.VISIBLE else android.view.View.GONE)

        updatePurchaseButton(addToCartButton, detail)
        // The executor is created again only after onDestroy or another path has shut it down.
        if (executor == null || executor!!.isShutdown) {
            executor = Executors.newSingleThreadExecutor()
        }

        executor!!.submit(MediaDetailTask(this, 1))
        val status = detail.status
        if (purchaseManager == null) {
            purchaseManager = CartCipherHolder(this, this)
        }
        val manager = purchaseManager!!
        val managerContext = manager.first as Context
        // Status 1 makes the cart button clickable and orange. Any other status greys it out and
        // hides it.
        if (status == 1) {
            addToCartButton.isClickable = true
            addToCartButton.setOnClickListener(actionClickListener)
            addToCartButton.background = ContextCompat.getDrawable(managerContext, R.drawable.btn_shape_orange2)
            addToCartButton.setTextColor(ContextCompat.getColor(managerContext, R.color.white))
        } else {
            addToCartButton.isClickable = false
            addToCartButton.background = ContextCompat.getDrawable(managerContext, R.drawable.btn_shape_gray)
            addToCartButton.setTextColor(ContextCompat.getColor(managerContext, R.color.txt_newspaper_gray2))
            addToCartButton.visibility = View.GONE
        }
        tryOutButton.setOnClickListener(actionClickListener)
        readButton.setOnClickListener(actionClickListener)
        toBookCaseButton.setOnClickListener(actionClickListener)
        subscribeButton.setOnClickListener(actionClickListener)
        copyIdIcon.setOnClickListener(actionClickListener)
        copyZiziIdIcon.setOnClickListener(actionClickListener)
        scrollView.visibility = View.VISIBLE
        // Same three conditions as the badge check in onResume: cart enabled, items present and a
        // non-zero count.
        if (cartEnabled && CartCipherHolder.instance2.getCartItems() != null && StringFormatter.getCartCount() != 0) {
            purchaseManager!!.showCartBadge(fab, fabBadge)
        }
        fab.let { attachFabBehavior(it, fabBadge) }
        fab.setImageResource(R.drawable.btn_shoppingcart)
        fab.setOnClickListener(MediaDetailClickListener(this, 5))
        // List types 1 and 7 hide the cart button and badge after all earlier settings.
        if (bookListType == 1 || bookListType == 7) {
            fab.visibility = View.GONE
            fabBadge.visibility = View.GONE
        }
        // Called again at the end so the tab strip reflects every visibility set above.
        setupTabs()
        BookSyncUtils.syncBookDetail(detail)
    }

    /**
     * Both strings must be integers or null, because parseInt throws NumberFormatException on
     * values such as "12.5". A null price counts as 0, which hides the price block and labels the
     * button as free.
     */
    fun updatePrice(str: String?, pp: String?) {
        if (cartEnabled) {
            val price = if (str != null) Integer.parseInt(str) else 0
            val paperPrice = if (pp != null) Integer.parseInt(pp) else 0
            if (price == 0) {
                priceContainer.visibility = View.GONE
                paperPriceText.visibility = View.GONE
                addToCartButton.setText(R.string.actionFree)
            } else {
                priceContainer.visibility = View.VISIBLE

                priceText.text = TextHelper.formatIntWithCommas(price)
                paperPriceText.text = TextHelper.formatIntWithCommas(price)
                addToCartButton.setText(R.string.buy)

                paperPriceText.visibility = View.GONE
                // A paper price above the price is shown struck through. For example, price "300"
                // with paper "450" shows 300 and a struck 450; a paper price of "300" or less
                // keeps it hidden.
                if (paperPrice > price) {
                    val formatIntWithCommas = TextHelper.formatIntWithCommas(paperPrice)
                    val str4 = SpannableString(formatIntWithCommas)
                    str4.setSpan(StrikethroughSpan(), 0, formatIntWithCommas.length, 33)
                    paperPriceText.visibility = View.VISIBLE
                    paperPriceText.text = str4
                }
            }
        } else {
            priceContainer.visibility = View.GONE
            addToCartButton.setText(R.string.More)
        }
    }

    fun attachFabBehavior(button: FloatingActionButton, view: TextView) {
        // The button's parent must be a CoordinatorLayout, or the cast throws. Reassigning the
        // layout params makes the button pick up the new ScrollAwareFABBehavior, which is tied to
        // the badge view.
        val layoutParams = button.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = ScrollAwareFABBehavior(view)
        button.layoutParams = layoutParams
    }

    fun setupTabs() {
        infoTab.visibility = View.VISIBLE
        // The strip shows only when the album or comment tab is visible; an info tab alone hides
        // the whole strip.
        tabsLayout.visibility =
            if (albumTab.visibility == View.VISIBLE || commentTab.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        albumTab.setOnClickListener(MediaDetailClickListener(this, 2))
        infoTab.setOnClickListener(MediaDetailClickListener(this, 3))
        commentTab.setOnClickListener(MediaDetailClickListener(this, 4))

        updateTabSelection()
    }

    fun updateRating(detail: BookDetailBean) {
        var rating = 0f
        // Rounds to one decimal. For example, "4.26" becomes 42.6, rounds to 43 and divides to
        // 4.3. A non-numeric rating string makes parseFloat throw.
        if (detail.rating != null) rating = Math.round(java.lang.Float.parseFloat(detail.rating!!) * 10) / 10f
        // The score shows only when the count is non-null and not "0".
        if (detail.ratingCount != null && detail.ratingCount != "0") {
            scoreText.text = String.format(getString(R.string.txt_bookdetial_score), rating)
            scoreText.visibility = View.VISIBLE
            var formattedCount = ""
            // A non-integer count leaves the format pattern empty, so the count text becomes
            // empty.
            if (TextHelper.isInteger(detail.ratingCount)) {
                Integer.parseInt(detail.ratingCount)
                formattedCount = getString(R.string.txt_bookdetial_ratings)
            }
            ratingCountText.text = String.format(formattedCount, detail.ratingCount)
        } else {
            scoreText.visibility = View.GONE
        }

        // A zero rating hides the bar; nothing in this method shows it again.
        if (rating == 0f) {
            ratingBar.visibility = View.GONE
        }
        ratingBar.rating = rating

        // The rating container stays visible while either the bar or the score is visible, and is
        // hidden only when both are gone.
        if (!(ratingBar.visibility == View.GONE && scoreText.visibility == View.GONE)) {
            ratingContainer.visibility = View.VISIBLE
        } else {
            ratingContainer.visibility = View.GONE
        }
    }

    fun setTracked(z: Boolean) {
        // The activated state drives the row's look, and the label switches between the Tracked
        // and follow strings.
        trackContainer.isActivated = z
        trackText.setText(if (z) R.string.Tracked else R.string.follow)
    }

    fun updateTabSelection() {
        // Every tab is first reset to black text, no underline and hidden content, so exactly one
        // tab ends up highlighted.
        albumTabText.setTextColor(ContextCompat.getColor(context, R.color.black))
        albumTabLine.visibility = View.GONE
        infoTabText.setTextColor(ContextCompat.getColor(context, R.color.black))
        infoTabLine.visibility = View.GONE
        commentTabText.setTextColor(ContextCompat.getColor(context, R.color.black))
        commentTabLine.visibility = View.GONE
        metaDataLayout.visibility = View.GONE

        relatedZone.visibility = View.GONE
        commentZone.visibility = View.GONE
        albumContentLayout.visibility = View.GONE
        if (noContentIntro) rlContentIntro.visibility = View.GONE

        // Until a tab is chosen, open the album tab when it is shown, else the info tab
        if (!tabChosen) {
            // With no tab chosen, for example when the album tab is visible, tabIndex becomes 0;
            // otherwise it becomes the info tab index.
            tabIndex = if (albumTab.visibility == View.VISIBLE) 0 else infoTabIndex
        }

        when (tabIndex) {
            0 -> {
                albumTabText.setTextColor(ContextCompat.getColor(context, R.color.bookinfo_orange))
                albumTabLine.visibility = View.VISIBLE
                albumContentLayout.visibility = View.VISIBLE
            }
            infoTabIndex -> {
                infoTabText.setTextColor(ContextCompat.getColor(context, R.color.bookinfo_orange))
                infoTabLine.visibility = View.VISIBLE
                rlContentIntro.visibility = View.VISIBLE
                metaDataLayout.visibility = View.VISIBLE

                // The related zone appears only on the info tab, and only when the query result
                // has data.
                if (queryResult != null && queryResult!!.data != null && queryResult!!.data.size > 0) {
                    relatedZone.visibility = View.VISIBLE
                }
            }
            commentTabIndex -> {
                commentTabText.setTextColor(ContextCompat.getColor(context, R.color.bookinfo_orange))
                commentTabLine.visibility = View.VISIBLE
                commentZone.visibility = View.VISIBLE
            }
        }
    }
}
