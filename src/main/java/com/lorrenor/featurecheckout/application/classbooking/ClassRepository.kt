/*
 * Declares the suspending data operations the class-booking flow relies on. These operations read
 * a booking, the user's passes, pricing options and payment status, and add a client to a class or
 * its waitlist. Every method is a suspend function, so callers must run it from a coroutine.
 */
package com.lorrenor.featurecheckout.application.classbooking

import com.galrelor.classbooking.ClassBooking
import com.galrelor.classbooking.ClassPaymentStatus
import com.galrelor.commondomain.StudioLocation
import com.galrelor.pricingoption.PricingOption
import com.galrelor.pricingoption.UserPass

interface ClassRepository {
    /**
     * Returns null when the class details can't be found.
     */
    suspend fun getClassBooking(
        siteId: Int,
        classInstanceId: Long,
    ): ClassBooking?

    suspend fun getUserPasses(
        classId: Int,
        siteId: Int,
    ): List<UserPass>

    /**
     * Results are typed as PricingOption.Other, kept apart from the Dspo list that
     * getDynamicPricingOptions returns.
     */
    suspend fun getPricingOptions(
        siteId: Int,
        classId: Int,
        userId: String?,
        isEnrollment: Boolean,
    ): List<PricingOption.Other>

    suspend fun getDynamicPricingOptions(
        siteId: Int,
        classId: Int,
    ): List<PricingOption.Dspo>

    /**
     * userPass is nullable, so callers may enroll without supplying a pass.
     */
    suspend fun addClientToClass(
        classId: Int,
        userPass: UserPass?,
        studio: StudioLocation,
    )

    suspend fun addClientToWaitlist(
        classId: Int,
        userPass: UserPass?,
        studio: StudioLocation,
    )

    /**
     * Takes classId before siteId, as getUserPasses does but getPricingOptions does not; naming
     * these Int arguments avoids swapping them.
     */
    suspend fun getClassPaymentStatus(
        classId: Int,
        siteId: Int,
    ): ClassPaymentStatus
}
