/*
 * Wraps a nullable string under key "pricing_option_activation_type" for tracking.
 */
package com.galrelor.connect.tealium

class PricingOptionActivationType(value: String?) : TealiumDataLayerValue("pricing_option_activation_type", value)
