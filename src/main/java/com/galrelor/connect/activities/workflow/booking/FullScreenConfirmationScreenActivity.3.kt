package com.galrelor.connect.activities.workflow.booking

import android.content.Context
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.utils.Utils
import com.galrelor.domain.ClassTypeObject

/**
 * Tracking needs a launch from upcoming and both origin values present; null, empty or
 * whitespace-only values return false.
 */
internal fun shouldTrackUpcomingScheduleDetailsViewedEvent(
    launchedFromUpcoming: Boolean,
    upcomingOriginView: String?,
    upcomingOriginComponent: String?
): Boolean {
    return launchedFromUpcoming &&
        !upcomingOriginView.isNullOrBlank() &&
        !upcomingOriginComponent.isNullOrBlank()
}

/**
 * Only class and waitlisted class bookings opened from the business schedule classes view qualify;
 * a null flow returns false.
 */
internal fun shouldUseBusinessScheduleCtoServiceInfoFormatter(
    launchedFromUpcoming: Boolean,
    upcomingOriginView: String?,
    confirmationFlow: ConfirmationFlow?
): Boolean {
    return launchedFromUpcoming &&
        upcomingOriginView == OriginView.BUSINESS_SCHEDULE_CLASSES.viewName &&
        (confirmationFlow == ConfirmationFlow.CLASS_BOOKING ||
            confirmationFlow == ConfirmationFlow.WAITLISTED_CLASS_BOOKING)
}

internal fun shouldSetSuccessResultOnPrimaryButton(
    confirmationFlow: ConfirmationFlow?
): Boolean {
    // Only the three appointment flows return true; class flows and null return false.
    return confirmationFlow == ConfirmationFlow.APPOINTMENT_BOOKING ||
        confirmationFlow == ConfirmationFlow.APPOINTMENT_PAY_NOW ||
        confirmationFlow == ConfirmationFlow.APPOINTMENT_REQUESTED
}

internal fun resolveUpcomingWaitlistTitle(
    context: Context,
    launchedFromUpcoming: Boolean,
    classTypeObject: ClassTypeObject?
): String? {
    if (!launchedFromUpcoming
        || classTypeObject?.onTheWaitlist() != true) {
        return null
    }
    // Non-null here, because a null classTypeObject makes the safe call null and returns above.
    val position = classTypeObject.waitlistPosition
    // Zero or negative positions give no title.
    if (position == null || position <= 0) {
        return null
    }

    return context.getString(
        R.string.position_in_line_text,
        position,
        Utils.getNumberSuffix(position)
    )
}
