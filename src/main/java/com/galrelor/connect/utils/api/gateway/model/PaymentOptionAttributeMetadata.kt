package com.galrelor.connect.utils.api.gateway.model

/**
 * Optional metadata for a payment option: per-staff prices, a dynamic pricing flag, a session
 * count, and dates and duration values kept as strings.
 */
class PaymentOptionAttributeMetadata {
    var staffPrices: Array<StaffPricingAttributes>? = null
    var dynamicPricing: Boolean? = null
    var sessionCount: Int? = null
    var expirationDate: String? = null
    var activationDate: String? = null
    var durationType: String? = null
    var durationValue: String? = null
}
