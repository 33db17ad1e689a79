/*
 * Converts an image layout model into a UI model, and maps the image scale and background-position
 * enums onto Compose types. A background image in the first property set's default state routes
 * the image through toBoxUiModel, where it becomes the Box's child. In that case the background is
 * cleared from every interaction state, so only the Box draws it. A null result from toBoxUiModel
 * falls through to the base case, which rebuilds the ImageUiModel from the unmodified properties.
 * In both paths the URL is resolved against the dark-mode flag, and blank alt text becomes a null
 * description.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import com.raltetia.core.model.layout.BackgroundImagePositionModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.ImageModel
import com.raltetia.core.model.layout.ImageScaleTypeModel
import com.raltetia.core.model.layout.getUiThemeUrl

internal fun ImageModel.toImageUiModel(isDarkModeEnabled: Boolean): UiModel {
    // Modifier properties, predicates and duration come only from a
    // ConditionalStyleTransitionModel; with any other transition they are null and the duration is
    // 0.
    val conditionalStyleTransitionModel = transitionProperties as? ConditionalStyleTransitionModel
    val modifierPropertiesUiModels = conditionalStyleTransitionModel?.style?.let {
        transformAnimatableProperties(
            it.property,
            it.containerProperty
        )
    }
    val predicatesUiModels = conditionalStyleTransitionModel?.predicates?.map(::toPredicateUiModel)
    val duration = conditionalStyleTransitionModel?.duration ?: 0
    val background = properties?.firstOrNull()?.default?.background

    // Check for a background with a background image. If it exists render a Box UI Model with the background image
    if (background?.backgroundImage != null) {
        // The Box renders the background, so it is dropped from every state of the image's own properties
        val preCompositionProperties = properties?.mapIndexed {
            // Optional states are cleared with safe calls, so an absent state stays null instead
            // of gaining a copy. No container property is passed, and the border model at index i
            // is used, or null when borderPropertiesModels is null or shorter.
            i, animatableBlockStateProperties ->
                transformBlockStateAnimatableProperties(
                    animatableBlockStateProperties.copy(
                        default = animatableBlockStateProperties.default.copy(background = null),
                        pressed = animatableBlockStateProperties.pressed?.copy(background = null),
                        hovered = animatableBlockStateProperties.hovered?.copy(background = null),
                        focussed = animatableBlockStateProperties.focussed?.copy(background = null),
                        disabled = animatableBlockStateProperties.disabled?.copy(background = null),
                    ),
                    null,
                    borderPropertiesModels?.getOrNull(i)
                )
        }

        // This local url shadows the model's url and holds the value getUiThemeUrl resolves from
        // it and the dark-mode flag.
        val url = getUiThemeUrl(url, isDarkModeEnabled)
        // Both null and whitespace-only alt text, such as "  ", give a null description.
        val description = if (!alt.isNullOrBlank()) alt else null
        val contentScale = getContentScale(scaleType)

        // The !! on preCompositionProperties below holds, because this branch requires properties
        // to have a first element.
        val imageUiModel = ImageUiModel(
            propertiesUiModels = preCompositionProperties,
            url = url,
            description = description,
            contentScale = contentScale,
            modifierProperties = modifierPropertiesUiModels,
            predicates = predicatesUiModels,
            duration = duration
        )

        // If we have a positioned background image, render a Box, using the image model as the child
        val firstModifierProperties = preCompositionProperties!![0].default as ModifierPropertiesUiModel
        val boxUiModel = toBoxUiModel(
            childUiModel = imageUiModel,
            firstModifierProperties = firstModifierProperties,
            background = background,
            modifierPropertiesUiModels = modifierPropertiesUiModels,
            predicatesUiModels = predicatesUiModels,
            duration = duration,
            isDarkModeEnabled = isDarkModeEnabled,
        )

        // On null, the image model above is dropped and the base case runs with every background
        // kept.
        if (boxUiModel != null) {
            return boxUiModel
        }
    }

    // Base case: render an image model if no background image exists
    val propertiesUiModels = properties?.mapIndexed {
            i,
            animatableBlockStateProperties,
        ->
        transformBlockStateAnimatableProperties(
            animatableBlockStateProperties,
            null,
            borderPropertiesModels?.getOrNull(i)
        )
    }

    val url = getUiThemeUrl(url, isDarkModeEnabled)
    val description = if (!alt.isNullOrBlank()) alt else null
    val contentScale = getContentScale(scaleType)

    return ImageUiModel(
        propertiesUiModels = propertiesUiModels,
        url = url,
        description = description,
        contentScale = contentScale,
        modifierProperties = modifierPropertiesUiModels,
        predicates = predicatesUiModels,
        duration = duration
    )
}

/**
 * Fill maps to FillBounds, which scales each axis independently to the bounds and can distort the
 * aspect ratio. Fit and Crop both keep the ratio: Fit shows the whole image inside the bounds,
 * while Crop fills them and clips the overflow.
 */
internal fun getContentScale(scaleType: ImageScaleTypeModel): ContentScale = when (scaleType) {
    ImageScaleTypeModel.Crop -> ContentScale.Crop
    ImageScaleTypeModel.Fill -> ContentScale.FillBounds
    ImageScaleTypeModel.Fit -> ContentScale.Fit
}

/**
 * Left and Right map to CenterStart and CenterEnd, which Compose resolves against layout
 * direction. So Left lands at the right edge in a right-to-left layout, and the corner positions
 * follow the same Start/End rule.
 */
internal fun BackgroundImagePositionModel.toAlignment(): Alignment = when (this) {
    BackgroundImagePositionModel.Top -> Alignment.TopCenter
    BackgroundImagePositionModel.Center -> Alignment.Center
    BackgroundImagePositionModel.Bottom -> Alignment.BottomCenter
    BackgroundImagePositionModel.Left -> Alignment.CenterStart
    BackgroundImagePositionModel.Right -> Alignment.CenterEnd
    BackgroundImagePositionModel.BottomLeft -> Alignment.BottomStart
    BackgroundImagePositionModel.BottomRight -> Alignment.BottomEnd
    BackgroundImagePositionModel.TopLeft -> Alignment.TopStart
    BackgroundImagePositionModel.TopRight -> Alignment.TopEnd
}
