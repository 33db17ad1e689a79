/*
 * Wraps the Disco SDK as an ad vendor. initialize stores the configuration, checks the API key,
 * starts the SDK and reports the outcome to the event tracker. displayAd needs a successful
 * initialize before it registers a placement event listener and runs the ad in an embedded view.
 * SDK callbacks go both to the optional adCallback, keyed by placement id, and to adEventTracker.
 * updateConfig changes the configuration for later displays, but listeners already registered keep
 * the one they captured.
 */
package com.galrelor.connect.ads.disco

import android.app.Application
import com.zalvilin.discosdk.Disco
import com.zalvilin.discosdk.DiscoEvent
import com.zalvilin.discosdk.Placement
import com.zalvilin.discosdk.StyleOptions
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.ads.AdCallback
import com.galrelor.connect.ads.AdDisplayConfiguration
import com.galrelor.connect.ads.AdError
import com.galrelor.connect.ads.AdEventTracker
import com.galrelor.connect.ads.AdVendor
import com.galrelor.connect.ads.AdVendorConfiguration
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Log tag shared by every log call in this class.
 */
private const val TAG = "DiscoAdVendor"
private const val VENDOR_NAME = "Disco"

internal class DiscoAdVendor @Inject constructor(
    override val application: Application,
    override val adEventTracker: AdEventTracker
) : AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration> {

    private var _adCallback: AdCallback? = null
    override val vendorName: String
        get() = VENDOR_NAME
    private var _adConfig: AdVendorConfiguration? = null
    override val adConfig: AdVendorConfiguration?
        get() = _adConfig

    override var adCallback: AdCallback?
        get() = _adCallback
        set(value) {
            _adCallback = value
        }

    /**
     * Becomes true only after Disco.initSdk returns without throwing, and nothing here sets it
     * back to false, so a later failed initialize keeps an earlier success.
     */
    private var _isInitialized = false
    override val isInitialized: Boolean
        get() = _isInitialized

    override suspend fun initialize(configuration: AdVendorConfiguration): Boolean {
        var errorMsg: String? = null
        // The configuration is stored even when initialization fails, so adConfig is non-null
        // after any call, while isInitialized still gates displayAd.
        _adConfig = configuration

        // The work runs on the IO dispatcher. errorMsg is written inside the block and read
        // afterwards to build the tracker error.
        val success = withContext(Dispatchers.IO) {
            try {
                val apiKey = configuration.apiKey
                // A blank key, such as one made only of spaces, ends the block with false before
                // the SDK is touched, and the tracker then gets an InitializationError with this
                // message.
                if (apiKey.isBlank()) {
                    MBLog.e(TAG, "Disco API key is empty")
                    errorMsg = "Disco API key is empty"
                    return@withContext false
                }
                
                MBLog.d(TAG, "Starting Disco SDK initialization - placeholder implementation")
                
                // Initialize Disco SDK on the main thread
                withContext(Dispatchers.Main) {
                    Disco.initSdk(application, apiKey)
                }
                
                _isInitialized = true
                MBLog.d(TAG, "Disco SDK initialized successfully (placeholder)")
                true
            } catch (e: Exception) {
                MBLog.e(TAG, "Failed to initialize Disco SDK", e)
                errorMsg = e.message
                false
            }
        }

        // Called once per initialize, whatever the outcome. The error is null on success, and also
        // when an exception had a null message.
        adEventTracker.onAdVendorInitialized(
            success = success,
            error = errorMsg?.let { AdError.InitializationError(it) },
            event = adEvent(configuration)
        )
        
        return success
    }

    override fun displayAd(
        attributes: Map<String, Any>,
        adDisplayConfiguration: AdDisplayConfiguration
    ) {
        // A configuration of any other subtype ends the call silently, with no tracker event.
        val displayConfig = adDisplayConfiguration as? AdDisplayConfiguration.DiscoAdDisplayConfiguration
            ?: return
        // If this check fails, a load failure is reported, and its placement id is empty when no
        // configuration was ever stored.
        if (!isInitialized || _adConfig == null) {
            MBLog.e(TAG, "Cannot display ad: Disco SDK not initialized")
            adEventTracker.onAdLoadFailed(
                AdEventTracker.AdEvent(
                    vendorName = vendorName,
                    location = null,
                    placementId = _adConfig?.placementId ?: "",
                    confirmationFlow = null,
                    isAttributionSurveyPresented = false,
                    transactionType = null
                ),
                AdError.LoadError(
                    "SDK not initialized"
                )
            )
            return
        }
        
        addEventHandling(displayConfig)
        executeDiscoAd(displayConfig, attributes)
    }
    
    override fun updateConfig(configuration: AdVendorConfiguration) {
        _adConfig = configuration
    }
    
    /**
     * Handles routing of Disco platform events to appropriate callbacks
     */
    override fun addEventHandling(adDisplayConfiguration: AdDisplayConfiguration) {
        if (adDisplayConfiguration !is AdDisplayConfiguration.DiscoAdDisplayConfiguration) return
        // Without a stored configuration no listener is registered. The event is copied with the
        // configuration's placement id, so every event from this listener carries it.
        val adConfig = _adConfig ?: return
        val baseEvent = adEvent(adConfig)
            .copy(placementId = adConfig.placementId)

        // The listener closes over this adConfig and baseEvent, so a later updateConfig does not
        // change the placement id it reports.
        Disco.events(adConfig.placementId) { event ->
            when (event) {
                // Only completion and failure reach adCallback. Interactive and closed events go
                // to the tracker alone.
                DiscoEvent.PlacementCompleted -> {
                    adEventTracker.onAdCompleted(baseEvent)
                    _adCallback?.onAdPlacement(adConfig.placementId)
                }
                DiscoEvent.PlacementInteractive -> {
                    adEventTracker.onAdInteractive(baseEvent)
                }
                DiscoEvent.PlacementClosed -> {
                    adEventTracker.onAdClosed(baseEvent)
                }
                is DiscoEvent.PlacementFailure -> {
                    adEventTracker.onAdPlacementFailure(
                        baseEvent,
                        AdError.LoadError("NA")
                    )
                    _adCallback?.onAdPlacementFailure(adConfig.placementId, "NA")
                }
            }
        }
    }

    private fun executeDiscoAd(
        displayConfig: AdDisplayConfiguration.DiscoAdDisplayConfiguration,
        attributes: Map<String, Any>
    ) {
        val adConfig = _adConfig ?: return
        val baseEvent = adEvent(adConfig)

        try {
            MBLog.d(TAG, "Displaying Disco ad with placementId: ")
            adEventTracker.onAdInitiated(attributes, baseEvent)
            // The ad is placed inline in the view from the display configuration. A null
            // styleOptions falls back to a default StyleOptions.
            val placement = Placement.Inline(displayConfig.discoEmbeddedView)
            val finalStyleOptions = displayConfig.styleOptions ?: StyleOptions()
            // Each SDK callback notifies adCallback first and then the tracker. An unload is
            // tracked as a close.
            Disco.execute(
                application = application,
                attributes = attributes,
                placement = placement,
                styleOptions = finalStyleOptions,
                onLoaded = {
                    _adCallback?.onLoad(adConfig.placementId)
                    adEventTracker.onAdLoaded(baseEvent)
                },
                onUnloaded = {
                    _adCallback?.onUnload(adConfig.placementId)
                    adEventTracker.onAdClosed(baseEvent)
                },
                onExceptionThrown = {
                    _adCallback?.onException(adConfig.placementId, it)
                    adEventTracker.onAdLoadFailed(
                        baseEvent,
                        AdError.LoadError(
                            "Error executing Disco Ad",
                            it
                        )
                    )
                },
                onShowLoadingIndicator = {
                    _adCallback?.onShowLoadingIndicator(adConfig.placementId)
                    adEventTracker.onShouldShowLoadingIndicator(baseEvent)
                },
                onHideLoadingIndicator = {
                    _adCallback?.onHideLoadingIndicator(adConfig.placementId)
                    adEventTracker.onShouldHideLoadingIndicator(baseEvent)
                },
                sandboxModeEnabled = displayConfig.isSandbox
            )
        } catch (e: Exception) {
            // Only exceptions thrown synchronously while setting up or calling execute land here.
            // Errors the SDK reports later arrive through onExceptionThrown, and both paths notify
            // adCallback and record a load failure.
            MBLog.e(TAG, "Error displaying Disco ad", e)
            _adCallback?.onException(adConfig.placementId, e)
            adEventTracker.onAdLoadFailed(
                baseEvent,
                AdError.LoadError(
                    e.message ?: "Unknown error",
                    e
                )
            )
        }
    }
}
