/*
 * Renders a vendor ad inside Jetpack Compose, choosing between the Rokt and Disco SDKs by the
 * vendor's name compared case-insensitively. The public composable builds a display configuration
 * through the factory from the experiment variables, using fallbacks for missing values. It then
 * registers event handling, reports the initiated event once per vendor instance, and hands the
 * configuration to a private per-vendor wrapper. The wrappers log each SDK callback and forward
 * it. The caller's lambdas turn these callbacks into adCallback calls and adEventTracker events
 * for the placement. When no configuration can be built or the vendor isn't initialized, nothing
 * is drawn and a handled exception goes to NewRelic instead.
 */
package com.galrelor.connect.ads

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalvilin.discosdk.Disco
import com.zalvilin.discosdk.DiscoEmbeddedView
import com.zalvilin.discosdk.Placement
import com.zalvilin.discosdk.StyleOptions
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.booking.model.AdUiState
import com.galrelor.connect.ads.AdDisplayConfiguration.DiscoAdDisplayConfiguration
import com.galrelor.connect.ads.AdDisplayConfiguration.RoktAdDisplayConfiguration
import com.galrelor.connect.utils.api.gateway.model.AdDisplayType
import com.newrelic.agent.android.NewRelic
import com.raltetia.roktsdk.RoktLayout

private const val TAG = "AdComposeExtensions"
@Composable
fun DisplayAdInCompose(
    adVendor: AdVendor<*>,
    modifier: Modifier = Modifier,
    adDisplayConfigurationFactory: AdDisplayConfigurationFactory,
    context: Context,
    adUiState: AdUiState
) {

    // Both sides are lowercased, so a vendorName of "ROKT" or "rokt" takes the first branch. Any
    // name other than rokt or disco yields null.
    val displayConfiguration = when (adVendor.vendorName.lowercase()) {
        "Rokt".lowercase() -> {
            // Missing experiment values fall back to an OVERLAY placement, sandbox mode on, an
            // empty studio id and the "confirmation_screen" view name. The ad attributes are
            // passed through as custom settings.
            adDisplayConfigurationFactory.createRoktConfiguration(
                adDisplayType = adUiState.expVariables.placementType ?: AdDisplayType.OVERLAY,
                isSandbox = adUiState.expVariables.sandbox ?: true,
                studioId = adUiState.expVariables.studioId ?: "",
                viewName = adUiState.expVariables.viewName ?: "confirmation_screen",
                customSettings = adUiState.adAttributes,
            )
        }

        "Disco".lowercase() -> {
            // Disco defaults to an EMBEDDED placement and sandbox mode. The DiscoEmbeddedView
            // built here is the view that DisplayDiscoAdInCompose later returns from its
            // AndroidView factory.
            adDisplayConfigurationFactory.createDiscoConfiguration(
                context = context,
                adDisplayType = adUiState.expVariables.placementType ?: AdDisplayType.EMBEDDED,
                isSandbox = adUiState.expVariables.sandbox ?: true,
                discoEmbeddedView = DiscoEmbeddedView(context),
                customSettings = adCustomStyleSettings(context),
            )

        }
        else -> {
            // The null result sends control to the else branch below, which records the problem in
            // NewRelic.
            MBLog.e(TAG, "Unknown vendor: ${adVendor.vendorName}")
            null
        }
    }

    // Both a configuration and an initialized SDK are required before anything is registered or
    // drawn.
    if (displayConfiguration != null && adVendor.isInitialized) {
        // Keyed on the vendor instance, so the effect runs when this vendor first enters
        // composition and again only if a different instance is passed. It does not rerun on
        // ordinary recompositions.
        LaunchedEffect(adVendor) {
            // Event handling is registered before the initiated event is tracked. Without an
            // adConfig, only the registration happens.
            adVendor.addEventHandling(displayConfiguration)
            adVendor.adConfig?.let { adConfig ->
                adVendor.adEventTracker.onAdInitiated(
                    attributes = adUiState.adAttributes,
                    adEvent = adVendor.adEvent(adConfig)
                )
            }
        }
        // The vendor name is checked again and the configuration type is smart-cast. A
        // configuration whose type doesn't match the name draws nothing.
        if (adVendor.vendorName.lowercase() == "Rokt".lowercase()
            && displayConfiguration is RoktAdDisplayConfiguration
        ) {
            // Each callback notifies adCallback with the placement id, or "NA" when adConfig is
            // null. The tracker event is sent only when adConfig exists.
            DisplayRoktAdInCompose(modifier = modifier,
                configuration = displayConfiguration,
                map = adUiState.adAttributes,
                onLoad = {
                    adVendor.adCallback?.onLoad(adVendor.adConfig?.placementId ?: "NA")
                    adVendor.adConfig?.let { adVendor.adEventTracker.onAdLoaded(adVendor.adEvent(it)) }
                },
                onUnload = {
                    adVendor.adCallback?.onUnload(adVendor.adConfig?.placementId ?: "NA")
                    adVendor.adConfig?.let {  adVendor.adEventTracker.onAdClosed(adVendor.adEvent(it)) }
                },
                onShowLoadingIndicator = {
                    adVendor.adCallback?.onShowLoadingIndicator(adVendor.adConfig?.placementId ?: "NA")
                    adVendor.adConfig?.let {adVendor.adEventTracker.onShouldShowLoadingIndicator(adVendor.adEvent(it))}
                },
                onHideLoadingIndicator = {
                    adVendor.adCallback?.onHideLoadingIndicator(adVendor.adConfig?.placementId ?: "NA")
                    adVendor.adConfig?.let { adVendor.adEventTracker.onShouldHideLoadingIndicator(adVendor.adEvent(it)) }
                },
            )
        } else if (adVendor.vendorName.lowercase() == "Disco".lowercase()
            && displayConfiguration is DiscoAdDisplayConfiguration
        ) {
            // The Disco path also handles exceptions. The tracker receives the throwable wrapped
            // in an AdError.LoadError, while adCallback gets the raw throwable.
            DisplayDiscoAdInCompose(
                modifier = modifier,
                configuration = displayConfiguration,
                map = adUiState.adAttributes,
                onLoad = {
                    adVendor.adCallback?.onLoad(adVendor.adConfig?.placementId ?: "NA")
                    adVendor.adConfig?.let { adVendor.adEventTracker.onAdLoaded(adVendor.adEvent(it)) }
                },
                onUnload = {
                    adVendor.adCallback?.onUnload(adVendor.adConfig?.placementId ?: "NA")
                    adVendor.adConfig?.let { adVendor.adEventTracker.onAdClosed(adVendor.adEvent(it)) }
                },
                onException = { discoException ->
                    val adError = AdError.LoadError("Error executing Disco Ad", discoException)
                    adVendor.adCallback?.onException(adVendor.adConfig?.placementId ?: "NA", discoException)
                    adVendor.adConfig?.let { adVendor.adEventTracker.onAdLoadFailed(adVendor.adEvent(it), adError) }
                },
                onShowLoadingIndicator = {
                    adVendor.adConfig?.let {
                        // Unlike the Rokt branch, the tracker event comes first here, and both the
                        // event and the callback are skipped entirely when adConfig is null.
                        adVendor.adEventTracker.onShouldShowLoadingIndicator(adVendor.adEvent(it))
                        adVendor.adCallback?.onShowLoadingIndicator(adVendor.adConfig?.placementId ?: "NA")
                    }
                },
                onHideLoadingIndicator = {
                    adVendor.adConfig?.let {
                        adVendor.adEventTracker.onShouldHideLoadingIndicator(adVendor.adEvent(it))
                        adVendor.adCallback?.onHideLoadingIndicator(adVendor.adConfig?.placementId ?: "NA")
                    }
                },
            )
        }
    } else
        LaunchedEffect(adVendor.vendorName, adVendor.isInitialized) {
            // No usable configuration or the SDK isn't initialized: report it as a handled exception
            NewRelic.recordHandledException(
                Exception(
                    if (adVendor.vendorName.isEmpty()) "Ad SDK not initialized"
                    else "Unknown ad vendor: ${adVendor.vendorName}"
                )
            )
        }
}

/**
 * This has to be composable because it reads LocalDensity. The 8dp border becomes whole pixels,
 * for example 16 at density 2.0, or 22 at density 2.75 after toInt truncates 22.0. The corner
 * radius is passed as the raw number 32.
 */
@Composable
private fun adCustomStyleSettings(currentContext: Context): Map<String, StyleOptions> = mapOf(
    "styleOptions" to StyleOptions(
        cornerRadius = 32,
        border = LocalDensity.current.run { 8.dp.toPx() }.toInt(),
        borderColor = currentContext.getColor(R.color.outline_gray),
    )
)

/**
 * Shows the Rokt layout full screen with the configured view name. Every attribute value is turned
 * into a string with toString, so an Int 3 becomes "3". Each SDK callback is logged and then
 * forwarded to the optional lambda, if one was given.
 */
@Composable
private fun DisplayRoktAdInCompose(
    modifier: Modifier,
    map: Map<String, Any>,
    configuration: RoktAdDisplayConfiguration,
    onLoad: (() -> Unit)? = null,
    onUnload: (() -> Unit)? = null,
    onShowLoadingIndicator: (() -> Unit)? = null,
    onHideLoadingIndicator: (() -> Unit)? = null
) {
    RoktLayout(
        fullscreen = true,
        viewName = configuration.viewName,
        data = map.mapValues { it.value.toString() },
        onLoad = {
            MBLog.d(TAG, "Rokt ad loaded successfully")
            onLoad?.invoke()
        },
        onShouldShowLoadingIndicator = {
            MBLog.d(TAG, "Rokt should show loading indicator")
            onShowLoadingIndicator?.invoke()
        },
        onShouldHideLoadingIndicator = {
            MBLog.d(TAG, "Rokt should hide loading indicator")
            onHideLoadingIndicator?.invoke()
        },
        onUnload = {
            MBLog.d(TAG, "Rokt ad unloaded")
            onUnload?.invoke()
        },
        modifier = modifier,

        )
}

/**
 * Wraps the Disco SDK in an AndroidView that fills the given modifier's bounds, logging each SDK
 * callback before forwarding it to the optional lambda.
 */
@Composable
private fun DisplayDiscoAdInCompose(
    modifier: Modifier,
    map: Map<String, Any>,
    configuration: DiscoAdDisplayConfiguration,
    onLoad: (() -> Unit)? = null,
    onUnload: (() -> Unit)? = null,
    onException: ((exception: Throwable) -> Unit)? = null,
    onShowLoadingIndicator: (() -> Unit)? = null,
    onHideLoadingIndicator: (() -> Unit)? = null
) {
    // The Box fills the available space and pins the embedded view to the top center.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The factory runs only when the AndroidView is first created. Disco.execute is therefore
        // started once, filling the view from the configuration before it is returned. The update
        // block only logs, so later changes to map or configuration don't restart the ad. Missing
        // style options fall back to a default StyleOptions.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                val discoEmbeddedView = configuration.discoEmbeddedView
                Disco.execute(
                    context = context,
                    dataPairs = map,
                    placement = Placement.Inline(
                        view = discoEmbeddedView
                    ),
                    styleOptions = configuration.styleOptions ?: StyleOptions(),
                    onLoad = {
                        MBLog.d(TAG, "Disco ad loaded successfully")
                        onLoad?.invoke()
                    },
                    onUnload = {
                        MBLog.d(TAG, "Disco ad unloaded")
                        onUnload?.invoke()
                    },
                    onException = { discoException ->
                        MBLog.e(TAG, "Disco ad exception: ${discoException.message}")
                        onException?.invoke(discoException)
                    },
                    onShouldShowLoadingIndicator = {
                        MBLog.d(TAG, "Disco should show loading indicator")
                        onShowLoadingIndicator?.invoke()
                    },
                    onShouldHideLoadingIndicator = {
                        MBLog.d(TAG, "Disco should hide loading indicator")
                        onHideLoadingIndicator?.invoke()
                    },
                    isSandbox = configuration.isSandbox
                )
                discoEmbeddedView
            },
            update = { discoEmbeddedView ->
                MBLog.d(TAG, "Updating DiscoEmbeddedView")
            },
        )
    }
}
