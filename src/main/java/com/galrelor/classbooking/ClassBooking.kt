/*
 * Holds one class session as an immutable record of its schedule, staff, location, capacity,
 * pricing, reviews and booking state. Two derived flags read bookabilityStatus to place the
 * session in a waitlist group or a direct-booking group. A status in neither group leaves both
 * flags false.
 */
package com.galrelor.classbooking

import com.galrelor.classbooking.BookabilityStatus.BOOKABLE
import com.galrelor.classbooking.BookabilityStatus.CROSS_REGIONAL_BOOKABLE
import com.galrelor.classbooking.BookabilityStatus.CROSS_REGIONAL_WAITLISTABLE
import com.galrelor.classbooking.BookabilityStatus.PAYMENT_REQUIRED
import com.galrelor.classbooking.BookabilityStatus.PAY_WAITLIST
import com.galrelor.classbooking.BookabilityStatus.WAITLISTABLE
import com.galrelor.commondomain.StudioLocation
import java.math.BigDecimal
import java.util.TimeZone

/**
 * As a data class, its equality, hashCode and copy cover only the constructor values.
 * classPaymentStatus is the only parameter with a default (null), so callers must supply every
 * other value.
 */
data class ClassBooking(
    val id: Int,
    val name: String,
    val description: String?,
    val capacity: Int,
    val numberRegistered:Int,
    val prerequisiteNotes: String?,
    val classImageUrl: String?,
    val date: String?,
    val startTime: String,
    val endTime: String,
    val staff: Staff?,
    val location: StudioLocation?,
    val room: Room?,
    val bookabilityStatus: BookabilityStatus,
    val assistants: List<Staff>?,
    val waitlistId: Int?,
    val waitlistPosition: Int?,
    val classTypeId: Int,
    val classDescriptionId: Int,
    val visits: List<Visit>?,
    val cancellationPolicy: String?,
    val refundPolicy: String?,
    val category: String?,
    val secondaryCategories: List<String>?,
    val subcategory: String?,
    val isFreeToEnroll: Boolean,
    val averageReviewRating: Float,
    val totalReviews: Int,
    val contentFormats: List<String>?,
    val dynamicPricingOpenings : Int,
    val dynamicPricingToken: String?,
    val dspoPrice: BigDecimal?,
    val dropInPrice: BigDecimal?,
    val distanceInKm: BigDecimal?,
    val timeZone: TimeZone?,
    val classInstanceId: Long,
    val bookedUserId: String?,
    val isFlexClass: Boolean,
    val isPasClass: Boolean,
    val classPaymentStatus: ClassPaymentStatus? = null,
    val pricingReference: ClassPricingReference?,
    val isVirtual: Boolean,
    ) {
    /**
     * Recomputed from bookabilityStatus on every read, so a copy with a new status reports the new
     * value. The flag is not part of equality.
     */
    val isWaitList: Boolean get() = bookabilityStatus == WAITLISTABLE || bookabilityStatus == PAY_WAITLIST || bookabilityStatus == CROSS_REGIONAL_WAITLISTABLE
    /**
     * None of these three statuses appears in isWaitList, so at most one flag is true. For
     * example, PAYMENT_REQUIRED makes isBookable true and isWaitList false.
     */
    val isBookable: Boolean get() = bookabilityStatus == BOOKABLE || bookabilityStatus == PAYMENT_REQUIRED || bookabilityStatus == CROSS_REGIONAL_BOOKABLE
}
