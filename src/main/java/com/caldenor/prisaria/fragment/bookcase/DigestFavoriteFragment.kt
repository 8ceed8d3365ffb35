/*
 * Shows the signed-in user's favorite articles in a refreshable grid with an edit bar for
 * selecting and deleting items. Loads are queued on a single-thread executor through TaskRunnable,
 * and the results come back through updateAdapter, which installs a new FavoriteArticleAdapter and
 * clears the loading flag. A broadcast receiver and onResume watch the login state: logging out
 * clears the list or leaves edit mode, and logging in reloads it. The receiver and the
 * MultiTaskHelper handler list are joined in onCreateView and left in onDestroyView, while the
 * executor lives from onCreate to onDestroy.
 */
package com.caldenor.prisaria.fragment.bookcase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account2.LoginManager
import app.bookcase3.BookcaseActions
import app.bookcase3.DigestFavoriteClickListener
import app.bookcase3.FavoriteArticleAdapter
import app.analytics2.FragmentHost
import app.digest.BaseFragment
import app.support.ToastHelper
import app.util.MultiRoleHolder
import account.ui.DigestManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import com.caldenor.prisaria.view.DigestUnconnectView
import com.caldenor.prisaria.view.OnScrollArticleListener
import com.caldenor.prisaria.view.TaskRunnable
import com.caldenor.view.PubuGridLayoutManager
import com.caldenor.view.RecyclerViewEmptySupport
import fcmtoken.MultiTaskHelper
import fcmtoken.RefreshListener
import compat.ReceiverCompat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DigestFavoriteFragment : BaseFragment(), FragmentHost{
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Saved in onAttach and later read by onResume to check the login state.
     */
    lateinit var mContext: Context
    lateinit var favoriteRecyclerview: RecyclerViewEmptySupport
    var rlSelectAll: RelativeLayout? = null
    var rlMove: RelativeLayout? = null
    var rlDelete: RelativeLayout? = null
    var rlCancel: RelativeLayout? = null
    var unconnectView: DigestUnconnectView? = null
    var isAllSelected = false

    /**
     * The host that implements BookcaseActions, found in onAttach.
     */
    var currentMode: BookcaseActions? = null
    var adapter4: FavoriteArticleAdapter? = null

    /**
     * Shared with the OnScrollArticleListener built in onViewCreated, which receives this
     * instance.
     */
    val scrollState = DigestManager()
    /**
     * While this is true, loadFavorites queues nothing; updateAdapter sets it back to false.
     */
    var isLoadingData = false
    var executor: ExecutorService? = null
    internal var scrollListener: OnScrollArticleListener? = null
    var isEditing = false
    var isEditable = false
    lateinit var laySwipe: SwipeRefreshLayout
    lateinit var rlFavoriteNoData: RelativeLayout
    lateinit var loadingProgressBar: ProgressBar
    lateinit var fab: FloatingActionButton
    var editBar: RelativeLayout? = null
    val throttle = MultiRoleHolder(26, false)
    /**
     * A refresh passes b and mode on to the task, and any other load sends DEFAULT_VALUE for both.
     * Both branches do nothing while a load is marked in progress. Before onCreate, and so before
     * any executor exists, the safe call makes the request a silent no-op.
     */
    fun loadFavorites(context: Context, toRefresh: Boolean, b: Int, mode: Int){
        when{
            toRefresh->{
                if (!isLoadingData) {
                    executor?.submit(TaskRunnable(this, context, b, mode, 3))
                }
            }
            else->{
                if (!isLoadingData) {
                    executor?.submit(TaskRunnable(this, context, DEFAULT_VALUE, DEFAULT_VALUE, 3))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Attaching fails unless the context or the parent fragment implements BookcaseActions.
        if (context !is BookcaseActions && parentFragment !is BookcaseActions) {
            throw RuntimeException("$context must implement BookcaseActions")
        }
        if (context is BookcaseActions) {
            currentMode = context
        }
        // This check runs after the context check, so if both the activity and the parent fragment
        // implement BookcaseActions, the parent fragment wins.
        if (parentFragment is BookcaseActions) {
            currentMode = parentFragment as BookcaseActions
        }
    }

    /*
    Context : 若 fragment 中有 context變數 ，可以在這邊儲存起來。
    Bundle : fragment 有 arguments變數，在這邊也可以被讀取。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = getContext()
        // A single thread runs queued load tasks one at a time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor()
        // The first load starts here, before any view exists, so its result must not depend on the
        // views being built yet.
        loadFavorites(context!!, false, DEFAULT_VALUE, DEFAULT_VALUE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_digest_favorite, container, false)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_member_state_change")
        // From Android 13 (TIRAMISU) on, registration goes through ReceiverCompat; older versions
        // call the activity directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.let {
                ReceiverCompat.registerReceiver(it, broadcastCenter, intentFilter)
            }
        } else {
            activity?.registerReceiver(broadcastCenter, intentFilter)
        }
        editBar = rootView.findViewById(R.id.editBar)
        rlSelectAll = rootView.findViewById(R.id.rl_select_all)
        rlMove = rootView.findViewById(R.id.rl_move)
        rlDelete = rootView.findViewById(R.id.rl_delete)
        rlCancel = rootView.findViewById(R.id.rl_cancel)
        unconnectView = rootView.findViewById(R.id.unconnect_view)
        if (this.rlMove != null) this.rlMove!!.visibility = View.GONE
        if (this.rlSelectAll != null) this.rlSelectAll!!.visibility = View.GONE
        if (this.rlDelete!!.layoutParams is RelativeLayout.LayoutParams) {
            val layoutParams = this.rlDelete!!.layoutParams as RelativeLayout.LayoutParams
            // RelativeLayout.ALIGN_PARENT_RIGHT
            layoutParams.addRule(11)
        }
        // Select-all, delete and cancel share one listener class and are told apart by the integer
        // passed with this fragment.
        if (rlSelectAll != null) rlSelectAll!!.setOnClickListener(DigestFavoriteClickListener(this, 1))

        if (rlDelete != null) rlDelete!!.setOnClickListener(DigestFavoriteClickListener(this, 2))

        if (rlCancel != null) rlCancel!!.setOnClickListener(DigestFavoriteClickListener(this, 3))

        (MultiTaskHelper.getSharedInstance().handler as ArrayList<Any>).add(this)
        return rootView
    }

    override fun onDestroyView() {
        // The handler-list removal and the receiver unregistration here undo the two registrations
        // made in onCreateView, so each view lifetime adds this fragment only once.
        super.onDestroyView()
        (MultiTaskHelper.getSharedInstance().handler as ArrayList<Any>).remove(this)
        if (activity != null) {
            activity!!.unregisterReceiver(broadcastCenter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after onDestroyView has already unregistered the receiver, so no broadcast can
        // try to queue a load on the stopped executor.
        executor?.shutdown()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        laySwipe = rootView.findViewById(R.id.laySwipe)
        favoriteRecyclerview = rootView.findViewById(R.id.favoriteRecyclerview)
        rlFavoriteNoData = rootView.findViewById(R.id.rlFavoriteNoData)
        loadingProgressBar = rootView.findViewById(R.id.loadingProgressBar)
        fab = rootView.findViewById(R.id.fab)
        // The list shows its empty, loading and unconnected views according to its own state. The
        // reload button on the unconnected view uses listener code 0.
        favoriteRecyclerview.setEmptyView(rlFavoriteNoData)
        favoriteRecyclerview.setLoadingView(loadingProgressBar)
        favoriteRecyclerview.setUnConnectView(unconnectView)
        if (unconnectView != null) {
            unconnectView!!.setReloadListener(DigestFavoriteClickListener(this, 0))
        }
        scrollListener = OnScrollArticleListener(scrollState)
        favoriteRecyclerview.addOnScrollListener(this.scrollListener as RecyclerView.OnScrollListener)
        laySwipe.setColorSchemeResources(android.R.color.holo_red_light,
            android.R.color.holo_blue_light, android.R.color.holo_green_light,
            android.R.color.holo_orange_light)
        laySwipe.setOnRefreshListener(RefreshListener(this, 16))
        // Extra-large screens get two columns, and all other screens get one.
        val spanCount = if (MainApp.instance.isXLargeScreen) 2 else 1
        val gridLayoutManager: PubuGridLayoutManager = PubuGridLayoutManager(spanCount, context, DigestFavoriteFragment::class.java)
        favoriteRecyclerview.setLayoutManager(gridLayoutManager)
        fab.setOnClickListener(DigestFavoriteClickListener(this, 4))
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes while the user is signed out, the no-data view is shown
        // and edit mode is left.
        if (!LoginManager.getInstance().isLoggedIn(mContext)) {
            rlFavoriteNoData?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
            exitEditMode()
        }
    }

    fun updateAdapter(limit: Int, trendsList: ArrayList<Any?>) {
        // The old adapter's items are cleared before a new adapter is built from trendsList and
        // attached.
        adapter4?.clearItems()
        adapter4 = FavoriteArticleAdapter(this, trendsList)
        favoriteRecyclerview.adapter = adapter4
        isLoadingData = false
    }

    val broadcastCenter : BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Broadcasts that arrive while the fragment is not added are ignored, so the views and
            // resources are not touched.
            if (!isAdded) return
            if (action == "action_member_state_change") {
                if (!LoginManager.getInstance().isLoggedIn(context)) {
                    try {
                        adapter4?.clearItems()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    favoriteRecyclerview.setLoadingView(loadingProgressBar)
                    // A signed-in broadcast starts a plain load with the default values. A null
                    // context ends the handler without loading anything.
                    loadFavorites(context ?: return, false, DEFAULT_VALUE, DEFAULT_VALUE)
                }
            }
        }
    }
    /**
     * Does nothing unless the host is MainActivity. In that case it resets the menu touch mode,
     * shows the fab, hides the edit bar and calls dismissDialog on the throttle holder.
     */
    fun exitEditMode() {
        if (activity == null || activity !is MainActivity) {
            return
        }
        (activity as MainActivity).setMenuTouchModeAbove(0)
        // The selection mode is not changed while the RecyclerView is computing its layout, so in
        // that case the adapter keeps its current mode.
        if (adapter4 != null && !favoriteRecyclerview.isComputingLayout) {
            adapter4?.setSelectionMode(false)
        }
        showFab()
        if (editBar != null) {
            editBar?.visibility = View.GONE
        }
        throttle.dismissDialog()
    }

    /**
     * When the adapter has a non-empty checkableItems list, this enters selection mode and shows
     * the edit bar, unless a layout pass is in progress. Otherwise it shows the no-books toast and
     * the fab.
     */
    fun showEmptyState() {
        val currentAdapter = adapter4
        if (currentAdapter?.checkableItems != null && currentAdapter.checkableItems.size != 0) {
            if (favoriteRecyclerview.isComputingLayout) return
            adapter4!!.setSelectionMode(true)
            if (editBar != null) editBar?.visibility = View.VISIBLE
            return
        }
        ToastHelper.showToast(context, 20, getString(R.string.bookcase_nobook))
        showFab()
    }

    /**
     * The menu touch mode is reset only for a MainActivity host, but the fab is made visible every
     * time.
     */
    fun showFab() {
        if (activity != null && activity is MainActivity) {
            (activity as MainActivity).setMenuTouchModeAbove(0)
        }
        fab.visibility = View.VISIBLE
    }
}
