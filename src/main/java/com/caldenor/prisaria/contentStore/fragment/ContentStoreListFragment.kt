/*
 * A fragment that shows a grid of store books, picking its data source from the "FRAGMENT"
 * argument that the companion builders put in its arguments. onViewCreated finds the views and
 * builds the adapter through setupRecyclerView. It then gets a BookListViewModel through a factory
 * that calls createViewModel, and connects that model's live data, swipe-to-refresh and the
 * adapter callbacks. productId, pendingChannelId, refreshing and mBookListType are state that
 * onActivityResult reads back to reload a product when a login or action screen returns. A
 * receiver registered in onCreateView and unregistered in onDestroyView redraws the list on member
 * state changes.
 */
package com.caldenor.prisaria.contentStore.fragment

import app.account2.LoginManager
import app.account2.RegionConfig
import app.player.ContentListActionLambda
import app.ui.holder.StoreCardAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DispatchingLambda
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.library.ContentType
import app.contentstore.callbacks.BookDetailHandler
import app.contentstore.callbacks.ContentStoreInvoker
import app.contentstore.callbacks.ContentStoreObserver
import app.contentstore.callbacks.ListRefreshAction
import app.contentstore.callbacks.PurchaseHandler
import com.example.pubushow.SwitchTapButtonsView
import com.facebook.login.ProxySettings
import com.caldenor.prisaria.LambdaDispatch
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.ObserverDispatcher
import com.caldenor.prisaria.R
import com.caldenor.prisaria.view.ViewTaskRunnable
import com.caldenor.view.CommonStatusView
import com.caldenor.view.PubuGridLayoutManager
import app.util.CartCipherHolder
import app.util.MultiRoleHolder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import common.StateChangeHandler
import app.content.ContentStoreDataSourceInfo
import app.bookcase.TaggedDispatcher
import app.text.PrisaRiaHelper
import app.cache.AppHolder
import app.home.ActionCallback
import app.init.AppStartup
import app.digest.BaseFragment
import app.digest.BuffetFragment
import app.digest.list.BookListViewModel
import java.util.concurrent.Executors

/**
 *
 * Display Book List / ProductId
 *
 *
 */
class ContentStoreListFragment : BaseFragment() {

    /**
     * These views are assigned in onViewCreated, and loaderHelper only after the activity check
     * there; reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loaderHelper: PrisaRiaHelper
    lateinit var tapButtons: SwitchTapButtonsView
    lateinit var statusView: CommonStatusView
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout

    var pager: Function0<*>? = null
    var navigator: ActionCallback? = null
    var touchListener: View.OnTouchListener? = null

    /**
     * Holds the adapter returned by setupRecyclerView, which is null when no activity was
     * attached; the receiver and onResume reach it only through safe calls.
     */
    var adapter2: StoreCardAdapter? = null
    var viewModel: BookListViewModel? = null
    var accountHelper: CartCipherHolder? = null
    /**
     * Given its loading text in onViewCreated and shown before the background product reload in
     * onActivityResult.
     */
    val progressDialog = MultiRoleHolder(26, false)
    private val contentStoreReceiver = ContentStoreReceiver()

    /**
     * The product that onActivityResult reloads in both of its paths; it stays empty unless
     * assigned.
     */
    var productId: String = ""
    var pendingType: String = ""
    /**
     * Kept distinct from actionRequestCode (1001) so onActivityResult can tell which screen
     * returned.
     */
    val loginRequestCode: Int = 1

    private val columnHelper: AppHolder = AppHolder(22, false)
    @JvmField val actionRequestCode = 1001
    /**
     * Matched with contains() rather than equality in onViewCreated, so any id holding "49" or
     * "21" turns on the sort buttons, for example "210" or "121".
     */
    private val epubCategoryId = "49"
    private val newestCategoryId = "21"
    /**
     * Passed with the product reload that follows a successful login.
     */
    private var pendingChannelId = ""
    /**
     * Set from "bookListType" by every createViewModel branch except the publisher template one,
     * so in that case it keeps its earlier value, 0 by default.
     */
    var mBookListType: Int = 0
    var mChannelId: String = ""
    /**
     * Copied into BookDetailHandler when the action screen returns.
     */
    @JvmField var refreshing: Boolean = false


    /**
     * Chooses a data source from the "FRAGMENT" argument and returns a new view model for it, or
     * null for a missing or unknown value. Search, group-like and template sources use the fixed
     * category markers "-8", "-9" and "-4". Most branches also store the list type and channel in
     * fields that onActivityResult and onViewCreated read later.
     */
    fun createViewModel(arguments: Bundle, app: MainApp): BookListViewModel? {
        val fragmentId = arguments.getString("FRAGMENT")
        if ("FRAGMENT_CATEGORY" == fragmentId) {
            val categoryId = arguments.getString("categoryId", "")
            mBookListType = arguments.getInt("bookListType")
            val sourceInfo = ContentStoreDataSourceInfo(mBookListType, categoryId)
            return BookListViewModel(app, sourceInfo)
        }
        if ("FRAGMENT_PUBLISHER" == fragmentId) {
            val publisher = arguments.getString("categoryId", "")
            mBookListType = arguments.getInt("bookListType")
            val publisherCh = arguments.getString("publisher", "")
            val publisherId = arguments.getString("publisherId", "")
            // Here "categoryId" carries the publisher category; newPublisherInstance always stores
            // "-3" under it.
            val sourceInfo = ContentStoreDataSourceInfo(mBookListType, publisher, publisherCh, publisherId, ContentType.NONE, -1, "", "", false, "", "", "")
            return BookListViewModel(app, sourceInfo)
        }

        if ("FRAGMENT_SEARCH" == fragmentId) {
            val searchKey = arguments.getString("keyword", "")
            mBookListType = arguments.getInt("bookListType")
            mChannelId = arguments.getString("channelId", "")

            val searchOption = arguments.getInt("searchOption")
            val searchTimeOption = arguments.getBoolean("searchTimeOption")
            val contentType = arguments.getSerializable("contentType") as ContentType

            val sourceInfo = ContentStoreDataSourceInfo(mBookListType, "-8", "", "", contentType, searchOption, searchKey, mChannelId, searchTimeOption, "", "", "")
            return BookListViewModel(app, sourceInfo)
        }

        if ("FRAGMENT_GROUP_LIKE" == fragmentId) {
            val productId = arguments.getString("productId", "")
            mBookListType = arguments.getInt("bookListType")
            val magazineSeries = arguments.getString("magazineSeries", "")
            mChannelId = arguments.getString("channelId", "")

            val sourceInfo = ContentStoreDataSourceInfo(mBookListType, "-9", "", "", ContentType.NONE, -1, "", mChannelId, false, magazineSeries, productId, "")
            return BookListViewModel(app, sourceInfo)
        }

        if ("FRAGMENT_CHANNEL" == fragmentId) {
            mChannelId = arguments.getString("channelId", "")
            mBookListType = arguments.getInt("bookListType")
            val sourceInfo = ContentStoreDataSourceInfo(mBookListType, "", "", "", ContentType.BOOK, -1, "", mChannelId, false, "", "", "")
            return BookListViewModel(app, sourceInfo)
        }

        if ("FRAGMENT_PUBLISHER_TEMPLATE" == fragmentId) {
            val eventId = arguments.getString("eventId", "")

            // The list type is fixed at 2 here and the fields are left as they are.
            val sourceInfo = ContentStoreDataSourceInfo(2, "-4", "", "", ContentType.NONE, -1, "", "", false, "", "", eventId)
            return BookListViewModel(app, sourceInfo)
        }
        return null
    }

    /**
     * Returns at once when no user is logged in, so neither reload runs. After login, the product
     * is fetched again for the list type. After an action screen, it is reloaded on a background
     * thread behind the progress dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (!LoginManager.getInstance().isLoggedIn(context)) {
            return
        }

        if (requestCode == loginRequestCode) {
            // Without arguments the list type cannot be read, so the method returns before it
            // reaches the action branch as well.
            arguments ?: return

            // Type 20 is sent as 11 and every other type is sent unchanged, for example 20 gives
            // 11 and 5 gives 5; onViewCreated maps it the same way.
            val listType = arguments!!.getInt("bookListType").let {
                if (it == 20) {
                    11
                } else it
            }
            val productId = productId
            val viewModel = viewModel
            if (viewModel != null) {
                val apiCallback = LambdaDispatch(9, this, pendingChannelId)
                viewModel.prefs.getProductAsync(productId, listType, apiCallback)
            }
        }

        if (requestCode == actionRequestCode) {
            val viewModel = viewModel
            // Read before the task is submitted, so the handler sees the value from the moment the
            // result came back.
            val isRefreshing = refreshing

            if (viewModel != null) {
                val productId = productId
                progressDialog.showDialog()
                val handler = BookDetailHandler(this, isRefreshing, 0)
                val repository = viewModel.prefs
                // load the product on a one-off background thread
                val service = Executors.newSingleThreadExecutor()
                service.submit(ViewTaskRunnable(repository, mBookListType, productId, handler))
                // shutdown() still lets the submitted task run to the end and then releases the
                // thread, so nothing has to keep a reference to the executor.
                service.shutdown()
            }
        }
    }

    /**
     * The layout manager is rebuilt so a new column layout can apply, starting at the first visible
     * position. refreshFlag true keeps the existing adapter.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var currentLayoutManager = recyclerView.layoutManager
        // The check fails only before setupRecyclerView has installed a grid manager, and then
        // nothing is rebuilt.
        if (currentLayoutManager != null && currentLayoutManager is PubuGridLayoutManager) {
            val scrollToPosition = currentLayoutManager.findFirstVisibleItemPosition()
            // When the fragment is detached, context is null and the rebuild is skipped.
            context?.let {
                setupRecyclerView(it, scrollToPosition, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        StateChangeHandler.mEnabled = true
        // Paired with unregisterReceiver in onDestroyView, so each view lifetime has exactly one
        // registration.
        registerActionReceiver(contentStoreReceiver)
        return inflater.inflate(R.layout.fragment_content_store_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.unregisterReceiver(contentStoreReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the cards on return to the screen so they reflect any state changed while the
        // fragment was away.
        adapter2?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // special button in fragment
        // content type button
        tapButtons = view.findViewById(R.id.tapButtons)
        // status view for inflate status
        statusView = view.findViewById(R.id.fl_status_inflate_view)

        // recyclerview for book list
        recyclerView = view.findViewById(R.id.rv_list)
        // Only the companion builders set touchListener; when it is null the list keeps its
        // default touch handling.
        touchListener?.let { recyclerView.setOnTouchListener(it) }

        swipeRefresh = view.findViewById(R.id.laySwipe)

        StateChangeHandler.pending = false

        // The first build starts at position 0 and creates a new adapter because refreshFlag is
        // false.
        adapter2 = setupRecyclerView(view.context, 0, false)

        progressDialog.initProgressDialog(context, resources.getString(R.string.loading))

        // Without an activity the method stops here, so viewModel stays null and loaderHelper is
        // never assigned.
        if (activity == null) {
            return
        }

        loaderHelper = PrisaRiaHelper()
        val app = activity!!.application as MainApp
        accountHelper = CartCipherHolder(activity!!, activity!!)

        val adapter = adapter2 ?: return

        // The factory builds the view model from this fragment's arguments.
        val factory = object : ViewModelProvider.Factory {
            // requireArguments() throws IllegalStateException when the fragment has no arguments;
            // the companion builders always set them.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel(requireArguments(), app) as T
        }
        val viewModel = CartCipherHolder(viewModelStore, factory).
        getViewModel(BookListViewModel::class.java)

        this.viewModel = viewModel

        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light)
        // Pull-to-refresh is handed to a dispatcher that holds the view model.
        swipeRefresh.setOnRefreshListener(TaggedDispatcher(viewModel, 22))

        // content type error state
        viewModel.errorState.observe(viewLifecycleOwner, ObserverDispatcher(this, 7))

        // content type paged list
        viewModel.pagedList.observe(viewLifecycleOwner, ContentStoreObserver(viewModel, this, adapter, 0))

        // content type loading state
        viewModel.loadingState.observe(viewLifecycleOwner, ContentStoreObserver(this, adapter, viewModel))

        // content type is empty or not
        viewModel.emptyState.observe(viewLifecycleOwner, ObserverDispatcher(adapter, 8))


        // set listener for recyclerView
        arguments?.let {
            val contentType = it.getInt("bookListType")
            // The same 20-to-11 mapping as onActivityResult, so the purchase handler gets the same
            // list type as the login reload.
            val listType = if (contentType == 20) {
                11
            } else contentType

            val bookInfoClient = app.selfApp
            adapter.purchaseHandler = PurchaseHandler(bookInfoClient, this, listType, viewModel, 0)
            adapter.contentStoreInvoker = ContentStoreInvoker(0, this, viewModel)
            adapter.extraCallback = ContentListActionLambda(this, bookInfoClient, viewModel, 1)
        }

        if (arguments == null) {
            return
        }
        // getString with a default gives "" when the key is missing or was stored as null; only
        // newCategoryInstance stores "rootCategoryId".
        val categoryId = arguments!!.getString("categoryId", "")
        val standaloneCategoryId = arguments!!.getString("rootCategoryId", "")

        // For example categoryId "21" shows the buttons and tells the model to apply its flag and
        // reload, while the publisher marker "-3" hides them.
        if (categoryId.contains(newestCategoryId) ||
                categoryId.contains(epubCategoryId) ||
                standaloneCategoryId.contains(newestCategoryId) ||
                standaloneCategoryId.contains(epubCategoryId)) {
            tapButtons.visibility = View.VISIBLE
            tapButtons.setThreeButtons(1)
            this.viewModel?.setFlagAndInvalidate(true)
        } else {
            tapButtons.visibility = View.GONE
        }

        // Labels and click handlers are set even when the buttons are hidden, so showing them
        // later needs no more setup.
        val epubString = getString(R.string.SortByEPUBBooks)
        val newestString = getString(R.string.SortByNewest)
        tapButtons.setTwoButtonMode(epubString,newestString)
        tapButtons.setBackgroundColor(Color.WHITE)
        tapButtons.setTwoClickListener({ ListRefreshAction(this, 1).invoke() }, { ListRefreshAction(this, 2).invoke() })

        val fragment = parentFragment

        // The parent's scroll listener is added only when the region has a banner and the parent
        // is a BuffetFragment.
        if (RegionConfig.hasBannerInBuffetStore(ProxySettings.getOptions(context)) && fragment is BuffetFragment) {
            recyclerView.addOnScrollListener(fragment.offsetChangedListener)
        }
    }

    /**
     * Always installs a new grid manager for the current layout mode. It creates a new adapter
     * only when refreshFlag is false and an activity is attached, then scrolls to the given
     * position and returns whatever StoreCardAdapter the list holds. For example, after rotation
     * with item 14 first visible, the new manager starts at 14 and the old adapter stays in place.
     */
    fun setupRecyclerView(context: Context, scrollToPosition: Int, refreshFlag: Boolean): StoreCardAdapter? {
        val layoutType = AppHolder.getLayoutMode(context)
        // The layout mode comes from the parameter context, while the manager is built with the
        // fragment's own context.
        val layoutManager = PubuGridLayoutManager(layoutType, this.context, ContentStoreListFragment::class.java)
        recyclerView.layoutManager = layoutManager

        if (!refreshFlag) {
            activity?.let {
                val paymentOpen = AppStartup.isPaymentOpen(context)
                val fragmentManager = it.supportFragmentManager
                val adapter = StoreCardAdapter(context, paymentOpen, fragmentManager, DispatchingLambda(this, 9))
                recyclerView.adapter = adapter
            } ?: Unit
        }

        layoutManager.scrollToPosition(scrollToPosition)

        // With refreshFlag true this returns the adapter already on the list, so callers always
        // get the adapter that is currently in use.
        if (recyclerView.adapter is StoreCardAdapter)
            return recyclerView.adapter as StoreCardAdapter

        return null
    }


    /**
     * An inner class, so it can reach adapter2; it ignores null intents and any action other than
     * the member state change.
     */
    inner class ContentStoreReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == "action_member_state_change") {
                adapter2?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        /** Builders for the argument sets createViewModel reads; touchListener is set on the list. */
        private fun create(touchListener: View.OnTouchListener?, args: Bundle) = ContentStoreListFragment().also { it.arguments = args; it.touchListener = touchListener }

        @JvmStatic
        fun newCategoryInstance(bookListType: Int, rootCategoryId: String?, categoryId: String?, touchListener: View.OnTouchListener?) = create(touchListener, Bundle().apply { putString("FRAGMENT", "FRAGMENT_CATEGORY"); putInt("bookListType", bookListType); putString("rootCategoryId", rootCategoryId); putString("categoryId", categoryId) })

        /**
         * The publisher name is stored under "publisher" and the publisher id under "publisherId",
         * which createViewModel reads back for the publisher data source.
         */
        @JvmStatic
        fun newPublisherInstance(bookListType: Int, publisherId: String?, publisherName: String?, touchListener: View.OnTouchListener?) = create(touchListener, Bundle().apply { putString("FRAGMENT", "FRAGMENT_PUBLISHER"); putString("categoryId", "-3"); putInt("bookListType", bookListType); putString("publisherId", publisherId); putString("publisher", publisherName) })

        /**
         * No "rootCategoryId" or "categoryId" is stored here, so search lists read "" for both and
         * keep the sort buttons hidden.
         */
        @JvmStatic
        fun newSearchInstance(keyword: String?, searchOption: Int, searchTimeOption: Boolean, contentType: ContentType?, bookListType: Int, channelId: String?, touchListener: View.OnTouchListener?) = create(touchListener, Bundle().apply { putString("FRAGMENT", "FRAGMENT_SEARCH"); putString("keyword", keyword); putInt("searchOption", searchOption); putBoolean("searchTimeOption", searchTimeOption); putSerializable("contentType", contentType); putInt("bookListType", bookListType); putString("channelId", channelId) })
    }
}
