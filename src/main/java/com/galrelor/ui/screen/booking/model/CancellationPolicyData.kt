/*
 * Carries cancellation policy fee settings; all fields are mutable and nullable, so readers must
 * handle missing values.
 */
package com.galrelor.ui.screen.booking.model

import com.galrelor.commondomain.FeeType

data class CancellationPolicyData(
    var serviceCategoryId: Int?,
    var cancelOffset: Int?,
    var lateCancelFeeType: FeeType?,
    var lateCancelCharges: Double?,
    var noShowFeeType: FeeType?,
    var noShowCharges: Double?,
    var cancelConsumerMode: Boolean?,
)
