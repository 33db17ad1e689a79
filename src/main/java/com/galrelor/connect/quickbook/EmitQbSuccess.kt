/*
 * Maps an order response's status onto a Boolean LiveData: a completed order is tracked, clears
 * the order cache and emits true, a failed order emits false, and any other status emits nothing.
 */
package com.galrelor.connect.quickbook

import androidx.lifecycle.LiveDataScope
import com.galrelor.connect.common.utilities.getBookingItem
import com.galrelor.connect.utils.api.gateway.model.BookingConfiguration
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.OrderStatusCode
import com.galrelor.data.services.locator.ServiceLocator
import kotlin.Pair

internal suspend fun QuickBookViewModelV2.emitQbSuccess(
    scope: LiveDataScope<Boolean>,
    pair: Pair<OrderResponse, Boolean>
) {
    when (pair.first?.data?.attributes?.status?.code) {
        OrderStatusCode.COMPLETED.code -> {
            trackCheckoutComplete()
            ServiceLocator.orderRepository.clearCache()


            // Waitlist bookings also run handleWaitlistBooked, then reach the same emit as other
            // completed bookings.
            val isBookingWaitlistType = pair.first?.getBookingItem()?.bookingConfiguration == BookingConfiguration.WAITLIST.bookingConfiguration
            if(isBookingWaitlistType){
                handleWaitlistBooked()
                // Emits true only if the latest value isn't already true; a null latest value
                // counts as false.
                if (!(scope.latestValue ?: false)) {
                    scope.emit(true)
                }
            }
            else if (!(scope.latestValue ?: false)) {
                scope.emit(true)
            }
        }

        OrderStatusCode.FAILED.code -> {
            scope.emit(false)
        }
    }
}
