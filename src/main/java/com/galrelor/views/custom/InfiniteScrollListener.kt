package com.galrelor.views.custom

import android.widget.AbsListView

/**
 * Calls loadMore once the list is scrolled to within bufferItemCount items of its end. A further
 * call waits until the item count has grown; resetItemCount starts over after the list is
 * reloaded.
 */
abstract class InfiniteScrollListener(private val bufferItemCount: Int) : AbsListView.OnScrollListener {
    private var currentPage = 0
    private var itemCount = 0
    private var isLoading = true

    abstract fun loadMore(page: Int, totalItemsCount: Int)

    fun resetItemCount() {
        currentPage = 0
        itemCount = 0
        isLoading = true
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (totalItemCount < itemCount) {
            itemCount = totalItemCount
            if (totalItemCount == 0) isLoading = true
        }
        if (isLoading && totalItemCount > itemCount) {
            isLoading = false
            itemCount = totalItemCount
            currentPage++
        }
        if (!isLoading && totalItemCount - visibleItemCount <= firstVisibleItem + bufferItemCount) {
            isLoading = true
            loadMore(currentPage + 1, totalItemCount)
        }
    }
}
