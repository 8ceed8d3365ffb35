/*
 * Shows the user's point balance and a two-tab list of point items, where ptType 0 or 1 selects
 * the tab. loadItems sets a fresh OwnPTStoreAdapter on the list, interrupts any load still
 * running, and submits a PtHistoryRunnable for that tab to a new single-thread executor. In tab 1,
 * scrolling to the end adds a loading footer and submits another runnable, and isRefreshing blocks
 * repeat requests. onResume reads the balance from per-user preferences. The activity registers
 * with MultiTaskHelper so onToggle can reload tab 1, and onDestroy stops the executor and
 * unregisters.
 */
package com.caldenor.prisaria

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.VisibilityListener
import app.account2.LoginManager
import app.support.AnalyticsTracker
import app.support.TextHelper
import app.util4.CommonUtils
import com.google.gson.Gson
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.prisaria.view.OwnPTStoreBtnTapsView
import com.caldenor.prisaria.view.OwnPTStoreView
import com.caldenor.network.beans.I18NObjectBean
import com.caldenor.view.PubuGridLayoutManager
import fcmtoken.MultiTaskHelper
import i18n.I18NObjectTypeToken
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class OwnPTStoreActivity : BasePubuActivity(), VisibilityListener {
    lateinit var ownPTstoreView: OwnPTStoreView
    private lateinit var title_bar: BaseGlobalToolBar
    lateinit var ownPTStoreBtnTapsView: OwnPTStoreBtnTapsView
    lateinit var rvOwnPtStore: RecyclerView
    lateinit var loadingProgressBar: RelativeLayout
    lateinit var emptyMsgView: TextView
    /**
     * Set when an end-of-list load is submitted; while it is true, further end-of-list events are
     * ignored.
     */
    var isRefreshing = false
    @JvmField var executor: ExecutorService? = null

    var isInitialized = false
    var ptType = 0
    lateinit var layoutManager: PubuGridLayoutManager
    /**
     * Fires onScrolledToEnd on downward scrolls once the last item is reached; for example, 5
     * visible children starting at position 15 of 20 gives 20 >= 20.
     */
    private abstract class BaseScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // 只在垂直滾動時檢查
            if (dy <= 0) return

            // When on() returns null, nothing is checked.
            on(recyclerView)?.apply {
                val visibleItemCount = childCount
                val totalItemCount = itemCount
                val pastVisibleItems = findFirstVisibleItemPosition()

                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // 到達底部時的處理
                    onScrolledToEnd(this)
                }
            }
        }

        abstract fun on(recyclerView: RecyclerView): PubuGridLayoutManager?
        abstract fun onScrolledToEnd(layoutManager: PubuGridLayoutManager)
    }

    private val scrollListener: BaseScrollListener = object : BaseScrollListener() {
        override fun on(recyclerView: RecyclerView): PubuGridLayoutManager {
            // Assumes the list keeps the PubuGridLayoutManager set in onCreate.
            return recyclerView.layoutManager as PubuGridLayoutManager
        }

        override fun onScrolledToEnd(layoutManager: PubuGridLayoutManager) {
            if (!isRefreshing && ptType == 1) {
                val adapter: OwnPTStoreAdapter? = rvOwnPtStore.adapter as OwnPTStoreAdapter?
                adapter?.setLoadingFooter()
                isRefreshing = true

                // The footer and the empty state span every column while items take one; with 2
                // columns on an extra-large screen the footer takes both.
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (adapter?.isFooter(position) == true || adapter?.isEmpty == true) layoutManager.spanCount
                        else 1
                    }
                }

                // If there is no adapter or no executor, nothing is submitted.
                adapter?.let { PtHistoryRunnable(this@OwnPTStoreActivity, it, 1) }
                    ?.let { executor?.submit(it) }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_own_ptstore)

        ownPTstoreView = findViewById(R.id.ownPTstoreView)
        title_bar = findViewById(R.id.title_bar)
        ownPTStoreBtnTapsView = findViewById(R.id.ownPTStoreBtnTapsView)
        rvOwnPtStore = findViewById(R.id.rvOwnPtStore)
        loadingProgressBar = findViewById(R.id.loadingProgressBar)
        emptyMsgView = findViewById(R.id.tvEmptyMsg)

        title_bar.setBtnBackMode(context.getString(R.string.pt_ownPt))
        // This executor is replaced inside loadItems, which shuts it down before submitting the
        // first load.
        executor = Executors.newSingleThreadExecutor()
        isInitialized = true

        AnalyticsTracker.getInstance().trackScreen("[P點]我的P點")

        var i18nCodeBackData: I18NObjectBean? = null
        try {
            // Reads the terms JSON from a local file; any read or parse error leaves null, which
            // is then passed to getLocalizedText.
            i18nCodeBackData = Gson().fromJson<Any>(
                CommonUtils.readFileContents(context, "adx_term_file"),
                I18NObjectTypeToken().type
            ) as I18NObjectBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ownPTstoreView.updatePointTerm(BasePubuActivity.getLocalizedText(i18nCodeBackData))

        ownPTstoreView.setMoreTermClickListener(StoreTabAction(this, 0))

        // Extra-large screens show two columns, others one.
        val spanCount = if (MainApp.getInstance().isXLargeScreen) 2 else 1
        layoutManager = PubuGridLayoutManager(spanCount, context, OwnPTStoreActivity::class.java)
        if (MainApp.getInstance().isXLargeScreen) {
            layoutManager.spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
        }

        MultiTaskHelper.getSharedInstance().addListener(this)
        rvOwnPtStore.layoutManager = layoutManager
        rvOwnPtStore.addOnScrollListener(scrollListener)

        val contentList = ArrayList<Any>()
        if (intent != null && intent.hasExtra("PT_TYPE_KEY")) {
            // Without the extra, the activity opens tab 0.
            ptType = intent.getIntExtra("PT_TYPE_KEY", 0)
            loadItems(ptType, contentList)
        } else {
            loadItems(0, contentList)
            ptType = 0
        }

        ownPTStoreBtnTapsView.setTapsButtonListener(
            StoreTabAction(this, 1),
            StoreTabAction(this, 2)
        )
    }

    override fun onResume() {
        super.onResume()
        // The preferences file name is a prefix joined with the current user ID; a missing balance
        // (-1) or any negative value shows as 0.
        val ptBalance: Long = context.applicationContext.getSharedPreferences(
            "pubu_user_ad_pref" + LoginManager.getInstance().userState.userId, 0
        ).getLong("ad_user_balance", -1L).let {
            if (it < 0L) 0L else it
        }

        ownPTstoreView.updatePoint(TextHelper.formatLongWithCommas(ptBalance))
    }

    override fun onDestroy() {
        super.onDestroy()
        executor?.let {
            if (!it.isShutdown) {
                it.shutdownNow()
            }
        }
        // Unregisters by removing this activity from the helper's shared list, undoing addListener
        // from onCreate.
        @Suppress("UNCHECKED_CAST")
        (MultiTaskHelper.getSharedInstance().state as ArrayList<Any?>).remove(this)
    }

    fun loadItems(ptType: Int, displayList: ArrayList<Any>?) {
        @Suppress("UNCHECKED_CAST")
        val ptHistoryAdapter = OwnPTStoreAdapter(this, displayList as ArrayList<RedeemNowShowItem>, ptType)

        rvOwnPtStore.adapter = ptHistoryAdapter
        when (ptType) {
            0 -> {
                loadingProgressBar.visibility = View.VISIBLE
                // shutdownNow interrupts a load still running for the previous adapter, and the
                // check below then always makes a new executor for this load.
                executor?.let {
                    if (!it.isShutdown) {
                        it.shutdownNow()
                    }
                }
                if (executor == null || executor!!.isShutdown) {
                    executor = Executors.newSingleThreadExecutor()
                }
                executor?.submit(PtHistoryRunnable(this, ptHistoryAdapter, 0))
                // Tab 0 passes true and tab 1 false to mark which tab button is active.
                ownPTStoreBtnTapsView.setTapButtons(true)
            }

            1 -> {
                loadingProgressBar.visibility = View.VISIBLE
                executor?.let {
                    if (!it.isShutdown) {
                        it.shutdownNow()
                    }
                }
                if (executor == null || executor!!.isShutdown) {
                    executor = Executors.newSingleThreadExecutor()
                }
                executor?.submit(PtHistoryRunnable(this, ptHistoryAdapter, 1))
                ownPTStoreBtnTapsView.setTapButtons(false)
            }
        }
    }

    /**
     * Reloads from an empty list only when subscribing while tab 1 is showing.
     */
    override fun onToggle(isSubscribe: Boolean) {
        if (isSubscribe && ptType == 1) {
            loadItems(1, ArrayList())
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
