/*
 * Describes the item being bought at checkout as one of six sealed variants: class booking,
 * appointment, contract, pass, intro offer or gift card. Each variant takes its own studio
 * location and analytics info and hands the location up as the shared studio property, so code
 * that needs only the studio or the terms flag can read the base type.
 */
package com.lorrenor.featurecheckout.presentation

import com.galrelor.appointment.BookingDetails
import com.galrelor.classbooking.BookabilityStatus
import com.galrelor.classbooking.ClassPricingReference
import com.galrelor.commondomain.StudioLocation

/**
 * Subclasses set ftcTerms themselves rather than taking it from callers, and only Contract can
 * make it true.
 */
sealed class CheckoutParam(
    val studio: StudioLocation,
    val ftcTerms: Boolean
) {
    /**
     * Unlike the other variants, a class booking has no String id; its identity is the Int id
     * inside ClassDetails.
     */
    data class ClassBooking(
        val classDetails: ClassDetails,
        val studioLocation: StudioLocation,
        val analyticsInfo: AnalyticsInfo
    ) : CheckoutParam(studioLocation, false) {
        data class ClassDetails(
            val id: Int,
            val name: String?,
            val date: String?,
            val startTime: String,
            val endTime: String,
            val staffName: String?,
            val bookabilityStatus: BookabilityStatus,
            val category: String?,
            val secondaryCategory: List<String>?,
            val isEnrollment: Boolean,
            val pricingReference: ClassPricingReference?
        )
    }

    data class Appointment(
        val id: String,
        val appointment: com.galrelor.appointment.Appointment,
        val studioLocation: StudioLocation,
        val bookingDetails: BookingDetails,
        val analyticsInfo: AnalyticsInfo
    ) : CheckoutParam(studioLocation, false)

    /**
     * useFtcTerms is passed straight through to ftcTerms, so the two always hold the same value.
     */
    data class Contract(
        val id: String,
        val contract: com.galrelor.contract.Contract,
        val studioLocation: StudioLocation,
        val analyticsInfo: AnalyticsInfo,
        val useFtcTerms: Boolean
    ) : CheckoutParam(studioLocation, useFtcTerms)

    /**
     * showFamilyAccount defaults to true when a caller leaves it out.
     */
    data class Pass(
        val id: String,
        val pass: com.galrelor.pass.Pass,
        val studioLocation: StudioLocation,
        val analyticsInfo: AnalyticsInfo,
        val showFamilyAccount: Boolean = true
    ) : CheckoutParam(studioLocation, false)

    data class IntroOffer(
        val id: String,
        val introOffer: com.galrelor.introoffer.IntroOffer,
        val studioLocation: StudioLocation,
        val analyticsInfo: AnalyticsInfo
    ) : CheckoutParam(studioLocation, false)

    data class GiftCard(
        val id: String,
        val giftCard: com.galrelor.giftcard.GiftCard,
        val studioLocation: StudioLocation,
        val analyticsInfo: AnalyticsInfo
    ) : CheckoutParam(studioLocation, false)
}
