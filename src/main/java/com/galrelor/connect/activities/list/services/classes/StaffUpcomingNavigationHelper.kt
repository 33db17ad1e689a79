/*
 * Helpers that decide where a tap on a class in the staff schedule leads and build the Intent for
 * that screen. shouldOpenUpcomingConfirmationScreen picks between the two destinations.
 * buildUpcomingConfirmationIntent and buildStaffClassDetailsIntent build the matching Intents, and
 * each also stores the class in StaticInstance.selectedClassTypeObject. markClassAsUnbooked resets
 * a class in place after the confirmation screen reports it is no longer booked.
 */
package com.galrelor.connect.activities.list.services.classes

import android.content.Context
import android.content.Intent
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.data.StaticInstance
import com.galrelor.domain.BookabilityStatus
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.Location
import com.galrelor.domain.Visit

/**
 * True only for a non-null class that is booked, signed in or waitlisted and has not passed. The
 * gate lambda runs only once those checks hold, and family accounts never get the confirmation
 * screen.
 */
fun shouldOpenUpcomingConfirmationScreen(
    classTypeObject: ClassTypeObject?,
    confirmationGate: () -> Boolean
): Boolean =
    classTypeObject != null &&
            (classTypeObject.isBooked() || classTypeObject.isSignedIn() || classTypeObject.onTheWaitlist()) &&
            !classTypeObject.hasClassPassed() &&
            confirmationGate() &&
            !isFamilyAccountType()

fun buildUpcomingConfirmationIntent(
    context: Context,
    classTypeObject: ClassTypeObject,
    location: Location?
): Intent {
    val originComponent = classTypeObject.toOriginComponent()
    // The given location wins; when it is null, the class's own location is passed instead.
    return FullScreenConfirmationScreenActivity.newCTOIntent(
        context,
        classTypeObject,
        null,
        null,
        null,
        location ?: classTypeObject.location,
        false,
        0L,
        null,
        null
    ).apply {
        putExtra("KEY_BUNDLE_IS_UPCOMING", true)
        putExtra("key_bundle_origin_view", OriginView.STAFF_SCHEDULE.viewName)
        putExtra("key_bundle_origin_component", originComponent.componentName)
        // This is set while the Intent is built, so the shared state changes even if the Intent is
        // never launched.
        StaticInstance.selectedClassTypeObject = classTypeObject
    }
}

fun buildStaffClassDetailsIntent(
    context: Context,
    classTypeObject: ClassTypeObject
): Intent =
    Intent(context, ClassTypeDetailsActivity::class.java).apply {
        putExtra("Started from staff's classes", true)
        putExtra("key_bundle_origin_view", OriginView.STAFF_SCHEDULE.viewName)
        putExtra(
            "key_bundle_origin_component",
            classTypeObject.toOriginComponent().componentName
        )
        StaticInstance.selectedClassTypeObject = classTypeObject
    }

/**
 * Does nothing for null. Otherwise it edits the object in place, so any list holding the same
 * reference shows the reset state once that row is rebound.
 */
fun markClassAsUnbooked(classTypeObject: ClassTypeObject?) {
    classTypeObject?.apply {
        status = BookabilityStatus(1, "Bookable")
        setWaitlistID(null)
        waitlistPosition = 0
        visits = emptyArray<Visit>()
    }
}

/**
 * Enrollment instances report as event cards and every other class as a class time card.
 */
private fun ClassTypeObject.toOriginComponent(): OriginComponent =
    if (this is Enrollment) {
        OriginComponent.EVENT_CARD
    } else {
        OriginComponent.CLASS_TIME_CARD
    }
