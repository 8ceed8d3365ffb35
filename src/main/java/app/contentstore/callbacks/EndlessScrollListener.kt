/*
 * Starts an endless load on the recommend list when a downward scroll nears the end. onScrolled
 * measures the layout, and when not already loading it advances currentPage and calls loadMore.
 * loadMore appends a LOADMORE placeholder row and starts a ContentStoreTask thread. That thread
 * leads, through RecommendManager and ContentStoreCallbacks, to task 1, which removes the
 * placeholder and clears loading. While loading is set, no further load starts.
 */
package app.contentstore.callbacks

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recommend.ListState
import app.bridge.RecommendAdapter3
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment

class EndlessScrollListener: RecyclerView.OnScrollListener {

    /**
     * Set only by the three-argument constructor. loadMore reads it, so an instance built with
     * only a layout manager must not reach loadMore.
     */
    lateinit var fragment: ContentStoreRecommendFragment
    var kind: Int = 0

    var visibleItemCount = 0
    var totalItemCount = 0
    var firstVisibleItem = 0
    var loading = false
    var currentPage: Int = 1

    val layoutManager: LinearLayoutManager

    constructor(layoutManager: LinearLayoutManager): super() {
        this.layoutManager = layoutManager

    }

    /**
     * The layout manager is cast to LinearLayoutManager and throws if it is anything else or null.
     */
    constructor(fragment: ContentStoreRecommendFragment, layoutManager: RecyclerView.LayoutManager?, kind: Int): this(layoutManager as LinearLayoutManager) {
        this.kind = kind;
        this.fragment = fragment
    }

    /**
     * Both branches append the same placeholder. Kind 0 starts task 7 and any other kind starts
     * task 8, and both currently request callback kind 8.
     */
    fun loadMore() {
        when (this.kind) {
            0 -> {
                val recommendAdapter =
                    this.fragment.rvRecommends.adapter as RecommendAdapter3

                val model = ListState()
                model.category = "LOADMORE"

                recommendAdapter.items.add(model)
                val lastIndex = recommendAdapter.items.size - 1
                recommendAdapter.notifyItemRangeInserted(lastIndex, 1)

                val contentStoreTask = ContentStoreTask(this.fragment, 7)
                Thread(contentStoreTask).start()
            }
            else -> {
                val recommendAdapter =
                    this.fragment.rvRecommends.adapter as RecommendAdapter3
                val model = ListState()
                model.category = "LOADMORE"

                recommendAdapter.items.add(model)
                val lastIndex = recommendAdapter.items.size - 1
                recommendAdapter.notifyItemRangeInserted(lastIndex, 1)
                val contentStoreTask = ContentStoreTask(this.fragment, 8)
                Thread(contentStoreTask).start()
            }
        }

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls never trigger a load.
        if (dy < 0) {
            return
        }

        // number of child views currently attached
        visibleItemCount = recyclerView.childCount
        // calculate how many items
        totalItemCount = layoutManager.itemCount
        // find first visible item
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

        synchronized(this) {
            val currentViewItemsCount = totalItemCount - visibleItemCount
            val firstIncreaseLoadNumber = 2 // load when within two items of the end
            val currentFirstVisibleItem = firstIncreaseLoadNumber + firstVisibleItem
            // Loads when the count of items not shown is at most the first visible position plus
            // 2. For example, 30 total, 8 visible and first at 20 gives 22 <= 22, so it loads.
            // loading is set only after loadMore has started the worker thread.
            if (!loading && currentViewItemsCount <= currentFirstVisibleItem) {
                currentPage++
                loadMore()
                loading = true
            }
        }

    }
}
