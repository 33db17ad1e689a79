/*
 * Converts a CarouselModel into a CarouselUiModel, recursively converting its children with the
 * same dark mode flag. Each style block has its background removed and is merged with the
 * container properties at the same index, and the transition style, predicates and duration are
 * taken only from a ConditionalStyleTransitionModel. When the first block's default background has
 * an image, the finished carousel is wrapped through toBoxUiModel so that image is drawn behind
 * it. Container properties also supply per-item vertical alignment and gap offsets, and
 * peek-through sizes are mapped one to one.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

import com.raltetia.core.model.layout.BackgroundPropertiesModel
import com.raltetia.core.model.layout.CarouselModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.PeekThroughSizeModel

internal fun CarouselModel.toCarouselUiModel(
    isDarkModeEnabled: Boolean,
): UiModel {
    // This local shadows the receiver's properties. The background is cleared from every block so
    // it is not drawn by the carousel itself, while this.properties still holds the original
    // backgrounds. A block past the end of containerProperties is merged with null.
    val properties = properties
        ?.mapIndexed { index, block ->
            block.copy(
                default = block.default.copy(
                    background = null
                )
            ).transformStatelessAnimatableStyleProperties(containerProperties?.getOrNull(index))
        }
    // Any other transition type, or none, leaves the transition, predicates and duration as null,
    // null and 0.
    val transitionUiModel = (transitionProperties as? ConditionalStyleTransitionModel)
        ?.style
        ?.let {
            it.property.transformAnimatableProperties(it.containerProperty)
        }
    val transitionPredicates = (transitionProperties as? ConditionalStyleTransitionModel)
        ?.predicates?.map { it.toPredicateUiModel() }
    val transitionDuration = (transitionProperties as? ConditionalStyleTransitionModel)
        ?.duration ?: 0
    // A background image is drawn by wrapping the carousel in a box
    if (this.properties?.firstOrNull()?.default?.background?.backgroundImage != null) {
        // One alignment is taken per container from its default alignments; with no container
        // properties, a single Top entry is used.
        val verticalAlignment = containerProperties?.map {
            StatelessStyleUiModel(
                value = it.alignments.default.getVerticalAlignment()
            )
        } ?: listOf(
            StatelessStyleUiModel(Alignment.Top)
        )
        return CarouselUiModel(
            properties = properties,
            children = this.children.map { it.toUiModel(isDarkModeEnabled) },
            viewableItems = settings.viewableItems,
            verticalAlignment = verticalAlignment,
            peekThroughSizes = settings.peekThroughSize.map { it.toModel() },
            itemXOffsets = containerProperties?.mapNotNull {
                it.gaps?.let { gaps ->
                    StatelessStyleUiModel(
                        value = Dp(gaps.default)
                    )
                }
            },
            transitionProperty = transitionUiModel,
            transitionPredicates = transitionPredicates,
            transitionDurationMilli = transitionDuration
        ).toBoxUiModel(
            modifierPropertiesUiModel = properties!![0].default,
            backgroundPropertiesModel = this.properties?.firstOrNull()?.default?.background as BackgroundPropertiesModel,
            transitionProperty = transitionUiModel,
            transitionPredicates = transitionPredicates,
            transitionDuration = transitionDuration,
            isDarkModeEnabled = isDarkModeEnabled
        )
    } else {
        val verticalAlignment = containerProperties?.map {
            StatelessStyleUiModel(
                value = it.alignments.default.getVerticalAlignment()
            )
        } ?: listOf(StatelessStyleUiModel(Alignment.Top))

        return CarouselUiModel(
            properties = properties,
            children = this.children.map { it.toUiModel(isDarkModeEnabled) },
            viewableItems = settings.viewableItems,
            verticalAlignment = verticalAlignment,
            peekThroughSizes = settings.peekThroughSize.map { it.toModel() },
            itemXOffsets = containerProperties?.mapNotNull {
                it.gaps?.let { gaps ->
                    StatelessStyleUiModel(
                        value = Dp(gaps.default)
                    )
                }
            },
            transitionProperty = transitionUiModel,
            transitionPredicates = transitionPredicates,
            transitionDurationMilli = transitionDuration
        )
    }
}

private fun PeekThroughSizeModel.toModel(): PeekThroughSizeUiModel {
    return when (this) {
        is PeekThroughSizeModel.Fixed -> PeekThroughSizeUiModel.Fixed(value)
        is PeekThroughSizeModel.Percentage -> PeekThroughSizeUiModel.Percentage(value)
    }
}
