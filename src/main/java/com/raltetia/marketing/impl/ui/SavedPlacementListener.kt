/*
 * Applies a saved layout experience to the offer view model and, once a distribution container is
 * found, emits the view state; null or non-layout experiences are ignored.
 */
package com.raltetia.marketing.impl.ui

import com.raltetia.core.model.layout.ExperienceModel
import com.raltetia.core.uimodel.getDistributionUiModel
import com.raltetia.core.uimodel.toUiModel

internal class SavedPlacementListener(
    private val viewModel: MarketingOfferViewModel,
    private val cachedCustomStates: Map<String, Int>?,
) : (ExperienceModel?) -> Unit {

    override fun invoke(experience: ExperienceModel?) {
        if (experience is ExperienceModel.LayoutExperienceModel) {
            viewModel.layoutModel = experience
            // first throws if no plugin has the view model's plugin id, so the experience must
            // contain it.
            viewModel.plugin = experience.plugins.first { it.id == viewModel.pluginId }

            // Cached states are merged over existing entries; null or empty leaves the map as is.
            if (!cachedCustomStates.isNullOrEmpty()) {
                viewModel.customStateMap.putAll(cachedCustomStates)
            }

            val outerUiModel =
                viewModel.plugin.outerLayoutSchema.layout.toUiModel(viewModel.isDarkModeEnabled.get())
            val distributionContainer =
                outerUiModel.getDistributionUiModel()

            // Without a distribution container no view state is emitted.
            if (distributionContainer != null) {
                viewModel.viewableItems = distributionContainer.viewableItems
                viewModel.distributionContent =
                    distributionContainer.children[viewModel.offerId]
                viewModel.emitCurrentViewState()
            }
        }
    }
}
