/*
 * Rebuilds a saved placement on the view model from a layout experience. It selects the plugin
 * whose id equals the view model's pluginId and recomputes the ui model, viewable items and
 * breakpoints. It then reapplies the saved view state: offer index, custom states and offer custom
 * states. A dismissed placement reports completion, unloads and sets the saved-placement effect.
 * Otherwise the restored offer index decides between navigating on and emitting the current view
 * state.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.model.layout.ExperienceModel
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.getDistributionUiModel
import com.raltetia.core.uimodel.toUiModel
import com.raltetia.core.uimodel.transformBreakpoints
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent

internal class SavedPlacementHandler(
    private val viewModel: RoktViewModel
) : (ExperienceModel) -> Unit {
    override fun invoke(model: ExperienceModel) {
        when (model) {
            is ExperienceModel.LayoutExperienceModel -> {
                viewModel.layoutModel = model

                // first throws NoSuchElementException when no plugin has this id, so the layout
                // must contain the saved plugin.
                viewModel.plugin = viewModel.layoutModel.plugins.first { plugin ->
                    plugin.id == viewModel.pluginId
                }

                viewModel.uiModel = viewModel.plugin.outerLayoutSchema.layout.toUiModel(
                    viewModel.isDarkModeEnabled.get()
                )

                viewModel.uiModel.getDistributionUiModel()
                    ?.viewableItems?.let {
                        viewModel.viewableItems = it
                    }

                viewModel.breakpoint =
                    transformBreakpoints(viewModel.plugin.outerLayoutSchema.layout.breakpoints)

                // Set & Store current offer index
                viewModel.setCurrentOffer(viewModel.pluginViewState?.offerIndex ?: 0)

                // Set & Store custom state map
                viewModel.pluginViewState?.customStates?.let {
                    // putAll merges into the existing map, so saved values overwrite entries with
                    // the same key.
                    viewModel.customStateMap.putAll(it)
                }

                // Set & Store offer custom state map
                viewModel.pluginViewState?.offerCustomStates?.let {
                    viewModel.offerCustomStateMap.putAll(it)
                }

                // A null view state counts as not dismissed and falls through to offer handling.
                if (viewModel.pluginViewState?.pluginDismissed == true) {
                    viewModel.roktEventListeners.forEach { listener ->
                        listener.onEvent(RoktEvent.PlacementCompleted(viewModel.pluginId))
                    }
                    viewModel.sendUnload()
                    viewModel.setEffect(SavedPlacementEffect)
                } else {
                    // An index at or past the slot count, for example offer index 3 with 3 slots,
                    // navigates to the next offers instead of emitting state.
                    if (viewModel.getCurrentOffer() >= viewModel.plugin.slots.size) {
                        viewModel.setEvent(
                            BaseContract.Event.NavigateToNextOffers(
                                null,
                                viewModel.getCurrentOffer()
                            )
                        )
                    } else {
                        viewModel.emitCurrentViewState()
                    }
                }
            }

            else -> {
                // Non-layout models end the placement with NO_OFFERS and a failure event.
                viewModel.eventsCallback?.onUnload(
                    reason = Rokt.UnloadReasons.NO_OFFERS
                )
                viewModel.roktEventListeners.forEach { listener ->
                    listener.onEvent(RoktEvent.PlacementFailure())
                }
            }
        }
    }
}
