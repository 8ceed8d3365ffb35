package app.sync

import app.category2.CategorySubPageAction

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
}
