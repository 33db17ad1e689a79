/*
 * Gives each order status a numeric code and looks statuses up by that code.
 */
package com.galrelor.connect.utils.api.gateway.model

enum class OrderStatusCode(val code: Int) {
    ACTIVE(0),
    ABANDONED(1),
    REQUIRES_COMPUTE(2),
    COMPUTED(3),
    REQUESTED(10),
    STARTED(11),
    FAILED_PURCHASE_ITEMS(12),
    FAILED_BOOKING_ITEMS(13),
    FAILED(14),
    COMPLETED(15);

    companion object {
        private val map = OrderStatusCode.values().associateBy(OrderStatusCode::code)
        /**
         * A null code and any code with no matching entry, such as 4 or 16, both map to FAILED, so
         * the result is never null.
         */
        fun codeFromInt(codeInt: Int?) = codeInt?.let { map[it] } ?: FAILED
    }
}
