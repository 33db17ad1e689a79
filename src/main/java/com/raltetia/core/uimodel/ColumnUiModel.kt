/*
 * Converts a ColumnModel layout node into a UiModel for Compose. It resolves each state block
 * (default, pressed, hovered, focussed, disabled) of modifier properties, vertical arrangement,
 * horizontal alignment and overflow, and converts children recursively with the same dark-mode
 * flag. Transition data is read only from a ConditionalStyleTransitionModel, and the column and
 * any wrapping box share it. When the first properties block has a background image, the column
 * goes to toBoxUiModel; otherwise the ColumnUiModel is returned directly.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.raltetia.core.model.layout.BackgroundPropertiesModel
import com.raltetia.core.model.layout.BasicStateBlockModel
import com.raltetia.core.model.layout.ColumnModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.FlexAlignmentModel
import com.raltetia.core.model.layout.FlexJustificationModel

internal fun ColumnModel.toColumnUiModel(isDarkModeEnabled: Boolean): UiModel {
    // Any other transition type, or a null one, leaves animatableProperties and predicates null
    // and duration 0.
    val animatableProperties =
        (transitionProperties as? ConditionalStyleTransitionModel)?.style?.let { transitionModel ->
            transformAnimatableProperties(transitionModel.property, transitionModel.containerProperty)
        }

    val predicates =
        (transitionProperties as? ConditionalStyleTransitionModel)?.predicates?.map {
            it.toPredicateUiModel()
        }

    val duration = (transitionProperties as? ConditionalStyleTransitionModel)?.duration ?: 0

    // With a background image the column is wrapped in a box that draws the background,
    // so the column itself is built without one.
    return properties?.firstOrNull()?.default?.background?.backgroundImage?.let {
        // Each block is paired with the containerProperties entry at the same index; getOrNull
        // passes null when that list is shorter or absent. The background is cleared in every
        // state, not just default, so no state's background reaches the column.
        val modifierProperties = properties?.mapIndexed { i, block ->
            transformBlockStateAnimatableProperties(
                block.copy(
                    default = block.default.copy(background = null),
                    pressed = block.pressed?.copy(background = null),
                    hovered = block.hovered?.copy(background = null),
                    focussed = block.focussed?.copy(background = null),
                    disabled = block.disabled?.copy(background = null)
                ),
                containerProperties?.getOrNull(i)
            )
        }
        // A null containerProperties falls back to Top, Start and Auto. An empty list gives empty
        // arrangements and alignments but still Auto overflow, since only overflow checks
        // isNotEmpty.
        val columnUiModel = ColumnUiModel(
            properties = modifierProperties,
            arrangements = containerProperties?.map {
                transformBlockStateVerticalArrangements(it.arrangements, it.gaps)
            } ?: listOf(BasicStateBlockUiModel(Arrangement.Top)),
            horizontalAlignments = containerProperties?.map {
                transformBlockStateHorizontalAlignments(it.alignments)
            } ?: listOf(BasicStateBlockUiModel(Alignment.Start)),
            overflow = containerProperties?.map {
                transformOverflow(it.overflow?.default)
            }?.takeIf { it.isNotEmpty() } ?: listOf(OverflowUiModel.Auto),
            groupDescendants = groupDescendants,
            children = children.map {
                it.toUiModel(isDarkModeEnabled = isDarkModeEnabled)
            },
            animatableProperties = animatableProperties,
            predicates = predicates,
            duration = duration
        )
        // The box takes only the first block's default modifier properties, already stripped of
        // background, plus that block's original background model, so the box draws the background
        // once around the column. The same transition values drive both.
        columnUiModel.toBoxUiModel(
            properties = modifierProperties!![0].default as ModifierPropertiesUiModel,
            color = properties?.firstOrNull()?.default?.background as BackgroundPropertiesModel,
            animatableProperties = animatableProperties,
            predicates = predicates,
            duration = duration,
            isDarkModeEnabled
        )
    } ?: ColumnUiModel(
        properties = properties?.mapIndexed { i, block ->
            transformBlockStateAnimatableProperties(block, containerProperties?.getOrNull(i))
        },
        arrangements = containerProperties?.map {
            transformBlockStateVerticalArrangements(it.arrangements, it.gaps)
        } ?: listOf(BasicStateBlockUiModel(Arrangement.Top)),
        horizontalAlignments = containerProperties?.map {
            transformBlockStateHorizontalAlignments(it.alignments)
        } ?: listOf(BasicStateBlockUiModel(Alignment.Start)),
        overflow = containerProperties?.map {
            transformOverflow(it.overflow?.default)
        }?.takeIf { it.isNotEmpty() } ?: listOf(OverflowUiModel.Auto),
        groupDescendants = groupDescendants,
        children = children.map {
            it.toUiModel(isDarkModeEnabled = isDarkModeEnabled)
        },
        animatableProperties = animatableProperties,
        predicates = predicates,
        duration = duration
    )
}

/**
 * Maps a justification and an optional gap to a vertical Arrangement. With a gap, spacedBy spaces
 * the children and places the group with the matching alignment; without one, children are packed
 * at the top, center or bottom with no spacing.
 */
internal fun getVerticalArrangement(
    flexJustificationModel: FlexJustificationModel,
    gap: Float?
): Arrangement.Vertical = gap?.let {
    // The gap is truncated, not rounded, to whole dp: 8.7 with FlexStart gives spacedBy(8.dp,
    // Alignment.Top).
    Arrangement.spacedBy(
        it.toInt().dp,
        when (flexJustificationModel) {
            FlexJustificationModel.Center -> Alignment.CenterVertically
            FlexJustificationModel.FlexEnd -> Alignment.Bottom
            FlexJustificationModel.FlexStart -> Alignment.Top
        }
    )
} ?: when (flexJustificationModel) {
    FlexJustificationModel.Center -> Arrangement.Center
    FlexJustificationModel.FlexEnd -> Arrangement.Bottom
    FlexJustificationModel.FlexStart -> Arrangement.Top
}

/**
 * Each state pairs only with the gap of the same state. A pressed FlexEnd with a null pressed gap
 * yields Arrangement.Bottom even if the default gap is 8. States with no arrangement stay null
 * whatever their gap.
 */
internal fun transformBlockStateVerticalArrangements(
    arrangements: BasicStateBlockModel<FlexJustificationModel>,
    gap: BasicStateBlockModel<Float>?
): BasicStateBlockUiModel<Arrangement.Vertical> = BasicStateBlockUiModel(
    default = getVerticalArrangement(arrangements.default, gap?.default),
    pressed = arrangements.pressed?.let { getVerticalArrangement(it, gap?.pressed) },
    hovered = arrangements.hovered?.let { getVerticalArrangement(it, gap?.hovered) },
    focussed = arrangements.focussed?.let { getVerticalArrangement(it, gap?.focussed) },
    disabled = arrangements.disabled?.let { getVerticalArrangement(it, gap?.disabled) }
)

internal fun getHorizontalAlignment(flexAlignmentModel: FlexAlignmentModel): Alignment.Horizontal =
    when (flexAlignmentModel) {
        FlexAlignmentModel.Center -> Alignment.CenterHorizontally
        FlexAlignmentModel.FlexEnd -> Alignment.End
        FlexAlignmentModel.FlexStart -> Alignment.Start
        // Stretch shares CenterHorizontally with Center, so the two give the same placement from
        // this mapping.
        FlexAlignmentModel.Stretch -> Alignment.CenterHorizontally
    }

/**
 * States absent from the model stay null rather than copying the default.
 */
internal fun transformBlockStateHorizontalAlignments(
    alignments: BasicStateBlockModel<FlexAlignmentModel>
): BasicStateBlockUiModel<Alignment.Horizontal> = BasicStateBlockUiModel(
    default = getHorizontalAlignment(alignments.default),
    pressed = alignments.pressed?.let { getHorizontalAlignment(it) },
    hovered = alignments.hovered?.let { getHorizontalAlignment(it) },
    focussed = alignments.focussed?.let { getHorizontalAlignment(it) },
    disabled = alignments.disabled?.let { getHorizontalAlignment(it) }
)
