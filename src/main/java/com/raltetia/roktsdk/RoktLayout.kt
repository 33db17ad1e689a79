package com.raltetia.roktsdk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.raltetia.core.models.ColorMode
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.roktsdk.ui.RoktScreen

/**
 * RoktLayout is a Composable that can be embedded within an app's own user interface
 * to display rokt screens
 *
 * @param modifier The modifier to be applied to the Composable, allowing customization
 * of padding, size, and other layout properties.
 * @param sdkTriggered A boolean flag indicating whether the layout is triggered because of
 * sdk.execute()
 * @param viewName: The view name for the Rokt screen.
 * @param attributes: A set of attributes used to customize the response with more data specific
 * to your application, audience, and context.
 * @param location spot to embed the Rokt experience when 2step is true.
 * @param is2Step Optional. Default: false
 * @param fulfillmentAttributes a set of default key-value pairs for fulfillment.
 * @param config to override the default configuration values. Optional.
 * @param onLoad callback function that is called when the Rokt experience is initialized.
 * @param onShouldShowLoadingIndicator a callback function to notify loading indicator should be
 * displayed.
 * @param onShouldHideLoadingIndicator a callback function to notify loading indicator should be
 * removed.
 * @param onUnload is called when Rokt experience has gone or is completed, with the reason as
 * an UnloadReasons value.
 * @param onEventHandler provides updates to the integrating app on event types listed as part of
 * the RoktEventType enum.
 * @param onEvent provides updates to the integrating app on event types listed as part of
 * the RoktEvent model.
 */
@Composable
public fun RoktLayout(
    sdkTriggered: Boolean,
    viewName: String,
    modifier: Modifier = Modifier,
    attributes: Map<String, String>? = null,
    location: String? = null,
    is2Step: Boolean = false,
    fulfillmentAttributes: Map<String, String>? = null,
    config: RoktConfig? = null,
    onLoad: () -> Unit = {},
    onShouldShowLoadingIndicator: () -> Unit = {},
    onShouldHideLoadingIndicator: () -> Unit = {},
    onUnload: (reason: Rokt.UnloadReasons) -> Unit = {},
    onEventHandler: (eventType: Rokt.RoktEventType) -> Unit = {},
    onEvent: (event: RoktEvent) -> Unit = {},
) {
    // remember keeps this ID fixed for the life of the composition, so every recomposition passes
    // the same instanceGuid to RoktScreen. The value comes from the clock in milliseconds.
    val instanceGuid = remember { mutableStateOf(System.currentTimeMillis().toString()) }
    // This is worked out once, on first composition, and later changes to config or its colorMode
    // are not picked up. It is null when config or colorMode is null.
    val colorMode = remember {
        config?.colorMode?.let {
            PartnerAppConfigMode(
                when (it) {
                    RoktConfig.ColorMode.LIGHT -> ColorMode.LIGHT
                    RoktConfig.ColorMode.DARK -> ColorMode.DARK
                    RoktConfig.ColorMode.SYSTEM -> ColorMode.SYSTEM
                },
            )
        }
    }

    // Like colorMode, this is taken from the first config seen and then kept. It is null when no
    // cacheConfig is given.
    val cacheConfig = remember {
        config?.cacheConfig?.toPartnerCacheConfig()
    }
    RoktScreen(
        modifier = modifier,
        sdkTriggered = sdkTriggered,
        viewName = viewName,
        instanceGuid = instanceGuid.value,
        attributes = attributes,
        location = location,
        is2Step = is2Step,
        fulfillmentAttributes = fulfillmentAttributes,
        colorMode = colorMode,
        cacheConfig = cacheConfig,
        onLoad = onLoad,
        onShouldShowLoadingIndicator = onShouldShowLoadingIndicator,
        onShouldHideLoadingIndicator = onShouldHideLoadingIndicator,
        onUnload = onUnload,
        onEventHandler = onEventHandler,
        onEvent = onEvent,
    )
}
