/*
 * Watches a RecyclerView's scroll state. When scrolling settles with the last adapter item on
 * screen and the DigestManager still has data, it shows that item's loading progress bar. After
 * 3000 ms a HideLoadingViewRunnable starts polling the manager's isLoading on the shared Handler.
 * Once loading stops, it calls hideLoadingView to set the bar back to GONE.
 */
package com.caldenor.prisaria.view

import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.caldenor.prisaria.R
import app.bookshop.DigestListAdapter as BaseDigestRecyclerAdapter
import com.caldenor.view.PubuGridLayoutManager

import account.ui.DigestManager

internal class OnScrollArticleListener(manager: DigestManager) : RecyclerView.OnScrollListener() {

    var mManager: DigestManager? = manager
    /**
     * Handler() with no Looper binds to the creating thread's Looper, so this listener must be
     * built on a thread that has one, normally the main thread.
     */
    val handler = Handler()
    var hideLoadingRunnable: HideLoadingViewRunnable? = null
    /**
     * Kept between callbacks, one slot per span, so the staggered layout manager fills the same
     * array on each settle.
     */
    var lastPositions: IntArray? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {
            // 用以计算屏幕上同时能看到的item
            val visibleItemCount = layoutManager.childCount
            // adapter的总条目数
            val totalItemCount = layoutManager.itemCount
            // 查找可视的页面中最后一个页面是adapter总条目的第多少个
            var lastVisibleItemPosition = 0
            if (layoutManager is StaggeredGridLayoutManager) {
                if (lastPositions == null) lastPositions = IntArray(layoutManager.spanCount)
                var positions = lastPositions
                if (positions == null) {
                    positions = IntArray(layoutManager.spanCount)
                } else if (positions.size < layoutManager.spanCount) {
                    throw IllegalArgumentException(
                        "Provided int[]'s size must be more than or equal to span count. Expected:"
                                + layoutManager.spanCount + ", array size:" + positions.size
                    )
                }
                // 每一列中最后一个可见条目的位置
                layoutManager.findLastCompletelyVisibleItemPositions(positions)
                // The largest per-span position counts as the last visible one; for example, spans
                // reporting [7, 9] give 9.
                val max = findMax(lastPositions ?: return)
                lastVisibleItemPosition = max
            } else if (layoutManager is PubuGridLayoutManager) {
                lastVisibleItemPosition = (layoutManager as PubuGridLayoutManager).findLastVisibleItemPosition()
            }
            // Fires only when the last visible position reaches the final index, for example 9
            // with 10 items. The adapter must hold at least two items, that item's view must be
            // attached, and the manager must not flag noMoreData.
            if (visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1
                && recyclerView.adapter != null && mManager != null && recyclerView.adapter!!.itemCount - 1 > 0 && recyclerView.layoutManager != null
                && recyclerView.layoutManager!!.findViewByPosition(lastVisibleItemPosition) != null && !mManager!!.noMoreData
            ) {

                val lastChild = recyclerView.layoutManager!!
                    .findViewByPosition(lastVisibleItemPosition)
                val progressBar = lastChild!!.findViewById<View>(R.id.loadingProgressBar)
                progressBar.visibility = View.VISIBLE
                val runnable = HideLoadingViewRunnable(this, mManager!!, recyclerView, handler)
                hideLoadingRunnable = runnable
                handler.postDelayed(runnable, 3000)
            }
        }
    }

    /**
     * Removes itself and hides the bar once the manager is no longer loading; otherwise it clears
     * any pending copy and reposts itself to check again on the next handler pass.
     */
    class HideLoadingViewRunnable(
        internal var onScrollListener: OnScrollArticleListener,
        internal var manager: DigestManager, internal var recyclerView: RecyclerView,
        internal var handler: Handler
    ) : Runnable {

        override fun run() {
            if (!manager.isLoading) {
                onScrollListener.hideLoadingView(recyclerView)
                handler.removeCallbacks(this)
                return
            }
            handler.removeCallbacks(this)
            handler.post(this)
        }
    }

    /**
     * Expects a non-empty array, since ints[0] is read first.
     */
    private fun findMax(ints: IntArray): Int {
        var max = ints[0]
        for (value in ints) {
            if (value > max) {
                max = value
            }
        }
        return max
    }

    /**
     * Acts only on the adapter's final position, and only if the adapter is a
     * BaseDigestRecyclerAdapter and that item's attached view holds loadingProgressBar; otherwise
     * it does nothing.
     */
    fun hideLoadingView(ryclerviewArticle: RecyclerView) {
        val adapter = ryclerviewArticle.adapter
        if (adapter !is BaseDigestRecyclerAdapter) {
            return
        }
        val articleListAdapter = ryclerviewArticle
            .adapter as BaseDigestRecyclerAdapter
        if (articleListAdapter.itemCount - 1 >= 0
            && ryclerviewArticle.layoutManager != null && ryclerviewArticle.layoutManager!!.findViewByPosition(articleListAdapter.itemCount - 1) != null && ryclerviewArticle.layoutManager!!
                .findViewByPosition(articleListAdapter.itemCount - 1)!!
                .findViewById<View>(R.id.loadingProgressBar) != null
        ) {
            val progressBar = ryclerviewArticle.layoutManager!!
                .findViewByPosition(articleListAdapter.itemCount - 1)!!
                .findViewById<View>(R.id.loadingProgressBar)
            progressBar.visibility = View.GONE
        }
    }
}
