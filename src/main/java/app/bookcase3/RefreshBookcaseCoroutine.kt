/*
 * Rebuilds the bookcase from a given list. Each book is replaced by its stored copy when one
 * exists, the list is sorted, books in parental-controlled categories are dropped, and the load is
 * marked finished. The remainder is then filtered by content type and handed to a cover update on
 * the main dispatcher.
 */
package app.bookcase3


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import com.caldenor.prisaria.MainApp
import com.caldenor.network.beans.sub.ElementDetail
import app.filter.FilterState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.readinglist.ReadingListHelper
import database.LocalDatabase

suspend fun refreshBookcaseCoroutine(
    list: ArrayList<ElementDetail>,
    adapter: BookcaseAdapter,
    loadState: FilterState,
    holder: BookcaseCoverHolder
) {
    // Prefer the stored copy of each book when one exists
    val resolvedBooks = (list.map {
        val detail = it
        // This runs one database lookup per book on the caller's dispatcher, and a book that is
        // not stored keeps its given object.
        val stored = LocalDatabase.findByDocumentId(detail.documentId)
        val res = stored ?: detail
        res
    })

    val resolvedList = resolvedBooks.toList()

    val result = ReadingListHelper.sortReadingItems(adapter.context, ArrayList(resolvedList))

    val result2 = ArrayList<ElementDetail>()

    // For example, three sorted books with one in a controlled category leave two books for
    // filterBooks.
    for (item in result) {
        if (!MainApp.instance.isParentControlled(item.categoryId)) {
            result2.add(item)
        }
    }

    // ongoing is cleared before filtering and before the main-thread update, so it is already
    // false when the covers change.
    loadState.ongoing = false
    
    val update =
        adapter.filterBooks(ArrayList(result2), adapter.contentType)

    withContext(Dispatchers.Main) {
        BookcaseCoverUpdateJob(adapter, holder, update, null).invoke(this, null)
    }
}
