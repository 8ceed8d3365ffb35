/*
 * Shows a bookcase screen that lists books or media items in a RecyclerView grid for one folder,
 * and optionally for one book series, taken from the fragment arguments. On its first start it
 * either opens the login screen, syncs a new bookcase through BookcaseSync, or refreshes through a
 * DeferredTask. Every load step raises or lowers a shared loading counter, and that counter
 * decides whether the loading layout or the grid is visible. A member-state broadcast wipes the
 * cached bookcase and resyncs after a login, or stops background work and shows the empty view
 * after a logout. Edit mode (select, delete, move) runs through the edit bar, the floating button
 * and the status listener that the host activity or parent fragment supplies.
 */
package com.caldenor.prisaria.fragment.bookcase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.WeakActivityHolder
import androidx.fragment.app.g_2
import androidx.recyclerview.widget.ListScrollListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account2.BookcaseSync
import app.account2.LoginHolder
import app.account2.LoginManager
import app.analytics2.VisibilityListener
import app.bookcase2.BookcaseCache
import app.bookcase3.BookcaseActions
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.bookcase3.BookcaseItemsListener
import app.bookcase3.BookcaseLoginFragment
import app.bookcase3.BookcaseMenuClickListener
import app.bookcase3.BookcaseSelectionLambda
import app.bookcase3.BookcaseTask
import app.bookcase3.BookcaseTask2
import app.bookcase3.PasswordUnlockFragment
import app.bookcase3.SelectedItemsTask
import app.bookcase3.SortPrefListener
import app.bookcase3.SyncFailCallback
import app.bookcase3.ViewModePreferenceListener
import app.cache2.ElementDetailHolder
import app.datasync.UserDataSync
import app.digest.BaseFragment
import app.dialog2.StorageListener
import app.download.BookDownloader
import app.download2.DownloadManager
import app.fontcache.FontCacheHelper
import app.log.DebugUtils
import app.media.DeferredTask
import app.player.ContentListActionLambda
import app.reader3.DialogClickHandler
import sort.SwitchComparator
import app.support.BookFileManager
import app.support.MultiplexAdapter
import app.support.ProgressDialogManager
import app.support.ToastHelper
import app.tooltip.ClickDispatcher
import app.util.CartCipherHolder
import app.util.MultiRoleHolder
import app.util2.AppUtils
import app.readinglist.ReadingListHelper
import app.work.AppConfig
import app.crashreport.CrashReporter
import account.ui.BookcaseUtils
import com.facebook.login.ProxySettings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import com.caldenor.prisaria.ViewUpdateTask
import com.caldenor.prisaria.view.BookcaseRecycleView
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.network.beans.sub.FolderListBean
import com.caldenor.shopping.ShoppingBean
import com.caldenor.view.CancelDownloadClickListener
import com.caldenor.view.PubuGridLayoutManager
import fcmtoken.MultiTaskHelper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import util.BitUtils
import compat.ReceiverCompat

/**
 * Besides the fragment lifecycle overrides, it handles the onSelectRemove, onAutoRemove,
 * onMoveToSdCard and onToggle callbacks. Background work runs on single-thread executors that are
 * created in onCreateView or when tasks are submitted.
 */
class BookcaseItemsModuleFragment : BaseFragment(), VisibilityListener, StorageListener {

    /**
     * These helpers take the fragment as an explicit argument, so tasks and callbacks that hold
     * only a fragment reference can drive its views and its loading counter.
     */
    companion object {
        val defaultCode = 0

        /**
         * Nothing happens while the fragment is detached or while a BookcaseSync run is still
         * going. Otherwise loadBooks decides from the current active flag whether the no-book view
         * is updated.
         */
        fun notifyBooksLoaded(
            fragment: BookcaseItemsModuleFragment,
            books: ArrayList<ElementDetail>?
        ) {
            if (fragment.isAdded) {
                if (!BookcaseSync.getInstance().running) {
                    fragment.loadBooks(
                        BookcaseSync.getInstance().active,
                        books
                    )
                }
            }
        }

        /**
         * Keeps only the books whose getBook_series() equals bookSeries. A null or empty series
         * returns the input list itself, not a copy, and a null input returns a new empty list
         * rather than null. Example: for series "A" over books in series A, B, A, the result is
         * the two A books in their original order.
         */
        fun filterBySeries(
            fragment: BookcaseItemsModuleFragment,
            books: ArrayList<ElementDetail>?
        ): ArrayList<ElementDetail>? {
            val filtered = ArrayList<ElementDetail>()

            if (books != null) {
                if (fragment.bookSeries == null || fragment.bookSeries!!.isEmpty()) {
                    return books

                } else {
                    for (book in books) {
                        if (fragment.bookSeries == book.getBook_series()) {
                            filtered.add(book)
                        }
                    }
                }
            }
            return filtered
        }

        /**
         * In the main folder with no series filter, this makes the status listener editable.
         * Elsewhere, when a sync is active and bookList is empty, it shows the empty-bookcase
         * toast and returns early, which leaves the add button as it was. In every other case it
         * clears the listener's selection. Both non-early paths hide the add button, so
         * statusListener and addFab must already be set.
         */
        fun updateEmptyView(fragment: BookcaseItemsModuleFragment) {
            val adapter = fragment.gridAdapter ?: return
            if (adapter.folderName == "MAIN" &&
                fragment.bookSeries == null
            ) {
                fragment.statusListener!!.setEditable(true)

            } else {
                if (BookcaseSync.getInstance().active &&
                    fragment.bookList!!.size == 0
                ) {
                    ToastHelper.showToast(
                        fragment.context,
                        20,
                        fragment.getString(R.string.bookcase_nobook)
                    )
                    return
                }

                fragment.statusListener!!.clearSelection()
            }

            fragment.addFab!!.visibility = View.GONE
        }

        /**
         * Pairs with setLoading(true). The count never drops below zero, so extra calls do no
         * harm, and the loading view is hidden at zero but only while the fragment is attached.
         * Example: two refreshes raise the count to 2; the first completion lowers it to 1 and the
         * spinner stays; the second lowers it to 0 and the grid returns.
         */
        fun decrementLoading(fragment: BookcaseItemsModuleFragment) {
            synchronized(fragment.loadingLock) {
                if (fragment.loadingCount > 0) {
                    fragment.loadingCount--
                }
                if (fragment.loadingCount <= 0 && fragment.isAdded) {
                    setLoadingView(fragment, false)
                }
            }
        }

        /**
         * When loading, the grid is always hidden, but the loading layout is shown only after
         * BookcaseSync.ready is set, so before that the area stays blank. Safe calls are used
         * because these views are null before onCreateView.
         */
        fun setLoadingView(fragment: BookcaseItemsModuleFragment, loading: Boolean) {
            if (loading) {
                if (BookcaseSync.ready)
                    fragment.dataLoadingLayout?.visibility = View.VISIBLE
                fragment.booksView?.visibility = View.GONE

            } else {
                fragment.dataLoadingLayout?.visibility = View.GONE
                fragment.booksView?.visibility = View.VISIBLE
            }
        }

        /**
         * Only extra-large screens get side margins: 96dp on each side in landscape and 16dp in
         * portrait, converted to pixels. Other screens keep the margins from the layout file.
         */
        fun applyGridMargins(context: Context?, view: BookcaseRecycleView?) {
            if (!MainApp.getInstance().isXLargeScreen) {
                return
            }

            val margin = if (!AppUtils.isPortrait(context)) {
                AppUtils.dpToPx(context, 96f).toInt()
            } else {
                AppUtils.dpToPx(context, 16f).toInt()
            }

            val layoutParams = view?.layoutParams as? MarginLayoutParams
            layoutParams?.setMargins(margin, 0, margin, 0)
            view?.layoutParams = layoutParams
        }
    }

    /**
     * Content-type codes compared with contentType: 1 means books and 2 means media. Any other
     * value makes filterGridItems return null.
     */
    val typeBook = 1
    private val typeMedia = 2
    /**
     * Number of loads still outstanding. It is only read and written inside
     * synchronized(loadingLock), so concurrent raise and lower calls see a consistent value.
     */
    private var loadingCount = 0
    private val loadingLock = Any()

    var sortButton: Button? = null
    var filterButton: Button? = null
    var viewModeButton: Button? = null

    var mainView: View? = null
    var gridAdapter: BookcaseAdapter? = null
    private var gridLayoutManager: PubuGridLayoutManager? = null

    /**
     * Runs the delete submission started by deleteSelected through submitLoadTask.
     */
    @JvmField val bookDownloader = BookcaseUtils()

    @JvmField var confirmDialog: android.app.Dialog? = null

    /**
     * folderExecutor, syncExecutor and mediaExecutor are created in onCreateView. syncNewBookcase
     * and the purchased-book paths replace syncExecutor and submitExecutor with fresh executors.
     * shutdownExecutors stops and clears them.
     */
    private var folderExecutor: ExecutorService? = null
    private var syncExecutor: ExecutorService? = null
    var mediaExecutor: ExecutorService? = null
    private var submitExecutor: ExecutorService? = null
    /**
     * Makes sure onStart does its initial load and registers the sort-filter listener only once
     * per fragment instance.
     */
    private var started = false
    /**
     * The host activity or parent fragment, resolved in onAttach. Several methods dereference it
     * with !!, so it must be set before login, edit or empty-view handling runs.
     */
    var statusListener: BookcaseActions? = null
    /**
     * True between onPause and onResume.
     */
    internal var paused = false

    val pendingMap = HashMap<Any, Any>()

    var swipeLayout: SwipeRefreshLayout? = null
    var booksView: BookcaseRecycleView? = null
    var addFab: FloatingActionButton? = null
    @JvmField var noBookLayout: RelativeLayout? = null
    private var dataLoadingLayout: RelativeLayout? = null
    private var syncingLayout: RelativeLayout? = null
    private var noBookTitle: TextView? = null
    var editBar: RelativeLayout? = null
    var moveLayout: RelativeLayout? = null
    private var deleteLayout: RelativeLayout? = null
    lateinit var tooltipDelete: RelativeLayout
    private lateinit var tooltipGotIt: Button
    private var selectAllLayout: RelativeLayout? = null
    private var cancelLayout: RelativeLayout? = null
    private var syncingText: TextView? = null

    @JvmField val clickListener = ClickDispatcher(this, 3)
    /**
     * Read in onResume: a refresh runs only when this flag and BookcaseCache.readMarked are both
     * set, and both are cleared afterwards either way.
     */
    var pendingRefresh = false
    private var firstLoad = true
    val loadingView = MultiRoleHolder(26, false)

    //downloadPurchasedBooks
    private val purchaseDownloader = BookcaseUtils()
    /**
     * Purchased books returned through onActivityResult while no sync was active.
     * submitPendingBooks later submits a copy of them.
     */
    var pendingBooks: ArrayList<ElementDetail>? = null
    /**
     * Saved and restored through the instance state, so the auto-download prompt in onViewCreated
     * is handled only once, even after the fragment is recreated.
     */
    private var downloadDialogShown = false // 狀態旗標
    @JvmField var downloadHolder: WeakActivityHolder? = null

    /**
     * The items currently shown. onConfigurationChanged synchronizes on this list while it resorts
     * media items.
     */
    var bookList: ArrayList<ElementDetail>? = null
    var contentType = 1

    /**
     * Passed to the adapter, whose folderName is compared with "MAIN" to pick the empty message
     * and the edit behaviour. The folder_name_key argument overrides it.
     */
    private var folderName = "MAIN"
    /**
     * When set, filterBySeries keeps only this series and filterGridItems drops the folder filter.
     */
    @JvmField var bookSeries: String? = null
    var openItemId: String? = null
    private val adapterListener = BookcaseItemsListener(this)

    /**
     * Each one is non-null once this fragment has started a refresh or a new-bookcase sync. A
     * later request then only rebinds the sync handler and does not start a second run.
     */
    var refreshTask: LoginHolder? = null
    var bookcaseSyncTask: LoginHolder? = null

    /**
     * Registered on the "sort_filter_options" preferences in onResume and unregistered in onPause.
     */
    private val prefsListener = ViewModePreferenceListener(this)

    /**
     * Registered on the same preferences only once, in the first onStart.
     */
    private val sortFilterListener = SortPrefListener(this, 0)

    /**
     * Updates the no-book view in every case except one: online with synced false. Example:
     * synced=false with a network does nothing, while synced=false offline refreshes the empty
     * view from the given list.
     */
    fun loadBooks(synced: Boolean, bookList: ArrayList<ElementDetail>?) {
        if (synced && BookDownloader.getInstance().isNetworkConnected(context)) {
            updateNoBookView(noBookLayout, bookList)

        } else if (!BookDownloader.getInstance().isNetworkConnected(context)) {
            updateNoBookView(noBookLayout, bookList)
        }
    }

    /**
     * Wraps this fragment in a WeakReference and is handed to BookcaseSync as its handler.
     * onDestroyView clears that handler again.
     */
    val syncCallbackHolder = WeakActivityHolder(6).apply { activityRef = WeakReference(this@BookcaseItemsModuleFragment) }

    /**
     * Only the member state change action is handled. After a login, the pending list, the
     * in-memory list, the cache file and the loaded, ready and active flags are all reset before
     * syncNewBookcase(true), so the sync starts from an empty cache. After a logout, executors are
     * stopped and the empty view is shown for an empty list.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "action_member_state_change") {
                if (LoginManager.getInstance().isLoggedIn(context)) {
                    val bookcaseSync = BookcaseSync.getInstance()
                    BookcaseCache.pendingList = ArrayList()
                    BookcaseCache.clearList()
                    context.deleteFile(BookcaseCache.FILE_NAME)
                    BookcaseSync.loaded = false
                    BookcaseSync.ready = false
                    bookcaseSync.active = false
                    syncNewBookcase(true)
                } else {
                    shutdownExecutors()
                    gridAdapter?.clearBookList()
                    loadBooks(true, ArrayList<ElementDetail>())
                }
            }
        }
    }

    /**
     * Guard used before acting on the selection held in ElementDetailHolder. It shows a toast and
     * returns false when nothing is selected.
     */
    fun checkSelection(): Boolean {
        if (ElementDetailHolder.getInstance().details.size == 0) {
            ToastHelper.showToast(
                context,
                5,
                getString(R.string.please_select_book)
            )
            return false
        }
        return true
    }

    /**
     * Undoes showEditBar: it restores menu touch mode 0, turns off the adapter's edit mode,
     * re-enables pull-to-refresh, shows the add button, hides the edit bar and closes any open
     * confirm dialog.
     */
    fun exitEditMode() {
        if (activity != null && activity is MainActivity) {
            (activity as MainActivity).setMenuTouchModeAbove(0)
        }
        // The adapter switch is skipped while RecyclerView is computing a layout, because
        // RecyclerView rejects adapter updates at that moment. booksView must exist whenever
        // gridAdapter does.
        if (gridAdapter != null && !booksView!!.isComputingLayout) {
            gridAdapter!!.updateEditMode(false)
        }
        if (swipeLayout != null) swipeLayout!!.isEnabled = true
        setEditMode(false)
        if (editBar != null) editBar!!.visibility = View.GONE

        if (confirmDialog != null) confirmDialog!!.dismiss()
    }

    /**
     * Menu touch mode is reset to 0 whatever the flag says. Leaving edit mode shows the add button
     * again and makes the status listener non-editable. Entering edit mode clears any earlier
     * selection from ElementDetailHolder.
     */
    fun setEditMode(enabled: Boolean) {
        if (activity != null && activity is MainActivity) {
            (activity as MainActivity).setMenuTouchModeAbove(0)
        }

        if (!enabled) {
            if (addFab != null) {
                addFab!!.visibility = View.VISIBLE
            }
            if (statusListener != null) {
                statusListener!!.setEditable(false)
            }
        } else {
            ElementDetailHolder.getInstance().clear()
        }
    }

    /**
     * Needs a selection and a network connection. It then shows a progress dialog that the user
     * cannot cancel while bookDownloader runs the task. Handler() binds to the calling thread's
     * Looper, so this must be called on a thread that has one, normally the main thread.
     */
    fun deleteSelected() {
        if (!checkSelection()) return

        if (!checkNetwork(context)) {
            return
        }

        loadingView.showDialog()
        loadingView.setDialogCancelable(false)

        bookDownloader.submitLoadTask(
            context,
            contentType,
            Handler(),
            BookcaseSelectionLambda(this, 1)
        )
    }

    fun hideDeleteTooltip() {
        if (tooltipDelete.visibility == View.VISIBLE) {
            tooltipDelete.visibility = View.GONE
        }
    }

    /**
     * True when ProxySettings reports either a "Retail" or a "Sub-Retail" menu for this context.
     */
    fun isRetailMode(): Boolean {
        return ProxySettings.hasMenu(context, "Retail") || ProxySettings.hasMenu(context, "Sub-Retail")
    }

    /**
     * Reads delete_agreed from the "tooltips" preferences with a default of true, so the delete
     * tooltip can only appear once that key has been stored as false. Without a context it returns
     * false.
     */
    fun isDeleteTooltipAgreed(): Boolean {
        if (getContext() == null) return false
        val prefs = getContext()!!.getSharedPreferences("tooltips", android.content.Context.MODE_PRIVATE)
        return prefs.getBoolean("delete_agreed", true)
    }

    /**
     * The list is copied so that later changes to pendingBooks do not affect the background
     * SelectedItemsTask. Calling shutdown() right after submit lets that one task finish while
     * refusing any more work. pendingBooks itself is not cleared here.
     */
    fun submitPendingBooks() {
        if (pendingBooks != null) {
            val books = ArrayList<ElementDetail>()
            books.addAll(pendingBooks!!)

            submitExecutor = Executors.newSingleThreadExecutor()
            submitExecutor?.submit(SelectedItemsTask(books, this))
            submitExecutor?.shutdown()
        }
    }

    /**
     * Chooses the source list by content type: type 1 filters bookList, type 2 filters mediaList,
     * and any other value returns null. With a series set, a null folder bean is passed instead of
     * folderBean.
     */
    fun filterGridItems(
        gridAdapter: BookcaseAdapter,
        contentType: Int,
        folderBean: FolderListBean?,
        bookList: ArrayList<ElementDetail>,
        mediaList: ArrayList<ElementDetail>
    ): ArrayList<ElementDetail>? {
        val filterBean: FolderListBean? = if (bookSeries != null) null else folderBean

        return when (contentType) {
            typeBook -> gridAdapter.filterFolderBooks(
                bookList,
                filterBean,
                typeBook
            )

            typeMedia -> gridAdapter.filterFolderBooks(
                mediaList,
                filterBean,
                typeMedia
            )

            else -> null
        }
    }

    /**
     * Returns true only when the user is logged out, after opening the login screen; onStart then
     * skips loading. If a sync is already running, it shows the password-unlock screen but still
     * returns false, so onStart goes on loading.
     */
    fun checkMemberAndLoad(): Boolean {
        // The condition is the constant false, so the no-book layout is always hidden first.
        noBookLayout?.setVisibility(if (false) android.view.View.VISIBLE else android.view.View.GONE)

        if (!LoginManager.getInstance().isLoggedIn(context)) {
            statusListener!!.onBookClick(BookcaseLoginFragment())
            return true
        }

        if (BookcaseSync.getInstance().running) {
            statusListener!!.showSortMenu(PasswordUnlockFragment())
            return false
        }
        return false
    }

    /**
     * Maps the stored sort option for the current content type to a label. Codes 1–4 are name and
     * author in both directions, 5–6 are newest and oldest release, 7–8 are publisher, and 9 is
     * file size. Any other code shows reading date.
     */
    fun updateSortLabel() {
        when (BitUtils.toSortCode(FontCacheHelper.getSortOption(contentType))) {
            1 -> sortButton?.setText(R.string.NameAtoZ)
            2 -> sortButton?.setText(R.string.NameZtoA)
            3 -> sortButton?.setText(R.string.authorAtoZ)
            4 -> sortButton?.setText(R.string.authorZtoA)
            5 -> sortButton?.setText(R.string.SortByNewest)
            6 -> sortButton?.setText(R.string.oldRelease)
            7 -> sortButton?.setText(R.string.publisherZtoA)
            8 -> sortButton?.setText(R.string.publisherAtoZ)
            9 -> sortButton?.setText(R.string.txtBookFileSize)
            else -> sortButton?.setText(R.string.txt_reading_date)
        }
    }

    fun showAddFab() {
        if (addFab != null) addFab!!.visibility = View.VISIBLE
    }

    /**
     * View mode 0 uses MainApp's column count, mode 2 a single column, and anything else four
     * columns. Each call builds a new layout manager and reattaches the adapter when both views
     * exist; booksView must not be null.
     */
    fun setupGridLayout() {
        val mode = FontCacheHelper.getViewModeIndex(context)
        gridAdapter?.listStyle = mode

        when (BitUtils.toSortCode(mode)) {
            0 -> {
                gridLayoutManager = PubuGridLayoutManager(
                    MainApp.getColumnCount(context),
                    context,
                    BookcaseItemsModuleFragment::class.java
                )
                booksView!!.layoutManager = gridLayoutManager
            }

            2 -> {
                gridLayoutManager = PubuGridLayoutManager(1, context, BookcaseItemsModuleFragment::class.java)
                booksView!!.layoutManager = gridLayoutManager
            }

            else -> {
                gridLayoutManager = PubuGridLayoutManager(4, context, BookcaseItemsModuleFragment::class.java)
                booksView!!.layoutManager = gridLayoutManager
            }
        }

        if (gridAdapter != null && booksView != null) {
            booksView!!.adapter = gridAdapter
        }
    }

    /**
     * Shows the given layout only for a null or empty list, then sets the title from emptyMessage.
     * Any exception, such as noBookTitle still being null before onCreateView, is printed and,
     * when a context exists, saved through CrashReporter instead of being thrown.
     */
    fun updateNoBookView(layout: RelativeLayout?, bookList: ArrayList<ElementDetail>?) {
        try {
            val isEmpty = bookList == null || bookList.size == 0

            if (layout != null) layout?.setVisibility(if (isEmpty) android.view.View.VISIBLE else android.view.View.GONE)

            noBookTitle!!.text = emptyMessage
        } catch (e: Exception) {
            e.printStackTrace()
            if (getContext() != null) {
                CrashReporter.logMessage("catch exception!!")
                CrashReporter.saveCrashLog(getContext(), e)
            }
        }
    }

    /**
     * Returns the literal "No data" when there is no activity or adapter. Otherwise it picks one
     * of four strings by folder (main or not) and content type (media, or anything else treated as
     * books).
     */
    val emptyMessage: String
        get() {
            if (activity == null || gridAdapter == null) {
                return "No data"
            }
            val isMainFolder = gridAdapter!!.folderName == "MAIN"

            if (isMainFolder) {
                return if (contentType == typeMedia) {
                    getString(R.string.yt_nomedia)
                } else {
                    getString(R.string.bookcase_nobook)
                }

            } else {
                return if (contentType == typeMedia) {
                    getString(R.string.yt_folderNoMedia)
                } else {
                    getString(R.string.folderNoBooks)
                }
            }
        }

    /**
     * Raises the loading counter before DeferredTask runs on a new single-thread executor. That
     * executor is shut down at once, so the task runs a single time and the thread then ends. The
     * spinner stays until a matching setLoading(false) lowers the count.
     */
    fun refreshAll(
        isSync: Boolean,
        isUpdated: Boolean
    ) {
        setLoading(true)
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(DeferredTask(isSync, this, isUpdated))
        executor.shutdown()
    }

    /**
     * If BookcaseSync has already loaded, or this fragment's refresh is already running, only the
     * weak handler is rebound so results reach this fragment. Otherwise a LoginHolder with success
     * and failure callbacks is built and a sync is requested.
     */
    fun refreshBookcase(callback: Function0<*>?) {
        // Offline, when a swipe layout exists, the pull-to-refresh spinner is stopped and nothing
        // else runs.
        if (!checkNetwork(context)) {
            swipeLayout?.let {
                it.isRefreshing = false
                return
            }
        }

        if (swipeLayout != null) {
            swipeLayout?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
            swipeLayout!!.isRefreshing = true
        }

        when {
            BookcaseSync.loaded -> {
                BookcaseSync.getInstance().handler = syncCallbackHolder
            }

            refreshTask != null -> {
                DebugUtils.uploadInBackground(
                    context,
                    "user",
                    "[BookCaseFragment] refersh all books ing...."
                )
                BookcaseSync.getInstance().handler = syncCallbackHolder
            }

            else -> {
                DebugUtils.uploadInBackground(
                    context,
                    "user",
                    "[BookCaseFragment] refersh all books start"
                )

                // While refreshTask stays non-null, later calls take the branch above instead of
                // requesting another sync.
                refreshTask = LoginHolder()
                refreshTask!!.profile = ContentListActionLambda(this, this, callback)
                refreshTask!!.token = SyncFailCallback(this, this, 1)

                BookcaseSync.getInstance().requestSync(context, false, syncCallbackHolder, refreshTask)
            }
        }
    }

    /**
     * A run already marked by bookcaseSyncTask only gets the handler rebound. Otherwise a UI
     * update carrying the flag is posted, the marker is set, and g_2 receives the same flag on a
     * new syncExecutor. The login broadcast passes true and onStart passes false.
     */
    fun syncNewBookcase(b: Boolean) {
        if (bookcaseSyncTask != null) {
            DebugUtils.uploadInBackground(
                context,
                "user",
                "[BookCaseFragment] new bookcase sync runing....."
            )
            BookcaseSync.getInstance().handler = syncCallbackHolder
            return
        }

        DebugUtils.uploadInBackground(
            context,
            "user",
            "[BookCaseFragment] new bookcase sync start"
        )

        if (activity != null) {
            requireActivity().runOnUiThread(ViewUpdateTask(this, b, 8))
        }
        bookcaseSyncTask = LoginHolder()

        syncExecutor = Executors.newSingleThreadExecutor()
        syncExecutor?.submit(g_2(this, b, this))
    }

    /**
     * Refreshes the sort label, posts a UI task, raises the loading counter and asks the adapter
     * to reload, with BookcaseTask2 as the completion callback.
     */
    fun reloadBookcase() {
        updateSortLabel()
        if (activity != null) {
            activity!!.runOnUiThread(BookcaseTask(this, 2))
        }
        setLoading(true)
        if (gridAdapter != null) {
            gridAdapter!!.loadBooks(BookcaseTask2(this, 5))
        }
    }



    /**
     * Only the step from 0 to 1 shows the loading view, so nested loads don't flicker. Lowering
     * the count goes through decrementLoading, which hides the view at zero.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            synchronized(loadingLock) {
                loadingCount++
                if (loadingCount == 1) {
                    setLoadingView(this, true)
                }
            }
        } else {
            decrementLoading(this)
        }
    }

    /**
     * When the fragment is attached and has no items, it refuses edit mode with a toast. It does
     * nothing while RecyclerView is mid-layout. Pull-to-refresh stays disabled until exitEditMode.
     * The delete tooltip appears only in retail mode with delete_agreed stored as false.
     */
    fun showEditBar() {
        if ((bookList == null || bookList!!.size == 0) && isAdded) {
            ToastHelper.showToast(
                context,
                20,
                getString(R.string.bookcase_nobook)
            )
            setEditMode(false)
            return
        }

        if (booksView == null || booksView!!.isComputingLayout) return

        if (gridAdapter != null) {
            gridAdapter!!.updateEditMode(true)
        }
        if (swipeLayout != null) swipeLayout!!.isEnabled = false
        if (editBar != null) editBar!!.visibility = View.VISIBLE

        if (!isDeleteTooltipAgreed() && isRetailMode()) {
            tooltipDelete.visibility = View.VISIBLE
        }
    }

    /**
     * Swaps the grid and the syncing layout so that exactly one of the two is visible.
     */
    fun toggleSyncingView(show: Boolean) {
        if (show) {
            booksView?.visibility = View.GONE
            syncingLayout?.visibility = View.VISIBLE
        } else {
            booksView?.visibility = View.VISIBLE
            syncingLayout?.visibility = View.GONE
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. Only executors that are not yet
     * shut down are stopped and set to null. An executor already shut down after its single
     * submit, such as submitExecutor after submitPendingBooks, keeps its reference, and its task
     * runs to the end.
     */
    fun shutdownExecutors() {
        if (folderExecutor != null) {
            if (!folderExecutor!!.isShutdown) {
                folderExecutor!!.shutdownNow()
                folderExecutor = null
            }
        }
        if (syncExecutor != null) {
            if (!syncExecutor!!.isShutdown) {
                syncExecutor!!.shutdownNow()
                syncExecutor = null
            }
        }
        if (mediaExecutor != null) {
            if (!mediaExecutor!!.isShutdown) {
                mediaExecutor!!.shutdownNow()
                mediaExecutor = null
            }
        }
        if (submitExecutor != null) {
            if (!submitExecutor!!.isShutdown) {
                submitExecutor?.shutdownNow()
                submitExecutor = null
            }
        }
    }

    /**
     * Enters removal selection: the adapter and the fragment switch to edit mode, BookcaseUtils
     * sets the edit bar, add button and move visibility, and menu touch mode becomes 2, which
     * exitEditMode resets to 0.
     */
    override fun onSelectRemove() {
        gridAdapter?.updateEditMode(true)
        setEditMode(true)

        BookcaseUtils.updateViewVisibility(context, editBar, addFab, moveLayout)

        if (activity != null && activity is MainActivity) {
            (activity as MainActivity).setMenuTouchModeAbove(2)
        }

        if (!isDeleteTooltipAgreed() && isRetailMode()) {
            tooltipDelete.visibility = View.VISIBLE
        }
    }

    override fun onAutoRemove() {
        BookFileManager.runWithLoadingDialog(context, gridAdapter)
    }

    override fun onMoveToSdCard() {
        with(ProgressDialogManager.getInstance()) {
            initialize(context)
            showDownloadPrompt()
        }
    }

    /**
     * The flag is ignored; every toggle triggers refreshAll(false, false).
     */
    override fun onToggle(ok: Boolean) {
        refreshAll(false, false)
    }

    /**
     * Request 410 with result 409 carries purchased books under DOWNLOAD_PURCHASED_RESULT. They
     * are submitted at once when a sync is active, and otherwise parked in pendingBooks. Request
     * 123 reloads the bookcase, and all other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 410) {

            if (resultCode == 409 && data != null) {
                val result = data.getSerializableExtra("DOWNLOAD_PURCHASED_RESULT")

                if (result is ArrayList<*>) {
                    val books = result as ArrayList<ElementDetail>

                    if (BookcaseSync.getInstance().active) {
                        submitExecutor = Executors.newSingleThreadExecutor()
                        submitExecutor?.submit(SelectedItemsTask(books, this))
                        submitExecutor?.shutdown()
                    } else {
                        pendingBooks = books
                    }
                }
            }

        } else if (requestCode == 123) {
            reloadBookcase()
        }
    }

    /**
     * Throws only when a parent fragment exists and neither it nor the context implements
     * BookcaseActions. With no parent and an activity that doesn't implement it, statusListener
     * stays null. When both implement it, the parent fragment wins because it is assigned last.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (this.context !is BookcaseActions && parentFragment !is BookcaseActions && parentFragment != null) {
            throw RuntimeException(context.toString() + " must implement OnStatusListener")
        }

        if (context is BookcaseActions) {
            statusListener = context
        }

        if (parentFragment is BookcaseActions) {
            statusListener = parentFragment as BookcaseActions?
        }
    }

    /**
     * Leaves edit mode, recomputes grid sizes and margins, and rebuilds the layout manager for the
     * new configuration. For media, every folder gets the same far-future modified date before the
     * list is sorted with SwitchComparator(19) and reordered by ReadingListHelper. The reordered
     * list replaces bookList and is pushed to the adapter.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        exitEditMode()
        MainApp.getInstance().computeGridSize()
        applyGridMargins(context, booksView)
        setupGridLayout()
        bookList?.let { list ->
            synchronized(list) {
                if (contentType == typeMedia) {
                    bookList?.forEach { detail ->
                        if (detail.isFolder) {
                            detail.setModified("9999/01/01 00:00")
                        }
                    }
                    val sortedList = bookList
                    // Sorting is skipped for lists with fewer than two items.
                    if (sortedList != null && sortedList.size > 1) {
                        sortedList.sortWith(SwitchComparator(19))
                    }
                    if (bookList != null) {
                        bookList = ReadingListHelper.sortReadingItems(context, bookList!!)
                    }
                }
                gridAdapter?.setBooks(bookList!!)

                if (booksView != null) {
                    booksView!!.adapter = gridAdapter
                }
            }
        }
        hideDeleteTooltip()
    }

    /**
     * Reads the saved dialog flag and the arguments before any view exists, and registers the
     * broadcast receiver with the activity; onDestroy unregisters it. From Android 13 (TIRAMISU)
     * on, registration goes through ReceiverCompat.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (contentType == typeBook) {
            downloadHolder = WeakActivityHolder(5).apply { activityRef = WeakReference(this@BookcaseItemsModuleFragment) }
        }

        if (savedInstanceState != null) {
            downloadDialogShown = savedInstanceState.getBoolean("download_purchased_dialog_shown", false)
        }

        val actions = IntentFilter().apply {
            addAction("finish_reading")
            addAction("action_member_state_change")
            addAction("action_track_status_change")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.let {
                ReceiverCompat.registerReceiver(it, broadcastReceiver, actions)
            }
        } else {
            activity?.registerReceiver(broadcastReceiver, actions)
        }

        // Each argument is read only when present, so otherwise the defaults stay: the "MAIN"
        // folder, no series, content type 1 and no item to open.
        if (arguments?.get("folder_name_key") != null) {
            folderName = requireArguments().get("folder_name_key").toString()
        }

        if (arguments?.get("book_series") != null) {
            bookSeries = requireArguments().get("book_series").toString()
        }

        if (arguments?.get("current_content_type") != null) {
            contentType = requireArguments().getInt("current_content_type")
        }

        // For books, the DownloadManager singleton gets this fragment's weak holder and a
        // callback. onResume sets them again and onDestroyView clears the handler.
        if (contentType == typeBook) {
            DownloadManager.getInstance().setHandler(downloadHolder)
            DownloadManager.getInstance().callback = MultiplexAdapter(this, 18)
        }

        if (arguments?.get("openItemIdentifyId") != null) {
            openItemId = requireArguments().getString("openItemIdentifyId")
        }
    }

    /**
     * Binds the views, creates the three executors that live as long as the view, and wires the
     * listeners. setupGridLayout runs before the adapter exists, so the adapter is attached
     * separately right after it is built.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        var view: View = inflater.inflate(R.layout.fragment_bookcase_module, container, false)
        swipeLayout = view.findViewById(R.id.laySwipe)
        addFab = view.findViewById(R.id.fab)
        noBookLayout = view.findViewById(R.id.bookcaseNobookview)
        editBar = view.findViewById(R.id.editBar)
        moveLayout = view.findViewById(R.id.rl_move)
        selectAllLayout = view.findViewById(R.id.rl_select_all)
        booksView = view.findViewById(R.id.booksView)
        deleteLayout = view.findViewById(R.id.rl_delete)

        if (AppConfig.shouldHideDeleteLayout()) {
            deleteLayout?.visibility = View.GONE
        }
        cancelLayout = view.findViewById(R.id.rl_cancel)
        dataLoadingLayout = view.findViewById(R.id.rl_data_loading)
        noBookTitle = view.findViewById(R.id.txt_no_book_title)
        syncingLayout = view.findViewById(R.id.bookcaseSyncing)
        tooltipDelete = view.findViewById(R.id.tooltip_delete)
        tooltipGotIt = view.findViewById(R.id.tooltip_delete_gotit_button)
        syncingText = view.findViewById(R.id.textViewSyncingPleaseWait)

        view.findViewById<ViewGroup>(R.id.vSortFilterWrapper).visibility = View.VISIBLE

        sortButton = view.findViewById(R.id.vSort)
        filterButton = view.findViewById(R.id.vFilter)
        viewModeButton = view.findViewById(R.id.vViewMode)

        folderExecutor = Executors.newSingleThreadExecutor()
        syncExecutor = Executors.newSingleThreadExecutor()
        mediaExecutor = Executors.newSingleThreadExecutor()

        applyGridMargins(context, booksView)

        // Without the "bookshelf-folders" option, the move action is made INVISIBLE, so it keeps
        // its space in the edit bar but cannot be seen.
        if (!ProxySettings.hasOption(getContext(), "bookshelf-folders")) {
            moveLayout!!.visibility = View.INVISIBLE
        }

        // The move, select-all, delete and cancel actions and the add button share clickListener.
        // The tooltip, sort, filter and view-mode buttons get BookcaseMenuClickListener with codes
        // 0, 1, 2 and 3.
        moveLayout!!.setOnClickListener(clickListener)
        selectAllLayout!!.setOnClickListener(clickListener)
        deleteLayout!!.setOnClickListener(clickListener)
        cancelLayout!!.setOnClickListener(clickListener)
        tooltipGotIt.setOnClickListener(BookcaseMenuClickListener(this, 0))

        val message = resources.getString(R.string.loading)
        loadingView.initProgressDialog(context, message)
        setupGridLayout()

        gridAdapter = BookcaseAdapter(contentType, requireActivity(), context, folderName, adapterListener)
        gridAdapter?.dataLoader = this
        booksView?.adapter = gridAdapter


        swipeLayout!!.setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )

        // Pull-to-refresh gestures are handled by UserDataSync with this fragment.
        swipeLayout!!.setOnRefreshListener(UserDataSync(this))

        booksView!!.addOnScrollListener(ListScrollListener(this, 8))

        sortButton?.setOnClickListener(
            BookcaseMenuClickListener(
                this,
                1
            )
        )
        updateSortLabel()
        filterButton?.setOnClickListener(
            BookcaseMenuClickListener(
                this,
                2
            )
        )
        viewModeButton?.setOnClickListener(
            BookcaseMenuClickListener(
                this,
                3
            )
        )
        addFab!!.setImageResource(R.drawable.btn_bookcase)
        addFab!!.setOnClickListener(clickListener)
        mainView = view

        MultiTaskHelper.getSharedInstance().addListener(this)
        return view
    }

    /**
     * Unregisters the receiver registered in onCreate. When the activity is already null, the call
     * is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        val activity = this.activity
        activity?.unregisterReceiver(broadcastReceiver)
    }

    /**
     * Stops the executors and detaches this fragment from the DownloadManager and BookcaseSync
     * singletons and from MultiTaskHelper's listener list, which onCreateView added it to.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        shutdownExecutors()
        DownloadManager.getInstance().setHandler(null)
        BookcaseSync.getInstance().handler = null
        (MultiTaskHelper.getSharedInstance().state as ArrayList<Any?>).remove(this)
    }



    /**
     * Interrupts the adapter's three executors and stops listening to view-mode preference changes
     * until onResume.
     */
    override fun onPause() {
        super.onPause()
        paused = true

        if (gridAdapter != null) {
            with(gridAdapter!!) {
                if (cachedExecutor != null) {
                    cachedExecutor?.shutdownNow()
                }
                if (downloadExecutor != null) {
                    downloadExecutor?.shutdownNow()
                }
                if (singleExecutor != null) {
                    singleExecutor?.shutdownNow()
                }
            }
        }

        val newPrefs =
            MainApp.getInstance().getSharedPreferences("sort_filter_options", Context.MODE_PRIVATE)
        newPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
    }

    /**
     * Re-attaches the download handler for books, because onDestroyView or another screen may have
     * replaced it.
     */
    override fun onResume() {
        super.onResume()
        paused = false

        if (contentType == typeBook) {
            DownloadManager.getInstance().setHandler(downloadHolder)

            DownloadManager.getInstance().callback = MultiplexAdapter(this, 18)
        }

        if (pendingRefresh && BookcaseCache.readMarked) {
            refreshAll(false, false)
            if (activity != null) {
                activity!!.runOnUiThread(BookcaseTask(this, 0))
            }
        }

        BookcaseCache.readMarked = false
        pendingRefresh = false

        val newPrefs =
            MainApp.getInstance().getSharedPreferences("sort_filter_options", Context.MODE_PRIVATE)
        newPrefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    /**
     * Saves the dialog flag so that onCreate can restore it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("download_purchased_dialog_shown", downloadDialogShown)
    }

    /**
     * && binds tighter than ||, so the new-bookcase path is taken when there is (no active sync
     * and an empty cache) or (an isBranchDeepLink argument set to true). Example: an active sync
     * with 10 cached books and no deep link gives refreshAll(true, false). No active sync, an
     * empty cache and a network give syncNewBookcase(false). The same case offline gives
     * refreshAll(true, false).
     */
    override fun onStart() {
        super.onStart()

        if (!started) {
            MultiTaskHelper.getSharedInstance().addListener(this)

            if (!checkMemberAndLoad()) {
                if (!BookcaseSync.getInstance().active && BookcaseCache.bookcaseList.size == 0
                    || arguments != null && requireArguments().getBoolean("isBranchDeepLink")) {

                    if (!BookDownloader.getInstance().isNetworkConnected(context)) {
                        refreshAll(true, false)
                    } else {
                        syncNewBookcase(false)
                    }
                } else {
                    refreshAll(true, false)
                }
            }

            val prefs =
                MainApp.getInstance().getSharedPreferences("sort_filter_options", Context.MODE_PRIVATE)
            prefs.registerOnSharedPreferenceChangeListener(sortFilterListener)

            started = true
        }
    }

    /**
     * Shopping items from the arguments are filtered, and those of type "6" or "7" are removed. If
     * any remain and the prompt hasn't been handled, the download dialog opens only when
     * AUTO_DOWNLOAD is true, but the flag is set either way. An empty remainder, or an earlier
     * prompt, clears the cart instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments?.get("shopping_beans") != null) {
            val list = requireArguments().get("shopping_beans")
            val shoppingItems =
                (list as ArrayList<ShoppingBean>).filterNotTo(ArrayList()) { x: ShoppingBean ->
                    x.type == "6" || x.type == "7"
                }

            if (!shoppingItems.isEmpty() && !downloadDialogShown) {
                val needsDialog = shoppingItems.all { it is ShoppingBean }

                if (needsDialog) {
                    if (arguments?.get("AUTO_DOWNLOAD") is Boolean &&
                        requireArguments().get("AUTO_DOWNLOAD") as Boolean) {

                        AlertDialog.Builder(context).apply {
                            setTitle(R.string.DownloadTheseContentsNow)
                            setPositiveButton(
                                R.string.Download,
                                DialogClickHandler(typeMedia, shoppingItems, this@BookcaseItemsModuleFragment)
                            )
                            setNegativeButton(
                                R.string.Cancel,
                                CancelDownloadClickListener(typeMedia)
                            )
                            show()
                        }
                    }
                }

                downloadDialogShown = true
                savedInstanceState?.putBoolean("download_purchased_dialog_shown", true)
            } else {
                CartCipherHolder.getInstance().clearCart()
            }
        }
        // Runs on every view creation, whatever the shopping arguments held.
        reloadBookcase()
    }
}
