/*
 * Hosts a pager of digest tabs under a sliding tab strip and builds one of two tab sets, a
 * subscribe-first set for members and an article-first set for guests. On phone-sized screens it
 * adds a subscribe bar to the activity's content view while the subscribe tab is shown, and
 * removes it on other tabs. A broadcast receiver rebuilds the pager when member state changes and
 * toggles an offline layout on connectivity changes. When the view is torn down, it unregisters
 * the receiver, removes the bars, clears the `LifecycleHelper` map and uploads the collected
 * reports on a background thread.
 */
package com.caldenor.prisaria.fragment.allyoucanscroll

import account.ui.DigestManager
import account.ui.NoopFunction
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.account2.LoginManager
import app.bookdetail.ui.TaskRunner
import app.digest.BaseFragment
import app.digest2.AllYouCanScrollClickListener
import app.digest2.ChooseMySubscribeFragment
import app.digest2.DigestArticleFragment
import app.digest2.SelectionListener
import app.digest2.TopicsPagerAdapter
import app.download.BookDownloader
import app.support.AnalyticsTracker
import util.LifecycleHelper
import app.util2.AppUtils
import app.crashreport.CrashReporter
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.PageEventListener
import com.caldenor.prisaria.R
import com.caldenor.prisaria.slidingtab.SlidingTabLayout
import com.caldenor.prisaria.view.DigestMySubscribeBar
import screen.CursorUtil
import androidx.collection.ArrayMap
import app.bookcase.TaskRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AllYouCanScrollFragment : BaseFragment(), ViewPager.OnPageChangeListener, SelectionListener {

    lateinit var titleBar: BaseGlobalToolBar
    private lateinit var slidingTabs: SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private var closeButton: ImageView? = null
    /**
     * Visible only while `BookDownloader` reports no network; set once in `onCreateView` and then
     * updated by connectivity broadcasts.
     */
    @JvmField var unconnectLayout: RelativeLayout? = null
    lateinit var tooltipDigest: RelativeLayout
    lateinit var tooltipGotItButton: Button

    val screenId = 13
    /**
     * Shared click listener, passed to the title bar as its main-page handler.
     */
    private val clickHandler = AllYouCanScrollClickListener(this, 0)
    /**
     * Registered in `onCreateView` and unregistered in `onDestroyView`, so it only runs while the
     * view exists and may use `viewPager`.
     */
    private val broadcastCenter = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("action_member_state_change" == intent.action) {
                // Setting the adapter again makes the pager rebuild its pages. The start page is 0
                // for logged-in users and 1 otherwise, the same rule `setFragments` uses.
                viewPager.adapter = pagerAdapter
                viewPager.currentItem =
                    if (LoginManager.getInstance().isLoggedIn(context)) 0 else 1
                refreshMemberState(context)
            } else if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                val noConnection = !BookDownloader.getInstance().isNetworkConnected(context)
                unconnectLayout?.setVisibility(if (noConnection) android.view.View.VISIBLE else android.view.View.GONE)
            }
        }
    };

    /**
     * Tracks every bar added to the activity's content view, because `addSubscribeBar` makes a new
     * bar on each call; `subscribeBar` holds only the newest one.
     */
    private val subscribeBars = ArrayList<DigestMySubscribeBar>()
    private var contentView: ViewGroup? = null
    private var subscribeBar: DigestMySubscribeBar? = null
    private var pagerAdapter: TopicsPagerAdapter? = null
    /**
     * Last enable state from `onSelectionChanged`, applied to each newly created bar so it starts
     * in the current state.
     */
    private var bottomStatus = false
    private val reportHelper = DigestManager()

    /**
     * Attaches the bar to the activity's root content view rather than to this fragment's layout,
     * so it must be removed by hand; returns quietly when the fragment is detached.
     */
    private fun addSubscribeBar() {
        val activity = activity ?: return
        val window = activity.window ?: return
        val decorView = window.decorView ?: return
        contentView = decorView.findViewById<View>(android.R.id.content) as ViewGroup
        subscribeBar = DigestMySubscribeBar(context)
        CrashReporter.logMessage("AllYouCanScrollFragment addMySubscribeButtomBar")
        contentView!!.addView(subscribeBar)
        subscribeBars.add(subscribeBar!!)
        subscribeBar?.changeButtomStatus(bottomStatus)
    }

    /**
     * Returns early if no bar was ever created; otherwise removes every tracked bar, not just the
     * newest.
     */
    private fun removeSubscribeBars() {
        if (contentView == null || subscribeBar == null) return
        if (subscribeBars.size == 0) return
        for (bar: DigestMySubscribeBar in subscribeBars) {
            contentView!!.removeView(bar)
        }
        subscribeBars.clear()
    }

    fun getViewPager(): ViewPager {
        return viewPager
    }

    /**
     * Any configuration change dismisses the first-run tooltip.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideTooltip()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the screen for tab 0 as soon as the fragment is created.
        trackTab(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_all_you_can_scroll, container, false)
        titleBar = view.findViewById(R.id.title_bar)
        slidingTabs = view.findViewById(R.id.sliding_tabs)
        viewPager = view.findViewById(R.id.viewpager)
        closeButton = view.findViewById(R.id.iv_close)
        unconnectLayout = view.findViewById(R.id.rl_unconnect)
        val loadingProgressBar: ProgressBar? = view.findViewById(R.id.loadingProgressBar)
        tooltipDigest = view.findViewById(R.id.tooltip_digest)
        tooltipGotItButton = view.findViewById(R.id.tooltip_digest_gotit_button)
        val tvUnConnectTitle: TextView? = view.findViewById(R.id.tvUnConnectTitle)
        view.setOnTouchListener(titleBar.titleBarTouchListener)
        unconnectLayout?.setVisibility(if (!BookDownloader.getInstance().isNetworkConnected(context)) android.view.View.VISIBLE else android.view.View.GONE)
        // Two page listeners are added: `PageEventListener` and this fragment, whose
        // `onPageSelected` manages the subscribe bar and tracking.
        viewPager.addOnPageChangeListener(PageEventListener(this, 6))
        closeButton!!.setOnClickListener(AllYouCanScrollClickListener(this, 1))
        registerActionReceiver(broadcastCenter)
        viewPager.addOnPageChangeListener(this)
        tooltipDigest.setOnClickListener(AllYouCanScrollClickListener(this, 2))
        tooltipGotItButton.setOnClickListener(AllYouCanScrollClickListener(this, 3))
        // Posts a `TaskRunner` for the current member state to the UI thread.
        refreshMemberState(requireContext())
        val arguments = arguments
        // All three branches make the same title bar call, so the `fromMainFragment` argument does
        // not change the result.
        if (arguments == null) {
            titleBar.setTitleMainPageMode(
                getString(R.string.AllYouCanScroll),
                secondClickListener, clickHandler
            )
        } else if (!arguments.getBoolean("fromMainFragment", false)) {
            titleBar.setTitleMainPageMode(
                getString(R.string.AllYouCanScroll),
                secondClickListener, clickHandler
            )
        } else {
            titleBar.setTitleMainPageMode(
                getString(R.string.AllYouCanScroll),
                secondClickListener, clickHandler
            )
        }
        // Defaults to false when the fragment has no context or the `digest_agreed` flag was never
        // stored in the `tooltips` preferences.
        var digestAgreed = false
        if (context != null) {
            digestAgreed = requireContext().getSharedPreferences("tooltips", Context.MODE_PRIVATE).getBoolean("digest_agreed", false)
        }
        // The tooltip is shown only to logged-in users who have not yet agreed.
        if (!digestAgreed && LoginManager.getInstance().isLoggedIn(
                context
            )
        ) {
            // First time, show tooltip
            tooltipDigest.visibility = View.VISIBLE
        }
        return view
    }

    /**
     * Guest pages are articles with arg_type 1, articles with arg_type 2 and the category list; no
     * subscribe tab exists here, so any bars are removed.
     */
    fun setGuestTabs() {
        val fragments: ArrayList<Fragment> = ArrayList()
        val fragmentTabNewest: Fragment = DigestArticleFragment()
        val bundleTabNewest = Bundle()
        bundleTabNewest.putInt("arg_type", 1)
        fragmentTabNewest.arguments = bundleTabNewest
        fragments.add(fragmentTabNewest)
        removeSubscribeBars()
        val fragmentTabTopics: Fragment = DigestArticleFragment()
        val bundleTabTopics = Bundle()
        bundleTabTopics.putInt(
            "arg_type",
            2
        )
        fragmentTabTopics.arguments = bundleTabTopics
        fragments.add(fragmentTabTopics)
        val fragmentTabSelect: Fragment = DigestCategoryListFragment()
        val bundleTabSelection = Bundle()
        fragmentTabSelect.arguments = bundleTabSelection
        fragments.add(fragmentTabSelect)
        setFragments(fragments)
    }

    /**
     * Member pages are the subscribe chooser, articles with arg_type 2 and the category list. On
     * large screens no bar is added.
     */
    fun setMemberTabs() {
        val fragments: ArrayList<Fragment> = ArrayList()
        val fragmentTabSubscribe: Fragment = ChooseMySubscribeFragment()
        val bundleTabSubscribe = Bundle()
        fragmentTabSubscribe.arguments = bundleTabSubscribe
        if (!AppUtils.isLargeScreen(context)) {
            addSubscribeBar()
        }
        (fragmentTabSubscribe as ChooseMySubscribeFragment).loader = this
        fragments.add(fragmentTabSubscribe)
        val fragmentTabNewest: Fragment = DigestArticleFragment()
        val bundleTabNewest = Bundle()
        bundleTabNewest.putInt("arg_type", 2)
        fragmentTabNewest.arguments = bundleTabNewest
        fragments.add(fragmentTabNewest)
        val fragmentTabTopics: Fragment = DigestCategoryListFragment()
        val bundleTabSelection = Bundle()
        fragmentTabTopics.arguments = bundleTabSelection
        fragments.add(fragmentTabTopics)
        setFragments(fragments)
        // Overrides the page chosen in `setFragments`: a logged-in member lands on 0 there, then
        // is moved here to page 1, the article tab.
        viewPager!!.currentItem = 1
    }

    /**
     * Does nothing when detached. Each call builds a new adapter on `childFragmentManager` and
     * rebinds the tab strip to the pager.
     */
    private fun setFragments(fragments: ArrayList<Fragment>) {
        if (context == null) return
        pagerAdapter = TopicsPagerAdapter(
            childFragmentManager,
            requireContext(),
            this,
            fragments,
            0
        )
        viewPager!!.adapter = pagerAdapter
        viewPager!!.currentItem =
            if (LoginManager.getInstance().isLoggedIn(context)) 0 else 1
        // The tab strip is bound after the adapter is set.
        slidingTabs!!.setViewPager(viewPager)
    }

    fun hideTooltip() {
        if (tooltipDigest!!.visibility == View.VISIBLE) tooltipDigest!!.visibility = View.GONE
    }

    /**
     * Does nothing once the fragment has no activity.
     */
    fun refreshMemberState(context: Context) {
        if (activity != null) {
            activity!!.runOnUiThread(
                TaskRunner(
                    6,
                    context,
                    this
                )
            )
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Runs the cleanup steps in a fixed order.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity
        // Unregisters the receiver so broadcasts stop reaching a view that no longer exists.
        activity?.unregisterReceiver(broadcastCenter)
        // The bars live in the activity's view tree and would outlive this view if not removed
        // here.
        removeSubscribeBars()
        // The cast throws if the handler's target is not an ArrayMap.
        val target: ArrayMap<*, *> = LifecycleHelper.getInstance().target as ArrayMap<*, *>
        target.clear()
        // Clears the shared map and drops the singleton, so the next `getInstance` call starts
        // fresh.
        LifecycleHelper.instance = null
        // Upload the collected reports off the main thread
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        executor.submit(TaskRunnable(reportHelper, context, NoopFunction.INSTANCE))
        // `shutdown` lets the submitted upload finish but rejects further tasks, so the one-shot
        // thread ends after it.
        executor.shutdown()
    }

    /**
     * The position check skips scroll events for pages the adapter does not hold, and a null
     * adapter is ignored.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (pagerAdapter == null || pagerAdapter!!.fragments.size <= position) return
        val fragment: Fragment = pagerAdapter!!.fragments[position] as Fragment
        if (fragment is ChooseMySubscribeFragment) {
            // While the subscribe page scrolls, that fragment itself becomes the bar button's
            // click listener.
            subscribeBar?.setButtonSubcribeClick(fragment)
        }
    }

    override fun onPageSelected(position: Int) {
        // Returns when the pager has no adapter or its adapter is not a
        // `FragmentStatePagerAdapter`.
        val adapter = viewPager!!.adapter as? FragmentStatePagerAdapter
            ?: return
        if (adapter.getItem(position) == null) return
        // On large screens this returns before `trackTab`, so tab selections are not tracked
        // there.
        if (AppUtils.isLargeScreen(activity)) return
        // Selecting the subscribe tab adds a bar; any other tab removes all bars.
        if (adapter.getItem(position) is ChooseMySubscribeFragment) {
            addSubscribeBar()
        } else {
            removeSubscribeBars()
        }
        trackTab(position)
    }

    override fun onSelectionChanged(
        buttonClicked: View.OnClickListener,
        enable: Boolean
    ) {
        // The state is stored even when no bar exists, so a later `addSubscribeBar` can apply it.
        bottomStatus = enable
        if (subscribeBar == null) return
        subscribeBar!!.changeButtomStatus(enable)
        subscribeBar!!.setButtonSubcribeClick(buttonClicked)
    }

    override fun onTrimMemory(level: Int) {
        // Clears the shared `LifecycleHelper` map only for the background, moderate and complete
        // trim levels; other levels leave it intact.
        if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            val target: ArrayMap<*, *> = LifecycleHelper.getInstance().target as ArrayMap<*, *>
            target.clear()
        }
    }

    companion object {
        const val DEFAULT_PAGE_INDEX = 0

        @JvmStatic
        fun trackTab(position: Int) {
            when (position) {
                0 -> AnalyticsTracker.getInstance().trackScreen(
                    CursorUtil.getScreenName(13, "列表頁 - ", "我的興趣"))
                1 -> AnalyticsTracker.getInstance().trackScreen(
                    CursorUtil.getScreenName(13, "列表頁 - ", "熱門趨勢"))
            }
        }
    }
}
