/*
 * Lists the reasons for a CallBusiness CTA; only AlreadyBooked carries data, a nullable name.
 */
package com.lorrenor.featurecheckout.presentation.uistate

sealed class CallBusinessErrorType {

    data class AlreadyBooked(val name: String?) : CallBusinessErrorType()

    object CannotBookOnline : CallBusinessErrorType()

    object NoPricingAvailable : CallBusinessErrorType()

    object PleaseCallToBook : CallBusinessErrorType()
}
