/*
 * Turns a parsed button layout model into the UI model the renderer draws, choosing one of five
 * button UI types by the button's subtype. The function first builds the shared pieces once:
 * horizontal arrangements, vertical alignments, child UI models, per-state animatable properties
 * and the conditional transition's style, predicates and duration. Each branch then builds its
 * specific UI model from those pieces and adds only what that subtype needs. If the first
 * properties entry's default background has an image, the button is wrapped through toBoxUiModel,
 * which receives that background separately. Small enum mappers convert response options, signal
 * types, actions and progression directions into their UI equivalents.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import com.raltetia.core.model.layout.BackgroundPropertiesModel
import com.raltetia.core.model.layout.ButtonModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.ProgressionDirectionModel
import com.raltetia.core.model.placement.Action
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.core.model.placement.SignalType

/**
 * Builds the result in two passes: subtype-independent values are computed up front, then the when
 * picks the constructor. isDarkModeEnabled is not used directly; it is only forwarded to the
 * children's conversion and to toBoxUiModel.
 */
internal fun ButtonModel.toButtonUiModel(isDarkModeEnabled: Boolean): UiModel {
    // Produces one arrangement entry per containerProperties element, in the same order. Only a
    // null containerProperties falls back to a single Arrangement.Start entry; an empty list maps
    // to an empty list, with no fallback.
    val initialBlockStateHorizontalArrangements = this.containerProperties?.map {
        transformBlockStateHorizontalArrangements(
            it.arrangements,
            it.gaps,
        )
    } ?: listOf(
        BasicStateBlockUiModel(
            Arrangement.Start,
        ),
    )
    // Follows the same rule as the arrangements: one entry per container, and a single
    // Alignment.Top entry only when containerProperties is null.
    val initialBlockStateVerticalAlignment = this.containerProperties?.map {
        transformBlockStateVerticalAlignments(
            it.alignments,
        )
    } ?: listOf(
        BasicStateBlockUiModel(
            Alignment.Top,
        ),
    )
    // Children are converted recursively with the same dark-mode flag, so the whole subtree
    // renders in one theme.
    val children = this.children.map { it.toUiModel(isDarkModeEnabled) }

    // Pairs properties entry i with containerProperties entry i through getOrNull. If properties
    // is longer than containerProperties, the extra entries get a null container. A null
    // properties gives a null list. Only the first entry is checked for an image, yet when it has
    // one the background is cleared in every entry and in all five states.
    val initialAnimatablePropertyBlockUiModelList: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>? =
        properties?.let { animatablePropertiesModelList ->
            if (animatablePropertiesModelList.firstOrNull()?.default?.background?.backgroundImage != null) {
                // The background is drawn by the wrapping box, so it is stripped from the button's own properties
                return@let animatablePropertiesModelList.mapIndexed { index, animatablePropertiesModel ->
                    animatablePropertiesModel.copy(
                        default = animatablePropertiesModel.default.copy(background = null),
                        pressed = animatablePropertiesModel.pressed?.copy(background = null),
                        hovered = animatablePropertiesModel.hovered?.copy(background = null),
                        focussed = animatablePropertiesModel.focussed?.copy(background = null),
                        disabled = animatablePropertiesModel.disabled?.copy(background = null),
                    ).transformBlockStateAnimatableProperties(
                        mainContainerPropertiesModel = containerProperties?.getOrNull(index),
                    )
                }
            } else {
                // With no image in the first entry, every entry keeps its background unchanged.
                animatablePropertiesModelList.mapIndexed { index, animatablePropertiesModel ->
                    animatablePropertiesModel.transformBlockStateAnimatableProperties(
                        mainContainerPropertiesModel = containerProperties?.getOrNull(index),
                    )
                }
            }
        }

    // The safe cast treats any other transition type like a missing one. In that case the
    // transition properties and predicates are null and the duration falls back to 0.
    val transition = transitionProperties as? ConditionalStyleTransitionModel
    // The style's property and container property are combined into a single animatable-properties
    // UI value; a missing style leaves it null.
    val initialTransitionProperties = transition?.style?.let {
        transformAnimatableProperties(it.property, it.containerProperty)
    }
    val initialPredicates = transition?.predicates?.map { it.toPredicateUiModel() }
    val initialDuration = transition?.duration ?: 0

    // The when has no else branch, so a new ButtonModel subtype needs its own branch here before
    // this compiles.
    return when (this) {
        is ButtonModel.Close -> {
            // This uses the same test as the background-stripping step. When it is true,
            // properties is non-null and non-empty, so the mapped list is non-null with at least
            // one entry and the !! and [0] below hold. The background is cast from the original
            // properties, not from the stripped list, so the image still reaches the wrapping box.
            val boxUiModel = if (properties?.firstOrNull()?.default?.background?.backgroundImage != null) {
                CloseButtonUiModel(
                    propertiesList = initialAnimatablePropertyBlockUiModelList,
                    arrangements = initialBlockStateHorizontalArrangements,
                    alignments = initialBlockStateVerticalAlignment,
                    transitionProperties = initialTransitionProperties,
                    predicates = initialPredicates,
                    duration = initialDuration,
                    children = children,
                ).toBoxUiModel(
                    initialAnimatablePropertyBlockUiModelList!![0].default,
                    properties?.firstOrNull()?.default?.background as BackgroundPropertiesModel,
                    initialTransitionProperties,
                    initialPredicates,
                    initialDuration,
                    isDarkModeEnabled,
                )
            } else {
                null
            }
            // boxUiModel is null only when there is no background image. The close button is then
            // returned unwrapped, with its own backgrounds intact.
            boxUiModel ?: CloseButtonUiModel(
                propertiesList = initialAnimatablePropertyBlockUiModelList,
                arrangements = initialBlockStateHorizontalArrangements,
                alignments = initialBlockStateVerticalAlignment,
                transitionProperties = initialTransitionProperties,
                predicates = initialPredicates,
                duration = initialDuration,
                children = children,
            )
        }

        is ButtonModel.Response -> {
            // Same wrapping rule as the close button. The response option is converted through
            // transformResponseOption, and the open target goes through getLinkTarget.
            val boxUiModel = if (properties?.firstOrNull()?.default?.background?.backgroundImage != null) {
                ResponseButtonUiModel(
                    propertiesList = initialAnimatablePropertyBlockUiModelList,
                    arrangements = initialBlockStateHorizontalArrangements,
                    alignments = initialBlockStateVerticalAlignment,
                    children = children,
                    transitionProperties = initialTransitionProperties,
                    predicates = initialPredicates,
                    duration = initialDuration,
                    responseOption = transformResponseOption(responseOption),
                    target = getLinkTarget(openTarget),
                ).toBoxUiModel(
                    initialAnimatablePropertyBlockUiModelList!![0].default,
                    properties?.firstOrNull()?.default?.background as BackgroundPropertiesModel,
                    initialTransitionProperties,
                    initialPredicates,
                    initialDuration,
                    isDarkModeEnabled,
                )
            } else {
                null
            }
            // The unwrapped response button gets the same response option and target as the
            // wrapped one.
            boxUiModel ?: ResponseButtonUiModel(
                propertiesList = initialAnimatablePropertyBlockUiModelList,
                arrangements = initialBlockStateHorizontalArrangements,
                alignments = initialBlockStateVerticalAlignment,
                children = children,
                transitionProperties = initialTransitionProperties,
                predicates = initialPredicates,
                duration = initialDuration,
                responseOption = transformResponseOption(responseOption),
                target = getLinkTarget(openTarget),
            )
        }

        is ButtonModel.StaticLink -> {
            // For static links, src is passed through unchanged, and the target is mapped the same
            // way as for response buttons.
            val boxUiModel = if (properties?.firstOrNull()?.default?.background?.backgroundImage != null) {
                StaticLinkUiModel(
                    propertiesList = initialAnimatablePropertyBlockUiModelList,
                    arrangements = initialBlockStateHorizontalArrangements,
                    alignments = initialBlockStateVerticalAlignment,
                    transitionProperties = initialTransitionProperties,
                    predicates = initialPredicates,
                    duration = initialDuration,
                    children = children,
                    src = src,
                    target = getLinkTarget(openTarget),
                ).toBoxUiModel(
                    initialAnimatablePropertyBlockUiModelList!![0].default,
                    properties?.firstOrNull()?.default?.background as BackgroundPropertiesModel,
                    initialTransitionProperties,
                    initialPredicates,
                    initialDuration,
                    isDarkModeEnabled,
                )
            } else {
                null
            }
            // The unwrapped link carries the same src and target as the wrapped form.
            boxUiModel ?: StaticLinkUiModel(
                propertiesList = initialAnimatablePropertyBlockUiModelList,
                arrangements = initialBlockStateHorizontalArrangements,
                alignments = initialBlockStateVerticalAlignment,
                children = children,
                transitionProperties = initialTransitionProperties,
                predicates = initialPredicates,
                duration = initialDuration,
                src = src,
                target = getLinkTarget(openTarget),
            )
        }

        is ButtonModel.ProgressControl -> {
            // The progression direction is mapped to its UI enum before construction, on both the
            // wrapped and unwrapped paths.
            val boxUiModel = if (properties?.firstOrNull()?.default?.background?.backgroundImage != null) {
                ProgressControlUiModel(
                    propertiesList = initialAnimatablePropertyBlockUiModelList,
                    arrangements = initialBlockStateHorizontalArrangements,
                    alignments = initialBlockStateVerticalAlignment,
                    transitionProperties = initialTransitionProperties,
                    predicates = initialPredicates,
                    duration = initialDuration,
                    direction = getProgressControlDirection(direction),
                    children = children,
                ).toBoxUiModel(
                    initialAnimatablePropertyBlockUiModelList!![0].default,
                    properties?.firstOrNull()?.default?.background as BackgroundPropertiesModel,
                    initialTransitionProperties,
                    initialPredicates,
                    initialDuration,
                    isDarkModeEnabled,
                )
            } else {
                null
            }
            boxUiModel ?: ProgressControlUiModel(
                propertiesList = initialAnimatablePropertyBlockUiModelList,
                arrangements = initialBlockStateHorizontalArrangements,
                alignments = initialBlockStateVerticalAlignment,
                transitionProperties = initialTransitionProperties,
                predicates = initialPredicates,
                duration = initialDuration,
                direction = getProgressControlDirection(direction),
                children = children,
            )
        }

        is ButtonModel.ToggleButton -> {
            // The key is read once into a local, and both constructions below use that same value.
            val customStateKey = this.customStateKey
            val boxUiModel = if (properties?.firstOrNull()?.default?.background?.backgroundImage != null) {
                ToggleButtonUiModel(
                    propertiesList = initialAnimatablePropertyBlockUiModelList,
                    arrangements = initialBlockStateHorizontalArrangements,
                    alignments = initialBlockStateVerticalAlignment,
                    transitionProperties = initialTransitionProperties,
                    predicates = initialPredicates,
                    duration = initialDuration,
                    children = children,
                    customStateKey = customStateKey,
                ).toBoxUiModel(
                    initialAnimatablePropertyBlockUiModelList!![0].default,
                    properties?.firstOrNull()?.default?.background as BackgroundPropertiesModel,
                    initialTransitionProperties,
                    initialPredicates,
                    initialDuration,
                    isDarkModeEnabled,
                )
            } else {
                null
            }
            // The unwrapped toggle keeps the same customStateKey, so its state lookup matches the
            // wrapped form.
            boxUiModel ?: ToggleButtonUiModel(
                propertiesList = initialAnimatablePropertyBlockUiModelList,
                arrangements = initialBlockStateHorizontalArrangements,
                alignments = initialBlockStateVerticalAlignment,
                transitionProperties = initialTransitionProperties,
                predicates = initialPredicates,
                duration = initialDuration,
                children = children,
                customStateKey = customStateKey,
            )
        }
    }
}

/**
 * A null option yields null. Every other field is copied as is, except action and signalType,
 * which are mapped through the enum converters below.
 */
internal fun transformResponseOption(responseOption: ResponseOption?): ResponseOptionUiModel? = responseOption?.let {
    ResponseOptionUiModel(
        id = it.id,
        action = it.action.toActionUiModel(),
        instanceGuid = it.instanceGuid,
        token = it.token,
        signalType = it.signalType.toSignalUiModel(),
        shortLabel = it.shortLabel,
        longLabel = it.longLabel,
        shortSuccessLabel = it.shortSuccessLabel,
        isPositive = it.isPositive,
        url = it.url,
        ignoreBranch = it.ignoreBranch,
    )
}

/**
 * Maps each signal type one-to-one. The exhaustive when makes a new SignalType value a compile
 * error until it is handled here.
 */
private fun SignalType.toSignalUiModel() = when (this) {
    SignalType.SignalResponse -> SignalTypeUiModel.SignalResponse
    SignalType.SignalGatedResponse -> SignalTypeUiModel.SignalGatedResponse
}

/**
 * A missing action stays null rather than getting a default, so options without an action carry
 * null into the UI model.
 */
private fun Action?.toActionUiModel(): ActionUiModel? = when (this) {
    null -> null
    Action.Url -> ActionUiModel.Url
    Action.CaptureOnly -> ActionUiModel.CaptureOnly
}

/**
 * Inverse of toSignalUiModel, so converting a value there and back returns the same value.
 */
internal fun SignalTypeUiModel.toSignalTypeModel(): SignalType {
    return when (this) {
        SignalTypeUiModel.SignalResponse -> SignalType.SignalResponse
        SignalTypeUiModel.SignalGatedResponse -> SignalType.SignalGatedResponse
    }
}

/**
 * Maps each direction one-to-one; the exhaustive when forces a branch for any new direction value.
 */
private fun getProgressControlDirection(direction: ProgressionDirectionModel): ProgressionDirectionUiModel = when (direction) {
    ProgressionDirectionModel.Forward -> ProgressionDirectionUiModel.Forward
    ProgressionDirectionModel.Backward -> ProgressionDirectionUiModel.Backward
}
