/*
 * Observes LiveData for the content store with three behaviours, chosen by kind. Kind 0 takes a
 * new PagedList and, once loading has succeeded, posts a TaskRunnable to the recycler view after
 * 300 ms. Kind 1 takes a NetworkState: it stops the refresh spinner, shows a retry view on
 * failure, and keeps the adapter's extra row in step with the state. Any other kind takes a query
 * result list, and when it is empty launches an InsertPairJob on the IO dispatcher. The owner,
 * payload and extra values are cast per kind, so they must match the kind's expected types.
 */
package app.contentstore.callbacks

import androidx.lifecycle.Observer
import app.bookcase.TaskRunnable
import app.digest.list.BookListViewModel
import app.network.api.NetworkState
import app.reader.ReaderCallbackAdapter
import app.storage.InsertPairJob
import app.ui.holder.StoreCardAdapter
import androidx.paging.PagedList
import com.caldenor.prisaria.DispatchLambda
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContentStoreObserver : Observer<Any?> {

    val kind: Int
    val owner: Any?
    val payload: Any?
    val extra: Any?

    constructor(extra: Any?, owner: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.extra = extra
        this.owner = owner
        this.payload = payload
    }

    /**
     * Fixes kind 1, the network-state branch.
     */
    constructor(owner: ContentStoreListFragment, payload: StoreCardAdapter, extra: BookListViewModel) {
        this.kind = 1
        this.owner = owner
        this.payload = payload
        this.extra = extra
    }

    override fun onChanged(value: Any?) {
        when (this.kind) {
            0 -> {
                val page = value as PagedList<*>
                val viewModel = this.extra as BookListViewModel
                val fragment = this.owner as ContentStoreListFragment
                val cardAdapter = this.payload as StoreCardAdapter
                // A page that arrives while loading is not SUCCESS is ignored, not queued.
                if (viewModel.loadingState.value == NetworkState.SUCCESS) {
                    fragment.recyclerView.postDelayed(TaskRunnable(fragment, cardAdapter.pagedHelper, page, 26), 300L)
                }
            }
            1 -> {
                val networkState = value as NetworkState
                val fragment = this.owner as ContentStoreListFragment
                val cardAdapter = this.payload as StoreCardAdapter
                val viewModel = this.extra as BookListViewModel

                // status 3: the request failed
                if (networkState.status == 3) {
                    // Returning here leaves the adapter's networkState unchanged, so the extra row
                    // is not reconciled on failure.
                    fragment.swipeRefresh.setRefreshing(false)
                    fragment.statusView.showUnconnect(
                        DispatchLambda(viewModel, 13)
                    )
                    return
                } else if (networkState == NetworkState.SUCCESS) {
                    fragment.swipeRefresh.setRefreshing(false)
                }

                val oldState = cardAdapter.networkState
                val hadLoading = cardAdapter.hasExtraRow()
                cardAdapter.networkState = networkState
                val hasLoading = cardAdapter.hasExtraRow()
                // Visibility is compared before and after the state change, so the row at
                // the paged item count is removed or inserted exactly once.
                if (hadLoading != hasLoading) {
                    // The extra row sits just past the paged items. With 20 paged items, it
                    // appears with notifyItemRangeInserted(20, 1) and goes with
                    // notifyItemRemoved(20).
                    val insertIndex = cardAdapter.pagedHelper.itemCount
                    if (hadLoading) {
                        cardAdapter.notifyItemRemoved(insertIndex)
                    } else {
                        cardAdapter.notifyItemRangeInserted(insertIndex, 1)
                    }
                } else {
                    // If the row stays visible but the state differs, only that last row is
                    // rebound.
                    if (hasLoading && oldState != networkState) {
                        val lastPosition = cardAdapter.itemCount - 1
                        cardAdapter.notifyItemChanged(lastPosition)
                    }
                }
            }
            else -> {
                val bookList = value as List<*>
                val adapter = this.extra as ReaderCallbackAdapter
                val publication = this.owner as String
                val href = this.payload as String
                if (bookList.isEmpty()) {
                    // GlobalScope ties the insert to no lifecycle, so it runs on even after the
                    // observer's owner is gone.
                    val scope = GlobalScope
                    val insertPairJob = InsertPairJob(adapter, publication, href, null)
                    scope.launch(Dispatchers.IO) {
                        insertPairJob.invoke(this, null)
                    }
                }
            }
        }
    }
}
