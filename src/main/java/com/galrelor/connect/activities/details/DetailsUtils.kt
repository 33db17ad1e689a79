/*
 * Decides whether a class entry opens the calendar. It needs visits, either its own or those of
 * the globally selected class, or a waitlist spot, and also a booking, sign-in or waitlist spot.
 * Family accounts additionally need profile navigation, sign-in, the flex option or a waitlist
 * spot.
 */
@file:JvmName("DetailsUtils")

package com.galrelor.connect.activities.details

import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.data.StaticInstance
import com.galrelor.domain.ClassTypeObject

fun ClassTypeObject.shouldNavigateToCalendar(isNavigatedFromProfile: Boolean): Boolean {
    var isNavigate = false

    if (hasVisits() || StaticInstance.selectedClassTypeObject?.hasVisits() == true
            || onTheWaitlist()) {
        if (isBooked
                || isSignedIn()
                || onTheWaitlist()) {
            isNavigate = if (isFamilyAccountType()) {
                (isFamilyAccountType() && (isNavigatedFromProfile || isSignedIn())
                        || isFlexOptionEnabled()
                        || onTheWaitlist())
            } else {
                true
            }
        }
    }

    return isNavigate
}
