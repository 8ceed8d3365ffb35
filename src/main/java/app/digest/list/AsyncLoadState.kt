package app.digest.list

/**
 * Load states of a paged list: the first page apart from later pages, loading apart from error.
 */
class AsyncLoadState {
    enum class AsyncState {
        FIRST_PAGE_LOADING,
        LOADING,
        FIRST_PAGE_ERROR,
        ERROR
    }
}
