/*
 * Hosts the user's bookcase screen as a container fragment with three tabs (bookcase items, track
 * list, digest favorites), each shown in its own FrameLayout, plus a full-screen container for
 * login and unlock fragments. onCreateView inflates the layout, registers a broadcast receiver,
 * copies the per-account lock flag into BookcaseSync, wires the views through initViews and
 * commits the bookcase child as currentFragment. One BookcaseClickListener2 receives tab, title
 * bar and edit-bar clicks and calls back through the BookcaseActions methods such as setEditable,
 * enterMode and clearSelection. selectedTab and currentFragment are shared state that decide which
 * tab is styled and which edit-bar mode and add button apply. initViews must run before any method
 * that touches the lateinit views.
 */
package com.caldenor.prisaria.fragment.bookcase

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
import app.bookcase3.BookcaseClickListener2
import app.bookcase3.BookcaseLoginFragment
import app.bookcase3.PasswordUnlockFragment
import app.bookcase3.PrivateBookListener
import app.bookcase3.TitleCallback
import app.bookcase3.BookcaseActions
import app.bookcase3.TrackFragment
import app.cache2.ElementDetailHolder
import app.digest.BaseFragment
import app.download.BookDownloader
import app.log.DebugUtils
import app.support.AnalyticsTracker
import app.support.DialogHelper
import account.ui.BookcaseUtils
import account.ui.SelectionMode
import com.facebook.login.ProxySettings
import com.facebook.share.internal.ViewUtils
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import com.caldenor.prisaria.view.BookcaseEditBar

import java.util.HashSet

class MyPubuBookcaseFragment() : BaseFragment(), BookcaseActions, PrivateBookListener, TitleCallback {
    private lateinit var fragmentAllContainer: FrameLayout
    lateinit var bookcaseEditBar: BookcaseEditBar
    lateinit var pbSyncBooksProgress: ProgressBar
    lateinit var titleBar: BaseGlobalToolBar
    private var tabsLayout: RelativeLayout? = null
    var trackFragment: TrackFragment? = null
    var digestFragment: DigestFavoriteFragment? = null
    var bookcaseFragment: BookcaseItemsModuleFragment? = null
    private lateinit var mView: View
    var currentFragment: BaseFragment? = null
    private lateinit var bookcaseBtn: Button
    private lateinit var trrackListBtn: Button
    private lateinit var btnFavoriteList: Button
    private lateinit var fragmentBookcaseContainer: FrameLayout
    private lateinit var fragmentTrackContainer: FrameLayout
    private lateinit var fragmentFavoriteContainer: FrameLayout
    /**
     * Tab index used by updateTabs and showTab: 0 is the bookcase, 1 the track list and 2 the
     * favorites. Any other value leaves every tab styled unselected.
     */
    private var selectedTab = DEFAULT_TAB
    /**
     * Content type handed to the edit bar in initViews and to the root folder intent in enterMode.
     */
    val defaultContentType: Int = 1
    private val bookcaseUtils = BookcaseUtils()
    /**
     * Request code passed to startActivityForResult in enterMode.
     */
    private val requestCode: Int = 0x4444
    /**
     * Returns early once the fragment is detached, because the handler touches titleBar. On a
     * member state change while logged in, it restores search only if the bookcase tab is
     * selected. It also drops the stored track and digest fragment references.
     */
    private val broadcastCenter = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (!isAdded) {
                return
            }
            if (action == "action_member_state_change") {
                if (LoginManager.getInstance().isLoggedIn(context)) {
                    if (selectedTab == DEFAULT_TAB) {
                        titleBar.setSearchVisible(true)
                    }
                    digestFragment = null
                    trackFragment = null
                }
            }
        }
    }

    private val clickListener = BookcaseClickListener2(this, 0)

    /**
     * The getter is read as a bare statement for its side effect. It shows the edit bar's folder
     * controls only while the network is connected, and does nothing when there is no context.
     */
    val folderVisibility: Unit
        get() {
            val app = context ?: return
            bookcaseEditBar.setFolderVisiable(BookDownloader.getInstance().isNetworkConnected(app))
        }

    /**
     * With isTab true, only the menu touch mode and the close bar are reset. With false, it also
     * restores the add button for the current tab and closes the sliding drawer.
     */
    fun closeEditBar(isTab: Boolean) {
        val a = activity
        if (a != null && (a is MainActivity)) {
            (a as MainActivity).setMenuTouchModeAbove(0)
        }
        bookcaseEditBar.setRlCloseSlidingdrawerBar(false)
        if (isTab) {
            return
        }
        showAddButton()
        bookcaseEditBar.slidingDrawerControl(false)
        if (currentFragment != null && currentFragment is BookcaseItemsModuleFragment) {
            val f = currentFragment as BookcaseItemsModuleFragment?
            f!!.showAddFab()
        }
    }

    /**
     * Called from onCreateView and again from onConfigurationChanged with the stored mView. It
     * reassigns every lateinit view, rebinds all buttons to the shared clickListener, and restyles
     * the tabs from the retained selectedTab.
     */
    private fun initViews(view: View) {
        titleBar = view.findViewById<BaseGlobalToolBar>(R.id.title_bar)
        btnFavoriteList = view.findViewById<Button>(R.id.btn_favorite_list)
        bookcaseBtn = view.findViewById<Button>(R.id.btn_bookcase)
        trrackListBtn = view.findViewById<Button>(R.id.btn_tracklist)
        tabsLayout = view.findViewById<RelativeLayout>(R.id.rlTabs)
        fragmentBookcaseContainer = view.findViewById<FrameLayout>(R.id.fragment_bookcase_container)
        fragmentTrackContainer = view.findViewById<FrameLayout>(R.id.fragment_track_container)
        fragmentFavoriteContainer = view.findViewById<FrameLayout>(R.id.fragment_favorite_container)
        fragmentAllContainer = view.findViewById<FrameLayout>(R.id.fragment_all_container)
        bookcaseEditBar = view.findViewById<BookcaseEditBar>(R.id.bookcase_edit_bar)
        val txtEditFolder = view.findViewById<TextView>(R.id.txt_edit_folder)
        pbSyncBooksProgress = view.findViewById<ProgressBar>(R.id.pbSyncBooksProgress)
        bookcaseEditBar.setCurrentContentType(defaultContentType)
        folderVisibility
        // The tabs row starts hidden when the store-tracking option is absent. onResume can still
        // change its visibility from network and folder state.
        if (!ProxySettings.hasOption(context, "store-tracking")) {
            tabsLayout!!.visibility = View.GONE
        }
        titleBar.setBookcaseMode(clickListener, false)
        bookcaseBtn.setOnClickListener(clickListener)
        trrackListBtn.setOnClickListener(clickListener)
        btnFavoriteList.setOnClickListener(clickListener)
        bookcaseEditBar.resetClickListener(clickListener) //重新初始化底部按钮事件
        updateTabs(selectedTab)
    }

    /**
     * Picks the branch by the type of currentFragment but acts on the stored field for that tab.
     * Nothing happens when currentFragment is null or the matching field is null.
     */
    fun showAddButton() {
        if (currentFragment is BookcaseItemsModuleFragment) {
            bookcaseFragment?.showAddFab()
        } else if (currentFragment is TrackFragment) {
            trackFragment?.fab?.visibility = View.VISIBLE
        } else if (currentFragment is DigestFavoriteFragment) {
            digestFragment?.fab?.visibility = View.VISIBLE
        }
    }

    override fun exitSelectMode() {}
    /**
     * Clears the global selection holder first, so the edit UI that resetEditState restores no
     * longer shows selected items.
     */
    override fun clearSelection() {
        ElementDetailHolder.getInstance().clear()
        resetEditState()
    }

    /**
     * Passes true to closeEditBar so the drawer and add buttons are left alone. It then sets the
     * activity's menu touch mode to 2, skipping that step when detached.
     */
    private fun resetEditState() {
        if (currentFragment is BookcaseItemsModuleFragment) {
            bookcaseFragment?.showEditBar()
        } else if (currentFragment is DigestFavoriteFragment) {
            digestFragment?.showEmptyState()
        }
        closeEditBar(true)
        if (activity == null) {
            return
        }
        (activity as MainActivity).setMenuTouchModeAbove(2)
    }

    /**
     * The drawer is opened or closed on every call, but the mode setup below runs only when
     * enabling. The item count depends on the current tab: for example, a bookcase with a 12-book
     * list gives BOOKCASE_MODE with 12, a null list gives 0, and the track tab always passes 0.
     */
    override fun setEditable(editable: Boolean) {
        bookcaseEditBar.slidingDrawerControl(editable)
        bookcaseEditBar.checkEditFolderTitle(1)
        if (!editable) {
            return
        }

        folderVisibility

        val a = activity
        if (a != null && (a is MainActivity)) {
            (a as MainActivity).setMenuTouchModeAbove(2)
        }
        bookcaseEditBar.setRlCloseSlidingdrawerBar(true)
        if (currentFragment is BookcaseItemsModuleFragment) {
            val size = if (bookcaseFragment == null || bookcaseFragment!!.bookList == null) 0 else bookcaseFragment!!.bookList!!.size
            bookcaseEditBar.setEditButtonMode(
                BookcaseEditBar.BOOKCASE_MODE, size,
                BookcaseSync.ready
            )
        } else if (currentFragment is TrackFragment) {
            bookcaseEditBar.setEditButtonMode(
                BookcaseEditBar.STORE_STRACK_MODE,
                0, BookcaseSync.ready
            )
        } else if (currentFragment is DigestFavoriteFragment) {
            val digestFragment = currentFragment as DigestFavoriteFragment
            val adapter = digestFragment.adapter4
            // The favorites count is the adapter's checkable items, or 0 before the adapter
            // exists.
            val size = if (adapter == null) 0 else adapter.checkableItems.size
            bookcaseEditBar.setEditButtonMode(
                BookcaseEditBar.FAVORITE_MODE,
                size, BookcaseSync.ready
            )
        }
    }

    /**
     * First resets all three buttons to the unselected style, then highlights one. For example,
     * tab 2 gives the center favorites button its selected background and white text, while the
     * other two stay gray.
     */
    fun updateTabs(tab: Int) {
        selectedTab = tab
        styleTab(trrackListBtn, R.drawable.btn_shape_switch_right, R.color.txt_gray_tabs)
        styleTab(bookcaseBtn, R.drawable.btn_shape_switch_left, R.color.txt_gray_tabs)
        styleTab(btnFavoriteList, R.drawable.btn_shape_switch_center, R.color.txt_gray_tabs)
        if (tab == DEFAULT_TAB) {
            styleTab(bookcaseBtn, R.drawable.btn_shape_switch_left_selected, R.color.white)
        } else if (tab == 1) {
            styleTab(trrackListBtn, R.drawable.btn_shape_switch_right_selected, R.color.white)
        } else if (tab == 2) {
            styleTab(btnFavoriteList, R.drawable.btn_shape_switch_center_selected, R.color.white)
        }
    }

    private fun styleTab(button: Button, backgroundRes: Int, colorRes: Int) {
        button.setBackgroundResource(backgroundRes)
        button.setTextColor(resources.getColor(colorRes))
    }

    /**
     * Only switches container visibility and search; selectedTab is left unchanged. The sync
     * progress bar is made invisible for tabs 1 and 2, and tab 0 does not show it again.
     */
    fun showTab(tab: Int) {
        if (tab == DEFAULT_TAB) {
            titleBar.setSearchVisible(true)
            fragmentBookcaseContainer.visibility = View.VISIBLE
            fragmentTrackContainer.visibility = View.GONE
            fragmentFavoriteContainer.visibility = View.GONE
        } else if (tab == 2) {
            titleBar.setSearchVisible(false)
            pbSyncBooksProgress.visibility = View.INVISIBLE
            fragmentBookcaseContainer.visibility = View.GONE
            fragmentTrackContainer.visibility = View.GONE
            fragmentFavoriteContainer.visibility = View.VISIBLE
        } else if (tab == 1) {
            titleBar.setSearchVisible(false)
            pbSyncBooksProgress.visibility = View.INVISIBLE
            fragmentBookcaseContainer.visibility = View.GONE
            fragmentTrackContainer.visibility = View.VISIBLE
            fragmentFavoriteContainer.visibility = View.GONE
        }
    }

    /**
     * Shows the unlock fragment in the full-screen container above the tab containers and hides
     * search while it is up.
     */
    override fun showSortMenu(startFragment: PasswordUnlockFragment) {
        fragmentAllContainer.visibility = View.VISIBLE
        commitChildFragment(startFragment, R.id.fragment_all_container)
        titleBar.setSearchVisible(false)
    }

    /**
     * Requires bookcaseFragment to be set. It recommits it to its container, then hides the
     * overlay and restores search.
     */
    override fun onPrivateBookStateChanged() {
        commitChildFragment(bookcaseFragment!!, R.id.fragment_bookcase_container)
        fragmentAllContainer.visibility = View.GONE
        titleBar.setSearchVisible(true)
    }

    /**
     * folderName is ignored; the result simply triggers the base fragment's back control.
     */
    override fun onTitleResult(folderName: String) {
        backLayout.performClick()
    }

    override fun setMode(mode: SelectionMode) {
        enterMode(mode, "")
    }

    /**
     * folderName is not used. The root folder screen is started before the edit bar is fully
     * closed, which also restores the add buttons.
     */
    override fun enterMode(mode: SelectionMode, folderName: String) {
        startActivityForResult(bookcaseUtils.createRootFolderIntent(context, mode, defaultContentType), requestCode)
        closeEditBar(false)
    }

    override fun onBookClick(startFragment: BookcaseLoginFragment?) {
        fragmentAllContainer.visibility = View.VISIBLE
        commitChildFragment(startFragment, R.id.fragment_all_container)
    }

    /**
     * The alert is shown only when storage permission is missing and the checker says to ask. Its
     * button is handled by a click listener built with mode 1, unlike the field listener, which
     * uses 0.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity == null) {
            return
        }
        if (!PermissionChecker.hasStoragePermission(context)) {
            if (PermissionChecker.shouldRequestStoragePermission(activity!!
            )) {
                val title = AppTitleHelper.getAppName(activity, R.string.allowPubuStorage)
                    DialogHelper.getInstance().showAlert(
                        getContext(), resources.getString(R.string.app_name), title,
                        resources.getString(R.string.OK), null, BookcaseClickListener2(this, 1), null, true
                    )
            }
        }
    }

    /**
     * Runs only while the bookcase is current. The grid size is recomputed before views are
     * rebound and a fresh bookcase fragment is committed, so the new child lays out with the new
     * size. The close bar is hidden in every case.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        if (currentFragment != null && currentFragment is BookcaseItemsModuleFragment) {
            MainApp.getInstance().computeGridSize()
            initViews(mView)
            bookcaseFragment = BookcaseItemsModuleFragment()
            commitChildFragment(bookcaseFragment!!, R.id.fragment_bookcase_container)
            updateTabs(selectedTab)
        }
        bookcaseEditBar.setRlCloseSlidingdrawerBar(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_my_bookcase, container, false)
        bookListType = 9

        context = getContext()
        registerActionReceiver(broadcastCenter)
        if (activity != null) {
            // The lock flag is stored per account under "bookcaseLock" plus the account name and
            // defaults to false. It is copied into the shared BookcaseSync instance, which is
            // created on first use.
            val settings = activity!!.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE)
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = BookcaseSync()
            }
            BookcaseSync.instance!!.running = settings.getBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), false)
        }

        AnalyticsTracker.getInstance().trackScreen("我的書櫃")
        DebugUtils.uploadInBackground(context, "user", "open MyBookcaseFragment")

        // Views are bound before mView is stored. mView is kept for the rebinding in
        // onConfigurationChanged.
        initViews(view)
        mView = view
        bookcaseFragment = BookcaseItemsModuleFragment()
        // The host's arguments are forwarded unchanged to the bookcase child.
        if (arguments != null) {
            bookcaseFragment!!.setArguments(arguments)
        }
        currentFragment = bookcaseFragment
        commitChildFragment(bookcaseFragment!!, R.id.fragment_bookcase_container)

        // The favorites tab button is visible only if the menus include "Digest" or "Sub-Digest".
        val extensions = HashSet(ProxySettings.getMenus(context))
        val digestVisible = extensions.contains("Digest")
                || extensions.contains(
            "Sub-Digest"
        )
        ViewUtils.setVisible(btnFavoriteList, digestVisible)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared bookcase list cache whenever this view is torn down.
        BookcaseCache.clearList()
        DebugUtils.uploadInBackground(context, "user", "onDestroyView")
        if (activity != null) {
            activity!!.unregisterReceiver(broadcastCenter)
        }
    }

    override fun onResume() {
        super.onResume()

        // When logged in and not locked, the bookcase child is recommitted and the overlay hidden.
        // When locked, or when logged out, search stays hidden.
        if (LoginManager.getInstance().isLoggedIn(context)) {
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = BookcaseSync()
            }
            if (!BookcaseSync.instance!!.running) {
                if (bookcaseFragment != null) {
                    commitChildFragment(bookcaseFragment!!, R.id.fragment_bookcase_container)
                }
                fragmentAllContainer.visibility = View.GONE
            } else {
                titleBar.setSearchVisible(false)
            }
        } else {
            titleBar.setSearchVisible(false)
        }

        // Online, the tabs row is visible if the grid adapter does not exist yet or is showing the
        // "MAIN" folder; inside any other folder it is hidden. Offline, it is always hidden.
        if (BookDownloader.getInstance().isNetworkConnected(context)) {
            if (bookcaseFragment!!.gridAdapter != null) {
                val adapter = bookcaseFragment!!.gridAdapter
                if (adapter!!.folderName == "MAIN") {
                    tabsLayout!!.visibility = View.VISIBLE
                } else {
                    tabsLayout!!.visibility = View.GONE
                }
            } else {
                tabsLayout!!.visibility = View.VISIBLE
            }
        } else {
            tabsLayout!!.visibility = View.GONE
        }

        folderVisibility
        // Returning to the screen leaves edit mode on the bookcase child or resets the track
        // child, depending on which is current.
        if (currentFragment != null) {
            if (currentFragment is BookcaseItemsModuleFragment) {
                bookcaseFragment?.exitEditMode()
            } else if (currentFragment is TrackFragment) {
                trackFragment?.resetState()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Any exception from checking or closing the edit bar is printed and does not stop onStop.
        try {
            if (bookcaseEditBar.isOpenEditBar()) {
                closeEditBar(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * DEFAULT_TAB is the bookcase tab index used for selectedTab's initial value and the tab
     * checks.
     */
    companion object {
        const val DEFAULT_TAB = 0
    }
}
