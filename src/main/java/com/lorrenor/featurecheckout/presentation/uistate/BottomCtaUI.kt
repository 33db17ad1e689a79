/*
 * Models the checkout's bottom call-to-action as a closed set of variants, so a when over
 * BottomCtaUI can be exhaustive. Every variant carries useFTCTerms, and Book, Prerequisite and
 * ApmError are sealed subgroups that let callers match a whole family at once.
 */
package com.lorrenor.featurecheckout.presentation.uistate

/**
 * Data-class variants override useFTCTerms with their own constructor property, so equals,
 * hashCode and copy include it.
 */
sealed class BottomCtaUI(
    open val useFTCTerms: Boolean
) {

    sealed class Book(
        useFTCTerms: Boolean,
    ) : BottomCtaUI(useFTCTerms) {

        data class Card(
            override val useFTCTerms: Boolean
        ) : Book(useFTCTerms)

        data class APM(
            override val useFTCTerms: Boolean,
            val timeout: Int
        ) : Book(useFTCTerms)
    }

    data class AddCard(
        override val useFTCTerms: Boolean
    ) : BottomCtaUI(useFTCTerms)

    data class CallBusiness(
        override val useFTCTerms: Boolean,
        val errorType: CallBusinessErrorType,
        val phoneNumber: String?
    ) : BottomCtaUI(useFTCTerms)

    sealed class Prerequisite(
        useFTCTerms: Boolean,
    ) : BottomCtaUI(useFTCTerms) {

        data class LiabilityWaiver(
            override val useFTCTerms: Boolean
        ) : Prerequisite(useFTCTerms)

        data class PhoneNumber(
            override val useFTCTerms: Boolean
        ) : Prerequisite(useFTCTerms)
    }

    sealed class ApmError(
        useFTCTerms: Boolean,
        open val paymentMethodName: String
    ) : BottomCtaUI(useFTCTerms) {
        data class Timeout(
            override val useFTCTerms: Boolean,
            override val paymentMethodName: String
        ) : ApmError(useFTCTerms, paymentMethodName)
        data class Failed(
            override val useFTCTerms: Boolean,
            override val paymentMethodName: String
        ) : ApmError(useFTCTerms, paymentMethodName)
    }
}
