/*
 * Global broadcaster that pushes footer page numbers and hide requests to any footer views
 * currently collecting them.
 */
package com.zalvilin.discosdk.views.footer

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object FooterEvents {
    private val _pageFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val pageFlow: SharedFlow<Int> = _pageFlow.asSharedFlow()

    private val _hideFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val hideFlow: SharedFlow<Unit> = _hideFlow.asSharedFlow()

    /**
     * Non-suspending; with no collector the page is dropped, as nothing is replayed.
     */
    fun updatePage(page: Int) {
        _pageFlow.tryEmit(page)
    }

    fun hidePagination() {
        _hideFlow.tryEmit(Unit)
    }
}
