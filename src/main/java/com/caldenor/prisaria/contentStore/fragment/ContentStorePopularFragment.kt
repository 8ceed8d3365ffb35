/*
 * Shows a grid of popular products in a swipe-refresh list and keeps it in step with login,
 * configuration and member-state changes. setupPopularList builds a PubuGridLayoutManager and a
 * BestSellAdapter for a given list and scroll position. onConfigurationChanged calls it again at
 * the first visible position, then asks the view model to load the section again. onViewCreated
 * binds the views and posts a TaskDispatcher after 200 ms, which onDestroyView cancels.
 * onActivityResult, for logged-in users only, either fetches the product again or loads its detail
 * on a single-use executor.
 */
package com.caldenor.prisaria.contentStore.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.MultiActionTouchListener
import androidx.lifecycle.h0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.account2.LoginManager
import app.ui.holder.BestSellAdapter
import app.digest.BaseFragment
import app.cache.AppHolder
import app.contentstore.callbacks.BookDetailHandler
import app.contentstore.callbacks.PopularResultHandler
import app.contentstore.callbacks.PopularScrollListener
import app.contentstore.callbacks.PopularSpanSizeLookup
import app.content.ContentStoreSectionType
import app.digest.list.ProductViewModel
import app.init.AppStartup
import app.util.CartCipherHolder
import app.util.MultiRoleHolder

import com.caldenor.prisaria.TaskDispatcher
import com.caldenor.prisaria.R
import com.caldenor.prisaria.view.ViewTaskRunnable
import com.caldenor.view.CommonStatusView
import com.caldenor.view.PubuGridLayoutManager

import java.util.concurrent.Executors

class ContentStorePopularFragment : BaseFragment() {

    companion object {
        const val DEFAULT_REQUEST_NONE = 0
        const val POPULAR_FLAG = 0

        /**
         * Maps an action tag to an ordered list of section types: 2 gives BOOK, MAGAZINE, MEDIA; 1
         * and 12 give BOOK, MAGAZINE; any other tag gives an empty list. Each call returns a new
         * list.
         */
        fun buildTypeList(actionTag: Int): java.util.ArrayList<ContentStoreSectionType> {

            val typeList = java.util.ArrayList<ContentStoreSectionType>()
            val typeMedia = ContentStoreSectionType.MEDIA
            val typeBook = ContentStoreSectionType.BOOK
            val typeMagazine = ContentStoreSectionType.MAGAZINE

            when (actionTag) {
                2 -> {
                    typeList.add(typeBook)
                    typeList.add(typeMagazine)
                    typeList.add(typeMedia)
                }

                1, 12 -> {
                    typeList.add(typeBook)
                    typeList.add(typeMagazine)
                }

                else -> {
                }
            }
            return typeList
        }
    }

    lateinit var txtFakeSectionTitle: TextView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var rv_list: RecyclerView
    lateinit var fl_status_inflate_view: CommonStatusView

    var stateFlag = false
    var isTabOffsetEnabled = false
    var popularAdapter: BestSellAdapter? = null

    var viewModel: ProductViewModel? = null

    /**
     * Request code that onActivityResult answers by fetching productId again through the view
     * model's pager.
     */
    val requestCodeList = 1
    var layoutManager: PubuGridLayoutManager? = null

    /**
     * productId and includeFree are read in onActivityResult to build the fetch and detail
     * requests.
     */
    var productId: String = ""
    var includeFree = false

    val bookCache = MultiRoleHolder(26, false)

    private val receiver = ContentStoreReceiver()
    var viewModelProvider: CartCipherHolder? = null
    private var delayedTask: TaskDispatcher? = null
    private val handler = Handler()
    /**
     * Request code that onActivityResult answers by showing bookCache's dialog and loading the
     * book detail in the background.
     */
    @JvmField val requestCodeRefresh = 1001

    /**
     * Held in a field so setupPopularList can remove it before adding it, which keeps a single
     * registration however often the list is rebuilt.
     */
    private val scrollListener = PopularScrollListener(this)

    var touchListener: MultiActionTouchListener? = null

    /**
     * The span count comes from AppHolder.getLayoutMode for the view model's application. The
     * layout manager and scroll listener are installed even when the fragment has no activity, but
     * then no adapter is set and null is returned.
     */
    fun setupPopularList(viewModel: ProductViewModel, scrollPosition: Int, popularList: java.util.ArrayList<*>): BestSellAdapter? {

        val ctx = context
        val application = viewModel.getApplication<android.app.Application>()
        val layoutMode = AppHolder.getLayoutMode(application)
        val spanCount = layoutMode

        val layoutManager = PubuGridLayoutManager(spanCount, ctx, ContentStorePopularFragment::class.java)
        this.layoutManager = layoutManager
        layoutManager.spanSizeLookup = PopularSpanSizeLookup(this, viewModel)

        rv_list.layoutManager = layoutManager
        rv_list.removeOnScrollListener(scrollListener)
        rv_list.addOnScrollListener(scrollListener)

        val act = activity
        if (act != null) {

            // When bookListType is 2, payment is treated as open without asking AppStartup.
            val isOutsideProduct = bookListType == 2

            val isPaymentOpen = if (isOutsideProduct) true else AppStartup.isPaymentOpen(context)
            val supportFragmentManager = act.supportFragmentManager
            val listener = PopularResultHandler(this, 1)
            val bestSellAdapter = BestSellAdapter(popularList as ArrayList<Any>, supportFragmentManager, isPaymentOpen, listener)

            rv_list.adapter = bestSellAdapter
            // The scroll runs after the new adapter is set, so the position counts rows of this
            // list.
            layoutManager.scrollToPosition(scrollPosition)

            // The touch listener is optional and is attached only when it has been set.
            touchListener?.let {
                rv_list.setOnTouchListener(it)
            }

            val adapter = bestSellAdapter
            return adapter
        }

        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Runs the h0_2 task off the main thread. shutdown lets the queued task finish but accepts
        // no further work.
        val executeWith = Executors.newSingleThreadExecutor()
        executeWith.execute(h0_2(this, 24))
        executeWith.shutdown()
    }

    override fun onResume() {

        super.onResume()
        // Rebinds every row so that changes made while the fragment was paused show up.
        popularAdapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        txtFakeSectionTitle = view.findViewById(R.id.txtFakeSectionTitle)

        swipeRefresh = view.findViewById(R.id.laySwipe)
        rv_list = view.findViewById(R.id.rv_list)
        fl_status_inflate_view = view.findViewById(R.id.fl_status_inflate_view)

        // Only while attached to an activity: the title is hidden and the task is posted 200 ms
        // later. It is kept in delayedTask so onDestroyView can cancel it.
        activity?.let {
            delayedTask = TaskDispatcher(27, this, it)
            txtFakeSectionTitle.visibility = View.GONE
            handler.postDelayed(delayedTask!!, 200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Results are ignored entirely while the user is not logged in.
        if (!LoginManager.getInstance().isLoggedIn(context)) {
            return
        }

        if (requestCode == requestCodeList) {

            // Missing arguments end handling here, because the list type for the fetch is read
            // from the bundle.
            val bundle = arguments ?: return
            val bookListType = bundle.getInt("bookListType")
            val id = productId
            val vm1 = viewModel

            if (vm1 != null) {

                // Mode 0 here, where setupPopularList uses mode 1 for the same handler type.
                val popListener = PopularResultHandler(this, 0)
                vm1.pager.getProductAsync(id, bookListType, popListener)
            }
        }

        if (requestCode == requestCodeRefresh) {

            val vm2 = viewModel
            if (vm2 != null) {
                val id2 = productId
                val hasMemberPrice = includeFree

                bookCache.showDialog()

                // Unlike the branch above, this one uses the bookListType property, not the
                // argument bundle.
                val bookListType2 = bookListType
                val bookDetailHandler = BookDetailHandler(this, hasMemberPrice, 1)

                val pager = vm2.pager
                val detailWith = Executors.newSingleThreadExecutor()

                // Each refresh uses its own single-thread executor, which shuts down once the
                // detail task has been queued.
                detailWith.submit(ViewTaskRunnable(pager, bookListType2, id2, bookDetailHandler))
                detailWith.shutdown()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)

        // The list is rebuilt only when its layout manager is a PubuGridLayoutManager. If row 14
        // was first visible, the new manager, with a span count read again, scrolls to 14.
        val layout = rv_list.layoutManager
        if (layout != null && layout is PubuGridLayoutManager) {

            val position = layout.findFirstVisibleItemPosition()
            val vm = viewModel

            // A rebuild needs loaded data and arguments. It passes an empty list, so the adapter
            // starts empty until loadSection runs below.
            if (vm != null && vm.dataLive.value != null) {

                if (arguments != null) {

                    val data = ArrayList<Any>()
                    popularAdapter = setupPopularList(vm, position, data)
                }
            }

            // The status view is reset whether or not the list was rebuilt.
            fl_status_inflate_view.initViews()

            val vm2 = viewModel
            if (vm2 != null) {

                val controller = vm2.requestSections
                vm2.loadSection(vm2.sectionType, controller, true)
            }
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()

        val currentActivity = activity
        if (currentActivity != null) {
            // Pairs with registerActionReceiver in onCreateView, so registration follows the
            // view's lifecycle.
            currentActivity.unregisterReceiver(receiver)
        }

        // Removing the task keeps it from running on a destroyed view when the view is torn down
        // within 200 ms.
        delayedTask?.let { handler.removeCallbacks(it) }
    }
    /**
     * Inner class so it can reach popularAdapter; a member-state change rebinds every row.
     */
    inner class ContentStoreReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            // A null intent or action is ignored.
            val action = intent?.action ?: return

            if (action == "action_member_state_change") {

                val adapter = popularAdapter
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Registered on each view creation; onDestroyView unregisters it.
        registerActionReceiver(receiver)
        return inflater.inflate(R.layout.fragment_content_store_popular, container, false)
    }
}
