/*
 * Connects the Rokt SDK to the app's ad-vendor abstraction. initialize checks a feature flag and a
 * remote-config tag ID, then suspends until the SDK's init callback reports a result, which it
 * stores and reports to the tracker. displayAd needs a Rokt display configuration, a stored vendor
 * configuration and a successful init before it subscribes to events and executes the placement.
 * Each failed check reports a load failure. adConfig is set at the start of initialize or by
 * updateConfig, and both the init reporting and displayAd build their tracker events from it.
 */
package com.galrelor.connect.ads.rokt

import android.app.Application
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.ads.AdCallback
import com.galrelor.connect.ads.AdDisplayConfiguration
import com.galrelor.connect.ads.AdError
import com.galrelor.connect.ads.AdEventTracker
import com.galrelor.connect.ads.AdVendor
import com.galrelor.connect.ads.AdVendorConfiguration
import com.galrelor.connect.remoteconfig.RemoteConfigUtils
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.framework.abvariant.ABHelperUtils
import com.raltetia.roktsdk.Rokt
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

private const val TAG = "RoktAdVendor"
private const val VENDOR_NAME = "Rokt"

/**
 * Implementation of [AdVendor] for Rokt ad platform.
 * Handles the initialization and management of Rokt ads.
 */
class RoktAdVendor @Inject constructor(
    override val application: Application,
    override val adEventTracker: AdEventTracker
) : AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration> {
    override val vendorName: String = VENDOR_NAME
    override var adConfig: AdVendorConfiguration? = null
        private set
    override var adCallback: AdCallback? = null

    private var initialized: Boolean = false
    override val isInitialized: Boolean
        get() = initialized

    override suspend fun initialize(configuration: AdVendorConfiguration): Boolean {
        val config = configuration
        try {
            // This is stored before any early return, so onRoktInitialized can build its tracker
            // event and displayAd has a configuration even when the flag disables the SDK.
            adConfig = config
            if (!ABHelperUtils.initializeRoktSDK()) {
                MBLog.d(TAG, "Rokt SDK initialization disabled by feature flag")
                // This path skips onRoktInitialized, so the tracker gets no initialization event
                // and initialized keeps its previous value.
                return false
            }
            val tagId = RemoteConfigUtils.getStringParameterValue("rokt_tag_id")
            // isBlank also rejects whitespace-only values such as "  ", not just the empty string.
            if (tagId.isBlank()) {
                MBLog.e(TAG, "Rokt tag ID is empty")
                initialized = false
                onRoktInitialized(
                    success = false
                )
                return false
            }

            // Turns the callback-based Rokt.init into a suspend call. The coroutine resumes with
            // the Boolean passed to onInitComplete, and cancelling the caller cancels the wait.
            val result = suspendCancellableCoroutine<Boolean> { continuation ->
                MBLog.d(TAG, "Starting Rokt SDK initialization with tagId: $tagId")
                Rokt.init(tagId, "8.13.1", application, callback = object : Rokt.RoktInitCallback {
                    override fun onInitComplete(success: Boolean) {
                        continuation.resume(success)
                    }
                })
            }
            initialized = result
            onRoktInitialized(result)
            return result
        } catch (e: Exception) {
            // This is rethrown so that coroutine cancellation propagates instead of being recorded
            // and reported as an initialization failure.
            if (e is CancellationException) throw e
            BreadcrumbsUtils.recordHandledException(e, "${TAG}_InitializationFailed")
            onRoktInitialized(
                success = false,
                errorString = e.message
            )
            return false
        }
    }

    private fun onRoktInitialized(
        success: Boolean,
        errorString: String? = null
    ) {
        // Verbose SDK logging is turned on only after a successful init, and only when its flag is
        // set.
        if (success && ABHelperUtils.enableRoktLogging()) {
            Rokt.setLoggingEnabled(true)
        }
        if (success) {
            MBLog.d(TAG, "Rokt SDK initialized successfully")
            BreadcrumbsUtils.breadcrumbEnabledFeature("${TAG}_Initialized")
        } else {
            MBLog.e(TAG, "Rokt SDK initialization failed")
        }
        // Only the exception path supplies errorString. The blank-tag and SDK-failure paths
        // therefore report success=false with a null error.
        val adError = errorString?.let { errorMsg ->
            AdError.InitializationError(errorMsg)
        }
        // No tracker event is sent when adConfig is null.
        adConfig?.let { config ->
            adEventTracker.onAdVendorInitialized(
                success = success,
                error = adError,
                event = adEvent(config)
            )
        } ?: return
    }

    override fun displayAd(
        attributes: Map<String, Any>,
        adDisplayConfiguration: AdDisplayConfiguration
    ) {
        // The parameter has the general type, so the Rokt subtype is checked at runtime. Any other
        // subtype is logged and dropped without a tracker event.
        if (adDisplayConfiguration !is AdDisplayConfiguration.RoktAdDisplayConfiguration) {
            MBLog.e(TAG, "Invalid ad display configuration for ${TAG}")
            return
        }
        var config = adConfig
        if (config == null) {
            MBLog.e(TAG, "Cannot display ad: Configuration not available")
            // With no vendor configuration, adEvent cannot be used, so the event is built directly
            // from the vendor name and view name.
            var event = AdEventTracker.AdEvent(
                vendorName,
                null,
                adDisplayConfiguration.viewName,
                null,
                false,
                null
            )
            adEventTracker.onAdLoadFailed(event, AdError.LoadError("Configuration not available"))
            return
        }
        val event = adEvent(config)
        // Initiated is reported before the init check. An uninitialized SDK therefore produces an
        // initiated event followed by a load failure for the same event.
        adEventTracker.onAdInitiated(null, event)

        if (!isInitialized) {
            MBLog.e(TAG, "Cannot display ad: Rokt SDK not initialized")
            adEventTracker.onAdLoadFailed(event, AdError.LoadError("SDK not initialized"))
            return
        }
        try {
            // Each attribute value is converted with toString, so 42 becomes "42" and true becomes
            // "true".
            val stringAttributes = attributes.mapValues { it.value.toString() }
            MBLog.d(TAG, "Displaying Rokt ad with viewName: ${adDisplayConfiguration.viewName}")
            addEventHandling(adDisplayConfiguration)
            Rokt.execute(
                adDisplayConfiguration.viewName,
                stringAttributes
            )
        } catch (e: Exception) {
            MBLog.e(TAG, "Error displaying Rokt ad", e)
            BreadcrumbsUtils.recordHandledException(e, "${TAG}_DisplayAdFailed")
            adEventTracker.onAdLoadFailed(
                event, AdError.LoadError(
                    "Rokt Ad display failed: ${e.message ?: "Unknown error"}",
                    e
                )
            )
            // Besides the tracker's load failure, the caller's callback also receives the
            // exception, keyed by view name.
            adCallback?.onException(adDisplayConfiguration.viewName, e)
        }
    }


    /**
     * This replaces the stored configuration only; the initialized state is unchanged.
     */
    override fun updateConfig(configuration: AdVendorConfiguration) {
        adConfig = configuration
    }

    override fun addEventHandling(adDisplayConfiguration: AdDisplayConfiguration) {
        if (adDisplayConfiguration !is AdDisplayConfiguration.RoktAdDisplayConfiguration) {
            return
        }
        try {
            // Subscription errors are swallowed, so displayAd still goes on to call Rokt.execute.
            Rokt.events(adDisplayConfiguration.viewName)
        } catch (e: Exception) {
            // Event subscription failures are ignored
        }
    }
}
