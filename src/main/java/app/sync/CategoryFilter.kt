package app.sync

import androidx.lifecycle.DispatchingLambda
import app.category2.CategorySubPageAction
import app.digest.Dispatcher

/**
 * What a category sub page shows: the category under its root, the list type and title, the
 * items loaded for it, and the callbacks told when loading starts or stops and when items arrive.
 */
class CategoryFilter {
    var categoryId: String? = null
    var rootCategoryId: String? = null
    var bookListType: Int? = null
    var title: String? = null
    var items: ArrayList<*>? = null
    var onLoadingChanged: ((Boolean) -> Unit)? = null
    var onEventListener: CategorySubPageAction? = null
    var listener: Any? = null
    /**
     * Given to the sub-category load (ViewTaskRunnable's category job), which reads only its target:
     * DispatchingLambda 19 stores the loaded list in items and tells the callbacks.
     */
    val dispatcher = Dispatcher(DispatchingLambda(this, 19), 19)
}
