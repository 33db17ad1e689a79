/*
 * Sorts a BookabilityStatus by its numeric id into bookable, waitlistable, booked and other
 * groups. getActionStringResourceId combines those checks with the class end date and the staff,
 * in a fixed priority order, to pick a ClassStatus and return its action string resource.
 */
package com.galrelor.connect.utils

import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingToken
import com.galrelor.domain.BookabilityStatus
import com.galrelor.domain.ClassTypeObject.ClassStatus
import com.galrelor.domain.Staff
import com.galrelor.domain.dataModels.schedule.ClassAttributesCourse
import java.util.Date

object BookabilityStatusUtils {
    fun isSurge(token: DynamicPricingToken): Boolean {
        return token.isSurge()
    }

    /**
     *  A class is blocked if it is neither waitlistable nor bookable
     *
     */
    fun BookabilityStatus.isBlocked(): Boolean {
        // Any id outside both sets counts as blocked, for example 19, which isClassFull matches.
        return !isBookable() && !isWaitlistable()
    }

    fun isVirtual(course: ClassAttributesCourse?): Boolean {
        return course?.virtual == true
    }

    fun isCancelled(staff: Staff?): Boolean {
        return staff?.id == -1
    }

    fun BookabilityStatus.isWaitlistable(): Boolean {
        return id == 6 || id == 17 ||
                id == 20
    }

    fun BookabilityStatus.isBookable(): Boolean {
        return id == 1 ||
                id == 8 ||
                id == 18
    }

    fun BookabilityStatus.isBooked(): Boolean {
        return id == 2 ||
                id == 16 ||
                id == 12 ||
                id == 14
    }

    fun BookabilityStatus.isClassFull(): Boolean {
        return id == 19
    }

    fun BookabilityStatus.hasClassPassed(endDate: Date): Boolean {
        val today = Date()
        return today.after(endDate)
    }

    fun BookabilityStatus.isSignedIn(): Boolean {
        return id == 16
    }

    fun BookabilityStatus.onTheWaitlist(): Boolean {
        return id == 13
    }

    fun BookabilityStatus.getActionStringResourceId(staff: Staff?, endDate: Date): Int? {
        // The first matching branch wins. Id 16 is both signed in and booked but yields SIGNEDIN,
        // and a passed end date yields HISTORY whatever the id is.
        val classStatus = when {
            hasClassPassed(endDate = endDate) -> ClassStatus.HISTORY
            isSignedIn() -> ClassStatus.SIGNEDIN
            onTheWaitlist() -> ClassStatus.WAITLISTED
            isClassFull() -> ClassStatus.FULL
            isWaitlistable() -> ClassStatus.WAITLISTABLE
            isBookable() -> ClassStatus.BOOKABLE
            isBooked() -> ClassStatus.BOOKED
            // This branch is reached only when no id group matched. A staff id of -1 then gives
            // CANCELLED; otherwise the result is UNBOOKABLE.
            isCancelled(staff = staff) -> ClassStatus.CANCELLED
            else -> ClassStatus.UNBOOKABLE
        }

        return classStatus.actionStringResId
    }
}
