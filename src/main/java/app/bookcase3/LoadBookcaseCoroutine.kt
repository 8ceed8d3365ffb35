/*
 * Sorts the adapter's full book list, recomputes its filtered list for the current content type,
 * and then runs the refresh step with the given callback on the main dispatcher.
 */
package app.bookcase3


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.filter.FilterState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.readinglist.ReadingListHelper

suspend fun loadBookcaseCoroutine(
    adapter: BookcaseAdapter,
    loadState: FilterState,
    callback: (() -> Unit)?
) {
    // An empty list skips sorting and filtering and keeps the previous filtered list, but the
    // refresh below still runs.
    if (adapter.allBookList.size > 0) {
        adapter.allBookList = ReadingListHelper.sortReadingItems(adapter.context, adapter.allBookList)
        adapter.sortedAndFilteredBookList = adapter.filterBooks(
            adapter.allBookList,
            adapter.contentType
        )
    }

    withContext(Dispatchers.Main) {
        RefreshCoroutine(adapter, callback, null).invoke(this, null)
    }
}
