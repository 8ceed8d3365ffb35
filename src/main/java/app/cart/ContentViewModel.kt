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
    
    val repository: CompositeHandler = CompositeHandler(
        PubuDatabase.getInstance(application).notificationDao()
    )

    fun fetchContent(context: Context, item: CollectionEntity) {
        // Runs on the IO dispatcher within viewModelScope, so the work is cancelled when this view
        // model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            RemoveFromCartAction(item, context, this@ContentViewModel)
        }
    }

    fun refreshContent(context: Context, item: CollectionEntity) {
        // Same pattern as fetchContent, but constructs AddToWishlistAction instead.
        viewModelScope.launch(Dispatchers.IO) {
            AddToWishlistAction(item, context, this@ContentViewModel)
        }
    }
    
}
