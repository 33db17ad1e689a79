/*
 * Turns a parsed text layout model into the UI models that Compose renders, for both plain and
 * rich (linked) text. The entry extension builds three things from the model: container properties
 * per state block, text styling per state block, and transition data (animatable properties,
 * predicates and a duration). When the first container block's default state carries a background
 * image, the text is wrapped in a box that draws that image, and the text's own state blocks lose
 * their background. The remaining functions map model enums and numbers to Compose values and are
 * shared by the default state and the optional pressed, hovered, focussed and disabled states.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.raltetia.core.model.databinding.BindData
import com.raltetia.core.model.layout.BaselineTextAlign
import com.raltetia.core.model.layout.BasicStateBlockModel
import com.raltetia.core.model.layout.ConditionalStyleTransitionModel
import com.raltetia.core.model.layout.FontStyleModel
import com.raltetia.core.model.layout.FontWeightModel
import com.raltetia.core.model.layout.HorizontalTextAlign
import com.raltetia.core.model.layout.TextDecorationModel
import com.raltetia.core.model.layout.TextModel
import com.raltetia.core.model.layout.TextStylingPropertiesModel
import com.raltetia.core.model.layout.TextTransform
import com.raltetia.core.model.layout.getUiThemeColor

/**
 * Builds the container blocks first and the text styles second, then reads the transition
 * settings, and only then picks the concrete UI model by subtype. The background check below and
 * the wrapping check in the `when` both read the same value, the first block's default background
 * image. So when the text gets wrapped, the container list has already had its backgrounds
 * stripped.
 */
fun TextModel.toTextUiModel(isDarkModeEnabled: Boolean): UiModel {
    val generalProperties = properties
    // Only the first properties block's default state is looked at. A background image set on a
    // later block or on a non-default state does not cause stripping or wrapping.
    val backgroundValue = generalProperties?.firstOrNull()?.default?.background?.backgroundImage
    val generalPropertiesTransform = if (backgroundValue != null) {
        // The surrounding box draws the background image, so the text's own states drop their background.
        generalProperties?.map { properties ->
            val stateBlock = properties.default.copy(background = null)
            // The optional states are copied only when present, so a missing state stays null and
            // is not created just to hold a null background.
            val pressed = properties.pressed?.copy(background = null)
            val hovered = properties.hovered?.copy(background = null)
            val focussed = properties.focussed?.copy(background = null)
            val disabled = properties.disabled?.copy(background = null)
            val basicStateBlockModel =
                properties.copy(
                    default = stateBlock,
                    pressed = pressed,
                    hovered = hovered,
                    focussed = focussed,
                    disabled = disabled,
                )
            basicStateBlockModel.transformBlockStateAnimatableProperties(null)
        }
    } else {
        generalProperties?.map { basicStateBlockModel ->
            basicStateBlockModel.transformBlockStateAnimatableProperties(null)
        }
    }

    // With no style blocks, one fallback block is used instead. It has unspecified color, size,
    // line height and spacing, start alignment and no line limit. Its text is passed through
    // unchanged: a Value keeps its string, a State goes through `transformBindingData`, and
    // Undefined stays Undefined.
    val textStateStyle = if (style.isNotEmpty()) {
        style.map { basicStateBlock ->
            transformBlockStateTextProperties(
                text = text,
                styles = basicStateBlock,
                isDarkModeEnabled = isDarkModeEnabled,
            )
        }
    } else {
        listOf(
            BasicStateBlockUiModel(
                default = TextStylingUiModel(
                    text = getTransformText(this.text, TextTransform.None),
                    textColor = Color.Unspecified,
                    fontSize = TextUnit.Unspecified,
                    lineHeight = TextUnit.Unspecified,
                    textAlign = TextAlign.Start,
                    letterSpacing = TextUnit.Unspecified,
                    lineLimit = Int.MAX_VALUE,
                ),
            ),
        )
    }

    // The safe cast means any other transition type, or none, gives null animatable properties,
    // null predicates and a duration of 0.
    val conditionalStyleTransitionModel = transitionProperties as? ConditionalStyleTransitionModel

    val animatableProperties = conditionalStyleTransitionModel?.style?.let {
        transformAnimatableProperties(it.property, it.containerProperty, it.textProperty)
    }
    val predicates = conditionalStyleTransitionModel?.predicates?.map { predicate ->
        predicate.toPredicateUiModel()
    }
    val duration = conditionalStyleTransitionModel?.duration ?: 0

    // Only `TextModel.Basic` is handled on its own; every other subtype falls to the rich branch,
    // which reads link styles only when the value is actually `TextModel.Rich`.
    return (when (this) {
        is TextModel.Basic -> {
            val backgroundImage =
                properties?.firstOrNull()?.default?.background
            // Wraps in a box only when a background image exists. Reaching this `let` means
            // `properties` had a first element, so `generalPropertiesTransform` is non-empty here.
            // The box receives the original, unstripped background.
            backgroundImage?.takeIf {
                it.backgroundImage != null
            }?.let {
                BasicTextUiModel(
                    text = generalPropertiesTransform,
                    textStyle = textStateStyle,
                    animatableProperties = animatableProperties,
                    predicates = predicates,
                    duration = duration,
                ).toBoxUiModel(
                    containerProperties = generalPropertiesTransform!![0].default as ModifierPropertiesUiModel,
                    backgroundImage = backgroundImage,
                    animatableProperties = (animatableProperties),
                    predicates = predicates,
                    duration = duration,
                    isDarkModeEnabled = isDarkModeEnabled,
                )
            } ?: (BasicTextUiModel(
                text = generalPropertiesTransform,
                textStyle = textStateStyle,
                animatableProperties = (animatableProperties),
                predicates = predicates,
                duration = duration,
            ))
        }

        else -> {
            // Link styles are built like text styles, from the same bound text, so each link state
            // applies its own text transform. A non-rich subtype, or an empty `linkStyle` list,
            // gets the same single fallback block as plain text.
            val linkStyles = if (this is TextModel.Rich && linkStyle.isNotEmpty()) {
                linkStyle.map { basicStateBlock ->
                    transformBlockStateTextProperties(
                        text = text,
                        styles = basicStateBlock,
                        isDarkModeEnabled = isDarkModeEnabled,
                    )
                }
            } else {
                listOf(
                    BasicStateBlockUiModel(
                        default = TextStylingUiModel(
                            text = getTransformText(this.text, TextTransform.None),
                            textColor = Color.Unspecified,
                            fontSize = TextUnit.Unspecified,
                            lineHeight = TextUnit.Unspecified,
                            textAlign = TextAlign.Start,
                            letterSpacing = TextUnit.Unspecified,
                            lineLimit = Int.MAX_VALUE,
                        ),
                    ),
                )
            }
            // Same wrap rule as the basic branch: the first block's default background decides,
            // and the original background goes to the box.
            val backgroundImage = properties?.firstOrNull()?.default?.background
            backgroundImage?.takeIf {
                it.backgroundImage != null
            }?.let {
                RichTextUiModel(
                    text = generalPropertiesTransform,
                    textStyle = textStateStyle,
                    linkStyle = linkStyles,
                    animatableProperties = (animatableProperties),
                    predicates = predicates,
                    duration = duration,
                    linkBehavior = linkBehavior.getLinkTarget(),
                ).toBoxUiModel(
                    containerProperties = generalPropertiesTransform!![0].default as ModifierPropertiesUiModel,
                    backgroundImage = backgroundImage,
                    animatableProperties = (animatableProperties),
                    predicates = predicates,
                    duration = duration,
                    isDarkModeEnabled = isDarkModeEnabled,
                )
            } ?: (RichTextUiModel(
                text = generalPropertiesTransform,
                textStyle = textStateStyle,
                linkStyle = linkStyles,
                animatableProperties = (animatableProperties),
                predicates = predicates,
                duration = duration,
                linkBehavior = linkBehavior.getLinkTarget(),
            ))
        }
    })
}

/**
 * Capitalize splits on single spaces, lowercases each piece and uppercases its first character.
 * For example, "hELLO wORLD" becomes "Hello World". Runs of spaces survive, because the empty
 * pieces are left unchanged. Only the first character of an uppercase expansion is kept, so a
 * leading "ß" becomes "S". A null transform returns the text unchanged.
 */
fun getTransformText(text: String, textTransform: TextTransform?): String = when (textTransform) {
    TextTransform.None -> text
    TextTransform.Capitalize -> text.split(" ").joinToString(" ") {
        it.lowercase().replaceFirstChar { char -> char.uppercase().first() }
    }
    TextTransform.Lowercase -> text.lowercase()
    TextTransform.UpperCase -> text.uppercase()
    null -> text
}

/**
 * A null transform passes the binding through `transformBindingData` untouched. With a transform,
 * only literal values are rewritten, and a null literal is treated as an empty string. State
 * bindings ignore the transform entirely.
 */
fun getTransformText(text: BindData, textTransform: TextTransform?): BindDataUiModel {
    return textTransform?.let {
        when (text) {
            is BindData.Undefined -> BindDataUiModel.Undefined
            is BindData.State -> text.transformBindingData()
            is BindData.Value -> BindDataUiModel.Value(getTransformText(text.text.orEmpty(), textTransform))
        }
    } ?: text.transformBindingData()
}

/**
 * Null stays null, meaning no decoration was given; the model's None maps to an explicit
 * `TextDecoration.None`.
 */
fun getTextDecoration(textDecoration: TextDecorationModel?): TextDecoration? = when (textDecoration) {
    null -> null
    TextDecorationModel.Underline -> TextDecoration.Underline
    TextDecorationModel.StrikeThrough -> TextDecoration.LineThrough
    TextDecorationModel.None -> TextDecoration.None
}

/**
 * Total mapping with a non-null input, so every alignment in the model has a Compose counterpart
 * and no default is needed.
 */
fun getTextAlignment(horizontalTextAlign: HorizontalTextAlign): TextAlign = when (horizontalTextAlign) {
    HorizontalTextAlign.Center -> TextAlign.Center
    HorizontalTextAlign.End -> TextAlign.End
    HorizontalTextAlign.Start -> TextAlign.Start
    HorizontalTextAlign.Justify -> TextAlign.Justify
    HorizontalTextAlign.Left -> TextAlign.Left
    HorizontalTextAlign.Right -> TextAlign.Right
}

/**
 * A missing weight returns null rather than a default weight.
 */
fun getFontWeight(fontWeight: FontWeightModel?): FontWeight? = when (fontWeight) {
    null -> null
    FontWeightModel.W100 -> FontWeight.W100
    FontWeightModel.W200 -> FontWeight.W200
    FontWeightModel.W300 -> FontWeight.W300
    FontWeightModel.W400 -> FontWeight.W400
    FontWeightModel.W500 -> FontWeight.W500
    FontWeightModel.W600 -> FontWeight.W600
    FontWeightModel.W700 -> FontWeight.W700
    FontWeightModel.W800 -> FontWeight.W800
    FontWeightModel.W900 -> FontWeight.W900
}

/**
 * Unlike the other mappers, null does not stay null here: a missing baseline alignment and
 * Baseline both give `BaselineShift.None`.
 */
fun getBaselineShift(baselineTextAlign: BaselineTextAlign?): BaselineShift = when (baselineTextAlign) {
    null -> BaselineShift.None
    BaselineTextAlign.Baseline -> BaselineShift.None
    BaselineTextAlign.Super -> BaselineShift.Superscript
    BaselineTextAlign.Sub -> BaselineShift.Subscript
}

/**
 * A missing style returns null, leaving the choice of style to the caller.
 */
fun getFontStyle(fontStyle: FontStyleModel?): FontStyle? = when (fontStyle) {
    null -> null
    FontStyleModel.Normal -> FontStyle.Normal
    FontStyleModel.Italic -> FontStyle.Italic
}

/**
 * The default state is always built; each other state is built only when the model has it. Numeric
 * sizes become sp units, and a missing one becomes `TextUnit.Unspecified`. A missing line limit
 * means `Int.MAX_VALUE`. The color is resolved for the current dark-mode flag and falls back to
 * `Color.Unspecified`. Each state transforms the same bound text with its own transform, so a
 * default of None and a pressed state of UpperCase show "Hello" and "HELLO".
 */
internal fun transformBlockStateTextProperties(
    text: BindData,
    styles: BasicStateBlockModel<TextStylingPropertiesModel>,
    isDarkModeEnabled: Boolean,
): BasicStateBlockUiModel<TextStylingUiModel> {
    return BasicStateBlockUiModel(
        default = TextStylingUiModel(
            text = getTransformText(text, styles.default.textTransform),
            textColor = styles.default.textColor?.getUiThemeColor(isDarkModeEnabled)?.getColor() ?: Color.Unspecified,
            fontSize = styles.default.fontSize?.sp ?: TextUnit.Unspecified,
            fontFamily = styles.default.fontFamily,
            fontWeight = getFontWeight(styles.default.fontWeight),
            lineHeight = styles.default.lineHeight?.sp ?: TextUnit.Unspecified,
            textAlign = getTextAlignment(styles.default.horizontalTextAlign),
            baselineShift = getBaselineShift(styles.default.baselineTextAlign),
            fontStyle = getFontStyle(styles.default.fontStyle),
            letterSpacing = styles.default.letterSpacing?.sp ?: TextUnit.Unspecified,
            textDecoration = getTextDecoration(styles.default.textDecoration),
            textTransform = getTextTransformModel(styles.default.textTransform),
            lineLimit = styles.default.lineLimit ?: Int.MAX_VALUE,
        ),
        pressed = styles.pressed?.textStylingUiModel(text, isDarkModeEnabled),
        hovered = styles.hovered?.textStylingUiModel(text, isDarkModeEnabled),
        focussed = styles.focussed?.textStylingUiModel(text, isDarkModeEnabled),
        disabled = styles.disabled?.textStylingUiModel(text, isDarkModeEnabled),
    )
}

/**
 * Every branch returns a value, so the result is non-null despite the nullable type, and a missing
 * transform reads as None.
 */
fun getTextTransformModel(textTransform: TextTransform?): TextTransformUiModel? = when (textTransform) {
    null -> TextTransformUiModel.None
    TextTransform.Capitalize -> TextTransformUiModel.Capitalize
    TextTransform.Lowercase -> TextTransformUiModel.Lowercase
    TextTransform.UpperCase -> TextTransformUiModel.UpperCase
    TextTransform.None -> TextTransformUiModel.None
}

/**
 * Repeats the field mapping used for the default state in `transformBlockStateTextProperties`. A
 * change to one mapping must be made in both so that the states stay consistent.
 */
private fun TextStylingPropertiesModel.textStylingUiModel(
    text: BindData,
    isDarkModeEnabled: Boolean,
): TextStylingUiModel {
    return TextStylingUiModel(
        text = getTransformText(text, this.textTransform),
        textColor = this.textColor?.getUiThemeColor(isDarkModeEnabled)?.getColor() ?: Color.Unspecified,
        fontSize = this.fontSize?.sp ?: TextUnit.Unspecified,
        fontFamily = this.fontFamily,
        fontWeight = getFontWeight(this.fontWeight),
        lineHeight = this.lineHeight?.sp ?: TextUnit.Unspecified,
        textAlign = getTextAlignment(this.horizontalTextAlign),
        baselineShift = getBaselineShift(this.baselineTextAlign),
        fontStyle = getFontStyle(this.fontStyle),
        letterSpacing = this.letterSpacing?.sp ?: TextUnit.Unspecified,
        textDecoration = getTextDecoration(this.textDecoration),
        textTransform = getTextTransformModel(this.textTransform),
        lineLimit = this.lineLimit ?: Int.MAX_VALUE,
    )
}
