/*
 * Asks a weakly held listener for the next page when a linear list is scrolled near its end. It
 * then stays blocked until finishLoading is called, so only one page is requested at a time.
 */
package app.widgets

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.weakRef

class InfiniteScrollListener(
    private val threshold: Int = 15
) : RecyclerView.OnScrollListener() {

    var listener: OnLoadMoreListener? by weakRef()

    private fun shouldLoadMore() = listener?.canLoadMore() ?: false

    /**
     * Starts true, so nothing loads until finishLoading is first called.
     */
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (loading || !shouldLoadMore()) return
        // Once the list cannot scroll further down, it counts as near the end.
        val atBottom = !recyclerView.canScrollVertically(1)

        (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val totalItemCount = layoutManager.itemCount
            // With threshold 15, 100 items and first visible item 90, the gap of 10 falls in 1
            // until 15, so the list counts as near the end.
            val nearEnd = atBottom || totalItemCount - firstVisibleItem in 1 until threshold

            if (nearEnd && shouldLoadMore()) {
                loading = true
                listener?.onLoadMore()
                Log.d("Load", "Loaded at position $firstVisibleItem and the size of the rv is $totalItemCount" )
            }
        }
    }


    fun finishLoading() {
        loading = false
    }

}
