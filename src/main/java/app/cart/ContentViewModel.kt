package app.cart

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.licenses.CompositeHandler
import app.models.CollectionEntity
import com.caldenor.db.PubuDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContentViewModel(application: Application) : AndroidViewModel(application) {
    
    @JvmField val repository: CompositeHandler = CompositeHandler(
        PubuDatabase.converters.getInstance(application).notificationDao()
    )

    // deleteAll and insertAll queue on one IO thread, so a list's rows are inserted after the clear, not before it
    private val listDispatcher = Dispatchers.IO.limitedParallelism(1)

    fun fetchContent(context: Context, item: CollectionEntity) {
        // Runs on the IO dispatcher within viewModelScope, so the work is cancelled when this view
        // model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            RemoveFromCartAction(item, context, null, this@ContentViewModel).invoke(this, null)
        }
    }

    fun refreshContent(context: Context, item: CollectionEntity) {
        // Same pattern as fetchContent, but constructs AddToWishlistAction instead.
        viewModelScope.launch(Dispatchers.IO) {
            AddToWishlistAction(item, context, null, this@ContentViewModel).invoke(this, null)
        }
    }

    fun deleteAll() {
        // Clears every collection row on the IO dispatcher, through ClearCartAction.
        viewModelScope.launch(listDispatcher) {
            ClearCartAction(this@ContentViewModel, null).invoke(this, null)
        }
    }

    fun insertAll(items: List<*>) {
        // Stores the given items on the IO dispatcher, through RemoveItemsAction.
        viewModelScope.launch(listDispatcher) {
            RemoveItemsAction(this@ContentViewModel, items, null).invoke(this, null)
        }
    }
}
