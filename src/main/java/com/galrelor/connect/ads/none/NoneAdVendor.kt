package com.galrelor.connect.ads.none

import android.app.Application
import com.galrelor.connect.ads.AdCallback
import com.galrelor.connect.ads.AdDisplayConfiguration
import com.galrelor.connect.ads.AdEventTracker
import com.galrelor.connect.ads.AdVendor
import com.galrelor.connect.ads.AdVendorConfiguration
import javax.inject.Inject

/**
 * No-operation ad vendor implementation.
 * This vendor performs no actual ad operations and always reports itself as initialized.
 */
class NoneAdVendor @Inject constructor(
    override val application: Application,
    override val adEventTracker: AdEventTracker
) : AdVendor<AdDisplayConfiguration> {

    /**
     * Listed as a vendor name so tracked events can tell this vendor apart from real ones.
     */
    override val vendorName = "None"
    override val adConfig: AdVendorConfiguration? = null
    // Callbacks are ignored; no ads are ever shown
    override var adCallback: AdCallback? = null
        set(value) {}
    /**
     * Always true, so callers never wait on or retry initialization for this vendor.
     */
    override val isInitialized: Boolean = true


    override fun addEventHandling(adDisplayConfiguration: AdDisplayConfiguration) {
    }

    override suspend fun initialize(configuration: AdVendorConfiguration): Boolean {
        // Always reports success.
        adEventTracker.onAdVendorInitialized(
            success = true,
            error = null,
            event = adEvent(configuration)
        )
        return true
    }

    override fun displayAd(
        attributes: Map<String, Any>,
        adDisplayConfiguration: AdDisplayConfiguration
    ) {
    }

    override fun updateConfig(configuration: AdVendorConfiguration) {
    }
}
