package com.raltetia.core.uicomponent

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize

import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.BindDataUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.IconUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.getStateBlockElement

/**
 * Renders one icon as a text glyph, whose style is picked by breakpoint and pseudo-state and whose
 * size modifier comes from the transition state.
 */
@Composable
internal fun IconComponent(
    uiModel: IconUiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ComponentState,
    pseudoState: PseudoState,
    onEventSent: (uiEvent: BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Indices past the last breakpoint fall back to the last one (or 0 when there are none)
    val lastIndex = (uiModel.properties?.size ?: 0) - 1
    // Example: with three property entries, lastIndex is 2, so breakpointIndex 5 becomes 2; with
    // null properties, lastIndex is -1, so index 0 takes the last branch.
    val index =
        if (breakpointIndex <= lastIndex) {
            breakpointIndex
        } else if (!uiModel.properties.isNullOrEmpty()) {
            lastIndex
        } else {
            0
        }
    // This can be null, and it is passed on as is to updateTransitionData.
    val properties =
        getStateBlockElement(
            pseudoState = pseudoState,
            index = index,
            values = uiModel.properties,
        )

    // Read by delegation, so this composable recomposes whenever the returned style state changes.
    val styleState by getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex,
    )
    val updatedStyleState =
        updateTransitionData(
            styleState,
            properties,
            uiModel.transitionProperty,
            componentState.isDarkModeEnabled(),
            uiModel.transitionDuration,
        )
    // Dark mode is passed again here as well as to updateTransitionData.
    val sizeModifier = updatedStyleState.getModifier(componentState.isDarkModeEnabled())
    // When the lookup yields null, the first styling entry's default is used, so styling must hold
    // at least one entry or indexing fails.
    val properties1 =
        getStateBlockElement(
            pseudoState = pseudoState,
            index = index,
            values = uiModel.styling,
        ) ?: uiModel.styling[0].default
    val text =
        properties1.text.let { bind ->
            if (bind is BindDataUiModel.Value) {
                bind.text
            } else {
                // A non-literal binding returns from the composable early, so nothing is drawn for
                // it.
                return
            }
        }
    // Empty literal text also draws nothing, though the style work above has already run.
    if (text.isNotEmpty()) {
        val fontSize = properties1.fontSize
        // A missing font family falls back to the "rokt-icons" name.
        val fontFamilyUrl = properties1.fontFamily ?: "rokt-icons"
        val fontWeight = properties1.fontWeight
        // If getFontFamily gives null, the icon is drawn in SansSerif instead.
        val fontFamily =
            getFontFamily(
                fontFamilyUrl,
                fontWeight,
                onEventSent = onEventSent,
            ) ?: FontFamily.SansSerif
        val textColor = properties1.textColor
        val textAlign = properties1.textAlign
        val baselineShift = properties1.baselineShift
        val fontStyle = properties1.fontStyle
        val textDecoration = properties1.textDecoration
        val letterSpacing = properties1.letterSpacing
        val lineHeight = properties1.lineHeight

        val textStyle =
            TextStyle(
                fontSize = fontSize,
                fontFamily = fontFamily,
                fontWeight = fontWeight,
                color = textColor,
                textAlign = textAlign,
                baselineShift = baselineShift,
                fontStyle = fontStyle,
                letterSpacing = letterSpacing,
                textDecoration = textDecoration,
                lineHeight = lineHeight,
            )
        // The caller's modifier comes first and the size modifier is chained after it; text past
        // maxLines is cut with an ellipsis.
        Text(
            text = text,
            modifier = modifier.then(sizeModifier),
            maxLines = properties1.maxLines,
            overflow = TextOverflow.Ellipsis,
            style = textStyle,
        )
    }
}
