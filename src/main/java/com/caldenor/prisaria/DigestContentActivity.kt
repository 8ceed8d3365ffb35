/*
 * Shows digest articles one per page in a full-screen ViewPager, with favorite and share controls,
 * tooltips and an indicator strip. onCreate reads the intent extras and the cached IndexEntry list
 * for the digest, registers the broadcast receiver, checks the share reward and then calls
 * loadDigestData. loadDigestData hands loading to a background DigestLoader when the network is
 * up, and otherwise shows a reload view. The three pager callbacks share pageSettling,
 * pageDirection and pagePosition to work out the swipe direction. With that, onPageSelected closes
 * popups and media on the page left behind, saves the position and id to BookSyncUtils prefs, and
 * nudges the indicator strip. onPause, when finishing, runs a TaskRunnable over digestManager and
 * reports the favorite state of the shown article.
 */
package com.caldenor.prisaria

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator
import com.kosalgeek.android.caching.FileCacher
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.prisaria.view.DigestUnconnectView
import com.caldenor.network.Result
import com.caldenor.network.beans.DigestTrendsBean
import com.caldenor.view.ReaderLightView
import app.account2.AccountManager
import app.account2.LoginManager
import app.bookshop.DigestPagerAdapter
import app.download2.BackgroundTask2
import app.dialog2.ConfirmDialog
import account.ui.DigestLoader
import account.ui.DigestManager
import account.ui.DigestUtils
import app.download.BookDownloader
import app.digest.DigestContentFragment
import fcmtoken.MultiTaskHelper
import app.util.SearchHistoryHolder
import app.log.DebugUtils
import app.bookcase.model.IndexEntry
import app.analytics2.PermissionChecker
import app.support.BookSyncUtils
import state.ViewStateListener
import app.bookcase.TaskRunnable
import com.caldenor.view.OperationPopupWindow
import java.util.ArrayList
import java.util.concurrent.Executors

/**
 * @title [DigestContentActivity]
 * @desc  digest rendering and interaction.
 **/

class DigestContentActivity : BasePubuActivity(), ViewPager.OnPageChangeListener,
    ViewStateListener {
    /**
     * Builds a Result instance and discards it; nothing keeps a reference to it.
     */
    init {
        Result<Any>()
    }

    /**
     * Assigned only inside the intent != null branch of onCreate, as "" when the extra is missing;
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var digestId: String
    var editorStatus = false
    /**
     * Read from the intent only in editor mode; otherwise it stays 0 and is passed through to
     * reloads unchanged.
     */
    var editorTime: Long = 0
    var isEditorMode = false
    var hashUserId: String? = null
    /**
     * Null when no cached list exists or it cannot be read; the title refresh, id tracking and
     * login reload all skip their work in that case.
     */
    @JvmField var digestList: ArrayList<IndexEntry>? = null

    lateinit var rlBack: RelativeLayout
    private lateinit var tooltipFavorite: RelativeLayout
    lateinit var tooltipGotItButton: Button
    lateinit var tooltipFavoriteClose: RelativeLayout
    private lateinit var digestContentManager: DigestUtils
    lateinit var viewPagerIndicator: ViewPagerIndicator
    lateinit var hzvIndicator: HorizontalScrollView
    /**
     * Highest page position selected so far; onPageSelected only ever raises it, and backward
     * indicator scrolling is measured against it.
     */
    private var pagePosition = 0
    /**
     * One-shot flags set once per drag in onPageScrolled and cleared after the indicator has
     * scrolled 50 pixels.
     */
    private var shouldScrollForward = false
    private var shouldScrollBack = false
    /**
     * Makes the first scroll callback at offset zero call onPageSelected(0) once, so the first
     * page gets the same setup as a selected page.
     */
    private var initialPageLoad = true
    /**
     * At the first scroll callback after a drag, an offset below this value counts as moving
     * forward; anything else counts as moving back.
     */
    private val scrollThreshold = 0.5F
    /**
     * Direction codes stored in pageDirection; its starting value 0 matches neither, so
     * onPageSelected does no direction-specific work until a drag has been seen.
     */
    private val previousDirection = 1
    private val nextDirection = 2
    private var isDragging = false
    /**
     * True from the start of a drag until the next onPageScrolled consumes it, so the direction is
     * decided only once per drag.
     */
    private var pageSettling = false
    private var pageDirection = 0
    lateinit var unconnectView: DigestUnconnectView
    @JvmField var trendsList: ArrayList<*>? = null
    @JvmField var trendsItem: DigestTrendsBean.DataBean? = null
    lateinit var progressBar: ProgressBar
    lateinit var mContext: Context
    lateinit var digestPrefs: BookSyncUtils

    lateinit var accountManager: AccountManager
    private lateinit var llTooltipShare: LinearLayout
    lateinit var btTooltipShareGotIt: Button
    lateinit var llDigestArticle: LinearLayout
    /**
     * Set to true when there is no hash user id and after a login result.
     */
    @JvmField var skipNextLoad = false
    // Set up the pager once the digest list is loaded: the page count it reports, whether setup is
    // still pending, and whether the header stays hidden.
    @JvmField var pageCount = 0
    @JvmField var initPending = true
    @JvmField var hideHeader = false
    /**
     * Gates the share-reward recheck on the "digest_hyperlink" broadcast.
     */
    var isActive = false
    /**
     * Set by every favorite click.
     */
    var favoritesChanged = false
    var pagerAdapter: DigestPagerAdapter? = null
    lateinit var mPager: ViewPager
    lateinit var tvArticleTitle: TextView
    private lateinit var ivBack: ImageView
    /**
     * True while a drag is in progress; pageSettling is armed only on the change into dragging.
     */
    private var isRefreshing = false
    lateinit var ivFavorite: ImageView
    lateinit var ivShare: ImageView
    lateinit var rlTopBar: RelativeLayout
    lateinit var rlShare: RelativeLayout
    lateinit var rlFavorite: RelativeLayout
    var productId: String = ""
    /**
     * onActivityResult reloads the digest only for this request code.
     */
    val requestCodeLogin = 99

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags have to be set before setContentView; cutout mode uses the
        // short edges on Android P and later.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val attributes = window.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = attributes
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)

        val resolver = contentResolver
        // 127 is kept as the fallback when reading the system brightness throws.
        var brightness = 127
        try {
            brightness = Settings.System.getInt(
                resolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Without permission to write settings, only a diagnostic message is sent via DebugUtils.
        if (!PermissionChecker.canWriteSettings(this)) {
            DebugUtils.uploadInBackground(this, "user", "saveBrightnessToSys checkWritingSetting no permission")
        } else {
            try {
                // Writes back the value just read and notifies observers of the brightness URI.
                val uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness)
                // We should notify the screen brightness change
                resolver.notifyChange(uri, null)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }

        // The layout must be inflated before any of the findViewById calls below.
        setContentView(R.layout.activity_digest_content)
        mContext = this
        digestPrefs = BookSyncUtils(mContext, 8)
        accountManager = AccountManager(context)

        ivBack = findViewById(R.id.ivBack)
        rlBack = findViewById(R.id.rlBack)
        ivFavorite = findViewById(R.id.ivFavorite)
        ivShare = findViewById(R.id.ivShare)
        rlFavorite = findViewById(R.id.rlFavorite)
        rlTopBar = findViewById(R.id.rlTopBar)
        rlShare = findViewById(R.id.rlShare)
        tooltipFavorite = findViewById(R.id.tooltip_favorite)
        tooltipGotItButton = findViewById(R.id.tooltip_favorite_gotit_button)
        tooltipFavoriteClose = findViewById(R.id.tooltip_favoite_close)
        hzvIndicator = findViewById(R.id.hzvIndicator)
        tvArticleTitle = findViewById(R.id.tvArticleTitle)
        unconnectView = findViewById(R.id.unconnect_view)
        mPager = findViewById(R.id.vpDigestContent)
        viewPagerIndicator = findViewById(R.id.view_pager_indicator)
        rlBack = findViewById(R.id.rlBack)
        progressBar = findViewById(R.id.progressBar)
        llTooltipShare = findViewById(R.id.llTooltipShare)
        btTooltipShareGotIt = findViewById(R.id.btTooltipShareGotIt)
        llDigestArticle = findViewById(R.id.llDigestArticle)

        if (intent != null) {
            digestId =
                intent.getStringExtra("digest_id_key") ?: ""
            // Falls back to "" when the product id extra is missing.
            productId =
                if (intent.getStringExtra("digest_product_id") != null) intent.getStringExtra(
                    "digest_product_id"
                ) ?: "" else ""
            hashUserId = intent.getStringExtra("hashUserId")
            isEditorMode = intent.getBooleanExtra("isEditorMode", false)

            // A missing extra gives null; an extra of another type makes the cast throw.
            trendsList = intent.getSerializableExtra("trends_list") as ArrayList<*>?

            if (isEditorMode) {
                // In editor mode a trends_item extra is required, because a null extra fails the
                // non-null cast on the next line.
                editorStatus = intent.getBooleanExtra("editorStatus", false)
                editorTime = intent.getLongExtra("editorTime", 0)
                trendsItem = intent.getSerializableExtra("trends_item") as DigestTrendsBean.DataBean
            }
        }
        // digestList stays null when the cache holds nothing or cannot be read.
        if (loadDigestIdList(this, digestId) != null) {
            digestList = loadDigestIdList(this, digestId)!!
        }
        // Two actions drive the tooltip and share logic; the others fall through to the logged-in
        // reload branch of broadcastCenter.
        val allListener = IntentFilter()
        allListener.addAction("action_add_favorite_when_login")
        allListener.addAction("action_member_state_change")
        allListener.addAction("digest_hyperlink")
        allListener.addAction("digest_share_tooltip")


        // Android 13 and later requires an explicit export flag, and RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering to it; onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(broadcastCenter, allListener, android.content.Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastCenter, allListener)
        }
        mContext.getSharedPreferences("map", Context.MODE_PRIVATE)
        digestContentManager = DigestUtils()
        BookSyncUtils.saveDigestClicked(false)

        // The share-reward check runs before the digest content is requested.
        checkShareReward(digestId, hashUserId, digestDataCallback)
        loadDigestData(
            mContext,
            isEditorMode,
            digestId,
            productId,
            editorTime,
            editorStatus,
            trendsItem
        )

        ReaderLightView.syncBrightness(this, false, SearchHistoryHolder(this))
    }


    /**
     * Attached to the back container only in the offline branch of loadDigestData.
     */
    @JvmField val clickListener = OnClickListener(this, 1)

    /**
     * The favorite button: the shown article (the saved current id, else the one this screen was
     * opened with) is queued to be added to or removed from the collection, and the icon follows.
     */
    @JvmField val collectClickListener = View.OnClickListener {
        val prefs = BookSyncUtils.digestIdPrefs
        // A null prefs object or a missing key gives "", and the next line then falls back to the
        // id the screen was opened with.
        var currentDigestId = if (prefs != null) prefs.getString("digest_current_id", "") ?: "" else ""
        if (currentDigestId.isEmpty()) currentDigestId = digestId
        // The favorite state lives only in the icon's tag, so toggleFavorite gets the state from
        // before the click.
        val collected = ivFavorite.tag == "is_collected_tag"
        digestManager.toggleFavorite(ivFavorite, collected, currentDigestId)
        ivFavorite.setImageResource(if (collected) R.drawable.icon_map_unfavorite else R.drawable.icon_map_favorite)
        // Flipping the tag makes the next click reverse this one.
        ivFavorite.tag = if (collected) null else "is_collected_tag"
        favoritesChanged = true
    }

    /**
     * Declared after collectClickListener, but that lambda only reads it when clicked, after
     * construction has finished.
     */
    private val digestManager = DigestManager()
    private val digestDataCallback = DigestContentLambda(this)
    val self = this
    private val broadcastCenter: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Rechecks the share reward only while isActive is true.
            if (intent.action == "digest_hyperlink") {
                if (isActive) {
                    checkShareReward(digestId, hashUserId, digestDataCallback)
                }
            } else if (intent.action == "digest_share_tooltip") {
                val tp = getSharedPreferences("tooltips", Context.MODE_PRIVATE)
                // Once share_agreed is stored, this broadcast has no effect; otherwise the share
                // tooltip may appear and the favorite tooltip is hidden.
                if (!tp.getBoolean("share_agreed", false)) {
                    val activityContext: Context? = this@DigestContentActivity.context
                    if (activityContext != null && com.facebook.login.ProxySettings.hasOption(activityContext, "p-point")) {
                        llTooltipShare.visibility = View.VISIBLE
                    }
                    applyTooltipState("favorite_agreed")
                }
            } else if (LoginManager.getInstance().isLoggedIn(context)) {
                DigestUtils.getPermissionStatus(context)
                // Without a cached list nothing is reloaded.
                if (digestList == null) return

                val prefs = BookSyncUtils.digestIdPrefs
                var currentDigestId = if (prefs != null) prefs.getString("digest_current_id", "") else ""
                // An empty saved id falls back to the id the screen was opened with.
                if (currentDigestId.equals("", false)) {
                    currentDigestId = digestId
                }
                // Always reloads in non-editor mode, whatever isEditorMode holds.
                loadDigestData(
                    context,
                    false,
                    currentDigestId!!,
                    productId,
                    editorTime,
                    editorStatus,
                    trendsItem
                )
            }
        }
    }

    /**
     * Only "favorite_agreed" and "share_agreed" are stored; any other value is ignored, and the
     * write is applied asynchronously.
     */
    fun saveTooltipAgreed(context: Context, value: String) {
        val tp = getSharedPreferences("tooltips", Context.MODE_PRIVATE)
        if (value == "favorite_agreed") {
            tp.edit().putBoolean("favorite_agreed", true).apply()
        } else if (value == "share_agreed") {
            tp.edit().putBoolean("share_agreed", true).apply()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads after the login screen returns, whatever the result code.
        if (requestCode == requestCodeLogin) {
            skipNextLoad = true
            loadDigestData(
                mContext,
                isEditorMode,
                digestId,
                productId,
                editorTime,
                editorStatus,
                trendsItem
            )
        }
    }

    /**
     * The parameters shadow the fields of the same names, so callers choose the mode and ids, as
     * the receiver does when it forces non-editor mode.
     */
    fun loadDigestData(
        context: Context,
        isEditorMode: Boolean,
        digestId: String,
        productId: String,
        editorTime: Long,
        editorStatus: Boolean,
        trendsItem: DigestTrendsBean.DataBean?
    ) {
        if (BookDownloader.getInstance().isNetworkConnected(context)) {
            val def = digestContentManager

            val callback = ChapterContentProvider(this, digestId)

            // Each call creates its own single-thread executor; shutdown lets the submitted
            // DigestLoader finish and then ends the thread.
            val service = Executors.newSingleThreadExecutor()
            service.submit(
                DigestLoader(
                    context,
                    callback,
                    isEditorMode,
                    trendsItem,
                    productId,
                    def,
                    digestId
                )
            )
            service.shutdown()
        } else {
            rlBack.setOnClickListener(clickListener)
            // The reload listener carries the same arguments, so a retry repeats this exact
            // request.
            unconnectView.setReloadListener(
                DigestClickListener(
                    editorTime,
                    context,
                    this,
                    trendsItem,
                    digestId,
                    productId,
                    isEditorMode,
                    editorStatus
                )
            )
            unconnectView.visibility = View.VISIBLE
        }
    }


    /**
     * Scales through the property animator and also runs the XML animation; fillAfter keeps that
     * animation's last frame in place.
     */
    fun animateView(view: View, finalXScale: Float, finalYScale: Float, animId: Int) {
        view.animate().scaleX(finalXScale).start()
        view.animate().scaleY(finalYScale).start()
        val animation = AnimationUtils.loadAnimation(this, animId)
        animation.fillAfter = true
        view.animation = animation
        view.startAnimation(animation)
    }

    /**
     * "all" hides both tooltips, while the other two states each hide one of them; an unknown
     * state changes nothing.
     */
    fun applyTooltipState(state: String) {
        when (state) {
            "all" -> {
                llTooltipShare.visibility = View.GONE
                tooltipFavorite.visibility = View.GONE
                tooltipGotItButton.visibility = View.GONE
            }
            "favorite_agreed" -> {
                tooltipFavorite.visibility = View.GONE
                tooltipGotItButton.visibility = View.GONE
            }
            "share_agreed" -> {
                llTooltipShare.visibility = View.GONE
            }
        }
    }

    fun checkShareReward(digestId: String, hashUserId: String?, callback: DigestContentLambda) {
        // With no hash user id, no reward check is made and only skipNextLoad is set.
        if (hashUserId == null || hashUserId.isEmpty()) {
            skipNextLoad = true
            return
        }

        if (!com.facebook.login.ProxySettings.hasOption(context, "p-point")) {
            return
        }

        // Logged-in users get a BackgroundTask2 on its own executor; others see a dialog offering
        // login, whose result goes to DigestContentCallback.
        if (LoginManager.getInstance().isLoggedIn(mContext)) {
            val service = Executors.newSingleThreadExecutor()
            service.submit(
                BackgroundTask2(
                    digestId,
                    hashUserId,
                    this,
                    callback,
                    2
                )
            )
            service.shutdown()
        } else {
            val dialog = ConfirmDialog()
            dialog.showWithAllButtons(
                getString(R.string.ShareDigestGainRewardNoticeTitle),
                getString(R.string.ShareDigestGainRewardNoticeContent),
                getString(R.string.Login),
                getString(R.string.FreeNextTime),
                "",
                supportFragmentManager,
                false
            )
            dialog.listener = DigestContentCallback(this)
        }
    }

    companion object {
        @JvmField
        val defaultCode = 0

        @JvmStatic
        fun loadDigestIdList(context: Context, vol: String): ArrayList<IndexEntry>? {
            val cacher = FileCacher<ArrayList<IndexEntry>>(
                context,
                "DIGEST_ID_LIST" + vol
            )
            return if (cacher.hasCache()) {
                try {
                    cacher.readCache() as ArrayList<IndexEntry>
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }

        @JvmStatic
        fun dismissPopups(fragment: DigestContentFragment) {
            fragment.shutdownTts()
            fragment.refreshToolIcons()

            if (fragment.popupList.size != 0) {
                for (popup in fragment.popupList) {
                    (popup as OperationPopupWindow).dismiss()
                }
            }
        }
    }

    /**
     * finish() does not stop this method, so the cached list for this digest is still removed and
     * every key in digestIdPrefs is cleared.
     */
    fun clearDigestCache() {
        finish()
        val cacher =
            FileCacher<ArrayList<IndexEntry>>(mContext, "DIGEST_ID_LIST" + digestId)
        cacher.clearCache()

        val editor = BookSyncUtils.digestIdPrefs?.edit()
        editor?.clear()
        editor?.apply()
    }

    /**
     * For example, dragging forward from page 3 first reports position 3 at offset 0.1, which is
     * below 0.5, so the move counts as forward. Dragging back reports position 2 at about 0.9, so
     * it counts as backward.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (pageSettling) {
            if (scrollThreshold > positionOffset) {
                shouldScrollForward = true
                pageDirection = nextDirection
                // An offset of exactly 0.0 on page 0 while settling means the user pulled back
                // from the first page, so the screen closes and its cache is cleared.
                if ("" + positionOffset == "0.0" && position == 0) {
                    clearDigestCache()
                }
            } else {
                shouldScrollBack = true
                pageDirection = previousDirection
            }
            pageSettling = false
        }

        // toInt() is 0 for any offset below 1, so in effect this fires on the first callback with
        // zero pixel offset.
        if (initialPageLoad && positionOffset.toInt() == 0 && positionOffsetPixels == 0) {
            onPageSelected(0)
            initialPageLoad = false
        }
        // this is to refresh title
        if (digestList != null && position < digestList!!.size) {
            val title = digestList!![position].label
            if (title != "") {
                tvArticleTitle.text = title
            }
        }
    }

    override fun onPageScrollStateChanged(scrollState: Int) {
        if (!isRefreshing && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            isRefreshing = true
            pageSettling = true
        } else {
            isRefreshing = false
        }

        // The favorite icon is shown again once scrolling comes to rest.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            ivFavorite.visibility = View.VISIBLE
        }
    }

    override fun onPageSelected(position: Int) {
        BookSyncUtils.saveDigestPosition(position)
        // Each new page starts with the uncollected icon and a null tag.
        ivFavorite.setImageResource(R.drawable.icon_map_unfavorite)
        ivFavorite.setTag(null)
        // fav tooltip
        applyTooltipState("all")
        // id tracker
        if (digestList != null) {
            // Saves the id of the next entry, or the current one on the last page. With 5 entries,
            // position 2 stores entry 3's position and position 4 stores entry 4's.
            val nextIndex = position + 1
            if (nextIndex < digestList!!.size) {
                if (digestList!!.size > nextIndex && nextIndex >= 0) {
                    if (digestList!!.size != 0) {
                        val digestIndex = digestList!![nextIndex]
                        val digestId = digestIndex.position.toString()
                        BookSyncUtils.digestIdPrefs?.edit()
                            ?.putString("digest_id", digestId)
                            ?.apply()
                    }
                }
            } else {
                if (digestList!!.size > position && position >= 0) {
                    if (digestList!!.size != 0) {
                        val digestIndex = digestList!![position]
                        val digestId = digestIndex.position.toString()
                        BookSyncUtils.digestIdPrefs?.edit()
                            ?.putString("digest_id", digestId)
                            ?.apply()
                    }
                }
            }
        }
        val adapter = mPager.adapter
        // Moving forward past page 8 scrolls the indicator 50 pixels right, once per drag.
        if (pageDirection == nextDirection) {
            if (position > 8) {
                if (shouldScrollForward) {
                    hzvIndicator.smoothScrollBy(50, 0)
                    shouldScrollForward = false
                }
            }
            val prevClassFrg =
                adapter?.instantiateItem(mPager, mPager.currentItem - 1) as DigestContentFragment
            dismissPopups(prevClassFrg)
            // if media player playing stop
            prevClassFrg.releaseMediaPlayers()
        } else if (pageDirection == previousDirection) {
            // For example, with pagePosition 14 the strip scrolls back when position is 4 or less;
            // with pagePosition 25 it does so when position is 15 or less (25 % 20 + 10).
            if (10 <= pagePosition && pagePosition < 20 && position <= pagePosition % 10) {
                if (shouldScrollBack) {
                    hzvIndicator.smoothScrollBy(-50, 0)
                    shouldScrollBack = false
                }
            }

            if (pagePosition > 19 && position <= pagePosition % 20 + 10) {
                if (shouldScrollBack) {
                    hzvIndicator.smoothScrollBy(-50, 0)
                    shouldScrollBack = false
                }
            }

            val prevClassFrg =
                adapter?.instantiateItem(mPager, mPager.currentItem + 1) as DigestContentFragment
            dismissPopups(prevClassFrg)
            // if media player playing stop
            prevClassFrg.releaseMediaPlayers()
        }
        if (position > pagePosition) {
            pagePosition = position
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate.
        unregisterReceiver(broadcastCenter)
        com.android.billingclient.api.i_2.a().a.remove(this)
        // Resets the stored hyperlink flag for the next visit.
        BookSyncUtils.digestIdPrefs?.edit()?.putBoolean("digest_hyperlink", false)?.apply()
    }

    override fun onPause() {
        super.onPause()
        // Runs only when the activity is finishing, not on every pause.
        if (isFinishing) {
            val activityContext = mContext
            val callback = DispatchLambda(this, 1)
            val task = TaskRunnable(digestManager, activityContext, callback)
            val service = Executors.newSingleThreadExecutor()
            service.submit(task)
            service.shutdown()
            // Notify listeners about the favorite item state.
            val isfavoriteItem = ivFavorite.tag != null && ivFavorite.tag == "is_collected_tag"
            MultiTaskHelper.getSharedInstance().notifyListeners(isfavoriteItem)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the activity directly; the superclass handling is not run for this key.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else
            super.onKeyDown(keyCode, event)
    }

}
