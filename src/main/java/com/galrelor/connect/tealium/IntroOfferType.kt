/*
 * Pairs the fixed key "intro_offer_type" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class IntroOfferType(value: String?) : TealiumDataLayerValue(fieldKey = "intro_offer_type", value)
