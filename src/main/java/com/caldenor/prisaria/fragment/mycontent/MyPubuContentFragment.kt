/*
 * Hosts a two-tab content screen: a book rack child in fl_first_content and a media rack child in
 * fl_second_content, both BookcaseItemsModuleFragment instances created on first use and switched
 * with showContent and selectTab. onCreateView registers the broadcast receiver, loads settings,
 * binds views and then picks the starting rack from the content-page options and the arguments.
 * The lifecycle callbacks keep the title bar, edit bar and prefs flags in step with login and
 * BookcaseSync state. Most methods branch on the shared currentContentType and currentFragment to
 * reach the right child. Login and password fragments are shown over everything in
 * fragment_all_container.
 */
package com.caldenor.prisaria.fragment.mycontent

import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.bookcase.BookcaseClickListener
import app.download.BookDownloader
import app.digest.BaseFragment
import app.support.AnalyticsTracker as Analytics
import app.support.DialogHelper
import app.account2.BookcaseSync
import app.account2.LoginManager
import app.analytics2.AppTitleHelper
import app.analytics2.PermissionChecker
import app.bookcase2.BookcaseCache
import app.bookcase3.BookcaseActions
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.bookcase3.BookcaseLoginFragment
import app.bookcase3.PasswordUnlockFragment
import app.bookcase3.PrivateBookListener
import app.bookcase3.TitleCallback
import app.log.DebugUtils
import account.ui.BookcaseUtils
import account.ui.SelectionMode
import app.cache2.ElementDetailHolder
import tasks.TaskRunnable
import com.facebook.login.ProxySettings
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.MyBookcaseFolderBooksActivity
import com.caldenor.prisaria.R
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.prisaria.view.BookcaseEditBar
import com.caldenor.shopping.ShoppingBean

import prefs.ReaderPrefs

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Executors

class MyPubuContentFragment : BaseFragment(), BookcaseActions, PrivateBookListener,
    TitleCallback {
    /**
     * Kept so onConfigurationChanged can run bindViews again on the same view tree.
     */
    lateinit var mView: View
    lateinit var clMediaRack: ConstraintLayout
    lateinit var clBookRack: ConstraintLayout
    lateinit var tvBookRack: TextView
    lateinit var tvMediaRack: TextView
    lateinit var bookcaseEditBar: BookcaseEditBar
    lateinit var fragmentAllContainer: FrameLayout
    lateinit var flFirstContent: FrameLayout
    lateinit var flSecondContent: FrameLayout
    /**
     * Nullable and null-checked in bindViews and onResume, unlike the other bound views.
     */
    var rlTabs: RelativeLayout? = null
    lateinit var titleBar: BaseGlobalToolBar
    lateinit var ivMediaNoticeIcon: ImageView
    lateinit var ivBookNoticeIcon: ImageView
    var syncBooksProgress: ProgressBar? = null
    lateinit var userInfoPref: ReaderPrefs

    /**
     * Points at whichever child was shown last; cancelEditing, onResume and setEditable fall back
     * to it when the type-specific reference is null.
     */
    var currentFragment: BookcaseItemsModuleFragment? = null
    var firstContentFragment: BookcaseItemsModuleFragment? = null
    var secondContentFragment: BookcaseItemsModuleFragment?=null

    /**
     * Starts at 1, and only showMediaRack changes it, to 2; it is passed to the edit bar and
     * folder intents and chooses the child that edit, reload and size calls reach.
     */
    var currentContentType = 1
    /**
     * Tab index, 0 for the book rack and 1 for the media rack; bindViews and
     * onConfigurationChanged apply it again.
     */
    var currentTab = 0

    /**
     * One listener with argument 0 serves the title bar, both tabs and the edit bar; the
     * permission dialog in onAttach builds its own with argument 1.
     */
    val clickListener: BookcaseClickListener = BookcaseClickListener(this, 0)
    /**
     * Builds the root-folder intent in enterMode.
     */
    val intentHelper: BookcaseUtils = BookcaseUtils()
    val folderHelper: BookcaseUtils = BookcaseUtils()
    /**
     * Request code that enterMode passes with the root-folder intent.
     */
    val requestCode: Int = 17476

    /**
     * Registered in onCreateView and unregistered from the activity in onDestroyView.
     */
    val broadcastCenter = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Broadcasts that arrive while the fragment is detached are dropped, because the
            // handler touches titleBar.
            if (!this@MyPubuContentFragment.isAdded) {
                return
            }
            if ("action_member_state_change" == action) {
                // On login only the child references are cleared, so the next showBookRack or
                // showMediaRack call creates and commits fresh children.
                if (LoginManager.getInstance().isLoggedIn(context)) {
                    titleBar.setSearchVisible(true)
                    firstContentFragment = null
                    secondContentFragment = null
                }
            }
        }
    }

    fun updateFolderVisibility() {
        // Returns without change when detached; otherwise the edit bar's folder control follows
        // network connectivity.
        val ctx = context ?: return

        bookcaseEditBar.setFolderVisiable(
            BookDownloader.getInstance().isNetworkConnected(ctx)
        )
    }

    /**
     * With clearFolderMode true, only the navigation mode and the drawer bar are reset, and the
     * child's edit state is left alone. clearSelectionInternal relies on this after showEditBar has
     * switched the child's edit bar on.
     */
    fun exitEditMode(clearFolderMode: Boolean) {
        // MainActivity gets touch mode 0 here, while setEditable and clearSelectionInternal set
        // mode 2.
        if (activity != null && activity is MainActivity) {
            (activity as MainActivity).setMenuTouchModeAbove(0)
        }
        bookcaseEditBar.setRlCloseSlidingdrawerBar(false)
        if (clearFolderMode) {
            return
        }
        cancelEditing()
        bookcaseEditBar.slidingDrawerControl(false)
        currentFragment?.exitEditMode()
    }

    fun showBookRack() {
        // The first child gets this fragment's own arguments, so it sees the same keys, for
        // example openItemIdentifyId.
        if (firstContentFragment == null) {
            firstContentFragment = BookcaseItemsModuleFragment()
            commitChildFragment(firstContentFragment!!, R.id.fl_first_content)
            if (arguments != null) {
                firstContentFragment!!.arguments = arguments
            }
        }
        // Unlike showMediaRack, this changes neither currentContentType nor the tab styling.
        currentFragment = firstContentFragment
        // Both tabs and the tab strip are shown no matter which options are set.
        clBookRack?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
        clMediaRack?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
        rlTabs?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
        showContent(0)
    }

    /**
     * With fromBookcase true the tab strip stays visible; with false both tabs, the strip and the
     * media notice icon are hidden, so the media rack stands alone.
     */
    fun showMediaRack(fromBookcase: Boolean) {
        if (secondContentFragment == null) {
            // Only openItemIdentifyId is forwarded to the media child, together with content type
            // 2.
            val openItemIdentifyId = arguments?.getString("openItemIdentifyId")
            secondContentFragment = BookcaseItemsModuleFragment().apply {
                arguments = Bundle().apply {
                    putInt("current_content_type", 2)
                    putString("openItemIdentifyId", openItemIdentifyId)
                }
            }
            commitChildFragment(secondContentFragment!!, R.id.fl_second_content)
        }
        currentFragment = secondContentFragment!!
        currentContentType = 2
        bookcaseEditBar.setCurrentContentType(currentContentType)
        showContent(1)
        selectTab(1)
        // Shown media rack triggers a reload of the book child if it exists, clears
        // ElementDetailHolder and resets the media notice pref.
        firstContentFragment?.reloadBookcase()
        ElementDetailHolder.getInstance().clear()
        userInfoPref.setMediaNotice(false)
        if (fromBookcase) {
            clBookRack?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
            clMediaRack?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
            rlTabs?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
        } else {
            clBookRack?.setVisibility(if (false) android.view.View.VISIBLE else android.view.View.GONE)
            clMediaRack?.setVisibility(if (false) android.view.View.VISIBLE else android.view.View.GONE)
            rlTabs?.setVisibility(if (false) android.view.View.VISIBLE else android.view.View.GONE)
            ivMediaNoticeIcon?.setVisibility(if (false) android.view.View.VISIBLE else android.view.View.GONE)
        }
    }

    /**
     * Reads the lock flag for the signed-in account into BookcaseSync.running; for account name
     * "reader1" the key is "bookcaseLockreader1", and it defaults to false. onResume uses that
     * flag to hide search and refresh.
     */
    fun initSettings() {
        if (activity != null) {
            val sharedPreferences = activity!!.getSharedPreferences(
                "setting_bookcase_lock",
                Context.MODE_PRIVATE
            )
            // BookcaseSync.instance is created on demand here and again in onResume,
            // setUserVisibleHint and isEmptyFolderState.
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = BookcaseSync()
            }
            val bookcaseSync = BookcaseSync.instance!!
            bookcaseSync.running = sharedPreferences.getBoolean(
                "bookcaseLock" + LoginManager.getInstance().accountName,
                false
            )
        }
        Analytics.getInstance().trackScreen("我的內容")
        DebugUtils.uploadInBackground(context, "user", "open MyPubuContentFragment")
    }

    /**
     * Runs from onCreateView and again on every configuration change; it rebinds every view field,
     * wires the shared listener and reapplies currentTab.
     */
    fun bindViews(view: View) {
        titleBar = view.findViewById(R.id.title_bar)
        clBookRack = view.findViewById(R.id.clBookRack)
        tvBookRack = view.findViewById(R.id.tvBookRack)
        clMediaRack = view.findViewById(R.id.clMediaRack)
        tvMediaRack = view.findViewById(R.id.tvMediaRack)
        ivBookNoticeIcon = view.findViewById(R.id.ivBookNoticeIcon)
        ivMediaNoticeIcon = view.findViewById(R.id.ivMediaNoticeIcon)
        rlTabs = view.findViewById(R.id.rlTabs)
        fragmentAllContainer = view.findViewById(R.id.fragment_all_container)
        bookcaseEditBar = view.findViewById(R.id.bookcase_edit_bar)
        val txtEditFolder = view.findViewById<TextView>(R.id.txt_edit_folder)
        syncBooksProgress = view.findViewById(R.id.pbSyncBooksProgress)
        flFirstContent = view.findViewById(R.id.fl_first_content)
        flSecondContent = view.findViewById(R.id.fl_second_content)

        updateFolderVisibility()
        val ctx: Context = context
        // The strip is hidden when the "store-tracking" option is missing or either content page
        // is missing; for example, book present and media absent gives GONE. onResume later
        // decides from the content pages alone.
        if (rlTabs != null) {
            if (!ProxySettings.hasOption(ctx, "store-tracking")) {
                rlTabs!!.visibility = View.GONE
            }
            val hasBook = ProxySettings.hasContentPage(ctx, "book")
            val hasMedia = ProxySettings.hasContentPage(ctx, "media")
            if (!hasBook || !hasMedia) {
                rlTabs!!.visibility = View.GONE
            }
        }
        titleBar.setContentMode(clickListener)
        clBookRack.setOnClickListener(clickListener)
        clMediaRack.setOnClickListener(clickListener)
        bookcaseEditBar.resetClickListener(clickListener)
        bookcaseEditBar.setCurrentContentType(currentContentType)
        // The bookcase-active pref follows login here; onPause clears it, and onResume sets it
        // when the user is logged in and not locked.
        userInfoPref.setBookcaseActive(LoginManager.getInstance().isLoggedIn(context))
        selectTab(currentTab)
    }

    fun updateNoticeIcons() {
        val recordPrefs = ReaderPrefs.prefs
        // Without has_record nothing is updated, and updatePlayers is skipped too.
        if (recordPrefs == null || !recordPrefs.getBoolean("has_record", false)) {
            return
        }
        ivBookNoticeIcon?.setVisibility(if (ReaderPrefs.prefs?.getBoolean("has_new_book", false) ?: false) android.view.View.VISIBLE else android.view.View.GONE)
        ivMediaNoticeIcon?.setVisibility(if (ReaderPrefs.prefs?.getBoolean("has_new_media", false) ?: false) android.view.View.VISIBLE else android.view.View.GONE)
        updatePlayers()
    }

    /**
     * The child for the current type leaves edit mode; the ?: falls through to currentFragment
     * when that child reference is null. Any other type does nothing.
     */
    fun cancelEditing() {
        when (currentContentType) {
            1 -> firstContentFragment?.exitEditMode()
                ?: currentFragment?.exitEditMode()

            2 -> secondContentFragment?.exitEditMode() ?: currentFragment?.exitEditMode()
        }
    }

    /**
     * Order matters: the child's edit bar is shown first, then exitEditMode(true) resets only the
     * touch mode and drawer bar, then touch mode 2 is set again, unless detached.
     */
    fun clearSelectionInternal() {
        when (currentContentType) {
            1 -> firstContentFragment?.showEditBar() ?: currentFragment?.showEditBar()

            2 -> secondContentFragment?.showEditBar() ?: currentFragment?.showEditBar()
        }
        exitEditMode(true)
        if (activity == null) {
            return
        }
        (activity as MainActivity).setMenuTouchModeAbove(2)
    }

    /**
     * The overlay covers the racks and hides search and refresh; onPrivateBookStateChanged hides
     * it and shows both again.
     */
    override fun showSortMenu(fragment: PasswordUnlockFragment) {
        fragmentAllContainer.visibility = View.VISIBLE
        commitChildFragment(fragment, R.id.fragment_all_container)
        titleBar.setSearchVisible(false)
        titleBar.setRefreshVisible(false)
    }

    override fun onPrivateBookStateChanged() {
        fragmentAllContainer.visibility = View.GONE
        titleBar.setSearchVisible(true)
        titleBar.setRefreshVisible(true)
    }

    /**
     * Both tabs are first reset to unselected; an index other than 0 or 1 leaves them both
     * unselected. Each call also refreshes the notice icons.
     */
    fun selectTab(index: Int) {
        currentTab = index
        styleTab(clBookRack, R.drawable.btn_shape_switch_left, R.color.txt_gray_tabs, tvBookRack)
        styleTab(clMediaRack, R.drawable.btn_shape_switch_right, R.color.txt_gray_tabs, tvMediaRack)
        when (index) {
            0 -> styleTab(
                clBookRack,
                R.drawable.btn_shape_switch_left_selected,
                R.color.white,
                tvBookRack
            )

            1 -> styleTab(
                clMediaRack,
                R.drawable.btn_shape_switch_right_selected,
                R.color.white,
                tvMediaRack
            )
        }
        updateNoticeIcons()
    }

    fun styleTab(
        container: ConstraintLayout,
        backgroundRes: Int,
        textColor: Int,
        label: TextView
    ) {
        container.setBackgroundResource(backgroundRes)
        label.setTextColor(resources.getColor(textColor))
    }

    /**
     * Both frames are hidden before one is shown, so any index other than 0 or 1 leaves no rack
     * visible; search is shown again on every call.
     */
    fun showContent(i: Int) {
        flFirstContent.visibility = View.GONE
        flSecondContent.visibility = View.GONE
        titleBar.setSearchVisible(true)
        when (i) {
            0 -> flFirstContent.visibility = View.VISIBLE
            1 -> flSecondContent.visibility = View.VISIBLE
            else -> {}
        }
    }

    /**
     * Shows the storage prompt only when the activity exists, storage permission is missing and
     * shouldRequestStorage allows it; the OK button goes to a listener with argument 1.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (activity == null) {
            return
        }
        if (PermissionChecker.hasStoragePermission(context)) {
            return
        }

        if (!PermissionChecker.shouldRequestStorage(activity)) {
            return
        }

        val contentMessage = AppTitleHelper.getAppName(
            activity,
            R.string.allowPubuStorage
        )

        DialogHelper.getInstance().showAlert(
            getContext(),
            resources.getString(R.string.app_name),
            contentMessage,
            resources.getString(R.string.OK),
            null,
            BookcaseClickListener(this, 1),
            null,
            true
        )
    }

    /**
     * Rebinding happens only after a child is shown; the grid size is computed again before the
     * views are rebound, and the drawer close bar is reset in every case.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (currentFragment != null) {
            MainApp.instance.computeGridSize()
            bindViews(mView)
            selectTab(currentTab)
        }
        bookcaseEditBar.setRlCloseSlidingdrawerBar(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // userInfoPref must exist before bindViews, because bindViews writes the active flag and
        // selectTab reads prefs through updateNoticeIcons.
        val view = inflater.inflate(R.layout.fragment_my_content, container, false)
        bookListType = 9
        context = getContext()
        registerActionReceiver(broadcastCenter)
        initSettings()
        userInfoPref = ReaderPrefs(context)
        bindViews(view)
        mView = view

        val tabs = HashSet(ProxySettings.getMenus(context))
        val showMainBookcase = tabs.contains("Digest") || tabs.contains("Sub-Digest")
        clBookRack?.setVisibility(if (showMainBookcase) android.view.View.VISIBLE else android.view.View.GONE)
        val prime = ProxySettings.hasContentPage(context, "book")
        val media = ProxySettings.hasContentPage(context, "media")
        // Rack choice: with neither page the book rack is shown; with no book page the media rack
        // is shown alone; otherwise an all-media shopping list or isGotoMediaBookcase opens the
        // media rack with tabs, and anything else opens the book rack.
        if (!prime && !media) {
            showBookRack()
        } else {
            val shoppingBeans = arguments?.get("shopping_beans")
            // True only when every shopping bean in the list is of type "6" or "7"
            var isHasMedia = false
            // Elements that are not ShoppingBean are skipped, and an empty list leaves isHasMedia
            // true. Types ["6","7"] give true, while ["6","1"] give false.
            if (shoppingBeans != null && shoppingBeans is ArrayList<*>) {
                isHasMedia = true
                for (bean in shoppingBeans) {
                    if (bean is ShoppingBean) {
                        isHasMedia = (bean.type == "6" || bean.type == "7") && isHasMedia
                    }
                }
            }

            val bundle = arguments
            val isGotoMediaBookcase = bundle?.get("isGotoMediaBookcase")
            val isMediaBookcase =
                if (isGotoMediaBookcase != null) isGotoMediaBookcase as Boolean else false

            if (!prime) {
                showMediaRack(false)
            } else if (isHasMedia) {
                showMediaRack(prime)
            } else if (isMediaBookcase) {
                showMediaRack(prime)
            } else {
                showBookRack()
            }
        }

        // When openItemSeries is present, MyBookcaseFolderBooksActivity opens on top with the
        // series, the first child's list size (0 if no list) and the current type.
        var concern = arguments?.getString("openItemSeries")
        if (concern != null) {
            concern = arguments?.getString("openItemSeries")
            if (concern != null) {
                val intent = Intent()
                intent.setClass(requireContext(), MyBookcaseFolderBooksActivity::class.java)
                intent.putExtra("book_series", concern)
                intent.putExtra("all_booklist_size", firstContentFragment?.bookList?.size ?: 0)
                intent.putExtra("current_content_type", currentContentType)
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                activity?.startActivity(intent)
            }
        }

        return view
    }

    /**
     * Clears the shared BookcaseCache list and unregisters the receiver that onCreateView
     * registered.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        BookcaseCache.clearList()
        DebugUtils.uploadInBackground(context, "user", "onDestroyView")
        activity?.unregisterReceiver(broadcastCenter)
    }

    override fun onPause() {
        super.onPause()
        // The active flag is cleared before the notice icons refresh.
        userInfoPref.setBookcaseActive(false)
        updateNoticeIcons()
    }

    override fun onResume() {
        super.onResume()
        // Logged in and not locked: the overlay container is hidden, refresh is shown and the
        // screen is marked active. Locked or logged out: search and refresh are hidden.
        if (LoginManager.getInstance().isLoggedIn(context)) {
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = BookcaseSync()
            }
            val bookcaseSync = BookcaseSync.instance!!
            if (!bookcaseSync.running) {
                fragmentAllContainer.visibility = View.GONE
                titleBar.setRefreshVisible(true)
                userInfoPref.setBookcaseActive(true)
            } else {
                titleBar.setSearchVisible(false)
                titleBar.setRefreshVisible(false)
            }
        } else {
            titleBar.setSearchVisible(false)
            titleBar.setRefreshVisible(false)
        }
        // The strip is visible only when both the book and media pages exist, and this runs on
        // every resume.
        if (context != null && rlTabs != null) {
            val prime = ProxySettings.hasContentPage(context, "book")
            val media = ProxySettings.hasContentPage(context, "media")
            if (prime && media) {
                rlTabs!!.visibility = View.VISIBLE
            } else {
                rlTabs!!.visibility = View.GONE
            }
        }
        updateFolderVisibility()
        // Reloads the child for the current type, or currentFragment when that reference is null;
        // nothing is reloaded before a child has been shown.
        currentFragment?.let { current ->
            when (currentContentType) {
                1 -> firstContentFragment?.reloadBookcase() ?: current.reloadBookcase()
                2 -> secondContentFragment?.reloadBookcase() ?: current.reloadBookcase()
            }
        }
        updateNoticeIcons()
    }

    override fun onStop() {
        super.onStop()
        userInfoPref.setBookcaseVisible(false)
        try {
            // If the edit bar is still open, edit mode is fully left, children included;
            // exceptions are printed and not rethrown.
            if (bookcaseEditBar.isOpenEditBar()) {
                exitEditMode(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTrimMemory(level: Int) {
        // Only TRIM_MEMORY_RUNNING_LOW clears the cached list; other levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            BookcaseCache.clearList()
        }
    }

    fun updatePlayers() {
        // Each call makes a one-thread executor that runs TaskRunnable(this, 2); shutdown lets the
        // thread end after that single task.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(TaskRunnable(this, 2))
        executor.shutdown()
    }

    override fun onTitleResult(folderName: String) {
        // The folder name is ignored; the result is turned into a click on backLayout.
        backLayout.performClick()
    }

    override fun setMode(mode: SelectionMode?) {
        // Delegates with an empty folder name, which enterMode does not use.
        enterMode(mode, "")
    }

    override fun exitSelectMode() {}

    override fun onBookClick(fragment: BookcaseLoginFragment) {
        // Unlike showSortMenu, search and refresh stay as they are.
        fragmentAllContainer.visibility = View.VISIBLE
        commitChildFragment(fragment, R.id.fragment_all_container)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            return
        }
        initSettings()
        val fragment = firstContentFragment
        // A null adapter also passes this check, since its editMode is not true.
        if (fragment != null && fragment.gridAdapter?.editMode != true) {
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = BookcaseSync()
            }
            val bookcaseSync = BookcaseSync.instance!!
            // Only while sync is active and the grid has items does the list scroll to the top and
            // refresh with refreshAll(false, true).
            if (bookcaseSync.active) {
                val adapter: BookcaseAdapter? = fragment.gridAdapter
                if (adapter != null && adapter.itemCount != 0) {
                    val recyclerView: RecyclerView? = fragment.booksView
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0)
                    }
                    fragment.refreshAll(false, true)
                }
            }
        }
    }

    override fun setEditable(isEditable: Boolean) {
        // The drawer and folder title are always updated; the remaining steps run only when
        // editing starts.
        bookcaseEditBar.slidingDrawerControl(isEditable)
        bookcaseEditBar.checkEditFolderTitle(currentContentType)
        if (isEditable) {
            updateFolderVisibility()
            if (activity != null && activity is MainActivity) {
                (activity as MainActivity).setMenuTouchModeAbove(2)
            }
            bookcaseEditBar.setRlCloseSlidingdrawerBar(true)
            // Holds whenever currentFragment is non-null.
            if (currentFragment is BookcaseItemsModuleFragment) {
                // Size comes from the bookList of the current type's child, else from
                // currentFragment's list, else -1. For example, type 2 with no media child and a
                // currentFragment list of 12 items passes 12.
                var size = -1
                when (currentContentType) {
                    1 -> {
                        val fragment = firstContentFragment
                        size = if (fragment?.bookList != null) {
                            fragment.bookList!!.size
                        } else -1
                    }

                    2 -> {
                        val fragment = secondContentFragment
                        size = if (fragment?.bookList != null) {
                            fragment.bookList!!.size
                        } else -1
                    }
                }
                if (size == -1 && currentFragment?.bookList != null) {
                    size = currentFragment!!.bookList!!.size
                }
                bookcaseEditBar.setEditButtonMode(
                    BookcaseEditBar.BOOKCASE_MODE,
                    size,
                    BookcaseSync.ready
                )
            }
        }
    }

    override fun clearSelection() {
        // ElementDetailHolder is cleared before the child's edit bar is shown again.
        ElementDetailHolder.getInstance().clear()
        clearSelectionInternal()
    }

    override fun enterMode(mode: SelectionMode?, folderName: String) {
        // Opens the root-folder screen for the current type, then leaves edit mode fully, children
        // included.
        val i = intentHelper.createRootFolderIntent(context, mode, currentContentType)
        startActivityForResult(i, requestCode)
        exitEditMode(false)
    }

    companion object {
        @JvmField
        val defaultContentType: Int = 1

        @JvmStatic
        fun isEmptyFolderState(type: Int, currentType: Int, currentContentFragment: BookcaseItemsModuleFragment?): Boolean {
            if (type != currentType) {
                return false
            }

            // Calling this can create the BookcaseSync singleton as a side effect.
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = BookcaseSync()
            }
            val isSync = BookcaseSync.instance!!.active
            if (currentContentFragment != null
                && isSync) {
                    val bookList = currentContentFragment.bookList
                    if (bookList == null || bookList.size == 0) {
                        return true
                    }
                }

            return false

        }
    }
}
