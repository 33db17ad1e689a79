/*
 * Wraps the PaymentOption array found under the PaymentOptions JSON key, which is null by default.
 */
package com.galrelor.domain

import com.google.gson.annotations.SerializedName

/**
 * Because this is an array, data-class equals and hashCode compare it by reference, not by its
 * elements.
 */
data class PaymentOptions (@SerializedName("PaymentOptions") val passOptions: Array<PaymentOption>? = null)
