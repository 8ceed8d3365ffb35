/*
 * Runs one step of the recommend screen, picked by kind, either on a worker thread or posted to
 * the UI thread. Kinds 4 to 6 call RecommendManager.buildRecommendations with a
 * ContentStoreCallbacks, and kinds 7 and up call attachListener, so each feeds the next step back
 * through a callback. Kind 1 ends a load-more by refilling the adapter from RecommendManager. Kind
 * 2 fades in the list on first load, and kind 3 reloads the sections. Kinds 1 to 3 touch views, so
 * ContentStoreCallbacks posts them with runOnUiThread.
 */
package app.contentstore.callbacks

import android.view.animation.AlphaAnimation
import app.cardboard.view.FadeListener
import app.recommend.RecommendManager
import app.bridge.RecommendAdapter3
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment
import java.util.concurrent.Executors

class ContentStoreTask : Runnable {

    val kind: Int
    val fragment: ContentStoreRecommendFragment

    constructor(fragment: ContentStoreRecommendFragment, kind: Int) {
        this.kind = kind
        this.fragment = fragment
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                // Uses a fresh executor for one task. shutdown lets the submitted kind 5 run to
                // completion but accepts no more work.
                val executor = Executors.newSingleThreadExecutor()
                executor.execute(
                    ContentStoreTask(this.fragment, 5)
                );
                executor.shutdown()
            }
            // Drops the last item, which is the LOADMORE placeholder appended by
            // EndlessScrollListener.loadMore. Items are replaced only when the lists were empty
            // before or have grown. For example, old 10 + 5 = 15 and new 12 + 5 = 17 replaces
            // them. A new total of 15 leaves the items as they were, minus the placeholder.
            1 -> {
                val scrollListener = this.fragment.scrollListener
                if (scrollListener != null) {
                    scrollListener.loading = false
                }
                val recommendAdapter = this.fragment.rvRecommends.adapter as RecommendAdapter3
                val viewModelOptional = recommendAdapter.items
                val lastIndex = viewModelOptional.size - 1
                viewModelOptional.removeAt(lastIndex)
                recommendAdapter.notifyItemRemoved(lastIndex)

                val recommendList = this.fragment.recommendList
                val oldCount = recommendList.size +
                        this.fragment.localList.size
                recommendList.clear()
                recommendList.addAll(
                    RecommendManager.getInstance().distinctByKey()
                )
                this.fragment.localList.clear()
                this.fragment.localList.addAll(
                    RecommendManager.getInstance().distinctNewFirst()
                )
                val newCount = this.fragment.recommendList.size +
                        this.fragment.localList.size
                // An empty start always repopulates and notifies, even when the new total is also
                // 0.
                if (oldCount == 0) {
                    viewModelOptional.clear()
                    viewModelOptional.addAll(this.fragment.recommendList)
                    viewModelOptional.addAll(this.fragment.localList)
                    recommendAdapter.notifyDataSetChanged()
                    return
                }
                if (newCount > oldCount) {
                    viewModelOptional.clear()
                    viewModelOptional.addAll(this.fragment.recommendList)
                    viewModelOptional.addAll(this.fragment.localList)
                    recommendAdapter.notifyDataSetChanged()
                }
            }
            2 -> {
                // The first run sets isDataLoaded and fades the list out over 600 ms, with
                // FadeListener kind 1 taking over. Every later run goes straight to
                // setupListeners.
                if (!this.fragment.isDataLoaded) {
                    this.fragment.isDataLoaded = true
                    val fadeAnim = AlphaAnimation(1.0f, 0.0f)
                    fadeAnim.duration = 600L
                    fadeAnim.repeatCount = 0
                    this.fragment.rvRecommends.startAnimation(fadeAnim)
                    val listener = FadeListener(this.fragment, 1)
                    // The listener is attached after startAnimation. It is still in place before
                    // the animation starts on a later frame.
                    fadeAnim.setAnimationListener(listener)
                } else {
                    this.fragment.setupListeners()
                }
            }
            3 -> {
                this.fragment.reloadSections()
            }
            4 -> {
                val recommendManager = RecommendManager.getInstance()
                val injectCallback = ContentStoreCallbacks(this.fragment, 6)
                recommendManager.buildRecommendations(injectCallback)
            }
            5 -> {
                val recommendManagerForSuper = RecommendManager.getInstance()
                val callback1 = ContentStoreCallbacks(this.fragment, 5)
                recommendManagerForSuper.buildRecommendations(callback1)

            }
            6 -> {
                RecommendManager.getInstance()
                    .buildRecommendations(
                        ContentStoreCallbacks(this.fragment, 6)
                );
            }
            // Both kind 7 and the else branch ask for callback kind 8. That callback falls to
            // ContentStoreCallbacks' default and posts task 1, which ends the load-more.
            7 -> {
                RecommendManager.getInstance()
                    .attachListener(
                        ContentStoreCallbacks(this.fragment, 8)
                    )
            }
            else -> {
                RecommendManager.getInstance()
                    .attachListener(
                        ContentStoreCallbacks(this.fragment, 8)
                    )
            }
        }


    }


}
