package com.galrelor.connect.ads

import android.app.Application

/**
 * The type parameter names the display configuration a vendor is provided for; displayAd and
 * addEventHandling take any configuration and each vendor ignores the ones that are not its own.
 */
interface AdVendor<VENDOR_DISPLAY_CONFIG: AdDisplayConfiguration> {
    val application: Application

    val vendorName: String

    val isInitialized:Boolean

    val adConfig: AdVendorConfiguration?

    val adEventTracker: AdEventTracker

    var adCallback: AdCallback?

    suspend fun initialize(configuration: AdVendorConfiguration): Boolean

    fun updateConfig(configuration: AdVendorConfiguration)



    fun addEventHandling(adDisplayConfiguration: AdDisplayConfiguration)

    fun displayAd(attributes: Map<String, Any>, adDisplayConfiguration: AdDisplayConfiguration)

    /**
     * The arguments are positional and several share a type, so their order must match AdEvent's
     * constructor parameters.
     */
    fun adEvent(configuration: AdVendorConfiguration) = AdEventTracker.AdEvent(
        vendorName,
        configuration.location,
        configuration.placementId,
        configuration.confirmationFlow,
        configuration.isAttributionSurveyPresented,
        configuration.transactionType,
        configuration.originView,
        configuration.placementType,
        configuration.isSandbox
    )
}
