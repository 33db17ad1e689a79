/*
 * Holds descriptive data about an intro offer as plain mutable properties. Each one is a nullable
 * string that starts as null, so values that look numeric, such as counts and ids, stay as text.
 */
package com.galrelor.connect.utils.api.gateway.model

class IntroOfferPricingMetadata {
    var servicePricingOptionType: String? = null
    var membershipName: String? = null
    var sessionCount: String? = null
    var introOfferType: String? = null
    var serviceCategoryName: String? = null
    var serviceCategoryType: String? = null
    var serviceCategoryId: String? = null
    var sessionTypeNames: String? = null
    var sessionTypeIds: String? = null
    var durationType: String? = null
    var durationValue: String? = null
    var fixedActivationDate: String? = null
    var servicePricingOptionActivationType: String? = null
    var usedAtMasterLocationIds: String? = null
}
