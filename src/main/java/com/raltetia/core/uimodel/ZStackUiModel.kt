/*
 * Converts a ZStackModel into a BoxUiModel for one dark-mode setting, mapping each state block's
 * layout, alignment and overflow and converting every child recursively. Transition data is read
 * once and handed to both paths. If the first block's default state has a background image, every
 * state block loses its background. The resulting box is then wrapped by toBoxUiModel together
 * with that first background. Alignments come from pairing each container entry's horizontal
 * justification with its vertical alignment through getAlignment.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import com.raltetia.core.model.layout.BackgroundPropertiesModel
import com.raltetia.core.model.layout.BasicStateBlockModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.FlexAlignmentModel
import com.raltetia.core.model.layout.FlexJustificationModel
import com.raltetia.core.model.layout.ZStackModel

fun ZStackModel.toZStackUiModel(isDarkModeEnabled: Boolean): BoxUiModel {
    // Transition values are only read when transitionProperties is a
    // ConditionalStyleTransitionModel. In any other case the animatable properties and predicates
    // are null and the duration is 0.
    val tranProperties = (transitionProperties as? ConditionalStyleTransitionModel)
        ?.style
        ?.let { it.property.transformAnimatableProperties(it.containerProperty) }
    val predicates = (transitionProperties as? ConditionalStyleTransitionModel)
        ?.predicates
        ?.map { it.toPredicateUiModel() }
    val duration = (transitionProperties as? ConditionalStyleTransitionModel)?.duration ?: 0

    // With a background image, the box is built without backgrounds and then wrapped by toBoxUiModel
    return properties?.firstOrNull()?.default?.background?.backgroundImage?.let {
        // Each block is paired with the container entry at the same index. A block with no
        // matching entry gets null from getOrNull instead of failing.
        val boxProperties = properties?.mapIndexed { index, block ->
            block.copy(
                default = block.default.copy(background = null),
                pressed = block.pressed?.copy(background = null),
                hovered = block.hovered?.copy(background = null),
                focussed = block.focussed?.copy(background = null),
                disabled = block.disabled?.copy(background = null)
            ).transformBlockStateAnimatableProperties(containerProperties?.getOrNull(index))
        }
        BoxUiModel(
            properties = boxProperties,
            alignment = containerProperties?.map {
                transformBlockStateAlignments(it.arrangements, it.alignments)
            } ?: listOf(BasicStateBlockUiModel(default = Alignment.TopStart)),
            overflow = containerProperties?.map {
                it.overflow?.default.transformOverflow()
            }?.ifEmpty { null } ?: listOf(OverflowUiModel.Auto),
            children = children.map { it.toUiModel(isDarkModeEnabled) },
            groupDescendants = groupDescendants,
            animatableProperties = tranProperties,
            predicates = predicates,
            transitionDurationMs = duration
        ).toBoxUiModel(
            boxProperties!![0].default,
            background = properties?.firstOrNull()?.default?.background as BackgroundPropertiesModel,
            animatableProperties = tranProperties,
            predicates = predicates,
            transitionDurationMs = duration,
            isDarkMode = isDarkModeEnabled
        )
    } ?: BoxUiModel(
        properties = properties?.mapIndexed { index, block ->
            block.transformBlockStateAnimatableProperties(containerProperties?.getOrNull(index))
        },
        alignment = containerProperties?.map {
            transformBlockStateAlignments(it.arrangements, it.alignments)
        } ?: listOf(BasicStateBlockUiModel(Alignment.TopStart)),
        overflow = containerProperties?.map {
            it.overflow?.default.transformOverflow()
        }?.ifEmpty { null } ?: listOf(OverflowUiModel.Auto),
        children = children.map { it.toUiModel(isDarkModeEnabled) },
        groupDescendants = groupDescendants,
        animatableProperties = tranProperties,
        predicates = predicates,
        transitionDurationMs = duration
    )
}

/**
 * Each state is combined on its own. A non-default state missing on both sides stays null, so it
 * falls back to the default.
 */
fun transformBlockStateAlignments(
    horizontal: BasicStateBlockModel<FlexJustificationModel>,
    vertical: BasicStateBlockModel<FlexAlignmentModel>
): BasicStateBlockUiModel<Alignment> = BasicStateBlockUiModel(
    default = getAlignment(horizontal.default, vertical.default),
    pressed = if (horizontal.pressed == null && vertical.pressed == null) null
    else getAlignment(horizontal.pressed, vertical.pressed),
    hovered = if (horizontal.hovered == null && vertical.hovered == null) null
    else getAlignment(horizontal.hovered, vertical.hovered),
    focussed = if (horizontal.focussed == null && vertical.focussed == null) null
    else getAlignment(horizontal.focussed, vertical.focussed),
    disabled = if (horizontal.disabled == null && vertical.disabled == null) null
    else getAlignment(horizontal.disabled, vertical.disabled)
)

/**
 * Justification picks the column (start, center or end) and alignment picks the row. A null
 * vertical value counts as top, and Stretch counts as vertically centred. For example, FlexEnd
 * with a null vertical value gives TopEnd, and Center with Stretch gives Center.
 */
fun getAlignment(
    horizontal: FlexJustificationModel?,
    vertical: FlexAlignmentModel?
): Alignment {
    val verticalAlignment = vertical ?: FlexAlignmentModel.FlexStart
    return when (horizontal) {
        FlexJustificationModel.Center -> when (verticalAlignment) {
            FlexAlignmentModel.FlexStart -> Alignment.TopCenter
            FlexAlignmentModel.Center -> Alignment.Center
            FlexAlignmentModel.FlexEnd -> Alignment.BottomCenter
            FlexAlignmentModel.Stretch -> Alignment.Center
        }

        FlexJustificationModel.FlexEnd -> when (verticalAlignment) {
            FlexAlignmentModel.FlexStart -> Alignment.TopEnd
            FlexAlignmentModel.Center -> Alignment.CenterEnd
            FlexAlignmentModel.FlexEnd -> Alignment.BottomEnd
            FlexAlignmentModel.Stretch -> Alignment.CenterEnd
        }

        else -> when (verticalAlignment) {
            // Reached for a null justification and for any value other than Center or FlexEnd, so
            // these all align to the start edge.
            FlexAlignmentModel.FlexStart -> Alignment.TopStart
            FlexAlignmentModel.Center -> Alignment.CenterStart
            FlexAlignmentModel.FlexEnd -> Alignment.BottomStart
            FlexAlignmentModel.Stretch -> Alignment.CenterStart
        }
    }
}
