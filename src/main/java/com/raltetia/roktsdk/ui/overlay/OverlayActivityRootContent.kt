/*
 * Builds the SDK dependency component for one overlay from the partner data, plugin id and execute
 * id, then passes its view model factory to Inject along with content that composes
 * OverlayActivityViewModel with the same component.
 */
package com.raltetia.roktsdk.ui.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.raltetia.core.di.Inject
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.di.DaggerRoktSdkComponent

@Suppress("FunctionName")
@Composable
internal fun OverlayActivityRoot(
    partnerDataInfo: PartnerDataInfo,
    pluginId: String,
    executeId: String,
    activity: OverlayActivity
) {
    val appProvider = Rokt.roktImplementation.appProvider
    // Remembered so the component is built once per composition and reused on every recomposition.
    val sdkProvider = remember {
        DaggerRoktSdkComponent.factory()
            .create(
                app = appProvider,
                partnerDataInfo = partnerDataInfo,
                pluginId = pluginId,
                executeId = executeId,
                isExecuteLifecycle = appProvider.applicationStateRepository
                    .getTempExecuteLifecycle(partnerDataInfo.timeStampedViewName ?: "")
            )
    }

    // The component's view model factory goes to Inject together with the content that creates and
    // drives the view model.
    Inject(
        value = sdkProvider.viewModelFactory,
        content = {
            OverlayActivityViewModel(
                partnerDataInfo = partnerDataInfo,
                sdkProvider = sdkProvider,
                pluginId = pluginId,
                activity = activity
            )
        }
    )
}
