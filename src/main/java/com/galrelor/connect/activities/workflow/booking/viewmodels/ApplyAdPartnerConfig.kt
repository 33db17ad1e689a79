/*
 * Brings an ad vendor in line with a fetched configuration, then records either an ad-success
 * state or a no-ad state on the view model.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.ads.AdDisplayConfiguration
import com.galrelor.connect.ads.AdVendor
import com.galrelor.connect.ads.AdVendorConfiguration
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingle

internal suspend fun FullScreenConfirmationScreenViewModel.applyAdPartnerConfig(
    vendor: AdVendor<out AdDisplayConfiguration>,
    adConfig: AdVendorConfiguration,
    adAttributes: Map<String, Any>,
    response: JsonApiDocumentSingle<AdPartnerConfigurationAttributes>
) {
    // A vendor that is already initialized only gets its config updated and counts as ready.
    // Otherwise the flag returned by initialize decides which state follows.
    val initialized = if (vendor.isInitialized) {
        vendor.updateConfig(adConfig)
        true
    } else {
        vendor.initialize(adConfig)
    }

    if (initialized) {
        updateAdSuccessState(vendor, adAttributes, response.data?.attributes?.configuration)
    } else {
        updateNoAdState(vendor)
    }
}
