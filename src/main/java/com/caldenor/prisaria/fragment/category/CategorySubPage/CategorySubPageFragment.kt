/*
 * Shows one category sub-page: it reads the category ids, title and list type from the fragment
 * arguments, inflates a tabbed layout with a toolbar, a floating cart button and a badge, and
 * starts a background load of the category through pageState's dispatcher. onCreateView must run
 * before onViewCreated and onResume, because it fills pageState and the inherited bookListType
 * that the later steps and setFabVisible read. The broadcast receiver and shared listeners that
 * onCreateView registers, and the static fab references that onViewCreated sets, are released in
 * onDestroyView. A static helper builds the analytics screen name for a category and reports it.
 */
package com.caldenor.prisaria.fragment.category.CategorySubPage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldenor.prisaria.CategorySubActivity
import com.caldenor.prisaria.FabPositionTask
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import com.caldenor.prisaria.slidingtab.SlidingTabLayout
import com.caldenor.prisaria.view.ViewTaskRunnable
import com.support.floatactionbutton.ScrollAwareFABBehavior

import screen.CursorUtil


import app.text.StringFormatter

import java.util.concurrent.Executors

import app.account2.LoginManager
import app.bookcase.model.DeviceUtils
import app.bookdetail.ui.StyleUtils
import app.bookshop.CategoryPagerAdapter
import app.category2.CategoryClickListener
import app.category2.CategorySubPageAction
import app.category2.FabSetupTask
import app.digest.BaseFragment
import app.fontcache.FontCacheHelper
import app.init.AppStartup
import app.sync.CategoryFilter
import app.text.PrisaRiaHelper
import app.util.CartCipherHolder

import fcmtoken.MultiTaskHelper

import app.support.AnalyticsTracker
import app.support.CategoryLookup

import compat.ReceiverCompat

/**
 * homeLayout, searchLayout, menuLayout, titleView, backLayout, appBar and bookListType are
 * assigned here but declared in BaseFragment, not in this class.
 */
class CategorySubPageFragment : BaseFragment() {
    /**
     * Nullable because the onLoadingChanged callback is wired in onCreateView before the view
     * exists, so a loading change that arrives earlier does nothing.
     */
    var loadingProgressBar: FrameLayout? = null
    /**
     * Set in onViewCreated from AppStartup.isPaymentOpen. While false, setFabVisible hides the fab
     * for every list type except 2.
     */
    var isMember = false
    val pageState = CategoryFilter()
    val dataLoadState = PrisaRiaHelper()
    val categoryHelper: CategoryLookup = CategoryLookup.getInstance()

    /**
     * broadcastCenter calls this with a safe call, so a member-state broadcast does nothing while
     * no adapter is assigned.
     */
    var pageRefresher : CategoryPagerAdapter? = null
    lateinit var viewPager4: ViewPager
    lateinit var slidingTabLayout: SlidingTabLayout
    lateinit var linearContent: LinearLayout
    /**
     * Registered for both "finish_reading" and "action_member_state_change", but only the
     * member-state action refreshes the pager; "finish_reading" is received and ignored.
     */
    val broadcastCenter: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("action_member_state_change" == action) {
                pageRefresher?.notifyDataSetChanged()
            }
        }
    }

    /**
     * These same instances are removed in onDestroyView, so they must stay fixed vals for the
     * removal to find them in the shared list.
     */
    val memberStateListener = FabPositionTask(this, 1)
    val bookCartListener = FabSetupTask(this)

    /**
     * Runs on every onResume. Only list type 2 changes visibility here; other types keep whatever
     * onViewCreated set, but every type gets the fab layout and scroll behavior re-applied.
     */
    fun refreshFab() {
        val bookListType = pageState.bookListType

        if (bookListType != null) {
            if (bookListType == 2) {
                val count: Int = StringFormatter.getCartCount()

                if (count > 0) {
                    setFabVisible(true)

                    // The badge shows the size of CartCipherHolder's item list rather than the
                    // count tested above. The list must be non-null here, or !! throws.
                    fabBadge.setText(
                        CartCipherHolder.instance2.getCartItems()!!.size.toString()
                    )
                } else {
                    setFabVisible(false)
                }
            }
        }

        FontCacheHelper.updateFabLayout(context, fab, fabBadge, false, true)
        val layoutParams = fab.getLayoutParams() as CoordinatorLayout.LayoutParams
        layoutParams.behavior =
            ScrollAwareFABBehavior(fabBadge)
        fab.setLayoutParams(layoutParams)
    }

    lateinit var mToolbar: Toolbar
    lateinit var fab: FloatingActionButton
    lateinit var fabBadge: TextView
    /**
     * Example: with isMember false and bookListType 3, a call with true still hides both the fab
     * and the badge. The fab and badge are always given the same visibility.
     */
    fun setFabVisible(isVisible: Boolean) {
        if (!this.isMember && this.bookListType != 2) {
            fab.setVisibility(View.GONE)
            fabBadge.setVisibility(View.GONE)
            return
        }
        fab.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        fabBadge.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    /**
     * true lets the toolbar scroll away and re-enter on any downward scroll, with the content laid
     * out under the AppBarLayout. false only clears the toolbar's scroll flags and leaves the
     * behaviors in place.
     */
    fun setScrollBehavior(enable: Boolean) {
        if (enable) {
            if (linearContent!!.layoutParams is CoordinatorLayout.LayoutParams) {
                val layoutParams = linearContent!!
                    .layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.behavior = AppBarLayout.ScrollingViewBehavior()
                if (mToolbar!!.layoutParams is AppBarLayout.LayoutParams) {
                    val params1 = mToolbar!!
                        .layoutParams as AppBarLayout.LayoutParams
                    val params2 = appBar.layoutParams as CoordinatorLayout.LayoutParams
                    params1.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    params2.behavior = AppBarLayout.Behavior()
                    appBar.setLayoutParams(params2)
                }
                // Resets any offset left from earlier scrolling, so the content starts flush under
                // the app bar.
                linearContent!!.translationY = 0f
            }
        } else if (linearContent!!.layoutParams is CoordinatorLayout.LayoutParams) {
            if (mToolbar!!.layoutParams is AppBarLayout.LayoutParams) {
                val params1 = mToolbar!!
                    .layoutParams as AppBarLayout.LayoutParams
                // With flags of 0, the toolbar stays pinned and does not scroll.
                params1.scrollFlags = 0
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // These callbacks go in before the view is inflated, because the loader started in
        // onViewCreated reports through them.
        pageState.onEventListener = CategorySubPageAction(this, 0)
        pageState.onLoadingChanged = { isLoading: Boolean ->
            loadingProgressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        pageState.categoryId = arguments?.getString("categoryId")
        pageState.rootCategoryId = arguments?.getString("rootCategoryId")
        // Bundle.getInt returns 0 for a missing key, so this is null only when there are no
        // arguments at all.
        pageState.bookListType = arguments?.getInt("bookListType")
        pageState.title = arguments?.getString("title")
        // Copied to the inherited field because setFabVisible and the loader in onViewCreated read
        // that field, not pageState.
        if (pageState.bookListType != null) {
            bookListType = pageState.bookListType as Int
        }
        val intentFilterCheckSubReminder = IntentFilter()
        intentFilterCheckSubReminder.addAction("finish_reading")
        intentFilterCheckSubReminder.addAction("action_member_state_change")
        // From Android 13, a receiver must declare whether it is exported, so registration goes
        // through ReceiverCompat. Older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(
                activity!!,
                this.broadcastCenter,
                intentFilterCheckSubReminder
            )
        } else {
            activity!!.registerReceiver(this.broadcastCenter, intentFilterCheckSubReminder)
        }
        // The member-state listener is added through addCallback, while the cart listener is
        // appended straight to the listeners list; onDestroyView removes both from that list.
        MultiTaskHelper.getSharedInstance()
            .addCallback(this.memberStateListener)
        (MultiTaskHelper.getSharedInstance()
            .listeners as ArrayList<Any?>).add(this.bookCartListener)
        return inflater.inflate(R.layout.tab_normal_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this.broadcastCenter != null) {
            activity!!.unregisterReceiver(this.broadcastCenter)
        }

        // These static references are set in onViewCreated and are cleared here so they do not
        // outlive this view.
        DeviceUtils.fabButton = null
        DeviceUtils.textView = null
        // Undoes the shared callbacks that onCreateView adds.
        (MultiTaskHelper.getSharedInstance().listeners as ArrayList<Any?>).remove(this.memberStateListener)
        (MultiTaskHelper.getSharedInstance().listeners as ArrayList<Any?>).remove(this.bookCartListener)
    }

    override fun onResume() {
        super.onResume()
        if (pageState.bookListType != null) {
            val type = pageState.bookListType as Int
            // Type 8 needs a logged-in user. Without one, the page leaves by clicking backLayout,
            // which reuses the back handler chosen in onViewCreated.
            if (type == 8) {
                val loginManager = LoginManager.getInstance()
                if (!loginManager.isLoggedIn(context)) {
                    backLayout.performClick()
                }
            }
        }
        refreshFab()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isMember = AppStartup.isPaymentOpen(this.context)
        homeLayout = view.findViewById<RelativeLayout>(R.id.btnMenu)
        searchLayout = view.findViewById<RelativeLayout>(R.id.btnSearch)
        menuLayout = view.findViewById<RelativeLayout>(R.id.btnBookCase)
        titleView = view.findViewById<TextView>(R.id.txtTitle)
        backLayout = view.findViewById<RelativeLayout>(R.id.btnBack)

        val editSearchKeyword = view.findViewById<EditText>(R.id.editSearchKeyword)
        appBar = view.findViewById<AppBarLayout>(R.id.appbar)
        mToolbar = view.findViewById<Toolbar>(R.id.toolbar)
        fab = view.findViewById<FloatingActionButton>(R.id.fab)
        fabBadge = view.findViewById<TextView>(R.id.fabBadge)
        viewPager4 = view.findViewById<ViewPager>(R.id.viewpager)
        slidingTabLayout = view.findViewById<SlidingTabLayout>(R.id.sliding_tabs)
        loadingProgressBar = view.findViewById<FrameLayout>(R.id.loadingProgressBar)
        linearContent = view.findViewById<LinearLayout>(R.id.linearContent)

        // The home button keeps its space in the layout but is hidden, and the back button takes
        // its role.
        homeLayout.setVisibility(View.INVISIBLE)
        backLayout.setVisibility(View.VISIBLE)

        // The toolbar starts pinned. Nothing in this class switches scrolling on later.
        setScrollBehavior(false)

        if (pageState.title != null) {
            // The current title is stored under SP_PUBU_SHOW, so other screens can read the last
            // category title shown.
            context!!.getSharedPreferences("SP_PUBU_SHOW", Context.MODE_PRIVATE)
                .edit().putString(
                    "SP_MEDIA_CURRENT_CATEGORY_TITLE",
                    pageState.title!!
                ).apply()
            view.findViewById<TextView>(R.id.txtTitle).text = pageState.title
        }
        searchLayout.setOnClickListener(CategoryClickListener(this, 3))
        // The back action differs when hosted by CategorySubActivity (handler 1) rather than any
        // other activity (handler 2).
        if (activity is CategorySubActivity) {
            backLayout.setOnClickListener(CategoryClickListener(this, 1))
        } else {
            backLayout.setOnClickListener(CategoryClickListener(this, 2))
        }
        menuLayout.setOnClickListener(CategoryClickListener(this, 0))
        DeviceUtils.fabButton = fab
        DeviceUtils.textView = fabBadge

        // Types 1, 3 and 12 get an icon picked by StyleUtils for that type, type 8 shows the
        // library list icon, and any other type, null included, shows the cart icon with
        // scroll-aware hiding.
        if (pageState.bookListType != null && (
                    pageState.bookListType == 1
                            || pageState.bookListType == 3
                            || pageState.bookListType == 12
                    )) {
            pageState.bookListType?.let {
                StyleUtils.setCartIcon(
                    this.fab,
                    it
                )
            }
        } else if (pageState.bookListType != null && pageState.bookListType == 8) {
            this.fab.setImageResource(R.drawable.btn_librarylist)
        } else {
            this.fab.setImageResource(R.drawable.btn_shoppingcart)
            val layoutParams = this.fab.getLayoutParams() as CoordinatorLayout.LayoutParams
            layoutParams.behavior =
                ScrollAwareFABBehavior(fabBadge)
            this.fab.setLayoutParams(layoutParams)
        }
        fab.setOnClickListener(CategoryClickListener(this, 4))
        // Only type 2 can show the fab at creation, and then only with a valid session; refreshFab
        // later decides from the cart count.
        if (pageState.bookListType == 2) {
            if (MainApp.hasValidSession()) {
                this.setFabVisible(true)
            } else {
                this.setFabVisible(false)
            }
        } else {
            this.setFabVisible(false)
        }
        val context = this.context
        if (context != null) {
            val bookListType = this.bookListType
            // The loading overlay appears before the task is submitted. Hiding it again is left to
            // whatever later calls onLoadingChanged with false.
            pageState.onLoadingChanged?.invoke(true)

            AppStartup.isPaymentOpen(context)
            val localCategoryId = pageState.categoryId
            if (localCategoryId != null) {
                val task = this.pageState
                val filter = task.dispatcher
                // A fresh single-thread executor is made for each view creation, so the category
                // load runs off the main thread.
                val execution = Executors.newSingleThreadExecutor()
                execution.submit(
                    ViewTaskRunnable(
                        filter,
                        context,
                        localCategoryId,
                        bookListType,
                        11
                    )
                )
                // shutdown still lets the submitted task run to the end; it only stops new tasks,
                // and the thread ends once the load finishes.
                execution.shutdown()
            }

        }
    }

    companion object {
        const val DEFAULT_TYPE: Int = 0

        @JvmStatic
        fun trackScreen(type: Int, template: String?, tagName: String, categoryId: String?) {
            if (template == null || categoryId == null) return
            val titleCategoryName = CategoryLookup.getInstance().getChinesePathById(categoryId)
            categoryId.startsWith("407")
            // Example: for path P and tagName "x", the last argument is "P/x"; for an empty
            // tagName, it is just P.
            var screen = if (tagName.isEmpty()) {
                CursorUtil.getScreenName(type, "\u5217\u8868\u9801 - ", titleCategoryName)
            } else {
                CursorUtil.getScreenName(type, "\u5217\u8868\u9801 - ", "$titleCategoryName/$tagName")
            }
            // Only categories whose id starts with "407" get the template appended to the screen
            // name.
            if ((categoryId?.startsWith("407") == true)) {
                screen = screen + template
            }
            AnalyticsTracker.getInstance().trackScreen(screen)
        }
    }
}
