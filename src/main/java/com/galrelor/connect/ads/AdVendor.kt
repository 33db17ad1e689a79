package com.galrelor.connect.ads

import android.app.Application

/**
 * The type parameter ties each vendor to its own display configuration type, so displayAd and
 * addEventHandling reject another vendor's config.
 */
interface AdVendor<VENDOR_DISPLAY_CONFIG: AdDisplayConfiguration> {
    fun getApplication(): Application

    fun getVendorName(): String

    val isInitialized:Boolean

    fun getAdConfig(): AdVendorConfiguration

    fun getAdEventTracker(): AdEventTracker

    fun getAdCallback(): AdCallback?

    fun setAdCallback(callback: AdCallback?)

    suspend fun initialize(configuration: AdVendorConfiguration): Boolean

    fun updateConfig(configuration: AdVendorConfiguration)



    fun addEventHandling(adDisplayConfiguration: VENDOR_DISPLAY_CONFIG?)

    fun displayAd(attributes: Map<String,Any?>, adDisplayConfiguration: VENDOR_DISPLAY_CONFIG)

    /**
     * The arguments are positional and several share a type, so their order must match AdEvent's
     * constructor parameters.
     */
    fun adEvent(configuration: AdVendorConfiguration) = AdEventTracker.AdEvent(
        getVendorName(),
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
