/*
 * Converts a grouped layout model into a UI model. The result is a GroupedUiModel, or, when the
 * first property set's default state has a background image, whatever toBoxUiModel builds around
 * that grouped model. Container alignments and the conditional transition's modifier properties,
 * predicates and duration are computed once up front, and both paths share them. If toBoxUiModel
 * returns null, control falls through to the base case, which rebuilds everything from the
 * unmodified properties. Children are converted with the same dark-mode flag.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.FlexAlignmentModel
import com.raltetia.core.model.layout.FlexJustificationModel
import com.raltetia.core.model.layout.GroupedModel

internal fun GroupedModel.toGroupedUiModel(isDarkModeEnabled: Boolean): UiModel {
    // Each container property gets one style, with its alignment taken from the default
    // arrangement and alignment. Only a null list gets the single TopStart fallback; an empty list
    // yields no styles at all.
    val containerStyles = containerProperties?.map { containerProperty ->
        StatelessStyleUiModel(
            getBoxContentAlignment(
                flexJustification = containerProperty.arrangements.default as FlexJustificationModel,
                flexAlignment = containerProperty.alignments.default as FlexAlignmentModel
            ),
        )
    } ?: listOf(StatelessStyleUiModel(alignment = Alignment.TopStart))

    // Any transition type other than ConditionalStyleTransitionModel leaves the modifier
    // properties and predicates null and the duration at 0.
    val conditionalStyleTransitionModel = transitionProperties as? ConditionalStyleTransitionModel
    val modifierPropertiesUiModels = conditionalStyleTransitionModel?.style?.let {
        transformAnimatableProperties(
            it.property,
            it.containerProperty
        )
    }
    val predicatesUiModels = conditionalStyleTransitionModel?.predicates?.map(::toPredicateUiModel)
    val duration = conditionalStyleTransitionModel?.duration ?: 0
    // Only the first property set's default state is inspected here. Null properties, an empty
    // list or a missing background all skip to the base case.
    val background = properties?.firstOrNull()?.default?.background

    // Check for a background with a background image. If it exists render a Box UI Model with the background image
    if (background?.backgroundImage != null) {
        // The Box renders the background, so it is dropped from the grouped model's own properties
        val preCompositionProperties = properties?.mapIndexed {
            // Index i pairs each property set with the container property at the same position. It
            // gets null when containerProperties is null or shorter than properties.
            i, animatableBlockStateProperties ->
                transformStatelessAnimatableStyleProperties(
                    animatableBlockStateProperties.copy(
                        animatableBlockStateProperties.default.copy(background = null)
                    ),
                    containerProperties?.getOrNull(i)
                )
        }

        val viewableItems = settings.viewableItems
        val transition = toTransitionUiModel(settings.transition)
        val animatableProperties = properties?.mapIndexed { i, animatableBlockStateProperties ->
            transformStatelessAnimatableStyleProperties(
                animatableBlockStateProperties,
                containerProperties?.getOrNull(i)
            )
        }
        val childrenUiModels = children.map {
            it.toUiModel(
                isDarkModeEnabled = isDarkModeEnabled
            )
        }

        // The grouped model takes the background-free properties, so only the Box draws the
        // background. The !! on preCompositionProperties below cannot fail, because this branch is
        // entered only when properties has a first element.
        val groupedUiModel = GroupedUiModel(
            propertiesUiModels = preCompositionProperties,
            children = childrenUiModels,
            containerStyles = containerStyles,
            viewableItems = viewableItems,
            transition = transition,
            animatableProperties = animatableProperties,
            modifierProperties = modifierPropertiesUiModels,
            predicates = predicatesUiModels,
            duration = duration,
        )
        // If we have a positioned background image, render a Box, using the grouped model as the child
        val firstModifierProperties = preCompositionProperties!![0].default as ModifierPropertiesUiModel
        val boxUiModel = toBoxUiModel(
            childUiModel = groupedUiModel,
            firstModifierProperties = firstModifierProperties,
            background = background,
            modifierPropertiesUiModels = modifierPropertiesUiModels,
            predicatesUiModels = predicatesUiModels,
            duration = duration,
            isDarkModeEnabled = isDarkModeEnabled,
        )

        // On null, the grouped model built above is discarded and the base case runs, keeping the
        // background inside the grouped model's own properties.
        if (boxUiModel != null) {
            return boxUiModel
        }
    }

    // Base case: render a grouped model if no background image exists
    val propertiesUiModels = properties?.mapIndexed { i, animatableBlockStateProperties ->
        transformStatelessAnimatableStyleProperties(
            animatableBlockStateProperties,
            containerProperties?.getOrNull(i)
        )
    }

    val viewableItems = settings.viewableItems
    val transition = toTransitionUiModel(settings.transition)
    // This is the same call with the same inputs as propertiesUiModels just above.
    val animatableProperties = properties?.mapIndexed { i, animatableBlockStateProperties ->
        transformStatelessAnimatableStyleProperties(
            animatableBlockStateProperties,
            containerProperties?.getOrNull(i)
        )
    }
    // Children are converted in order through toUiModel, passing the same isDarkModeEnabled flag
    // down.
    val childrenUiModels = children.map {
        it.toUiModel(
            isDarkModeEnabled = isDarkModeEnabled
        )
    }

    return GroupedUiModel(
        propertiesUiModels = propertiesUiModels,
        children = childrenUiModels,
        containerStyles = containerStyles,
        viewableItems = viewableItems,
        transition = transition,
        animatableProperties = animatableProperties,
        modifierProperties = modifierPropertiesUiModels,
        predicates = predicatesUiModels,
        duration = duration,
    )
}
