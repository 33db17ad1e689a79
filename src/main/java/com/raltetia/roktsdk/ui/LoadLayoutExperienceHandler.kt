/*
 * Turns an experience model into either a no-offers failure or a rendered layout experience. For a
 * layout result it hides the loading indicators and, when the model came from cache, restores
 * events and reports a cache hit. It then stores the model on the view model and walks its
 * plugins. Overlay and bottom-sheet plugins are handed off as effects. Any other plugin renders in
 * place only if its target selector equals the location given at construction, after its ui model,
 * plugin, breakpoints and viewable items are written to the view model. One offers launch follows
 * if any plugin was shown.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.model.layout.ExperienceModel
import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.uimodel.getDistributionUiModel
import com.raltetia.core.uimodel.toUiModel
import com.raltetia.core.uimodel.transformBreakpoints
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent

internal class LoadLayoutExperienceHandler(
    private val viewModel: RoktViewModel,
    private val currentLocation: String
) : (ExperienceModel) -> Unit {

    override fun invoke(model: ExperienceModel) {
        when (model) {
            is ExperienceModel.LayoutExperienceModel -> {
                viewModel.eventsCallback?.onShouldHideLoadingIndicator()
                // Events are restored and the cache hit reported only for cached models; fresh
                // responses skip both.
                if (model.fromCache) {
                    viewModel.restoreEvents()
                    viewModel.reportCacheHit()
                }
                viewModel.roktEventListeners.forEach { listener ->
                    listener.onEvent(RoktEvent.HideLoadingIndicator)
                }
                viewModel.layoutModel = model

                // Any shown plugin sets this flag, so the offers launch below runs at most once
                // after the loop, not once per plugin.
                var shouldImpressEvent = false

                // An empty plugin list unloads with NO_WIDGET and sends a failure event. The loop
                // below then does nothing, so no offers launch follows.
                if (viewModel.layoutModel.plugins.isEmpty()) {
                    viewModel.eventsCallback?.onUnload(
                        reason = Rokt.UnloadReasons.NO_WIDGET
                    )
                    viewModel.roktEventListeners.forEach { listener ->
                        listener.onEvent(RoktEvent.PlacementFailure())
                    }
                }

                viewModel.layoutModel.plugins.forEach { plugin ->
                    val pluginUiMode = plugin.outerLayoutSchema.layout.toUiModel(
                        viewModel.isDarkModeEnabled.get()
                    )

                    when (pluginUiMode) {
                        is OverlayUiModel -> {
                            viewModel.setEffect(
                                OverlayPluginEffect(
                                    viewModel = viewModel,
                                    plugin = plugin
                                )
                            )
                            shouldImpressEvent = true
                        }
                        is BottomSheetUiModel -> {
                            viewModel.setEffect(
                                BottomSheetPluginEffect(
                                    viewModel = viewModel,
                                    plugin = plugin
                                )
                            )
                            shouldImpressEvent = true
                        }
                        else -> {
                            // Each non-matching in-place plugin sends its own unload and failure.
                            // With two such plugins where only one matches, listeners see a
                            // failure and the matching plugin is still shown.
                            if (currentLocation == plugin.targetElementSelector) {
                                shouldImpressEvent = true
                                viewModel.uiModel =
                                    plugin.outerLayoutSchema.layout.toUiModel(
                                        viewModel.isDarkModeEnabled.get()
                                    )
                                // The plugin must be stored before the breakpoints, because the
                                // next step reads them through viewModel.plugin.
                                viewModel.plugin = plugin
                                viewModel.breakpoint =
                                    transformBreakpoints(
                                        viewModel.plugin.outerLayoutSchema.layout.breakpoints
                                    )
                                // If the ui model has no distribution model or no viewable items,
                                // the previous viewableItems value stays.
                                viewModel.uiModel.getDistributionUiModel()
                                    ?.viewableItems?.let { viewModel.viewableItems = it }
                                // This launch runs only after all view model fields above are set
                                // for this plugin.
                                viewModel.safeLaunch(
                                    block = PluginLaunchBlock(viewModel = viewModel)
                                )
                            } else {
                                viewModel.eventsCallback?.onUnload(
                                    reason = Rokt.UnloadReasons.NO_WIDGET
                                )
                                viewModel.roktEventListeners.forEach { listener ->
                                    listener.onEvent(RoktEvent.PlacementFailure())
                                }
                            }
                        }
                    }
                }
                if (shouldImpressEvent) {
                    viewModel.safeLaunch(block = OffersLaunchBlock(viewModel = viewModel))
                }
            }

            else -> viewModel.handleResponseFailure(Rokt.UnloadReasons.NO_OFFERS)
        }
    }
}
