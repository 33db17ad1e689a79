/*
 * Keeps the summary attributes whose type exactly equals the given string, in their original
 * order.
 */
package com.galrelor.connect.common.utilities

import com.galrelor.connect.utils.api.gateway.model.ResponseSummaryAttributes

fun List<ResponseSummaryAttributes>.fetchSummaryAttributesByType(type: String): List<ResponseSummaryAttributes> {
    return filter { summary ->
        summary.type == type
    }
}
