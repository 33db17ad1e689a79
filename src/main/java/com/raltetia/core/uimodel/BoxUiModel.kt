/*
 * Wraps any UiModel in a BoxUiModel whose first child is a background image and whose second child
 * is the original model, so the image sits behind the content. The background colour and the
 * caller's alignment and arrangement go on the image's modifiers, while the caller's full
 * modifiers go on the outer box. Transition settings are passed to the image, and the box itself
 * gets a zero transition duration. Helpers map background scale types to Compose ContentScale and
 * combine a flex justification and alignment pair into one Compose Alignment for box content.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale

import com.raltetia.core.model.layout.BackgroundImageScaleTypeModel
import com.raltetia.core.model.layout.BackgroundPropertiesModel
import com.raltetia.core.model.layout.FlexAlignmentModel
import com.raltetia.core.model.layout.FlexJustificationModel
import com.raltetia.core.model.layout.getUiThemeUrl

/**
 * Receiver becomes the foreground child. Transition arguments default to none and zero duration,
 * and isDarkModeEnabled picks the light or dark image url.
 */
internal fun UiModel.toBoxUiModel(
    modifierPropertiesUiModel: ModifierPropertiesUiModel,
    backgroundPropertiesModel: BackgroundPropertiesModel,
    transitionProperty: ModifierPropertiesUiModel? = null,
    transitionPredicates: List<PredicateUiModel>? = null,
    transitionDuration: Int = 0,
    isDarkModeEnabled: Boolean
): BoxUiModel {
    val backgroundColor = backgroundPropertiesModel.backgroundColor
    // A null background colour leaves the image modifiers without a colour.
    val backgroundColorModifier = backgroundColor?.let {
        ThemeColorUiModel(it.light, it.dark)
    }
    // Only alignment, arrangement and self-alignment are copied from the caller; matchParentSize
    // is requested so the image follows the box's size.
    val modifierProperties = ModifierPropertiesUiModel(
        0F,
        backgroundColor = backgroundColorModifier,
        matchParentSize = true,
        alignmentUiModel = modifierPropertiesUiModel.alignmentUiModel,
        arrangementUiModel = modifierPropertiesUiModel.arrangementUiModel,
        alignSelfVertical = modifierPropertiesUiModel.alignSelfVertical,
        alignSelfHorizontal = modifierPropertiesUiModel.alignSelfHorizontal
    )
    val imageModifier = listOf(BasicStateBlockUiModel(modifierProperties))
    val backgroundImage = ImageUiModel(
        modifiers = imageModifier,
        url = backgroundPropertiesModel.backgroundImage?.url?.getUiThemeUrl(isDarkModeEnabled) ?: "",
        transitionProperty = transitionProperty,
        contentScaleType = backgroundPropertiesModel.backgroundImage?.scaleType?.toContentScale()
            ?: ContentScale.Fit,
        contentPosition = backgroundPropertiesModel.backgroundImage?.position?.toAlignment()
            ?: Alignment.TopStart,
        transitionPredicates = transitionPredicates,
        transitionDurationMilli = transitionDuration
    )
    val boxModifier = listOf(BasicStateBlockUiModel(modifierPropertiesUiModel))
    // The order matters: the image is listed first so it is laid down beneath this model.
    val children = listOf(backgroundImage, this)
    return BoxUiModel(
        boxModifier,
        null,
        listOf(OverflowUiModel.Auto),
        false,
        children,
        transitionDurationMilli = 0
    )
}

internal fun BackgroundImageScaleTypeModel.toContentScale(): ContentScale {
    return when (this) {
        BackgroundImageScaleTypeModel.Crop -> ContentScale.None
        BackgroundImageScaleTypeModel.Fill -> ContentScale.Crop
        BackgroundImageScaleTypeModel.Fit -> ContentScale.Fit
    }
}

internal fun getBoxContentAlignment(
    horizontalArrangement: FlexJustificationModel,
    verticalAlignment: FlexAlignmentModel,
): Alignment {
    // The vertical alignment selects the row (top, center or bottom), and the horizontal
    // justification selects the column. For example, FlexEnd with FlexStart gives BottomStart. A
    // justification not listed falls back to that row's centre, and Stretch gives Center whatever
    // the justification.
    return when (verticalAlignment) {
        FlexAlignmentModel.FlexEnd -> {
            when (horizontalArrangement) {
                FlexJustificationModel.Center -> Alignment.BottomCenter
                FlexJustificationModel.FlexEnd -> Alignment.BottomEnd
                FlexJustificationModel.FlexStart -> Alignment.BottomStart
                else -> Alignment.BottomCenter
            }
        }
        FlexAlignmentModel.Center -> {
            when (horizontalArrangement) {
                FlexJustificationModel.Center -> Alignment.Center
                FlexJustificationModel.FlexEnd -> Alignment.CenterEnd
                FlexJustificationModel.FlexStart -> Alignment.CenterStart
                else -> Alignment.Center
            }
        }
        FlexAlignmentModel.FlexStart -> {
            when (horizontalArrangement) {
                FlexJustificationModel.Center -> Alignment.TopCenter
                FlexJustificationModel.FlexEnd -> Alignment.TopEnd
                FlexJustificationModel.FlexStart -> Alignment.TopStart
                else -> Alignment.TopCenter
            }
        }
        FlexAlignmentModel.Stretch -> Alignment.Center
    }
}
