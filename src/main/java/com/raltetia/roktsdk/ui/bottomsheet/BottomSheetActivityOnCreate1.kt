/*
 * Builds the dependency graph for one bottom sheet and then composes the sheet content with that
 * graph's view-model factory injected. The graph is made from the app provider, the partner data,
 * the plugin and execute ids, and a temporary execute lifecycle looked up by the timestamped view
 * name. BottomSheetActivityOnCreate1_1 renders inside Inject and receives the graph as its SDK
 * provider.
 */
package com.raltetia.roktsdk.ui.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raltetia.core.di.Inject
import com.raltetia.roktsdk.ApplicationStateRepository
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.di.DaggerRoktSdkComponent
import com.raltetia.roktsdk.di.RoktSdkComponent
import com.raltetia.roktsdk.di.application.AppProvider

internal class BottomSheetActivityOnCreate1(
    private val partnerDataInfo: PartnerDataInfo,
    private val pluginId: String,
    private val executeId: String,
    private val activity: BottomSheetActivity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val appProvider: AppProvider = Rokt.roktImplementation.appProvider
        // remember has no keys, so the graph is built once while this call stays in the
        // composition, even if the constructor values would differ later.
        val component: RoktSdkComponent = remember {
            val factory: RoktSdkComponent.Factory = DaggerRoktSdkComponent.factory()

            val applicationStateRepository: ApplicationStateRepository =
                appProvider.applicationStateRepository
            val timeStampedViewName = partnerDataInfo.timeStampedViewName
            factory.create(
                appProvider,
                partnerDataInfo,
                pluginId,
                executeId,
                applicationStateRepository.getTempExecuteLifecycle(
                    timeStampedViewName ?: "",
                ),
            )
        }
        // The inner content is built only inside Inject, after the graph's viewModelFactory has
        // been given to it.
        Inject(component.viewModelFactory) { BottomSheetActivityOnCreate1_1(partnerDataInfo, component, pluginId, activity).invoke() }
    }
}
