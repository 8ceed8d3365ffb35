/*
 * Backs a paged book list. A SearchResultLoader is placed in dataSourceFactory.state, the count
 * and state LiveData derive from that state and follow whichever loader it holds, and
 * setFlagAndInvalidate makes that loader reload.
 */
package app.digest.list

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.billing.StoreSuspendTask
import app.content.ContentStoreDataSourceInfo
import app.productsync.SearchResultLoader
import app.util.LoadHandlerHolder
import app.util.ActionHandlerKt
import com.caldenor.network.beans.TagCategory
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.TaskHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookListViewModel(
    val app: MainApp,
    val source: ContentStoreDataSourceInfo,
) : AndroidViewModel(app) {

    /**
     * List type 2 gets 200 items per page. Every other type gets 1 shl 9, which is 512.
     */
    val pageSize = if (source.bookListType == 2) {
        200
    } else {
        1.shl(9)
    }

    /** The search's tag categories, which SearchActivity shows above the results. */
    val fragmentState = MutableLiveData<List<TagCategory>>()

    val dataSourceFactory = TaskHolder(app.applicationContext, pageSize, source)
    val prefs = LoadHandlerHolder(getApplication())
    val livedataTotalCount: LiveData<Int> = dataSourceFactory.state.map {
        // Reads 0 while no loader is set, and the loader's loadedCount otherwise.
        if (it != null) {
            (it as SearchResultLoader).loadedCount
        } else {
            0
        }
    }

    /**
     * Each follows the current loader's stream: its request state (a NetworkState), the
     * publisher template texts, and the copy counts by productId.
     */
    val loadingState: LiveData<Any?> = dataSourceFactory.state.switchMap(BookFieldGetter.first as (Any?) -> LiveData<Any?>)

    val errorState: LiveData<Any?> = dataSourceFactory.state.switchMap(BookFieldGetter.second as (Any?) -> LiveData<Any?>)

    val emptyState: LiveData<Any?> = dataSourceFactory.state.switchMap(BookFieldGetter.third as (Any?) -> LiveData<Any?>)


    /**
     * With 512 per page, the first load asks for 1536 items, and the next page is fetched once
     * access comes within 512 items of the loaded end.
     */
    private val config = PagedList.Config.Builder().setPageSize(pageSize)
        .setInitialLoadSizeHint(pageSize * 3)
        .setPrefetchDistance(pageSize)
        .setEnablePlaceholders(false).build()

    /**
     * Kotlin runs initializers in declaration order, so state already holds a loader when
     * pagedList is built below.
     */
    init {
        dataSourceFactory.state.value =
            SearchResultLoader(app.applicationContext, pageSize, source)
    }

    val pagedList = LivePagedListBuilder(dataSourceFactory, config).build()

    init {

        // Runs on the IO dispatcher inside viewModelScope, so it is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch(Dispatchers.IO) { StoreSuspendTask(this@BookListViewModel, null, 2).invoke(null) }
    }

    fun setFlagAndInvalidate(b: Boolean) {
        // The flag is set before invalidating so it is already in place when the reload starts.
        // With no loader, the safe call skips invalidation.
        ActionHandlerKt.pending = b
        (dataSourceFactory.state.value as SearchResultLoader?)?.invalidate()
    }
}
