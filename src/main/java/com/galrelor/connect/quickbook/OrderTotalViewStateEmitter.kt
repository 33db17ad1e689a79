/*
 * Builds the order-total view state from the order in the pair's first element and emits it to a
 * LiveData scope, updating the view model's purchase option along the way.
 */
package com.galrelor.connect.quickbook

import androidx.lifecycle.LiveDataScope

import com.galrelor.connect.R
import com.galrelor.connect.utils.api.gateway.model.OrderResponse

internal class OrderTotalViewStateEmitter(
    private val order: Pair<OrderResponse?, Boolean>,
    private val viewModel: QuickBookViewModelV2,
) {
    suspend fun emit(scope: LiveDataScope<QuickBookViewModelV2.OrderTotalViewState?>) {
        val data = order.first?.data
        val attributes = data?.attributes
        val finalState = if (attributes != null) {
            viewModel.updatePurchaseOption(order.first)
            QuickBookViewModelV2.OrderTotalViewState(
                viewModel.resources.getString(R.string.order_total),
                attributes.priceBreakdown,
                attributes.feeBreakdown?.firstOrNull(),
            )
        } else {
            // An order without attributes still emits, as null, so observers see the total go
            // empty.
            null
        }
        scope.emit(finalState)
    }
}
