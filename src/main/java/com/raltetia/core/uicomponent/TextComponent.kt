package com.raltetia.core.uicomponent

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import com.raltetia.core.designsystem.component.RoktHtmlText
import com.raltetia.core.designsystem.component.SpanTransform
import com.raltetia.core.di.LocalFontFamilyStoreProvider
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.BindDataUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.RichTextUiModel
import com.raltetia.core.uimodel.TextTransformUiModel
import com.raltetia.core.uimodel.TextUiModelContract
import com.raltetia.core.uimodel.getStateBlockElement
import com.raltetia.core.uimodel.getViewableItems
import kotlin.math.ceil
import kotlin.math.min

/**
 * Composable that displays text with dynamic styling and state transitions.
 *
 * This component renders text content (either plain or rich text) with various styling properties
 * such as color, size, font family, weight, and alignment. It supports state-based styling changes
 * triggered by user interactions (press, focus, hover, disabled) and transitions between states.
 *
 * **Features:**
 * - Plain text and rich text (HTML) rendering
 * - State-based styling for different interaction states (pressed, focused, hovered, disabled)
 * - Transitions between styling states
 * - Dynamic text replacement for offer placeholders
 * - Link handling for rich text
 * - Breakpoint-aware styling
 *
 * @param uiModel The UI model containing text content and styling information.
 *        Supports plain text as well as [RichTextUiModel] for HTML content.
 * @param breakpointIndex The responsive breakpoint index to determine styling properties.
 * @param windowSize The size of the window, used for transition calculations.
 * @param componentState The current component state containing offer information.
 * @param pseudoState The pseudo state of the component (focus, press, hover, disabled).
 * @param onEventSent Callback to handle component events like link selection.
 * @param modifier The modifier to be applied to the text component for layout and styling.
 */
@Composable
fun TextComponent(
    uiModel: TextUiModelContract,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ComponentState,
    pseudoState: PseudoState,
    onEventSent: (event: BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clamp the breakpoint to the last defined properties entry so that a breakpoint beyond the
    // list reuses the widest rules. A null or empty list yields 0.
    val breakpointRulesIndex = if (breakpointIndex <= uiModel.properties.orEmpty().size - 1) {
        breakpointIndex
    } else {
        if (uiModel.properties.isNullOrEmpty()) {
            0
        } else {
            (uiModel.properties?.size ?: 0) - 1
        }
    }
    val modifierProperties = getStateBlockElement(
        pseudoState,
        breakpointRulesIndex,
        uiModel.properties,
    )
    // Falls back to the first styling entry's default block, so styling must hold at least one
    // entry.
    val textStyling = getStateBlockElement(pseudoState, breakpointRulesIndex, uiModel.styling)
        ?: uiModel.styling[0].default

    val nextState = getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex,
    )
    val updatedTransitionData = updateTransitionData(
        nextState.value,
        modifierProperties,
        uiModel.transitionProperty,
        componentState.isDarkModeEnabled,
        uiModel.transitionDuration,
        textStyling,
    )
    val textModifier = updatedTransitionData.getModifier(componentState.isDarkModeEnabled)
    val viewableItems = getViewableItems(breakpointIndex, componentState.viewableItems)

    // Value text gets its offer placeholders substituted. State text shows the current offer as a
    // 1-based number, so offer 0 displays "1". Any other binding renders nothing.
    val stringResource = when (val text = textStyling.text) {
        is BindDataUiModel.Value -> {
            text.text.replaceStates(componentState, viewableItems)
        }
        is BindDataUiModel.State -> (componentState.currentOffer + 1).toString()
        else -> return
    }

    // An empty result renders nothing, which also happens when every placeholder resolves to an
    // empty string.
    if (stringResource.isNotEmpty()) {
        if (uiModel is RichTextUiModel) {
            val rtUiModel = uiModel as RichTextUiModel

            val linkStyling = rtUiModel.linkStyling
            // Link styling is clamped the same way as properties, independently, because its list
            // can have a different length.
            val rtBreakpointRulesIndex = if (breakpointIndex <= linkStyling.size - 1) {
                breakpointIndex
            } else {
                if (linkStyling.isEmpty()) {
                    0
                } else {
                    linkStyling.size - 1
                }
            }
            val pressed = linkStyling.getOrNull(rtBreakpointRulesIndex)?.pressed
            val focussed = linkStyling.getOrNull(rtBreakpointRulesIndex)?.focussed
            val hovered = linkStyling.getOrNull(rtBreakpointRulesIndex)?.hovered
            val disabled = linkStyling.getOrNull(rtBreakpointRulesIndex)?.disabled
            // The first matching state wins in the order pressed, focused, hovered, disabled. A
            // state without its own link block falls through to the next one and then to default.
            val linkTextStyling = when {
                pseudoState.isPressed && pressed != null -> pressed
                pseudoState.isFocused && focussed != null -> focussed
                pseudoState.isHovered && hovered != null -> hovered
                pseudoState.isDisabled && disabled != null -> disabled
                else -> {
                    // Falls back to the first entry's default, so linkStyling must hold at least
                    // one entry.
                    linkStyling.getOrNull(rtBreakpointRulesIndex)?.default
                        ?: linkStyling[0].default
                }
            }
            // Shadows the parameter so both the HTML text and its links share the transition
            // modifier.
            val modifier = modifier.then(textModifier)
            // Link spans inherit from the surrounding text wherever the link block leaves a value
            // unspecified or null. Colour, size and weight come from the transition data, so links
            // follow state animations; the rest come from the static styling.
            val spanStyle = SpanStyle(
                color = if (linkTextStyling.textColor == Color.Unspecified) {
                    updatedTransitionData.textColor
                } else {
                    linkTextStyling.textColor
                },
                fontSize = if (linkTextStyling.fontSize == TextUnit.Unspecified) {
                    updatedTransitionData.fontSize
                } else {
                    linkTextStyling.fontSize
                },
                fontWeight = linkTextStyling.fontWeight ?: updatedTransitionData.fontWeight,
                fontStyle = linkTextStyling.fontStyle ?: textStyling.fontStyle,
                fontFamily = getFontFamily(
                    linkTextStyling.fontFamily ?: textStyling.fontFamily,
                    linkTextStyling.fontWeight ?: updatedTransitionData.fontWeight,
                    linkTextStyling.fontStyle ?: textStyling.fontStyle,
                    onEventSent,
                ) ?: FontFamily.SansSerif,
                letterSpacing = if (linkTextStyling.letterSpacing == TextUnit.Unspecified) {
                    textStyling.letterSpacing
                } else {
                    linkTextStyling.letterSpacing
                },
                baselineShift = linkTextStyling.baselineShift ?: textStyling.baselineShift,
                textDecoration = linkTextStyling.textDecoration ?: textStyling.textDecoration,
            )
            RoktHtmlText(
                htmlElement = stringResource,
                textColor = updatedTransitionData.textColor,
                textSize = updatedTransitionData.fontSize,
                lineHeight = textStyling.lineHeight,
                lineLimit = updatedTransitionData.maxLines,
                letterSpacing = textStyling.letterSpacing,
                modifier = modifier,
                fontFamily = getFontFamily(
                    textStyling.fontFamily,
                    updatedTransitionData.fontWeight,
                    textStyling.fontStyle,
                    onEventSent,
                ) ?: FontFamily.SansSerif,
                fontWeight = updatedTransitionData.fontWeight,
                textAlignment = textStyling.textAlign,
                baselineShift = textStyling.baselineShift,
                fontStyle = textStyling.fontStyle,
                textDecoration = textStyling.textDecoration,
                onLinkClick = { url ->
                    onEventSent(BaseContract.Event.UrlSelection(url, rtUiModel.linkTarget))
                },
                spanStyle = spanStyle,
                rtTextTransform = getSpanTextTransform(linkTextStyling.textTransform),
            )
        } else {
            // Plain text is cut with an ellipsis at the transition's line limit.
            Text(
                text = stringResource,
                modifier = modifier
                    .then(textModifier),
                overflow = TextOverflow.Ellipsis,
                maxLines = updatedTransitionData.maxLines,
                style = TextStyle(
                    color = updatedTransitionData.textColor,
                    fontSize = updatedTransitionData.fontSize,
                    fontWeight = updatedTransitionData.fontWeight,
                    fontStyle = textStyling.fontStyle,
                    fontFamily = getFontFamily(
                        textStyling.fontFamily,
                        updatedTransitionData.fontWeight,
                        textStyling.fontStyle,
                        onEventSent,
                    ) ?: FontFamily.SansSerif,
                    letterSpacing = textStyling.letterSpacing,
                    baselineShift = textStyling.baselineShift,
                    textDecoration = textStyling.textDecoration,
                    textAlign = textStyling.textAlign,
                    lineHeight = textStyling.lineHeight,
                ),
            )
        }
    }
}

@Composable
private fun getSpanTextTransform(model: TextTransformUiModel): SpanTransform = remember(model) {
    when (model) {
        TextTransformUiModel.None -> SpanTransform.None
        TextTransformUiModel.Capitalize -> SpanTransform.Capitalize
        TextTransformUiModel.UpperCase -> SpanTransform.UpperCase
        TextTransformUiModel.Lowercase -> SpanTransform.Lowercase
    }
}

/**
 * Retrieves a FontFamily from the FontFamilyStore based on the provided font family name, weight, and style.
 *
 * @param ff The font family name to look up in the store, or null if no font family is specified.
 * @param fw The font weight to use when retrieving the font family, or null to use default weight.
 * @param fs The font style to use when retrieving the font family, or null to use default style.
 * @param onEventSent Callback to handle events triggered by the store while retrieving the font.
 * @return The FontFamily instance from the store, or null if the font family name is null.
 */
@Composable
fun getFontFamily(
    ff: String?,
    fw: FontWeight? = null,
    fs: FontStyle? = null,
    onEventSent: (event: BaseContract.Event) -> Unit,
): FontFamily? {
    val context = LocalContext.current
    val fontFamilyStore = LocalFontFamilyStoreProvider.current
    val resolver = LocalFontFamilyResolver.current
    // This is remembered per ff, fw and fs, so the lookup runs again whenever any of them
    // changes. A null ff skips the store, and callers then fall back to SansSerif.
    val fontFam = remember(ff, fw, fs) {
        ff?.let {
            fontFamilyStore.getFontFamilyOrTriggerEvent(
                ff,
                context,
                resolver,
                fw,
                fs,
                onEventSent,
            )
        }
    }
    return fontFam
}

private fun String.replaceStates(
    componentState: ComponentState,
    viewableItems: Int,
): String {
    // Offers are counted in pages of viewableItems. For currentOffer 3, totalOffer 5 and
    // viewableItems 2, the current page is ceil(3/2)+1 = 3 and the total is ceil(5/2) = 3. The min
    // keeps the current page from exceeding the total when the offer index sits inside the last
    // page.
    val replacementMap = mapOf(
        "%^CURRENT_OFFER^%" to min(
            ceil((componentState.currentOffer).toDouble() / viewableItems).toInt() + 1,
            ceil((componentState.totalOffer) / viewableItems.toDouble()).toInt(),
        ).toString(),
        "%^TOTAL_OFFERS^%" to ceil((componentState.totalOffer) / viewableItems.toDouble()).toInt().toString(),
    )
    var newText = this
    // Every occurrence of each token is replaced. The tokens don't overlap, so the order of
    // replacement doesn't change the result.
    for (i in replacementMap) {
        newText = newText.replace(i.key, i.value)
    }
    return newText
}
