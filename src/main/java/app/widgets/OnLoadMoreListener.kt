/*
 * Callbacks that InfiniteScrollListener uses to check for more items and request them.
 */
package app.widgets

interface OnLoadMoreListener {
    fun canLoadMore(): Boolean
    fun onLoadMore()
}
