/*
 * Gets or reuses the RoktViewModel for the sheet and supplies the shared dependencies that the
 * sheet's composables read from composition locals. The view model is fetched from the current
 * ViewModelStoreOwner through an initializer factory that wraps viewModelFactory, so
 * recompositions get the stored instance rather than a new one. Custom tab results are routed to
 * the view model, BottomSheetActivityOnCreate1_1_1 runs whenever the dark mode flag changes, and
 * BottomSheetActivityOnCreate1_1_2 draws the content inside the provided locals.
 */
package com.raltetia.roktsdk.ui.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raltetia.core.compose.isSystemInDarkMode
import com.raltetia.core.compose.launcherForCustomTabActivityResult
import com.raltetia.core.di.localCommonProvider
import com.raltetia.core.di.localFontFamilyStoreProvider
import com.raltetia.core.di.localPluginIdProvider
import com.raltetia.core.di.viewModelFactory
import com.raltetia.core.uicomponent.image.localRoktImageLoader
import com.raltetia.core.utilities.FontFamilyStoreImpl
import com.raltetia.data.api.localDataProvider
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.di.RoktSdkComponent
import com.raltetia.roktsdk.di.localSdkProvider
import com.raltetia.roktsdk.di.application.localAppProvider
import com.raltetia.roktsdk.ui.RoktViewModel

internal class BottomSheetActivityOnCreate1_1(
    private val partnerDataInfo: PartnerDataInfo,
    private val sdkProvider: RoktSdkComponent,
    private val pluginId: String,
    private val activity: BottomSheetActivity,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val localViewModelStoreOwner = LocalViewModelStoreOwner.current
        // With no ViewModelStoreOwner nothing is composed, so the sheet stays empty instead of
        // failing.
        if (localViewModelStoreOwner != null) {
            val factory = viewModelFactory
            val viewModelStoreOwner = LocalViewModelStoreOwner.current
                ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            // Only one initializer is registered, for RoktViewModel, and it builds that class from
            // the injected factory.
            val factory2 = InitializerViewModelFactoryBuilder().apply {
                addInitializer(RoktViewModel::class, BottomSheetActivityOnCreate1_1InvokeDaggerViewModel1(factory))
            }.build()
            // The owner's default creation extras are used when it has them; otherwise empty
            // extras are passed.
            val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory)
                (viewModelStoreOwner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            else
                CreationExtras.Empty
            // A null key means the default class-based key, so the same owner hands back the same
            // RoktViewModel on every recomposition.
            val viewModel = viewModel<RoktViewModel>(
                viewModelStoreOwner = viewModelStoreOwner,
                key = null,
                factory = factory2,
                extras = extras,
            )
            // Both callbacks get the same view model, so the launcher's outcomes are reported to
            // the instance that drives the sheet.
            val customTabLauncher =
                launcherForCustomTabActivityResult(
                    BottomSheetActivityOnCreate1_1CustomTabLauncher1(viewModel),
                    BottomSheetActivityOnCreate1_1CustomTabLauncher2(viewModel),
                )
            val context = LocalContext.current
            // colorMode is null when the partner supplied no partnerAppConfigMode, and it is
            // passed to isSystemInDarkMode unchanged.
            val systemInDarkMode = isSystemInDarkMode(partnerDataInfo.partnerAppConfigMode?.colorMode)
            // Keying on systemInDarkMode restarts the effect only when the flag flips, for example
            // from false to true, and not on every recomposition.
            LaunchedEffect(systemInDarkMode, BottomSheetActivityOnCreate1_1_1(viewModel, systemInDarkMode))
            // The same appProvider object fills the app, data and common locals, so readers of any
            // of the three share one instance.
            CompositionLocalProvider(
                localAppProvider provides Rokt.roktImplementation.appProvider,
                localDataProvider provides Rokt.roktImplementation.appProvider,
                localCommonProvider provides Rokt.roktImplementation.appProvider,
                localSdkProvider provides sdkProvider,
                localPluginIdProvider provides pluginId,
                localFontFamilyStoreProvider provides viewModel.fontFamilyStore as FontFamilyStoreImpl, //TODO Find another way instead of casting
                localRoktImageLoader provides Rokt.roktImplementation.imageLoader,
            ) { BottomSheetActivityOnCreate1_1_2(viewModel, activity, context, customTabLauncher).invoke() }
        }
    }
}
