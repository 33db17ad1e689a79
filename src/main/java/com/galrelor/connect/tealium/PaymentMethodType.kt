/*
 * Wraps a nullable payment method string under key "payment_method_type".
 */
package com.galrelor.connect.tealium

class PaymentMethodType(value: String?) : TealiumDataLayerValue("payment_method_type", value)
