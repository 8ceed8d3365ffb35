/*
 * Runs the favorites screen, where up to three tab pages (track list, favorite digests,
 * collection) each live in their own FrameLayout and a separate full-screen container overlays
 * them with the login page or the password unlock page. onCreateView inflates the layout,
 * registers the login-change receiver, and loads the per-account lock flag into the BookcaseSync
 * singleton. It then binds the views and opens the first enabled tab by firing that tab button's
 * click listener. onResume re-decides what shows from login, lock and network state, and it may
 * push the login or unlock fragment into the overlay. bindViews must run before any method that
 * touches the lateinit view fields, and onConfigurationChanged re-runs it on the stored root view.
 */
package com.caldenor.prisaria.fragment.myfavorite

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import app.account2.BookcaseSync
import app.account2.LoginManager
import app.analytics2.AppTitleHelper
import app.analytics2.PermissionChecker
import app.bookcase2.BookcaseCache
import app.bookcase3.BookcaseActions
import app.bookcase3.BookcaseLoginFragment
import app.bookcase3.CollectionsFragment
import app.bookcase3.FavoriteArticleAdapter
import app.bookcase3.PasswordUnlockFragment
import app.bookcase3.PrivateBookListener
import app.bookcase3.TitleCallback
import app.bookcase3.TrackFragment
import app.cache2.ElementDetailHolder
import app.digest.BaseFragment
import app.download.BookDownloader
import app.listener.FavoriteClickListener
import app.log.DebugUtils
import app.support.AnalyticsTracker
import app.support.DialogHelper
import account.ui.SelectionMode

import com.facebook.login.ProxySettings
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment
import com.caldenor.prisaria.view.BookcaseEditBar

import java.util.ArrayList
import java.util.concurrent.Executors

class MyPubuFavoriteFragment : BaseFragment(), BookcaseActions, PrivateBookListener, TitleCallback {
    init {
        Executors.newSingleThreadExecutor()
    }

    lateinit var titleBar: BaseGlobalToolBar

    lateinit var btnFavoriteList: Button

    lateinit var trrackListBtn: Button

    lateinit var btnCollection: Button

    lateinit var fragmentTrackContainer: FrameLayout

    lateinit var fragmentFavoriteContainer: FrameLayout

    lateinit var fragmentCollectionContainer: FrameLayout

    lateinit var fragmentAllContainer: FrameLayout

    @JvmField var trackFragment: CollectionsFragment? = null

    @JvmField var favoriteFragment: DigestFavoriteFragment? = null

    @JvmField var collectionController: TrackFragment? = null

    lateinit var bookcaseEditBar: BookcaseEditBar

    lateinit var pbSyncBooksProgress: ProgressBar

    var rlTabs: RelativeLayout? = null

    lateinit var mView: View

    @JvmField var currentFragment: BaseFragment? = null

    /**
     * Last tab position passed to updateTabSelection, so the same tab is styled again after a
     * configuration change; 1 until a tab is chosen.
     */
    private var currentTab = 1

    /**
     * Listens only for "action_member_state_change" and forwards it to handleLoginState.
     */
    private val broadcastCenter = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // A broadcast can arrive while the fragment is detached, and handleLoginState may
            // commit child fragments, so those broadcasts are dropped.
            if (!isAdded) return

            if (action == "action_member_state_change") {
                // 登入狀態改變，更新書櫥
                handleLoginState(context)
            }
        } // end of onReceive
    }

    /**
     * One listener instance serves every tab button, the title bar and the edit bar; bindViews
     * attaches it again each time the views are rebound.
     */
    private val tabClickListener = FavoriteClickListener(this, 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_my_favorite, container, false)
        bookListType = 9
        context = getContext()
        // Unregistered through the activity in onDestroyView, so the two calls must stay paired
        // across the view lifecycle.
        registerActionReceiver(broadcastCenter)
        if (activity != null) {
            val sp = activity!!.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE)
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = BookcaseSync()
            }
            // The lock flag is stored per account: for account name "reader1" the key is
            // "bookcaseLockreader1", defaulting to false. A true value makes onResume show the
            // password unlock page.
            BookcaseSync.instance!!.running = sp.getBoolean("bookcaseLock" + LoginManager.getInstance().accountName, false)
        }

        // 記錄瀏覽次數
        AnalyticsTracker.getInstance().trackScreen("我的最愛")
        DebugUtils.uploadInBackground(context, "user", "open MyPubuFavoriteFragment")
        // Must come before the visibility calls below, which read lateinit fields that bindViews
        // assigns.
        bindViews(view)
        mView = view
        val list: MutableList<Int> = ArrayList()
        // Every tab button is hidden first, and only the pages that ProxySettings enables are
        // shown again; btnFavoriteList is not re-shown here.
        btnFavoriteList.visibility = View.GONE
        trrackListBtn.visibility = View.GONE
        btnCollection.visibility = View.GONE
        if (ProxySettings.hasFavoritePage(context, "storeTrack")) {
            trrackListBtn.visibility = View.VISIBLE
            list.add(1)
        }
        if (ProxySettings.hasFavoritePage(context, "bookStoreWish")) {
            btnCollection.visibility = View.VISIBLE
            list.add(3)
        }
        // Picks the first enabled page, with storeTrack ahead of bookStoreWish. If only
        // bookStoreWish is enabled, list is [3] and the collection button is clicked; if neither
        // is enabled, the track button is clicked by default.
        val checkList = if (list.size > 0) list[0] else 1
        if (checkList == 2) {
            // callOnClick runs the attached listener without a touch event, so the tab opens
            // exactly as if the user had tapped it.
            btnFavoriteList.callOnClick()
        } else if (checkList == 1) {
            trrackListBtn.callOnClick()
        } else if (checkList == 3) {
            btnCollection.callOnClick()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared bookcase list when this view goes away.
        BookcaseCache.clearList()
        DebugUtils.uploadInBackground(context, "user", "onDestroyView")
        if (activity != null) {
            activity!!.unregisterReceiver(broadcastCenter)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every check below needs a context, so nothing is refreshed while it is null.
        if (context == null) return

        // 以網路、登入狀態決策UI表現
        val isLogedIn = LoginManager.getInstance().isLoggedIn(context)
        // When logged in but not locked, the overlay container is hidden so the tab pages show;
        // when locked, it stays up for the unlock page committed at the end.
        if (isLogedIn) {
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = BookcaseSync()
            }
            if (!BookcaseSync.instance!!.running) {
                fragmentAllContainer.visibility = View.GONE
            } else {
                titleBar.setSearchVisible(false)
            }
        } else {
            titleBar.setSearchVisible(false)
        }

        // 更新介面
        val downloader = BookDownloader.getInstance()
        val isOnLine = downloader.isNetworkConnected(context)
        if (isOnLine) {
            // Counts the enabled pages. With only storeTrack enabled, tabCount is 1 and the tab
            // bar is hidden, since there is nothing to switch to; offline, the bar is always
            // hidden.
            var tabCount = 0
            if (ProxySettings.hasFavoritePage(context, "storeTrack")) tabCount += 1
            if (ProxySettings.hasFavoritePage(context, "bookStoreWish")) tabCount += 1
            if (tabCount <= 1) {
                rlTabs!!.visibility = View.GONE
            } else {
                rlTabs!!.visibility = View.VISIBLE
            }
        } else {
            rlTabs!!.visibility = View.GONE
        }
        updateFolderVisibility()
        val fg = currentFragment
        // currentFragment is matched by type, and the TrackFragment instance is held in
        // collectionController.
        if (fg != null && fg is TrackFragment) {
            val f = collectionController
            f?.resetState()
        }
        // Runs before the lock check, so when logged out the login page is committed first, and a
        // locked state then commits the unlock page into the same overlay container.
        handleLoginState(context)
        if (BookcaseSync.instance == null) {
            BookcaseSync.instance = BookcaseSync()
        }
        if (BookcaseSync.instance!!.running) {
            showSortMenu(PasswordUnlockFragment())
        }
    }

    /**
     * Called from bindViews, onResume and setEditable so the folder control follows the current
     * network state.
     */
    fun updateFolderVisibility() {
        if (context == null) return

        // 依據網路連線狀況，來設定顯示項目。
        val isNetworkConnected = BookDownloader.getInstance().isNetworkConnected(context)
        bookcaseEditBar.setFolderVisiable(isNetworkConnected)
    }

    // 登入狀態改變，更新書櫥
    fun handleLoginState(context: Context) {
        val isLoggedIn = LoginManager.getInstance().isLoggedIn(context)
        if (isLoggedIn) {
            // 個人可閱讀書櫃清單內容的更新
            favoriteFragment = null
            collectionController = null
            trackFragment = null
        } else {
            // 未登入，則顯示登入頁
            onBookClick(BookcaseLoginFragment())
        }
    }

    /**
     * With isHit true, this only resets the menu touch mode to 0 and the close bar. Otherwise it
     * also re-shows the current page's fab, closes the sliding drawer, and shows the add fab for
     * item-module pages.
     */
    fun restoreTabState(isHit: Boolean) {
        val activity = activity
        if (activity != null && activity is MainActivity) {
            val activity = activity as MainActivity
            activity.setMenuTouchModeAbove(0)
        }
        bookcaseEditBar.setRlCloseSlidingdrawerBar(false)
        if (isHit) {
            return
        }
        val fg = currentFragment
        // The fields are paired by type, not by name: collectionController holds the TrackFragment
        // and trackFragment holds the CollectionsFragment.
        if (fg is TrackFragment) {
            if (collectionController != null) {
                collectionController!!.fab.visibility = View.VISIBLE
            }
        } else if (fg is DigestFavoriteFragment) {
            if (favoriteFragment != null) {
                favoriteFragment!!.fab.visibility = View.VISIBLE
            }
        } else if (fg is CollectionsFragment) {
            if (trackFragment != null) {
                trackFragment!!.fab.visibility = View.VISIBLE
            }
        }
        bookcaseEditBar.slidingDrawerControl(false)
        if (currentFragment != null && currentFragment is BookcaseItemsModuleFragment) {
            val f = currentFragment as BookcaseItemsModuleFragment
            f.showAddFab()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 螢幕旋轉
        // 重新計算GridView尺寸
        MainApp.instance.computeGridSize()

        // 重讀畫面
        bindViews(mView)
        updateTabSelection(currentTab)
        bookcaseEditBar.setRlCloseSlidingdrawerBar(false)
    }

    fun bindViews(view: View) {
        titleBar = view.findViewById<View>(R.id.title_bar) as BaseGlobalToolBar
        btnFavoriteList = view.findViewById<View>(R.id.btn_favorite_list) as Button
        trrackListBtn = view.findViewById<View>(R.id.btn_tracklist) as Button
        btnCollection = view.findViewById<View>(R.id.btn_collection) as Button
        rlTabs = view.findViewById<View>(R.id.rlTabs) as RelativeLayout?
        fragmentTrackContainer = view.findViewById<View>(R.id.fragment_track_container) as FrameLayout
        fragmentFavoriteContainer = view.findViewById<View>(R.id.fragment_favorite_container) as FrameLayout
        fragmentCollectionContainer = view.findViewById<View>(R.id.fragment_collection_container) as FrameLayout
        fragmentAllContainer = view.findViewById<View>(R.id.fragment_all_container) as FrameLayout
        bookcaseEditBar = view.findViewById<View>(R.id.bookcase_edit_bar) as BookcaseEditBar
        val txtEditFolder = view.findViewById<View>(R.id.txt_edit_folder) as TextView
        pbSyncBooksProgress = view.findViewById<View>(R.id.pbSyncBooksProgress) as ProgressBar

        // Update show/hide folder button by isNetworkConnected.
        updateFolderVisibility()
        // Without the "store-tracking" option the tab bar is hidden here; onResume later
        // recomputes it from the enabled pages and network state.
        val hideStoreTrack = ProxySettings.hasOption(context, "store-tracking")
        if (!hideStoreTrack) {
            rlTabs!!.visibility = View.GONE
        }
        titleBar.setFavoriteMode(tabClickListener)
        trrackListBtn.setOnClickListener(tabClickListener)
        btnFavoriteList.setOnClickListener(tabClickListener)
        btnCollection.setOnClickListener(tabClickListener)
        bookcaseEditBar.resetClickListener(tabClickListener)
    }

    // 心得書櫥清單描繪
    fun showFavoriteTab() {
        val fg = currentFragment
        if (fg is DigestFavoriteFragment) {
            fg.showEmptyState()
        }
        // Passing true limits restoreTabState to resetting touch mode and the close bar, and the
        // touch mode is then set to 2 below.
        restoreTabState(true)
        if (activity == null) {
            return
        }
        val activity = activity
        (activity as MainActivity).setMenuTouchModeAbove(2)
    }

    /**
     * All three buttons are first reset to the unselected style, then the one matching position is
     * highlighted. Positions use the same 1, 2, 3 codes as showTabContainer, and any other value
     * leaves all buttons unselected.
     */
    fun updateTabSelection(position: Int) {
        currentTab = position
        styleTabButton(trrackListBtn, R.drawable.btn_shape_switch_left, R.color.txt_gray_tabs)
        styleTabButton(btnFavoriteList, R.drawable.btn_shape_switch_right, R.color.txt_gray_tabs)
        styleTabButton(btnCollection, R.drawable.btn_shape_switch_center, R.color.txt_gray_tabs)
        if (position == 1) {
            styleTabButton(trrackListBtn, R.drawable.btn_shape_switch_left_selected, R.color.white)
        } else if (position == 2) {
            styleTabButton(btnFavoriteList, R.drawable.btn_shape_switch_right_selected, R.color.white)
        } else if (position == 3) {
            styleTabButton(btnCollection, R.drawable.btn_shape_switch_center_selected, R.color.white)
        }
    }

    fun styleTabButton(button: Button, resId: Int, color: Int) {
        button.setBackgroundResource(resId)
        button.setTextColor(resources.getColor(color))
    }

    /**
     * 顯示不同類型的頁面
     * <P>3: 讀者推薦清單
     * <P>1: 個人可閱讀書櫃列表
     * <P>2: 個人閱讀心得清單
     * @param type
     */
    fun showTabContainer(type: Int) {
        // Exactly one of the three page containers is left visible for types 1 to 3; any other
        // type changes nothing. The progress bar is INVISIBLE rather than GONE, so it keeps its
        // layout space.
        if (type == 2) {
            // 我的最愛畫面
            titleBar.setSearchVisible(false)
            pbSyncBooksProgress.visibility = View.INVISIBLE
            fragmentTrackContainer.visibility = View.GONE
            fragmentFavoriteContainer.visibility = View.VISIBLE
            fragmentCollectionContainer.visibility = View.GONE
        } else if (type == 1) {
            // 可閱讀、追蹤清單畫面
            titleBar.setSearchVisible(false)
            pbSyncBooksProgress.visibility = View.INVISIBLE
            fragmentTrackContainer.visibility = View.VISIBLE
            fragmentFavoriteContainer.visibility = View.GONE
            fragmentCollectionContainer.visibility = View.GONE
        } else if (type == 3) {
            // 讀者推薦清單畫面
            titleBar.setSearchVisible(false)
            pbSyncBooksProgress.visibility = View.INVISIBLE
            fragmentTrackContainer.visibility = View.GONE
            fragmentFavoriteContainer.visibility = View.GONE
            fragmentCollectionContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Commits the favorite page (created if missing) into its own container and hides the overlay,
     * so the tab pages become visible again.
     */
    override fun onPrivateBookStateChanged() {
        if (favoriteFragment == null) {
            favoriteFragment = DigestFavoriteFragment()
        }
        commitChildFragment(favoriteFragment!!, R.id.fragment_favorite_container)
        fragmentAllContainer.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (getActivity() == null) return
        // 白名單 拒絕
        if (PermissionChecker.isWhiteUser(context)) return

        // 未授權=true 顯示許可視窗 授權=false 不顯示許可視窗
        if (PermissionChecker.gotPermission(getActivity())) {
            var message = AppTitleHelper.getAppName(getActivity(), R.string.allowPubuStorage)
            DialogHelper.getInstance().showAlert(getContext(),
                    resources.getString(R.string.app_name), message,
                    resources.getString(R.string.OK), null,
                    FavoriteClickListener(this, 1), null, true)
        }
    }

    /**
     * 書本項目單點事件處理
     * @param fragment
     */
    override fun onBookClick(fragment: BookcaseLoginFragment?) {
        // The overlay is made visible before the commit, so the login page appears above the tab
        // pages.
        fragmentAllContainer.visibility = View.VISIBLE
        commitChildFragment(fragment, R.id.fragment_all_container)
    }

    /**
     * 顯示書本排序menu
     * @param bookSortFragment
     */
    override fun showSortMenu(bookSortFragment: PasswordUnlockFragment?) {
        fragmentAllContainer.visibility = View.VISIBLE
        commitChildFragment(bookSortFragment, R.id.fragment_all_container)
        titleBar.setSearchVisible(false)
    }

    override fun setMode(mode: SelectionMode?) {
    }

    override fun enterMode(mode: SelectionMode?, folderName: String) {
        // Not implement.
    }

    override fun exitSelectMode() {
        // Not implement
    }

    override fun onTitleResult(folderName: String) {
        // Delegates to whatever listener is attached to the inherited backLayout view.
        backLayout.performClick()
    }

    override fun clearSelection() {
        // Clears the held element details before the favorite tab resets its state and touch mode.
        ElementDetailHolder.getInstance().clear()
        showFavoriteTab()
    }

    override fun setEditable(value: Boolean) {
        // 設定編輯鍵可編輯狀態
        bookcaseEditBar.slidingDrawerControl(value)
        if (!value) {
            return
        }
        // 依據網路連線狀況，來設定顯示項目。
        updateFolderVisibility()
        if (activity != null && activity is MainActivity) {
            val activity = activity as MainActivity
            activity.setMenuTouchModeAbove(2)
        }
        bookcaseEditBar.setRlCloseSlidingdrawerBar(true)
        val fg = currentFragment
        if (fg is TrackFragment || fg is CollectionsFragment) {
            // Track and collection pages enter the store-track mode with a count of 0.
            bookcaseEditBar.setEditButtonMode(BookcaseEditBar.STORE_STRACK_MODE, 0, BookcaseSync.ready)
        } else if (fg is DigestFavoriteFragment) {
            // For the favorite page, the count is the size of the adapter's checkable items, or 0
            // when adapter4 is null. Any other current page leaves the edit bar mode unchanged.
            var count = 0
            val adapter: FavoriteArticleAdapter? = fg.adapter4
            if (adapter != null) {
                count = adapter.checkableItems.size
            }
            bookcaseEditBar.setEditButtonMode(BookcaseEditBar.FAVORITE_MODE, count, BookcaseSync.ready)
        }
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
