/*
 * Holds the three injected vendors and resolves one by name, exposing only the Rokt and Disco
 * vendors as a list.
 */
package com.galrelor.connect.ads

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AdVendorProvider @Inject constructor(
    val roktVendor: AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>,
    @DiscoVendor
    val discoVendor: AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>,
    private val noneVendor: AdVendor<AdDisplayConfiguration>,
) {

    @Suppress("UNCHECKED_CAST")
    fun getVendor(vendorName: String): AdVendor<AdDisplayConfiguration>? {
        // Case-insensitive match, so "ROKT" and "rokt" both give the Rokt vendor, while any other
        // name gives null.
        return when (vendorName.lowercase()) {
            "Rokt".lowercase() -> roktVendor
            "Disco".lowercase() -> discoVendor
            "none".lowercase() -> noneVendor
            else -> null
        } as? AdVendor<AdDisplayConfiguration>
    }

    fun getAllVendors(): List<AdVendor<*>> {
        return listOf(roktVendor, discoVendor)
    }
}
