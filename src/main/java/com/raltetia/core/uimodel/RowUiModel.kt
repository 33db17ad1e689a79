/*
 * Turns a row layout model into a renderable UI model. Per-state container settings become Compose
 * horizontal arrangements, vertical alignments and overflow modes, children are converted
 * recursively, and the transition style, predicates and duration are carried along. When the first
 * property entry's default background has an image, a background-free row is built and passed to
 * toBoxUiModel to be wrapped. If that returns null, a plain row with the original properties is
 * returned. The helper functions below map flex justification and alignment values to Compose
 * values for each interaction state.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.raltetia.core.model.layout.BackgroundPropertiesModel
import com.raltetia.core.model.layout.BasicStateBlockModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.FlexAlignmentModel
import com.raltetia.core.model.layout.FlexJustificationModel
import com.raltetia.core.model.layout.RowModel

internal fun RowModel.toRowUiModel(
    isDarkModeEnabled: Boolean
): UiModel {
    // Only a ConditionalStyleTransitionModel supplies animation style, predicates and duration;
    // any other transition kind leaves them null and the duration at 0.
    val transitionProperties = this.transitionProperties as? ConditionalStyleTransitionModel
    val animatableProperties = transitionProperties?.style?.let {
        transformAnimatableProperties(
            propertyAnimatableStyles = it.property,
            containerPropertiesAnimatableStyles = it.containerProperty
        )
    }
    val predicateUiModel = transitionProperties?.predicates?.map { it.toPredicateUiModel() }
    val duration = transitionProperties?.duration ?: 0
    // Builds one arrangement block per container entry, and uses Start only when
    // containerProperties is null. An empty list stays empty here, unlike the overflow list below.
    val arrangementUiModel = this.containerProperties?.map {
        transformBlockStateHorizontalArrangements(
            it.arrangements,
            it.gaps
        )
    } ?: listOf(
        BasicStateBlockUiModel(
            Arrangement.Start
        )
    )
    val alignmentUiModel = this.containerProperties?.map {
        transformBlockStateVerticalAlignments(it.alignments)
    } ?: listOf(
        BasicStateBlockUiModel(
            Alignment.Top
        )
    )

    // takeIf sends an empty list to the Auto fallback as well as a null one, so at least one
    // overflow entry always exists.
    val overflowUiModels = containerProperties?.map {
        transformOverflow(it.overflow?.default)
    }?.takeIf {
        it.isNotEmpty()
    } ?: listOf(OverflowUiModel.Auto)
    // Children are converted with the same dark-mode flag, so nested content matches this row's
    // theme.
    val uiModels = this.children.map { it.toUiModel(isDarkModeEnabled) }

    // Only the first property entry's default state decides whether wrapping happens; background
    // images set in other entries or states do not trigger it.
    this.properties?.getOrNull(0)?.default?.background?.backgroundImage?.let {
        // The background is drawn by a wrapping box, so the row's own states drop it
        val propertiesUiModel = this.properties?.mapIndexed { i, property ->
            transformBlockStateAnimatableProperties(
                property.copy(
                    default = property.default.copy(background = null),
                    pressed = property.pressed?.copy(background = null),
                    hovered = property.hovered?.copy(background = null),
                    focussed = property.focussed?.copy(background = null),
                    disabled = property.disabled?.copy(background = null)
                ),
                containerProperties?.getOrNull(i)
            )
        }
        val uiModel = RowUiModel(
            properties = propertiesUiModel,
            arrangements = arrangementUiModel,
            alignments = alignmentUiModel,
            overflows = overflowUiModels,
            groupDescendants = this.groupDescendants,
            children = uiModels,
            transitionAnimatableProperties = animatableProperties,
            predicateUiModels = predicateUiModel,
            animationDuration = duration,
        )
        // The !! on index 0 holds because this block runs only when properties has an element at
        // index 0. The cast also holds because backgroundImage was reached through that same
        // background.
        val boxUiModel = uiModel.toBoxUiModel(
            propertiesUiModel!![0].default,
            this.properties?.getOrNull(0)?.default?.background as BackgroundPropertiesModel,
            animatableProperties,
            predicateUiModel,
            duration,
            isDarkModeEnabled
        )
        // A null box falls through to the plain row below, which keeps the backgrounds that were
        // removed above.
        if (boxUiModel != null) {
            return boxUiModel
        }
    }

    // Property entry i is paired with container entry i; when there are fewer container entries,
    // null is passed for the rest.
    return RowUiModel(
        properties = this.properties?.mapIndexed { i, property ->
            transformBlockStateAnimatableProperties(
                property,
                containerProperties?.getOrNull(i)
            )
        },
        arrangements = arrangementUiModel,
        alignments = alignmentUiModel,
        overflows = overflowUiModels,
        groupDescendants = this.groupDescendants,
        children = uiModels,
        transitionAnimatableProperties = animatableProperties,
        predicateUiModels = predicateUiModel,
        animationDuration = duration,
    )
}

/**
 * A gap is truncated to whole dp and spaces the items around the matching alignment. For example,
 * a gap of 8.7 with Center gives spacedBy(8.dp, CenterHorizontally). Without a gap, plain Start,
 * End or Center is used.
 */
fun getHorizontalArrangement(
    flexJustificationModel: FlexJustificationModel,
    gap: Float?
): Arrangement.Horizontal {
    gap?.let {
        val gapDp = it.toInt().dp
        return when (flexJustificationModel) {
            FlexJustificationModel.FlexStart -> Arrangement.spacedBy(
                space = gapDp,
                alignment = Alignment.Start
            )

            FlexJustificationModel.FlexEnd -> Arrangement.spacedBy(
                space = gapDp,
                alignment = Alignment.End
            )

            FlexJustificationModel.Center -> Arrangement.spacedBy(
                space = gapDp,
                alignment = Alignment.CenterHorizontally
            )
        }
    }

    return when (flexJustificationModel) {
        FlexJustificationModel.FlexStart -> Arrangement.Start

        FlexJustificationModel.FlexEnd -> Arrangement.End

        FlexJustificationModel.Center -> Arrangement.Center
    }
}

/**
 * Each state reads the gap of the same state. A state that has an arrangement but no gap of its
 * own gets no spacing rather than the default gap. A state with no arrangement stays null even if
 * a gap is set for it.
 */
fun transformBlockStateHorizontalArrangements(
    arrangements: BasicStateBlockModel<FlexJustificationModel>,
    gap: BasicStateBlockModel<Float>?
): BasicStateBlockUiModel<Arrangement.Horizontal> {
    return BasicStateBlockUiModel(
        default = getHorizontalArrangement(
            arrangements.default,
            gap?.default
        ),
        pressed = arrangements.pressed?.let { getHorizontalArrangement(it, gap?.pressed) },
        hovered = arrangements.hovered?.let { getHorizontalArrangement(it, gap?.hovered) },
        focussed = arrangements.focussed?.let { getHorizontalArrangement(it, gap?.focussed) },
        disabled = arrangements.disabled?.let { getHorizontalArrangement(it, gap?.disabled) }
    )
}

fun getVerticalAlignment(flexJAlignmentModel: FlexAlignmentModel): Alignment.Vertical {
    return when (flexJAlignmentModel) {
        FlexAlignmentModel.FlexEnd -> Alignment.Bottom

        FlexAlignmentModel.Center -> Alignment.CenterVertically

        FlexAlignmentModel.FlexStart -> Alignment.Top

        else -> Alignment.CenterVertically
    }
}

/**
 * Follows the same per-state pattern: default is always mapped, and the other states stay null
 * when their model state is null.
 */
fun transformBlockStateVerticalAlignments(
    alignments: BasicStateBlockModel<FlexAlignmentModel>
): BasicStateBlockUiModel<Alignment.Vertical> {
    return BasicStateBlockUiModel(
        default = getVerticalAlignment(alignments.default),
        pressed = alignments.pressed?.let { getVerticalAlignment(it) },
        hovered = alignments.hovered?.let { getVerticalAlignment(it) },
        focussed = alignments.focussed?.let { getVerticalAlignment(it) },
        disabled = alignments.disabled?.let { getVerticalAlignment(it) }
    )
}
