/*
 * Runs one step of the recommend screen's load chains, picked by a kind code set at construction.
 * Each onSuccess branch either hands RecommendManager a new ContentStoreCallbacks with another
 * kind, or posts a ContentStoreTask to the fragment's activity UI thread. onRefresh turns the
 * spinner on and starts a ContentStoreTask on a new thread. For example, a refresh runs task 4 or
 * 6, which passes callback kind 6 to buildRecommendations. That leads to kind 0 via
 * loadDiscountCampaign, then kind 2 via attachListener, which posts task 3 to reload the sections.
 */
package app.contentstore.callbacks

import android.app.Activity
import app.recommend.RecommendManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callback.SuccessCallback
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment

class ContentStoreCallbacks :
    SuccessCallback,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Picks the branch in both onSuccess and onRefresh. It never changes after construction, so
     * each step of a chain is a new instance.
     */
    val kind: Int
    val fragment: ContentStoreRecommendFragment

    constructor(fragment: ContentStoreRecommendFragment, kind: Int) {
        this.kind = kind
        this.fragment = fragment
    }

    /**
     * Kinds 5, 7 and 1 form one chain that ends by posting task 2. Kinds 6, 0 and 2 form another
     * that ends by posting task 3. Any other kind, including the 8 used for load-more, posts task
     * 1.
     */
    override fun onSuccess() {
        when (this.kind) {
            0 -> {
                RecommendManager.getInstance()
                    .attachListener(
                        ContentStoreCallbacks(this.fragment, 2)
                    );
            }
            1 -> {
                // These branches require context to be a non-null Activity, because the task is
                // posted to its UI thread.
                val activity = this.fragment.context as Activity?
                activity!!.runOnUiThread(
                    ContentStoreTask(this.fragment, 2)
                )
            }
            // Kind 5 comes from ContentStoreTask kind 5, run through the single-thread executor of
            // task 0.
            5 -> {
                val recommendManager = RecommendManager.getInstance()
                recommendManager.loadDiscountCampaign(
                    ContentStoreCallbacks(this.fragment, 7)
                )

            }
            // Kind 6 is what every refresh path passes to buildRecommendations.
            6 -> {
                val recommendManager = RecommendManager.getInstance()
                recommendManager.loadDiscountCampaign(
                    ContentStoreCallbacks(this.fragment, 0)
                )
            }
            2 -> {
                val activity = this.fragment.context as Activity?
                activity!!.runOnUiThread(
                    ContentStoreTask(this.fragment, 3)
                )
            }
            7 -> {
                RecommendManager.getInstance()
                    .attachListener(
                        ContentStoreCallbacks(this.fragment, 1)
                    )
            }
            else -> {
                // Task 1 ends a load-more: it clears the scroll listener's loading flag and drops
                // the placeholder row. It touches views, which is why it is posted to the UI
                // thread.
                val activity = this.fragment.context as Activity?
                activity!!.runOnUiThread(
                    ContentStoreTask(this.fragment, 1)
                )
            }
        }
    }

    /**
     * The spinner is set on the calling thread before the worker starts. Both tasks 4 and 6 call
     * buildRecommendations with callback kind 6, so the two branches converge.
     */
    override fun onRefresh() {
        when (this.kind) {
            3 -> {
                this.fragment.swipeRefresh.isRefreshing = true
                val contentStoreTask = ContentStoreTask(this.fragment, 4)
                Thread(contentStoreTask).start()
            }
            else -> {
                this.fragment.swipeRefresh.isRefreshing = true
                val contentStoreTask = ContentStoreTask(this.fragment, 6)
                Thread(contentStoreTask).start()
            }
        }
    }

}
