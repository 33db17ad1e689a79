package com.raltetia.core.uicomponent

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.PredicateUiModel
import com.raltetia.core.uimodel.UiModel
import com.raltetia.core.uimodel.WhenUiModel
import com.raltetia.core.uimodel.blurRadiusToAlpha
import com.raltetia.core.uimodel.coloredShadow
import com.raltetia.core.uimodel.evaluate
import com.raltetia.core.uimodel.evaluatePredicates
import com.raltetia.core.uimodel.getColor
import com.raltetia.core.uimodel.getUiThemeColor
import com.raltetia.core.uimodel.getViewableItems
import com.raltetia.core.uimodel.multiDimensionalBorder

// Helpers that find the wrapped children of a when-model and build the
// modifier and style state for a component.

@Composable
fun getModifier(
    modifierData: ModifierData,
    darkMode: Boolean
): Modifier {
    // Order matters: margin is applied first so it sits outside the background and border, and
    // padding is applied last so it sits inside them.
    val layoutDirection = LocalLayoutDirection.current
    var modifier: Modifier = Modifier

    modifierData.margin?.let {
        modifier = modifier.then(
            Modifier.padding(
                start = it.calculateStartPadding(layoutDirection),
                top = it.calculateTopPadding(),
                end = it.calculateEndPadding(layoutDirection),
                bottom = it.calculateBottomPadding()
            )
        )
    }

    modifierData.offset.let {
        // Dp.Hairline marks an unset value, so an offset is added only when at least one axis is
        // set.
        if (it.x != Dp.Hairline || it.y != Dp.Hairline) {
            modifier = modifier.then(
                Modifier.offset(it.x, it.y)
            )
        }
    }

    // Each size limit uses Dp.Hairline as "unset" and is skipped then; min and max bounds are
    // separate modifiers, so setting one leaves the other unconstrained.
    if (modifierData.minWidth != Dp.Hairline) {
        modifier = modifier.then(Modifier.widthIn(min = modifierData.minWidth))
    }

    if (modifierData.minHeight != Dp.Hairline) {
        modifier = modifier.then(Modifier.heightIn(min = modifierData.minHeight))
    }

    if (modifierData.maxWidth != Dp.Hairline) {
        modifier = modifier.then(Modifier.widthIn(max = modifierData.maxWidth))
    }

    if (modifierData.maxHeight != Dp.Hairline) {
        modifier = modifier.then(Modifier.heightIn(max = modifierData.maxHeight))
    }

    if (modifierData.fixWidth != Dp.Hairline) {
        modifier = modifier.then(Modifier.width(modifierData.fixWidth))
    }

    if (modifierData.fixHeight != Dp.Hairline) {
        modifier = modifier.then(Modifier.height(modifierData.fixHeight))
    }

    // Float.MIN_VALUE marks "unset" here. Only 0f (wrap content, aligned to start) and 1f (fill
    // the full width) have an effect; any other value adds nothing.
    if (modifierData.width != Float.MIN_VALUE) {
        if (modifierData.width == 0f) {
            modifier = modifier.then(Modifier.wrapContentWidth(Alignment.Start))
        } else if (modifierData.width == 1f) {
            modifier = modifier.then(Modifier.fillMaxWidth(modifierData.width))
        }
    }

    // Same rule as width: 0f wraps aligned to top, 1f fills the full height, other values add
    // nothing.
    if (modifierData.height != Float.MIN_VALUE) {
        if (modifierData.height == 0f) {
            modifier = modifier.then(Modifier.wrapContentHeight(Alignment.Top))
        } else if (modifierData.height == 1f) {
            modifier = modifier.then(Modifier.fillMaxHeight(modifierData.height))
        }
    }

    // Applied after the width rules, so a percentage such as 0.5f adds a fill of half the
    // available width on top of them.
    if (modifierData.percentageWidth != Float.MIN_VALUE) {
        modifier = modifier.then(Modifier.fillMaxWidth(modifierData.percentageWidth))
    }

    if (modifierData.percentageHeight != Float.MIN_VALUE) {
        modifier = modifier.then(Modifier.fillMaxHeight(modifierData.percentageHeight))
    }

    if (modifierData.rotation != Float.MIN_VALUE) {
        modifier = modifier.then(Modifier.rotate(modifierData.rotation))
    }
    modifierData.shadow?.let { shadow ->
        val theme = shadow.color?.let { getUiThemeColor(it, darkMode) }
        // With no shadow color, or no theme entry for it, the raw value of Color.Unspecified is
        // used.
        val shadowColor = theme?.getColor() ?: Color.Unspecified.value.toLong()
        val blurRadius = shadow.blurRadius
        val spreadRadius = shadow.spreadRadius
        val shadowOffsetX = shadow.offset.x
        val shadowOffsetY = shadow.offset.y
        // The shadow takes the border radius so its corners match a rounded border; without a
        // border it is square.
        val shadowRadius: Dp = modifierData.border?.borderRadius ?: 0.dp

        modifier = modifier.then(
            Modifier.coloredShadow(
                shadowColor,
                blurRadius,
                shadowOffsetY,
                shadowOffsetX,
                spreadRadius,
                shadowRadius
            )
        )
    }

    // Rounded only when a border exists with a positive radius; a zero radius gives a plain
    // rectangle.
    val shape: Shape = if (modifierData.border != null &&
        modifierData.border.borderRadius > 0.dp
    ) {
        // With useTopCornerRadius only the top two corners are rounded and the bottom corners stay
        // square.
        if (!modifierData.border.useTopCornerRadius) {
            RoundedCornerShape(modifierData.border.borderRadius)
        } else {
            RoundedCornerShape(
                topStart = modifierData.border.borderRadius,
                topEnd = modifierData.border.borderRadius
            )
        }
    } else {
        RectangleShape
    }

    // Background and border share this shape so the fill does not show past rounded border
    // corners.
    if (modifierData.backgroundColor != Color.Unspecified) {
        modifier = modifier.then(
            Modifier.background(
                color = modifierData.backgroundColor,
                shape = shape
            )
        )
    }

    modifierData.border?.let {
        val theme = it.borderColor?.let { color ->
            getUiThemeColor(color, darkMode)
        }
        // Same color fallback as the shadow: the raw value of Color.Unspecified when no themed
        // color is found.
        val borderColor = theme?.getColor() ?: Color.Unspecified.value.toLong()
        modifier = modifier.then(
            Modifier.multiDimensionalBorder(
                modifierData.border.borderWidth,
                borderColor,
                modifierData.border.borderRadius,
                modifierData.border.borderStyle,
                shape
            )
        )
    }

    if (modifierData.blurRadius != Float.MIN_VALUE) {
        // Blur is only available from API 31; older versions fade instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val alpha = blurRadiusToAlpha(modifierData.blurRadius)
            modifier = modifier.then(Modifier.alpha(alpha))
        } else {
            modifier = modifier.then(
                Modifier.blur(radius = modifierData.blurRadius.dp)
            )
        }
    }

    return modifierData.padding?.let {
        modifier.then(
            Modifier.padding(
                start = it.calculateStartPadding(layoutDirection),
                top = it.calculateTopPadding(),
                end = it.calculateEndPadding(layoutDirection),
                bottom = it.calculateBottomPadding()
            )
        )
    } ?: modifier
}

@Composable
fun getStateStyle(
    stateStyles: ModifierPropertiesUiModel?,
    predicateUiModels: List<PredicateUiModel>?,
    screenWidth: DpSize,
    componentState: ComponentState,
    layerIndex: Int
): MutableState<StyleState> {
    // The style is recomputed only when one of these keys changes; otherwise the same MutableState
    // is returned across recompositions.
    return remember(
        componentState,
        screenWidth,
        stateStyles,
        predicateUiModels
    ) {
        // Without both state styles and predicates, the component always stays in the Normal
        // style.
        val state = if (stateStyles != null && predicateUiModels != null) {
            val currentOffer = componentState.currentOffer
            val totalOffer = componentState.totalOffer
            val viewableItems = getViewableItems(layerIndex, componentState.viewableItems)
            val isDarkMode = componentState.isDarkModeEnabled
            val breakPoints = componentState.breakpoints
            val creativeCopy = componentState.creativeCopy
            predicateUiModels
                .evaluatePredicates(
                    screenWidth,
                    currentOffer,
                    totalOffer,
                    viewableItems,
                    isDarkMode,
                    breakPoints,
                    componentState.customStateMap,
                    creativeCopy
                ).let { evaluationResult ->
                    if (evaluationResult) StyleState.Transition else StyleState.Normal
                }
        } else {
            StyleState.Normal
        }
        mutableStateOf(state)
    }
}

/**
 * Follows only the first child through nested when-models; a when-model with no children is
 * returned itself.
 */
fun findWrappedChild(child: UiModel): UiModel {
    return if (child is WhenUiModel && child.children.isNotEmpty()) {
        findWrappedChild(child.children[0])
    } else {
        child
    }
}

fun findWrappedChildren(
    uiModel: UiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ComponentState
): List<UiModel> {
    val result = mutableListOf<UiModel>()
    if (uiModel is WhenUiModel) {
        val currentOffer = componentState.currentOffer
        val totalOffer = componentState.totalOffer
        val viewableItems = getViewableItems(breakpointIndex, componentState.viewableItems)
        val isDarkMode = uiModel.isDarkModeEnabled
        val creativeCopy = componentState.creativeCopy
        // Dark mode here comes from the model's own flag rather than from the component state.
        val canProceedToNextLayer = uiModel.evaluate(
            windowSize,
            currentOffer,
            totalOffer,
            viewableItems,
            isDarkMode,
            componentState.customStateMap,
            creativeCopy
        )

        // Passing models are flattened: nested when-models are expanded recursively and other
        // children are added in order.
        if (canProceedToNextLayer) {
            uiModel.children.forEach {
                if (it is WhenUiModel) {
                    result.addAll(
                        findWrappedChildren(
                            uiModel = it,
                            breakpointIndex = breakpointIndex,
                            windowSize = windowSize,
                            componentState = componentState
                        )
                    )
                } else {
                    result.add(it)
                }
            }
        } else {
            // A when-model whose condition fails is kept itself in the result instead of its
            // children.
            result.add(uiModel)
        }
    } else {
        result.add(uiModel)
    }

    return result
}
