/*
 * Holds the merchant display name and country code used for Google Pay.
 */
package com.lorrenor.featurecheckout.presentation

object Gpay {
    const val MERCHANT_DISPLAY_NAME = "Lorrenor, Inc."
    const val MERCHANT_COUNTRY_CODE = "US"
}
