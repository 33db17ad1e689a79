/*
 * Creates the RoktViewModel from the injected factory, feeds it the dark mode setting and custom
 * tab results, and turns its effects into actions on the hosting OverlayActivity. The view state
 * is collected with the lifecycle. Only once it is a Success whose UI model is an OverlayUiModel
 * are the composition locals provided and OverlayActivityScreen composed, so nothing is drawn
 * before that. The effect collectors and the tab launcher are set up ahead of those checks, so
 * effects are handled even while loading.
 */
package com.raltetia.roktsdk.ui.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController

import com.raltetia.core.compose.isSystemInDarkMode
import com.raltetia.core.compose.launcherForCustomTabActivityResult
import com.raltetia.core.di.getViewModelFactory
import com.raltetia.core.di.localCommonProvider
import com.raltetia.core.di.localFontFamilyStoreProvider
import com.raltetia.core.di.localPluginIdProvider
import com.raltetia.core.ui.BaseViewState
import com.raltetia.core.uicomponent.image.localRoktImageLoader
import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.utilities.FontFamilyStoreImpl
import com.raltetia.data.api.localDataProvider
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.di.RoktSdkComponent
import com.raltetia.roktsdk.di.application.localAppProvider
import com.raltetia.roktsdk.di.localSdkProvider
import com.raltetia.roktsdk.ui.RoktViewModel

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Suppress("FunctionName")
@Composable
internal fun OverlayActivityViewModel(
    partnerDataInfo: PartnerDataInfo,
    sdkProvider: RoktSdkComponent,
    pluginId: String,
    activity: OverlayActivity
) {
    // The viewModel call below needs a ViewModelStoreOwner, so without one nothing at all is
    // composed.
    if (LocalViewModelStoreOwner.current == null) return

    // The view model is created through the injected factory of the current composition
    val viewModelFactory = getViewModelFactory()
    // The initializer runs only when the owner's store holds no RoktViewModel yet, so
    // recomposition keeps the same instance and its state.
    val viewModel: RoktViewModel = viewModel {
        viewModelFactory.create(RoktViewModel::class.java)
    }
    // Results and errors from the custom tab opened for an OpenUrl effect are passed back to the
    // view model.
    val customTabActivityResultLauncher = launcherForCustomTabActivityResult(
        handler = { result -> viewModel.onCustomTabResult(result) },
        errorHandler = { error -> viewModel.onCustomTabError(error) },
    )
    val activityContext = LocalContext.current

    val isDarkMode = isSystemInDarkMode(partnerDataInfo.partnerAppConfigMode?.colorMode)
    // Keyed on isDarkMode, so the view model gets the first value and then one event for each
    // change.
    LaunchedEffect(key1 = isDarkMode) {
        viewModel.process(RoktSdkContract.SdkEvent.SystemDarkModeChanged(isDarkMode = isDarkMode))
    }

    // Keyed on the effect flow, so collection starts once and is cancelled when this leaves the
    // composition; CloseOverlay and FinishOverlayActivity both finish the activity, and other
    // effects are ignored here.
    LaunchedEffect(key1 = viewModel.effect) {
        viewModel.effect.onEach {
            when (it) {
                RoktSdkContract.SdkEffect.CloseOverlay -> activity.finish()
                RoktSdkContract.SdkEffect.FinishOverlayActivity -> activity.finish()
                is RoktSdkContract.SdkEffect.OpenUrl ->
                    customTabActivityResultLauncher.launch(it.url)
                else -> {}
            }
        }.launchIn(this)
    }

    LaunchedEffect(key1 = isDarkMode) {
        viewModel.process(RoktSdkContract.SdkEvent.SystemDarkModeChanged(isDarkMode = isDarkMode))
    }

    LaunchedEffect(key1 = viewModel.effect) {
        viewModel.effect.onEach {
            when (it) {
                RoktSdkContract.SdkEffect.CloseOverlay -> activity.finish()
                RoktSdkContract.SdkEffect.FinishOverlayActivity -> activity.finish()
                is RoktSdkContract.SdkEffect.OpenUrl ->
                    customTabActivityResultLauncher.launch(it.url)
                else -> {}
            }
        }.launchIn(this)
    }

    // Collected only while the lifecycle is at least STARTED.
    val viewState = viewModel.viewState.collectAsStateWithLifecycle()
    // Remembered ahead of the early returns, so the same controller is kept while the state moves
    // between loading and success.
    val navController = rememberNavController()

    // These early returns mean that until the state is Success with an OverlayUiModel, the overlay
    // (whose screen sends OnOverlayViewed) is not composed.
    if (viewState.value !is BaseViewState.Success<RoktSdkContract.SdkViewState>) return

    val model = (viewState.value as BaseViewState.Success<RoktSdkContract.SdkViewState>).model
    if (model.uiModel !is OverlayUiModel) return

    // One app provider object backs three locals; descendants also read the SDK component, plugin
    // id, font store and image loader from here.
    CompositionLocalProvider(
        localAppProvider provides Rokt.roktImplementation.appProvider,
        localDataProvider provides Rokt.roktImplementation.appProvider,
        localCommonProvider provides Rokt.roktImplementation.appProvider,
        localSdkProvider provides sdkProvider,
        localPluginIdProvider provides pluginId,
        localFontFamilyStoreProvider provides viewModel.fontFamilyStore as FontFamilyStoreImpl,
        localRoktImageLoader provides Rokt.roktImplementation.imageLoader,
    ) {
        OverlayActivityScreen(
            model = model,
            navController = navController,
            viewModel = viewModel,
        )
    }
}
