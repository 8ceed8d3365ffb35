/*
 * Shows recommendation sections in a vertical list backed by the shared lists of RecommendManager.
 * onViewCreated either sets the adapter and wires the refresh and scroll listeners, which end in
 * reloadSections, or fills placeholder states and schedules a ContentStoreTask after one second.
 * reloadSections copies allProducts into recommendList and distinctNewFirst into localList, then
 * rebuilds the adapter items in that order. removeItem deletes a row and the entries whose message
 * matches, both locally and in the manager. The navigation methods start search, list or detail
 * screens with request code 100.
 */
package com.caldenor.prisaria.contentStore.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.digest.BaseFragment
import app.contentstore.callbacks.ContentStoreCallbacks
import app.contentstore.callbacks.ContentStoreTask
import app.contentstore.callbacks.EndlessScrollListener
import app.library.ContentType
import app.util.OnboardSkipListener
import app.recommend.BookInfo
import app.recommend.ListState
import app.recommend.RecommendManager
import app.bridge.RecommendAdapter3
import app.util.CartCipherHolder
import app.util.MultiRoleHolder
import app.cart.ContentViewModel

import com.caldenor.prisaria.BookDetailActivity
import com.caldenor.prisaria.ContentStoreRecommendMoreListActivity
import com.caldenor.prisaria.LambdaAdapter
import com.caldenor.prisaria.MediaDetailActivity
import com.caldenor.prisaria.R
import com.caldenor.prisaria.SearchActivity

class ContentStoreRecommendFragment : BaseFragment(), OnboardSkipListener {

    companion object {
        const val DEFAULT_REQUEST_NONE = 0
    }

    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var rvRecommends: RecyclerView
    var scrollListener: EndlessScrollListener? = null
    var viewModel: ContentViewModel? = null
    var isDataLoaded = false
    var sectionListener: LambdaAdapter? = null

    private val receiver = ContentStoreReceiver()
    /**
     * Holds the progress dialog set up in onViewCreated with the Loading string.
     */
    @JvmField val cache = MultiRoleHolder(26, false)
    /**
     * recommendList rows always come before localList rows in the adapter's items.
     */
    val recommendList = ArrayList<ListState>()
    val localList = ArrayList<ListState>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        registerActionReceiver(receiver)

        viewModel = CartCipherHolder(this).getViewModel(ContentViewModel::class.java)

        return inflater.inflate(R.layout.fragment_content_store_recommend, container, false)
    }

    override fun onDestroyView() {

        super.onDestroyView()

        val currentActivity = activity
        if (currentActivity != null) {
            // Pairs with registerActionReceiver in onCreateView.
            currentActivity.unregisterReceiver(receiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        viewModel = CartCipherHolder(this).getViewModel(ContentViewModel::class.java)

        rvRecommends = view.findViewById(R.id.rv_recommends)
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout)

        val progressMessage = context.getString(R.string.Loading)
        cache.initProgressDialog(context, progressMessage)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvRecommends.layoutManager = layoutManager

        val dividerItemDecoration = DividerItemDecoration(rvRecommends.context, layoutManager.orientation)
        rvRecommends.addItemDecoration(dividerItemDecoration)

        RecommendManager.getInstance()
        // Both distinct lists must be non-empty to show real data. For example, sizes 3 and 0 take
        // the placeholder branch.
        val distinctSize = RecommendManager.getInstance().distinctByKey().size
        val allSize = RecommendManager.getInstance().distinctNewFirst().size

        var adapter: RecommendAdapter3? = null

        if (distinctSize > 0 && allSize > 0) {
            adapter = RecommendAdapter3(context, recommendList, localList, this)
            // The adapter must be set before setupListeners(). That call ends in reloadSections(),
            // which casts the list's adapter to RecommendAdapter3.
            rvRecommends.adapter = adapter
            setupListeners()

        } else {

            // Placeholder content: one WHOLESALE recommend state and three local states, all
            // marked loaded, giving the adapter four rows.
            val listState = ListState().apply {
                category = "WHOLESALE"
                loaded = true
            }
            recommendList.add(listState)

            localList.add(ListState().apply {
                loaded = true
            })

            localList.add(ListState().apply {
                loaded = true
            })

            localList.add(ListState().apply {
                loaded = true
            })

            adapter = RecommendAdapter3(context, recommendList, localList, this)

            rvRecommends.adapter = adapter
            adapter.notifyDataSetChanged()

            val handler = Handler()

            // The refresh and scroll listeners are not wired in this branch; only this task,
            // posted after 1000 ms, runs next.
            handler.postDelayed(
                ContentStoreTask(this, 0),
                1000)
        }
    }

    fun setupListeners() {

        // Swipe-to-refresh goes through ContentStoreCallbacks in mode 4; the scroll listener is
        // kept in a field.
        val refreshListener = ContentStoreCallbacks(this, 4)
        swipeRefresh.setOnRefreshListener(refreshListener)

        scrollListener = EndlessScrollListener(this, rvRecommends.layoutManager, 0)
        rvRecommends.addOnScrollListener(scrollListener!!)
        reloadSections()
    }

    fun openSearch(keyword: String) {

        val intentSearch = Intent(context, SearchActivity::class.java)
        // Searches books and media with bookListType 2. Launched from the activity, so the result
        // goes to the activity, and nothing starts when the fragment is detached.
        intentSearch.putExtra("bookListType", 2)
        intentSearch.putExtra("keyword", keyword)
        intentSearch.putExtra("searchContentType", ContentType.BOOK_AND_MEDIA)

        activity?.let { activity ->
            activity.startActivityForResult(intentSearch, 100)
        }
    }

    fun openRecommendList(state: ListState?) {

        // A null state does nothing; the title extra is added only when the state has a query.
        state ?: return

        val intent = Intent()
        intent.putExtra("recommendSection", state)
        val query = state.query
        if (query != null) {
            intent.putExtra("title", query)
        }
        intent.setClass(context, ContentStoreRecommendMoreListActivity::class.java)
        startActivityForResult(intent, 100)
    }

    fun openProductDetail(bookInfo: BookInfo?) {

        bookInfo ?: return

        val intent = Intent()
        // The IDs travel as strings, with the fixed channel "0" and local-recommend flag "1".
        intent.putExtra("productId", bookInfo.productId.toString())
        intent.putExtra("type", bookInfo.type.toString())
        intent.putExtra("bookListType", 2)
        intent.putExtra("channelId", "0")
        intent.putExtra("fromLocalRecommend", "1")

        // Types 6 and 7 open media detail; any other type, for example 1, opens book detail.
        when (bookInfo.type) {
            6, 7 -> intent.setClass(context, MediaDetailActivity::class.java)
            else -> {
                intent.setClass(context, BookDetailActivity::class.java)
            }
        }

        startActivityForResult(intent, 100)
    }

    /**
     * position indexes adapter.items. The removal is announced before the item is dropped, then
     * rows from position onward are rebound so their indexes stay correct.
     */
    fun removeItem(position: Int, state: ListState?) {

        val adapter = rvRecommends.adapter as RecommendAdapter3
        adapter.notifyItemRemoved(position)

        val items = adapter.items
        items.removeAt(position)
        adapter.notifyItemRangeChanged(position, items.size)

        // With a null state, only the adapter row goes; the backing lists keep the entry.
        state ?: return

        for (recommendInfo in recommendList) {

            // A non-null state must carry a message, or !! throws. Only the first match is
            // removed, and the break right after the removal keeps the for loop from going on over
            // the changed list.
            if (state.message!!.equals(recommendInfo.message)) {
                recommendList.remove(recommendInfo)
                break
            }
        }

        for (localInfo in localList) {

            if (state.message!!.equals(localInfo.message)) {
                localList.remove(localInfo)
                break
            }
        }

        // The manager's lists are trimmed too, so a later reloadSections does not bring the row
        // back.
        for (listState in RecommendManager.getInstance().allProducts) {

            if (state.message!!.equals(listState.message).not()) {
                continue
            }

            RecommendManager.getInstance().allProducts.remove(listState)
            break
        }

        for (listState in RecommendManager.getInstance().categoryProducts) {

            if (state.message!!.equals(listState.message).not()) {
                continue
            }

            RecommendManager.getInstance().categoryProducts.remove(listState)
            break
        }
    }

    fun reloadSections() {

        // Stops the refresh spinner, whichever path called this method.
        swipeRefresh.isRefreshing = false

        RecommendManager.getInstance()

        recommendList.clear()

        if (RecommendManager.getInstance().allProducts.size > 0) {
            recommendList.addAll(RecommendManager.getInstance().allProducts)
        }

        localList.clear()

        if (RecommendManager.getInstance().categoryProducts.size > 0) {
            // The check is on categoryProducts, but the list copied is distinctNewFirst.
            localList.addAll(RecommendManager.getInstance().distinctNewFirst())
        }

        // The adapter must already be a RecommendAdapter3, or this cast throws.
        val adapter = rvRecommends.adapter as RecommendAdapter3

        val items = adapter.items
        items.clear()
        items.addAll(recommendList)
        items.addAll(localList)
        adapter.notifyDataSetChanged()
    }

    inner class ContentStoreReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent?.action == "action_member_state_change") {
            }
        }
    }


}
