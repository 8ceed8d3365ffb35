/*
 * A bookcase screen for search results: it builds its views, loads the book list in the
 * background, and covers the list with a lock or login overlay when needed. initViews does all of
 * this, both from onCreateView and again after a configuration change. It swaps fresh content into
 * a FrameLayout that the fragment owns, and it replaces the edit bars it added to the activity's
 * content view before earlier calls left duplicates behind. Edit mode is shared with
 * ElementDetailHolder, which holds the current selection. Entering or leaving edit mode clears
 * that selection, and startAction and checkSelection refuse to go on while it is empty.
 */
package app.digest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.WeakActivityHolder
import androidx.lifecycle.DispatchingLambda
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListScrollListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import database.LocalDatabase
import app.account2.LoginHolder
import app.account2.LoginManager
import app.bookcase.model.BookcaseFolder
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.bookcase3.PasswordUnlockFragment
import app.bookcase3.PrivateBookListener
import app.cache2.ElementDetailHolder
import app.crashreport.CrashReporter
import app.dialog2.StorageListener
import app.download2.DownloadManager
import app.fontcache.FontCacheHelper
import app.support.BookFileManager
import app.support.ProgressDialogManager
import app.support.TaggedCallbackHolder
import app.support.ToastHelper
import app.util.MultiRoleHolder
import app.work.AppConfig
import account.ui.BookcaseUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldenor.base.BaseFragment
import com.caldenor.prisaria.LambdaDispatch
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.SearchActivity
import com.caldenor.prisaria.ViewClickListener
import com.caldenor.prisaria.view.BookcaseEditBar
import com.caldenor.library.R
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.view.PubuGridLayoutManager
import fcmtoken.RefreshListener
import util.BitUtils
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.Executors

class SearchBookcaseFragment : BaseFragment(), PrivateBookListener, StorageListener {
    /**
     * Grid column count: taken from MainApp in view mode 0 and fixed at 4 for modes other than 0
     * and 2; list mode leaves it unchanged.
     */
    @JvmField
    var columnCount = 0
    /**
     * Root view returned from onCreateView; each initViews call empties it and adds the newly
     * inflated layout, so rebuilds never replace the fragment's root.
     */
    @JvmField
    var container: FrameLayout? = null
    /**
     * Inner RelativeLayout of the select bar that is attached to the activity content view;
     * initViews walks up from it to remove the old bar.
     */
    @JvmField
    var editBar: RelativeLayout? = null
    @JvmField
    var fab: FloatingActionButton? = null
    @JvmField
    var fragmentView: View? = null
    @JvmField
    var inflater: LayoutInflater? = null
    @JvmField
    var items: ArrayList<*>? = null
    @JvmField
    var loadEnabled = true
    @JvmField
    var loadThread: Thread? = null
    @JvmField
    var noDataText: TextView? = null
    /**
     * Set true in onPause and false in onResume.
     */
    @JvmField
    var paused = false
    @JvmField
    val tag = "MAIN"
    @JvmField
    var bookcaseData: LoginHolder? = null

    /**
     * Precondition: at least one item is selected in ElementDetailHolder; with an empty selection
     * it only shows a toast and returns.
     */
    fun startAction(mContext: Context) {
        if (ElementDetailHolder.getInstance().details.size == 0) {
            ToastHelper.showToast(
                mContext, 5,
                getString(R.string.please_select_book)
            )
            return
        }
        val bookcaseHelper: BookcaseUtils = bookcaseHelper
        // The task is not submitted while a sync is running.
        if (BookcaseUtils.checkSyncInProgress(mContext)) {
            return
        }

        // The progress dialog is made non-cancelable, so the user cannot dismiss it while the load
        // task runs.
        if (touchListener != null) {
            touchListener.showDialog()
            touchListener.setDialogCancelable(false)
        }
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, normally the main thread.
        bookcaseHelper.submitLoadTask(
            requireContext(),
            this.bookcaseType,
            Handler(),
            DispatchingLambda(this, 12)
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun addFolders(details: ArrayList<ElementDetail?>): ArrayList<ElementDetail> {
        val bookcaseFolderBeans = LocalDatabase.getFolders()
        val sublist = arrayListOf<ElementDetail>()
        for (bookcaseFolderBean: BookcaseFolder? in bookcaseFolderBeans) {
            val folderDetail: ElementDetail = ElementDetail()
            folderDetail.setTitle(bookcaseFolderBean!!.path)
            folderDetail.setFolder(true)
            folderDetail.setBookcaseFolderBean(bookcaseFolderBean)
            if (this.bookcaseType == 2) {
                if (bookcaseFolderBean.path.startsWith("m_")) {
                    sublist.add(folderDetail)
                }
            } else {
                if (!bookcaseFolderBean.path
                        .startsWith("m_")
                ) {
                    sublist.add(folderDetail)
                }
            }
        }
        // 將資料夾放進所有書籍內
        details.addAll(0, sublist)
        // Only the folder entries are returned; the caller's list now also holds them.
        return sublist
    }

    /**
     * 設定View
     */
    fun initViews() {
        // Old content is removed first, so a rebuild after a configuration change does not stack
        // layouts.
        if (container != null) container!!.removeAllViews()
        // The layout is inflated with no parent; it is attached to container only at the end, and
        // only when an activity and context are present.
        fragmentView =
            inflater!!.inflate(com.caldenor.prisaria.R.layout.search_bookcase_fragment, null, false)
        listView = fragmentView!!.findViewById<View>(com.caldenor.prisaria.R.id.booksView) as RecyclerView
        userLoginLayoutView = fragmentView!!.findViewById<View>(com.caldenor.prisaria.R.id.bookcaseLoginview) as RelativeLayout
        lockLayoutView = fragmentView!!.findViewById<View>(com.caldenor.prisaria.R.id.rlBookcaseLockview) as RelativeLayout

        btnLoginLayoutView = fragmentView!!.findViewById<View>(com.caldenor.prisaria.R.id.btnLoginBookcase) as Button
        swipeRefreshLayout = fragmentView!!.findViewById<View>(com.caldenor.prisaria.R.id.laySwipe) as SwipeRefreshLayout
        noDataText =
            fragmentView!!.findViewById<View>(com.example.pubushow.R.id.txtNoData) as TextView
        this.btnLoginLayoutView!!.setOnClickListener(clickListener)
        touchListener.initProgressDialog(
            context!!,
            resources.getString(com.caldenor.prisaria.R.string.loading)
        )

        // The edit bars live in the activity's content view, not in this fragment's layout, so
        // they need an attached activity.
        if (this.isAdded && this.activity != null && context != null) {
            val window = requireActivity().window
            val content = window.decorView
                .findViewById<View>(android.R.id.content) as ViewGroup
            // The previous edit bar, if any, is removed before a new one is created, which keeps
            // one bar per rebuild.
            bookcaseEditBar?.let { content.removeView(it) }
            var oldSelectBar: View? = editBar
            // editBar is an inner view of the inflated select bar, so the loop climbs its parents
            // until it reaches the view whose parent is the content view; that top view is the one
            // removed.
            while (oldSelectBar != null && oldSelectBar.parent != null && oldSelectBar.parent !== content) oldSelectBar = oldSelectBar.parent as? View
            if (oldSelectBar != null && oldSelectBar.parent === content) content.removeView(oldSelectBar)
            this.bookcaseEditBar = BookcaseEditBar(requireContext(), bookcaseType)
            bookcaseEditBar!!.setCloseBarListener(FabRestoreOnCloseListener(this))
            bookcaseEditBar!!.setmOnPrivateView(BookcaseLockListener(this))
            bookcaseEditBar!!.setmOnSelectListener(SearchSelectListener(this))
            bookcaseEditBar!!.folderSetting = BookcaseFolderCallback(this)
            CrashReporter.logMessage("SearchMyContentFragment initEditBar")
            // The edit bar is added to the content view, and the host is then cast to
            // SearchActivity, so this fragment must be hosted there.
            content.addView(this.bookcaseEditBar)

            (requireActivity() as SearchActivity).editBar = bookcaseEditBar

            // Inflated with content as the parent for layout params but not attached, then added
            // explicitly on the next lines.
            val selectBar = inflater!!.inflate(com.caldenor.prisaria.R.layout.bookcase_selectbar, content, false)
            this.editBar = selectBar.findViewById<View>(com.caldenor.prisaria.R.id.editBar) as RelativeLayout
            CrashReporter.logMessage("SearchMyContentFragment initEditBar")
            content.addView(selectBar)
            selectAllButton = editBar!!.findViewById(com.caldenor.prisaria.R.id.rl_select_all)
            moveButton = editBar!!.findViewById(com.caldenor.prisaria.R.id.rl_move)

            deleteButton = editBar!!.findViewById(com.caldenor.prisaria.R.id.rl_delete)
            // In the lite build the delete button is hidden, but it still gets the click listener
            // below.
            if (AppConfig.isLiteVersion()) {
                deleteButton?.visibility = View.GONE
            }

            cancelButton = editBar!!.findViewById(com.caldenor.prisaria.R.id.rl_cancel)

            selectAllButton!!.setOnClickListener(clickListener)
            moveButton!!.setOnClickListener(clickListener)
            deleteButton!!.setOnClickListener(clickListener)
            cancelButton!!.setOnClickListener(clickListener)
        }
        fab?.setImageResource(com.caldenor.prisaria.R.drawable.btn_bookcase)
        fab?.setOnClickListener(clickListener)
        MainApp.getColumnCount(context!!)
        if (MainApp.instance!!.isXLargeScreen) {
            val width: Int = MainApp.dpToPx(450)
            val height = MainApp.dpToPx(
                90
            )
            val params = RelativeLayout.LayoutParams(width, height)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        val viewType: Int = FontCacheHelper.getViewModeIndex(requireContext())
        if (adapter != null) {
            adapter!!.listStyle = viewType
        }
        // The stored view-mode index is mapped through BitUtils.ordinalOf: 0 gives a grid with the
        // app's column count, 2 gives a vertical list, and any other value gives a 4-column grid.
        when (BitUtils.ordinalOf(viewType)) {
            0 -> {
                columnCount = MainApp.getColumnCount(context)
                layoutManager = PubuGridLayoutManager(
                    columnCount,
                    context,
                    SearchBookcaseFragment::class.java
                )
                listView!!.layoutManager = layoutManager
            }

            2 -> {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                listView!!.layoutManager = layoutManager
            }

            else -> {
                // Fallback for any view mode other than 0 and 2.
                columnCount = 4
                layoutManager = PubuGridLayoutManager(
                    columnCount,
                    context,
                    SearchBookcaseFragment::class.java
                )
                listView!!.layoutManager = layoutManager
            }
        }

        // The adapter is attached only if it already exists; on the first build it is still null
        // here.
        if (adapter != null && listView != null) listView!!.adapter = adapter
        swipeRefreshLayout!!.setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )
        swipeRefreshLayout!!.setOnRefreshListener(RefreshListener(this, 9))

        if (this.listView != null) {
            listView!!.layoutManager = layoutManager
        }

        if (activity != null && context != null) {
            // The initial data load runs on a single-thread executor; shutdown() right after
            // submit lets the queued load finish but accepts no further tasks, so the thread ends
            // once the load completes.
            val runnableInitThread =
                DataLoadRunnable(this, LambdaDispatch(14, this, this), 0)
            val mExecutor = Executors.newSingleThreadExecutor()
            mExecutor.submit(runnableInitThread)
            mExecutor.shutdown()

            if (this.listView != null) listView!!.addOnScrollListener(
                ListScrollListener(
                    this,
                    7
                )
            )

            // The no-data message is a format string with one %s that receives keyWord; a null
            // keyWord formats as "null".
            var text = getString(com.example.pubushow.R.string.SorryCantFindAnyResult)
            if (AppConfig.isLiteVersion()) {
                // The lite build replaces the resource with this literal, which also takes keyWord
                // through %s.
                text = "很抱歉，目前找不到關鍵字含有 %s 的項目"
            }

            if (noDataText != null) {
                noDataText!!.text = String.format(
                    text,
                    *arrayOf(
                        this.keyWord
                    )
                )
            }

            if (activity != null) {
                val feature =
                    activity!!.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE)
                // The lock flag is stored per account, under "bookcaseLock" plus the current
                // account name, and defaults to unlocked.
                if (feature.getBoolean(
                        "bookcaseLock" + LoginManager.getInstance().getAccountName(),
                        false
                    )
                ) {
                    this.setLockVisible(true)
                } else {
                    this.setLockVisible(false)
                }
            }

            // Order matters here. setLoginVisible runs after setLockVisible and keeps the lock
            // overlay when logged in, hiding it only when showing the login view.
            if (!LoginManager.getInstance().isLoggedIn(requireContext())) {
                this.setLoginVisible(true)
            } else {
                this.setLoginVisible(false)
            }


            // The new layout becomes visible only here, after the overlays have been set.
            if (container != null) {
                container!!.addView(fragmentView)
            }
        }
    }

    /**
     * 設定頁面右上搜尋是否可見
     *
     * @param visible
     */
    fun setToolbarVisible(visible: Boolean) {
        // Returns without changes when the fragment is detached; the button is changed only when
        // the host is a SearchActivity.
        if (activity == null) return

        if (activity is SearchActivity) {
            val searchBtn = (activity as SearchActivity).titleBar
            if (visible) searchBtn.btnSearch.visibility = View.VISIBLE
            else searchBtn.btnSearch.visibility = View.GONE
        }
    }

    /**
     * 設定是否鎖住書櫃
     *
     * @param visible
     */
    fun setLockVisible(visible: Boolean) {
        // The search button is hidden while locked and shown while unlocked.
        this.setToolbarVisible(!visible)
        if (visible == true) {
            if (fab != null) fab!!.visibility = View.INVISIBLE
            lockLayoutView!!.visibility = View.VISIBLE
            // Any earlier unlock UI is cleared before a new PasswordUnlockFragment is put in the
            // lock container.
            lockLayoutView!!.removeAllViews()
            val fg = PasswordUnlockFragment()
            val fm = this.childFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(com.caldenor.prisaria.R.id.rlBookcaseLockview, fg, null)
            // The transaction is added to the child back stack, so Back pops the unlock fragment.
            ft.addToBackStack(null)
            ft.commit()
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            if (fab != null) fab!!.visibility = View.VISIBLE
            lockLayoutView!!.visibility = View.GONE
            swipeRefreshLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * 設定是否有登入
     */
    fun setLoginVisible(visible: Boolean) {
        // The search button is shown unless the lock overlay stays up. The lock overlay is hidden
        // only when the login view is shown.
        this.setToolbarVisible(true)
        if (visible) {
            this.userLoginLayoutView!!.visibility = View.VISIBLE
            if (fab != null) fab!!.visibility = View.INVISIBLE
            lockLayoutView!!.visibility = View.GONE
            swipeRefreshLayout!!.visibility = View.GONE
        } else {
            this.userLoginLayoutView!!.visibility = View.GONE
            // The visibility left by setLockVisible decides the result: if the lock overlay is up,
            // the search button and fab stay hidden and the list stays gone.
            val locked = lockLayoutView!!.visibility == View.VISIBLE
            this.setToolbarVisible(!locked)
            if (fab != null) fab!!.visibility = if (locked) View.INVISIBLE else View.VISIBLE
            swipeRefreshLayout!!.visibility = if (locked) View.GONE else View.VISIBLE
        }
    }

    fun updateEmptyView(items: ArrayList<*>?) {
        // The empty-state text is shown for both a null list and an empty one.
        val shouldShowEmptyView = items == null || items.size == 0

        noDataText?.setVisibility(if (shouldShowEmptyView) android.view.View.VISIBLE else android.view.View.GONE)
    }

    /**
     * Runs after the private bookcase is unlocked: it removes the overlay and shows the search
     * button again.
     */
    override fun onPrivateBookStateChanged() {
        this.setLockVisible(false)
        this.setToolbarVisible(true)
    }

    override fun onSelectRemove() {
        if (context == null) {
            return
        }
        // Edit mode is set on the adapter and then a full redraw is requested, so every row is
        // rebound in its selectable state.
        if (adapter != null) {
            adapter!!.editMode = (true)
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }

        // setEditMode clears the selection holder, so edit mode always begins with nothing
        // selected.
        this.setEditMode(true)

        BookcaseUtils.updateViewVisibility(
            context!!,
            editBar,
            fab, moveButton
        )
    }

    override fun onAutoRemove() {
        BookFileManager.runWithLoadingDialog(context, this.adapter)

    }

    override fun onMoveToSdCard() {
        // The dialog manager is initialized with this fragment's context before the prompt is
        // shown.
        ProgressDialogManager.getInstance().initialize(this.context)
        ProgressDialogManager.getInstance().showDownloadPrompt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 13107 leaves edit mode; other results are passed to the superclass and
        // otherwise ignored.
        if (requestCode == 13107) {
            this.cancelEdit()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The grid size is recomputed before the view tree is rebuilt; the rebuilt tree keeps the
        // same adapter, which is then redrawn.
        MainApp.instance!!.computeGridSize()
        this.initViews()
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Download events are routed to this fragment through mainHandler and a dispatcher bound
        // to this instance.
        DownloadManager.getInstance().setHandler(mainHandler)
        DownloadManager.getInstance().callback = (Dispatcher(this, 2))
        this.inflater = inflater
        // The container is created here, not inflated, so initViews can swap its content freely.
        this.container = FrameLayout(requireContext())
        this.initViews()

        // The layout-hide-navigation flag is applied to the window's decor view while this
        // fragment is attached.
        if (this.activity != null) this.requireActivity()
            .window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        return this.container
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (!LoginManager.getInstance().isLoggedIn(requireContext())) {
            this.setLoginVisible(true)
        } else {
            this.setLoginVisible(false)
        }
        paused = false

        // bookcaseEditBar is set only by initViews when the fragment is attached; resume
        // dereferences it with !!.
        bookcaseEditBar!!.checkEditFolderTitle(this.bookcaseType)

        // Without an adapter the empty-state text keeps whatever visibility it already had.
        if (adapter == null) return

        updateEmptyView(adapter!!.sortedAndFilteredBookList)
    }

    fun checkSelection(): Boolean {
        // Returns false with a toast only when the selection is empty and the fragment is
        // attached; with an empty selection and no context it still returns true.
        if (ElementDetailHolder.getInstance().details.size == 0 &&
            this.context != null && isAdded
        ) {
            ToastHelper.showToast(
                context, 5,
                getString(R.string.please_select_book)
            )
            return false
        }
        return true
    }

    fun cancelEdit() {
        if (this.activity is SearchActivity) {
            (this.activity as SearchActivity).setMenuTouchModeAbove(0)
        }
        this.setEditMode(false)
        if (editBar != null) editBar!!.visibility = View.GONE
        if (adapter != null) {
            adapter!!.updateEditMode(false)
        }
        if (fab != null) {
            fab!!.visibility = View.VISIBLE
        }
    }

    fun setEditMode(mode: Boolean) {
        if (this.activity is SearchActivity) {
            (this.activity as SearchActivity).setMenuTouchModeAbove(0)
        }
        // The shared selection is cleared on both entering and leaving edit mode; only leaving
        // restores the fab.
        ElementDetailHolder.getInstance().clear()
        if (mode == false) {
            if (fab != null) fab!!.visibility = View.VISIBLE
        }
    }

    @JvmField
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField
    var btnLoginLayoutView: Button? = null
    /**
     * Search keyword, substituted into the no-data message when initViews runs.
     */
    @JvmField
    var keyWord: String? = ""
    @JvmField
    var source: String = ""
    @JvmField
    var selectAllButton: RelativeLayout? = null
    @JvmField
    var moveButton: RelativeLayout? = null
    @JvmField
    var deleteButton: RelativeLayout? = null
    @JvmField
    var cancelButton: RelativeLayout? = null
    @JvmField
    var dialog: AlertDialog? = null
    /**
     * Holder whose progress dialog is initialized in initViews and shown by startAction.
     */
    @JvmField
    val touchListener: MultiRoleHolder = MultiRoleHolder(26, false)
    /**
     * Typed as LinearLayoutManager so that both the list manager and the grid manager from
     * initViews can be stored here.
     */
    @JvmField
    var layoutManager: LinearLayoutManager? = null
    @JvmField
    var userLoginLayoutView: RelativeLayout? = null
    @JvmField
    var lockLayoutView: RelativeLayout? = null
    @JvmField
    var adapter: BookcaseAdapter? = null
    @JvmField
    var listView: RecyclerView? = null
    @JvmField
    val bookcaseHelper: BookcaseUtils = BookcaseUtils()
    @JvmField
    var bookcaseEditBar: BookcaseEditBar? = null
    /**
     * Both holders keep a WeakReference to this fragment, so they do not hold the fragment
     * strongly; mainHandler is the handler given to DownloadManager.
     */
    @JvmField
    val mainHandler = WeakActivityHolder(3).apply {
        activityRef = WeakReference(this@SearchBookcaseFragment)
    }
    @JvmField
    val reloadHandler = WeakActivityHolder(4).apply {
        activityRef = WeakReference(this@SearchBookcaseFragment)
    }
    @JvmField
    val clickListener = ViewClickListener(this, 28)
    /**
     * Bookcase type: 2 selects folders whose path starts with "m_" in addFolders; it is also
     * passed to the edit bar and to the load task.
     */
    @JvmField
    var bookcaseType: Int = 1

    @JvmField
    val initThread: Thread = Thread(LoadTask(this, 0))
    @JvmField
    val actionListener = TaggedCallbackHolder(this, 11)

    @JvmField
    val cache: HashMap<Any, Any> = HashMap<Any, Any>()
}
