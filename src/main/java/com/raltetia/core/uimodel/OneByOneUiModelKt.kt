/*
 * Converts a layout OneByOne model into its UI model along one of two paths. Container alignments
 * and conditional-transition data are computed once up front, and both paths share them. When the
 * first style carries a background image, a background-free copy of the styles goes into a
 * OneByOne UI model, which toBoxUiModel then wraps with that background. If the wrapping yields
 * null, control falls through to the plain path, which keeps every style as given.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import com.raltetia.core.model.layout.BackgroundPropertiesModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.FlexAlignmentModel
import com.raltetia.core.model.layout.FlexJustificationModel
import com.raltetia.core.model.layout.OneByOneModel

internal fun OneByOneModel.toOneByOneUiModel(
    isDarkModeEnabled: Boolean,
): UiModel {
    // Each container property becomes one alignment style, built from its default justification
    // and default alignment, both cast to their flex model types. With no container properties, a
    // single TopStart alignment is used instead.
    val parsedBoxStyle = containerProperties?.map {
        StatelessStyleUiModel(
            property = getBoxContentAlignment(
                justification = it.arrangements.default as FlexJustificationModel,
                alignment = it.alignments.default as FlexAlignmentModel,
            ),
        )
    } ?: listOf(StatelessStyleUiModel(property = Alignment.TopStart))

    // The transition style, predicates and duration are read only when transitionProperties is a
    // ConditionalStyleTransitionModel. Any other type, or null, gives null animation properties,
    // null predicates and a duration of 0.
    val parentTransitionAnimationProperties =
        transitionProperties?.let { it as? ConditionalStyleTransitionModel }
            ?.style?.let {
                transformAnimatableProperties(
                    transitions = it.property,
                    transitionContainer = it.containerProperty,
                )
            }

    val predicates = transitionProperties?.let { it as? ConditionalStyleTransitionModel }
        ?.predicates?.map { it.toPredicateUiModel() }

    val duration = transitionProperties?.let { it as? ConditionalStyleTransitionModel }?.duration ?: 0

    // When the first style has a background image, the OneByOne is wrapped in a box
    // that carries the background, and the background is stripped from the inner styles.
    properties?.let { properties ->
        val modelProperties = properties.firstOrNull()?.default
        val background = modelProperties?.background
        background?.backgroundImage?.let {
            // This runs only when the first style has a background image, so properties is
            // non-empty and currentProperties[0] below exists. Every style, not just the first,
            // loses its background before the animatable transform. Style i is paired with
            // container property i, or with null when there are fewer container properties than
            // styles.
            val currentProperties = properties
                .mapIndexed { index, stateless ->
                    stateless.copy(
                        stateless.default.copy(
                            background = null,
                        ),
                    )
                }
                .mapIndexed { index, stateless ->
                    transformStatelessAnimatableStyleProperties(
                        properties = stateless,
                        containerProperties = containerProperties?.getOrNull(index),
                    )
                }

            val transition = toTransitionUiModel(
                transition = transition,
            )

            // Unlike currentProperties, these valid styles keep their original backgrounds.
            val styleIfApplicable = properties.mapIndexed { index, stateless ->
                transformStatelessAnimatableStyleProperties(
                    properties = stateless,
                    containerProperties = containerProperties?.getOrNull(index),
                )
            }

            val uiChildren = children.map {
                it.toUiModel(isDarkModeEnabled)
            }

            val oneByOneUiModel = OneByOneUiModel(
                currentStyle = currentProperties,
                children = uiChildren,
                indices = listOf(1),
                parsedBoxStyle = parsedBoxStyle,
                transition = transition,
                validStyle = styleIfApplicable,
                parentTransitionAnimationProperties = parentTransitionAnimationProperties,
                predicates = predicates,
                duration = duration,
            )

            // A non-null box is returned at once. A null result lets execution continue to the
            // plain path below, which rebuilds the transition and the children from scratch.
            oneByOneUiModel.toBoxUiModel(
                style = currentProperties[0].default as ModifierPropertiesUiModel,
                backgroundProps = modelProperties?.background as BackgroundPropertiesModel,
                parentTransitionAnimationProperties = parentTransitionAnimationProperties,
                predicates = predicates,
                duration = duration,
                isDarkModeEnabled = isDarkModeEnabled,
            )?.also { return it }
        }
    }

    // Without a leading background image, the current and valid styles come from the same
    // unmodified properties. Both stay null when properties is null.
    val currentProps = properties
        ?.mapIndexed { index, stateless ->
            transformStatelessAnimatableStyleProperties(
                properties = stateless,
                containerProperties = containerProperties?.getOrNull(index),
            )
        }

    val validStyle = properties
        ?.mapIndexed { index, stateless ->
            transformStatelessAnimatableStyleProperties(
                properties = stateless,
                containerProperties = containerProperties?.getOrNull(index),
            )
        }

    val transition = toTransitionUiModel(
        transition = transition,
    )

    val uiChildren = children.map {
        it.toUiModel(isDarkModeEnabled)
    }

    return OneByOneUiModel(
        currentStyle = currentProps,
        children = uiChildren,
        indices = listOf(1),
        parsedBoxStyle = parsedBoxStyle,
        transition = transition,
        validStyle = validStyle,
        parentTransitionAnimationProperties = parentTransitionAnimationProperties,
        predicates = predicates,
        duration = duration,
    )
}
