/*
 * Shows the marketing offer screen for a plugin and offer pair, with its view model looked up in
 * the current ViewModelStoreOwner under a key joining both ids. Done and event callbacks from the
 * screen go straight back to the caller. The whole body is skipped when composition has no store
 * owner.
 */
package com.raltetia.marketing.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raltetia.core.di.getViewModelFactory
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.ui.BaseContract
import com.raltetia.marketing.impl.ui.MarketingOfferScreen
import com.raltetia.marketing.impl.ui.MarketingOfferViewModel

class MarketingEntryImplComposable3 {
    @Composable fun invoke(
    pluginId: String,
    offerId: Int,
    partnerAppConfigMode: PartnerAppConfigMode,
    onFeatureDone: (Boolean) -> Unit,
    onEventSent: (BaseContract.Event) -> Unit
) {
    // viewModel() needs a store owner to read from, so without one the screen is left out and no
    // callback is ever called.
    if (LocalViewModelStoreOwner.current != null) {
        // One view model per plugin and offer combination
        val key = "$pluginId:$offerId"
        val viewModelFactory = getViewModelFactory()
        // Factory runs only when no model is stored under this key; pluginId "p" with offerId 7
        // gives key "p:7".
        val viewModel: MarketingOfferViewModel = viewModel(key = key) {
            viewModelFactory.create(MarketingOfferViewModel::class.java)
        }
        // The remember keys are the callbacks themselves, so a new wrapper is made only when the
        // caller supplies a different lambda instance.
        MarketingOfferScreen(
            viewModel = viewModel,
            partnerAppConfigMode = partnerAppConfigMode,
            onFeatureDone = remember(onFeatureDone) { { done: Boolean -> onFeatureDone(done) } },
            onEventSent = remember(onEventSent) { { event: BaseContract.Event -> onEventSent(event) } }
        )
    }
}
}
