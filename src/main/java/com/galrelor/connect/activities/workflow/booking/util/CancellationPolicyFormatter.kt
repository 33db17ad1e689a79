/*
 * Turns cancellation policy data into a string resource with format arguments for booking screens.
 * buildCancellationPolicyText first checks consumer mode and missing charges. It then shifts the
 * start time back by the cancel offset, formats its date and time, and formats each fee as a
 * percentage or a currency amount. Finally it picks one of four templates according to which fees
 * are positive. The private helpers keep no state and are called only from it.
 */
package com.galrelor.connect.activities.workflow.booking.util

import com.galrelor.commondomain.FeeType
import com.galrelor.connect.R
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.StringValue
import com.galrelor.connect.utils.formatNumberWithoutTrailingZeros
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.ui.screen.booking.model.CancellationPolicyData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Builds the consumer-facing cancellation policy text for booking screens.
 * Returns a resource-based [StringValue.Resource].
 *
 * @param cancellationPolicyData The cancellation policy data from the workflow/flow.
 * @param displayStartTime The start time of the class/service.
 * @param currencyCode Optional currency code for fee formatting (e.g. "USD").
 * @param locale Locale for number/currency formatting.
 * @return The policy text, or null if [cancellationPolicyData] is null.
 */
fun buildCancellationPolicyText(
    cancellationPolicyData: CancellationPolicyData?,
    displayStartTime: Calendar?,
    currencyCode: String? = null,
    locale: Locale = Locale.getDefault()
): StringValue.Resource? {
    if (cancellationPolicyData == null) {
        return null
    }

    // A null or false cancelConsumerMode returns the no-consumer-mode text before any date or fee
    // is computed.
    if (cancellationPolicyData.cancelConsumerMode != true) {
        return StringValue.Resource(R.string.no_consumer_mode_cancellation_policy_text)
    }

    // The deadline shown is the start time minus the offset in minutes; for example, a 10:00 start
    // with cancelOffset 120 shows 08:00.
    val adjustedStartTime = applyCancelOffset(
        displayStartTime,
        cancellationPolicyData.cancelOffset
    )
    val dateFormatted = getDisplayDateText(adjustedStartTime)
    val timeFormatted = getDisplayTimeText(adjustedStartTime)

    // If either charge is null, a fixed fee text with no arguments is returned, even when the
    // other charge is set.
    if (cancellationPolicyData.lateCancelCharges == null || cancellationPolicyData.noShowCharges == null) {
        return StringValue.Resource(R.string.late_cancel_or_no_show_fee_text)
    }

    // The late-cancel fee counts only when the offset is positive. With a null or zero offset it
    // is treated as 0, and the late-cancel clause drops out of the chosen template.
    val lateCancelCharges = computeLateCancelChargesByOffset(
        cancellationPolicyData.cancelOffset,
        cancellationPolicyData.lateCancelCharges
    )
    val noShowCharges = cancellationPolicyData.noShowCharges ?: 0.0

    // Percentage formatting needs both the feature flag and a PERCENTAGE fee type. For example,
    // 15.0 shows as "15%" when both hold and as a currency amount otherwise.
    val enablePercentageChargesFF = ABHelperUtils.supportPercentageBasedFees()
    val isLateCancelPercentage = enablePercentageChargesFF &&
        cancellationPolicyData.lateCancelFeeType == FeeType.PERCENTAGE
    val isNoShowPercentage = enablePercentageChargesFF &&
        cancellationPolicyData.noShowFeeType == FeeType.PERCENTAGE

    val lateCancelFormatted = if (isLateCancelPercentage) {
        "${formatNumberWithoutTrailingZeros(lateCancelCharges)}%"
    } else {
        PaymentUtils.getFormattedCurrency(lateCancelCharges, currencyCode, locale)!!
    }
    val noShowFormatted = if (isNoShowPercentage) {
        "${formatNumberWithoutTrailingZeros(noShowCharges)}%"
    } else {
        PaymentUtils.getFormattedCurrency(noShowCharges, currencyCode, locale)!!
    }

    // The template is chosen by which fees are positive. Late 10 with no-show 0 picks the
    // late-only text, and both at 0 picks the plain policy text with no arguments.
    return when {
        lateCancelCharges > 0.0 && noShowCharges > 0.0 -> StringValue.Resource(
            R.string.late_no_show_cancellation_policy_text,
            dateFormatted,
            timeFormatted,
            lateCancelFormatted,
            noShowFormatted
        )
        lateCancelCharges > 0.0 -> StringValue.Resource(
            R.string.late_cancellation_policy_text,
            dateFormatted,
            timeFormatted,
            lateCancelFormatted
        )
        noShowCharges > 0.0 -> StringValue.Resource(
            R.string.no_show_cancellation_policy_text,
            dateFormatted,
            timeFormatted,
            noShowFormatted
        )
        else -> StringValue.Resource(R.string.cancellation_policy_text)
    }
}

/**
 * The start time is cloned before subtracting, so the caller's Calendar is left as it was. A null
 * start or a null offset returns the input as it is.
 */
private fun applyCancelOffset(displayStartTime: Calendar?, offsetMinutes: Int?): Calendar? {
    if (offsetMinutes == null) return displayStartTime
    return (displayStartTime?.clone() as? Calendar)?.apply {
        add(Calendar.MINUTE, -offsetMinutes)
    } ?: displayStartTime
}

/**
 * Formats the weekday, abbreviated month and two-digit day in the default locale; a null time
 * gives an empty string.
 */
private fun getDisplayDateText(adjustedStartTime: Calendar?): String {
    return if (adjustedStartTime != null) {
        SimpleDateFormat("EEE, MMM dd", java.util.Locale.getDefault()).format(adjustedStartTime.time)
    } else {
        ""
    }
}

private fun getDisplayTimeText(adjustedStartTime: Calendar?): String {
    return if (adjustedStartTime != null) {
        // Uses a 12-hour clock with a zero-padded hour and an AM/PM marker, such as 08:00 AM.
        SimpleDateFormat("hh:mm a", java.util.Locale.getDefault()).format(adjustedStartTime.time)
    } else {
        ""
    }
}

private fun computeLateCancelChargesByOffset(
    cancelOffsetMinutes: Int?,
    lateCancelCharges: Double?
): Double {
    // A negative offset also counts as no offset, so the late-cancel charge becomes 0.
    val isOffsetTimeStillAvailable = cancelOffsetMinutes != null && cancelOffsetMinutes > 0
    return if (isOffsetTimeStillAvailable && lateCancelCharges != null) {
        lateCancelCharges
    } else {
        0.0
    }
}
