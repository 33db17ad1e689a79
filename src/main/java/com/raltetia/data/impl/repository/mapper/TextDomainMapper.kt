/*
 * Converts network text component definitions, both basic and rich, into the domain TextModel used
 * for layout. Each styling block is split into a text-styling part and a general part covering
 * dimension, spacing, flexChild and background. The text parts are gathered into a list as a side
 * effect during the mapping, then folded by toTextStylingPropertiesStateBlock. That fold merges
 * each block with the blocks before it and maps every field through the small enum converters
 * further down. The rich variant also merges the general parts across blocks, converts separate
 * link styles, and maps the link open target.
 */
package com.raltetia.data.impl.repository.mapper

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
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.RoktDataBinding
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BasicTextModel
import com.raltetia.network.model.FontBaselineAlignment
import com.raltetia.network.model.FontJustification
import com.raltetia.network.model.FontStyle
import com.raltetia.network.model.FontWeight
import com.raltetia.network.model.InlineTextStylingProperties
import com.raltetia.network.model.LinkOpenTarget
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.RichTextModel
import com.raltetia.network.model.TextDecoration
import com.raltetia.network.model.TextStylingProperties
import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.additiveDeepCopy

/**
 * Builds a TextModel.Basic from the network basic text, binding the displayed value through
 * dataBinding with the optional contextKey and offer. Unlike the rich variant, the general
 * properties of each block are passed through without merging across blocks.
 */
@Suppress("LongMethod")
fun BasicTextModel<WhenPredicate>.toBasicTextModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String? = null,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType,
): TextModel {
    // Only the transition's own background, dimension, flexChild, spacing and text are forwarded;
    // the first and third positional arguments are always null. A missing styles or
    // conditionalTransitions gives a null transition model.
    val domainConditionalTransitions = styles?.conditionalTransitions?.let { transition ->
        ConditionalStyleTransitionModel(
            transition.predicates.map { it.toWhenPredicateModel(layoutType) },
            transition.duration,
            transformTransitionStylingModel(
                null,
                transition.value.own?.background,
                null,
                transition.value.own?.dimension,
                transition.value.own?.flexChild,
                transition.value.own?.spacing,
                transition.value.own?.text,
            ),
        )
    }

    // Filled inside the map below rather than returned by it, so it is complete only after
    // domainStyles has been computed. Its entries keep the same order as the own blocks.
    val textStylingPropertiesStateBlock = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()
    val domainStyles = styles
        ?.elements
        ?.own
        ?.map { stylingStateBlock ->
            BasicStateStylingBlock(
                default = stylingStateBlock.default.text,
                pressed = stylingStateBlock.pressed?.text,
                hovered = stylingStateBlock.hovered?.text,
                focussed = stylingStateBlock.focussed?.text,
                disabled = stylingStateBlock.disabled?.text,
            ).also { layoutTextStylingPropertiesStateBlock ->
                textStylingPropertiesStateBlock.add(layoutTextStylingPropertiesStateBlock)
            }

            // This block is the lambda's result. Every state gets a NetworkGeneralProperties, even
            // when that state is absent in the source, in which case all four of its fields are
            // null.
            BasicStateStylingBlock(
                default = NetworkGeneralProperties(
                    dimension = stylingStateBlock.default.dimension,
                    spacing = stylingStateBlock.default.spacing,
                    flexChild = stylingStateBlock.default.flexChild,
                    background = stylingStateBlock.default.background,
                ),
                pressed = NetworkGeneralProperties(
                    dimension = stylingStateBlock.pressed?.dimension,
                    spacing = stylingStateBlock.pressed?.spacing,
                    flexChild = stylingStateBlock.pressed?.flexChild,
                    background = stylingStateBlock.pressed?.background,
                ),
                hovered = NetworkGeneralProperties(
                    dimension = stylingStateBlock.hovered?.dimension,
                    spacing = stylingStateBlock.hovered?.spacing,
                    flexChild = stylingStateBlock.hovered?.flexChild,
                    background = stylingStateBlock.hovered?.background,
                ),
                focussed = NetworkGeneralProperties(
                    dimension = stylingStateBlock.focussed?.dimension,
                    spacing = stylingStateBlock.focussed?.spacing,
                    flexChild = stylingStateBlock.focussed?.flexChild,
                    background = stylingStateBlock.focussed?.background,
                ),
                disabled = NetworkGeneralProperties(
                    dimension = stylingStateBlock.disabled?.dimension,
                    spacing = stylingStateBlock.disabled?.spacing,
                    flexChild = stylingStateBlock.disabled?.flexChild,
                    background = stylingStateBlock.disabled?.background,
                ),
            )
        }?.toGeneralPropertiesBlockStateModel()

    // textStyles must be computed after domainStyles, because that is what filled the list. order
    // comes only from the first own block's default flexChild, falling back to 0 when any link in
    // that chain is missing.
    return TextModel.Basic(
        styles = domainStyles,
        conditionalTransitions = domainConditionalTransitions,
        breakpoints = breakpoints.getBreakpoint(),
        order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        textStyles = toTextStylingPropertiesStateBlock(textStylingPropertiesStateBlock),
        value = dataBinding.bindValue(
            input = this.value,
            key = contextKey,
            offer = offer,
        ),
    )
}

/**
 * Builds a TextModel.Rich. Its general properties accumulate block by block, so each breakpoint
 * block carries what earlier blocks set. It also carries link text styles and where links open.
 */
@Suppress("LongMethod")
fun RichTextModel<WhenPredicate>.toRichTextModel(
    breakpoints: Map<String, Int>?,
    offer: OfferLayout?,
    contextKey: String? = null,
    dataBinding: RoktDataBinding,
    layoutType: LayoutType,
): TextModel {
    // Same transition construction as in the basic mapper.
    val domainConditionalTransitions = styles?.conditionalTransitions?.let { transition ->
        ConditionalStyleTransitionModel(
            transition.predicates.map { it.toWhenPredicateModel(layoutType) },
            transition.duration,
            transformTransitionStylingModel(
                null,
                transition.value.own?.background,
                null,
                transition.value.own?.dimension,
                transition.value.own?.flexChild,
                transition.value.own?.spacing,
                transition.value.own?.text,
            ),
        )
    }

    val textStylingPropertiesStateBlock = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()

    // These hold the running merge of the general properties across blocks. They are reassigned
    // inside the map lambda, so each block's result depends on every earlier block.
    var accumulatedDefaultDeepCopy: NetworkGeneralProperties? = null
    var previousPressedDeepCopy: NetworkGeneralProperties? = null
    var previousHoveredDeepCopy: NetworkGeneralProperties? = null
    var previousFocussedDeepCopy: NetworkGeneralProperties? = null
    var previousDisabledDeepCopy: NetworkGeneralProperties? = null

    val domainStyles = this.styles
        ?.elements
        ?.own
        ?.map { stylingStateBlock ->
            BasicStateStylingBlock(
                default = stylingStateBlock.default.text,
                pressed = stylingStateBlock.pressed?.text,
                hovered = stylingStateBlock.hovered?.text,
                focussed = stylingStateBlock.focussed?.text,
                disabled = stylingStateBlock.disabled?.text,
            ).also { layoutTextStylingPropertiesStateBlock ->
                textStylingPropertiesStateBlock.add(layoutTextStylingPropertiesStateBlock)
            }

            val currentDefaultDeepCopy =
                NetworkGeneralProperties(
                    dimension = stylingStateBlock.default.dimension,
                    spacing = stylingStateBlock.default.spacing,
                    flexChild = stylingStateBlock.default.flexChild,
                    background = stylingStateBlock.default.background,
                )

            // The current block's default is combined with everything accumulated so far, and the
            // result becomes the base for the next block. The result is cast to
            // NetworkGeneralProperties.
            accumulatedDefaultDeepCopy =
                currentDefaultDeepCopy.additiveDeepCopy(accumulatedDefaultDeepCopy) as NetworkGeneralProperties

            val currentPressedDeepCopy =
                stylingStateBlock.pressed?.let {
                    NetworkGeneralProperties(
                        dimension = it.dimension,
                        spacing = it.spacing,
                        flexChild = it.flexChild,
                        background = it.background,
                    )
                }

            // A pressed state is chained only with earlier pressed states, never with the
            // accumulated default. The text-styling fold, by contrast, also layers each state over
            // the default.
            previousPressedDeepCopy = currentPressedDeepCopy.additiveDeepCopy(previousPressedDeepCopy)

            val currentHoveredDeepCopy =
                stylingStateBlock.hovered?.let {
                    NetworkGeneralProperties(
                        dimension = it.dimension,
                        spacing = it.spacing,
                        flexChild = it.flexChild,
                        background = it.background,
                    )
                }
            // Hovered is chained with earlier hovered states in the same way.
            previousHoveredDeepCopy = currentHoveredDeepCopy.additiveDeepCopy(previousHoveredDeepCopy)

            val currentFocussedDeepCopy =
                stylingStateBlock.focussed?.let {
                    NetworkGeneralProperties(
                        dimension = it.dimension,
                        spacing = it.spacing,
                        flexChild = it.flexChild,
                        background = it.background,
                    )
                }
            // Focussed is chained with earlier focussed states in the same way.
            previousFocussedDeepCopy = currentFocussedDeepCopy.additiveDeepCopy(previousFocussedDeepCopy)

            // Disabled is merged inline, and also stores the merged value so the next block builds
            // on it. This keeps it in step with the other four states.
            BasicStateStylingBlock(
                default = accumulatedDefaultDeepCopy,
                pressed = previousPressedDeepCopy,
                hovered = previousHoveredDeepCopy,
                focussed = previousFocussedDeepCopy,
                disabled = stylingStateBlock.disabled
                    ?.let {
                        NetworkGeneralProperties(
                            dimension = it.dimension,
                            spacing = it.spacing,
                            flexChild = it.flexChild,
                            background = it.background,
                        )
                    }
                    .additiveDeepCopy(previousDisabledDeepCopy)
                    .also { previousDisabledDeepCopy = it },
            ).toGeneralPropertiesBlockStateModel()
        }

    // Link styles go through the same state-block fold as the own text styles, but are collected
    // independently of them.
    val domainLinkStyles = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()

    // The list returned by map is not used; each link block is appended to domainLinkStyles in
    // source order.
    this.styles?.elements?.link?.map {
        // Each state's inline text properties are widened into TextStylingProperties, and an
        // absent state stays null.
        BasicStateStylingBlock(
            default = it.default.text.toTextStylingProperties(),
            pressed = it.pressed?.text.toTextStylingProperties(),
            hovered = it.hovered?.text.toTextStylingProperties(),
            focussed = it.focussed?.text.toTextStylingProperties(),
            disabled = it.disabled?.text.toTextStylingProperties(),
        ).let(domainLinkStyles::add)
    }

    return TextModel.Rich(
        styles = domainStyles,
        conditionalTransitions = domainConditionalTransitions,
        breakpoints = breakpoints.getBreakpoint(),
        order = styles?.elements?.own?.getOrNull(0)?.default?.flexChild?.order ?: 0,
        textStyles = toTextStylingPropertiesStateBlock(textStylingPropertiesStateBlock),
        linkTextStyles = toTextStylingPropertiesStateBlock(domainLinkStyles),
        openLinks = if (openLinks == LinkOpenTarget.Internally) {
            com.raltetia.core.model.layout.LinkOpenTarget.Internally
        } else {
            com.raltetia.core.model.layout.LinkOpenTarget.Externally
        },
        value = dataBinding.bindValue(
            input = this.value,
            key = contextKey,
            offer = offer,
        ),
    )
}

/**
 * Copies the inline fields onto TextStylingProperties. lineHeight, horizontalTextAlign and
 * lineLimit are not set here, and a null receiver gives null.
 */
private fun InlineTextStylingProperties?.toTextStylingProperties() = this?.let {
    TextStylingProperties(
        textColor = it.textColor,
        fontSize = it.fontSize,
        fontFamily = it.fontFamily,
        fontWeight = it.fontWeight,
        baselineTextAlign = it.baselineTextAlign,
        fontStyle = it.fontStyle,
        textTransform = it.textTransform,
        letterSpacing = it.letterSpacing,
        textDecoration = it.textDecoration,
    )
}

/**
 * Maps the nine network weights one to one. A null or any other value gives null.
 */
fun getFontWeight(fontWeight: FontWeight?) = when (fontWeight) {
    FontWeight.W100 -> FontWeightModel.W100
    FontWeight.W200 -> FontWeightModel.W200
    FontWeight.W300 -> FontWeightModel.W300
    FontWeight.W400 -> FontWeightModel.W400
    FontWeight.W500 -> FontWeightModel.W500
    FontWeight.W600 -> FontWeightModel.W600
    FontWeight.W700 -> FontWeightModel.W700
    FontWeight.W800 -> FontWeightModel.W800
    FontWeight.W900 -> FontWeightModel.W900
    else -> null
}

/**
 * Never returns null: a null or unmatched justification falls back to Left.
 */
fun getHorizontalTextAlignment(horizontalTextAlign: FontJustification?): HorizontalTextAlign {
    return when (horizontalTextAlign) {
        FontJustification.Left -> HorizontalTextAlign.Left
        FontJustification.Right -> HorizontalTextAlign.Right
        FontJustification.Center -> HorizontalTextAlign.Center
        FontJustification.Start -> HorizontalTextAlign.Start
        FontJustification.End -> HorizontalTextAlign.End
        FontJustification.Justify -> HorizontalTextAlign.Justify
        else -> HorizontalTextAlign.Left
    }
}

/**
 * A null or unmatched alignment gives null.
 */
fun getBaselineTextAlignment(baselineTextAlign: FontBaselineAlignment?): BaselineTextAlign? {
    return when (baselineTextAlign) {
        FontBaselineAlignment.Super -> BaselineTextAlign.Super
        FontBaselineAlignment.Sub -> BaselineTextAlign.Sub
        FontBaselineAlignment.Baseline -> BaselineTextAlign.Baseline
        else -> null
    }
}

/**
 * A null or unmatched style gives Normal, so the result is never null.
 */
fun getFontStyle(fontStyle: FontStyle?): FontStyleModel {
    return when (fontStyle) {
        FontStyle.Italic -> FontStyleModel.Italic
        FontStyle.Normal -> FontStyleModel.Normal
        else -> FontStyleModel.Normal
    }
}

/**
 * Network Uppercase maps to the domain constant spelled UpperCase. A null or unmatched value gives
 * null.
 */
fun getTextTransform(textTransform: com.raltetia.network.model.TextTransform?): TextTransform? {
    return when (textTransform) {
        com.raltetia.network.model.TextTransform.Capitalize -> TextTransform.Capitalize
        com.raltetia.network.model.TextTransform.Uppercase -> TextTransform.UpperCase
        com.raltetia.network.model.TextTransform.Lowercase -> TextTransform.Lowercase
        com.raltetia.network.model.TextTransform.None -> TextTransform.None
        else -> null
    }
}

/**
 * A null or unmatched decoration gives null.
 */
fun getTextDecoration(textDecoration: TextDecoration?): TextDecorationModel? {
    return when (textDecoration) {
        TextDecoration.Underline -> TextDecorationModel.Underline
        TextDecoration.StrikeThrough -> TextDecorationModel.StrikeThrough
        TextDecoration.None -> TextDecorationModel.None
        else -> null
    }
}

fun toTextStylingPropertiesStateBlock(
    properties: List<BasicStateStylingBlock<out TextStylingProperties?>>,
): List<BasicStateBlockModel<TextStylingPropertiesModel>> {
    // The default state accumulates over all blocks; every other state inherits from the accumulated
    // default and from the same state of the previous block, falling back to the default when absent.
    var previousDefault: TextStylingProperties? = null
    // Example with two blocks. Block one has default {fontSize 12} and pressed {textColor red}.
    // Block two has default {fontWeight W700} and no pressed state.
    var previousPressed: TextStylingProperties? = null
    var previousHovered: TextStylingProperties? = null
    var previousFocussed: TextStylingProperties? = null
    var previousDisabled: TextStylingProperties? = null

    // For block one, default becomes {12} and pressed becomes {red, 12}. For block two, default
    // becomes {W700, 12}. Because item.pressed is null, previousPressed is reset to null, and
    // pressed falls back to {W700, 12}.
    return properties.map { item ->
        previousDefault = item.default.additiveDeepCopy(previousDefault)
        // The precedence is the current state first, then the accumulated default, then the same
        // state from the previous block. Values from the previous pressed therefore lose to any
        // field the default sets. A null state in this item resets the chain to null.
        previousPressed = item.pressed?.additiveDeepCopy(previousDefault)?.additiveDeepCopy(previousPressed)
        previousHovered = item.hovered?.additiveDeepCopy(previousDefault)?.additiveDeepCopy(previousHovered)
        previousFocussed = item.focussed?.additiveDeepCopy(previousDefault)?.additiveDeepCopy(previousFocussed)
        previousDisabled = item.disabled?.additiveDeepCopy(previousDefault)?.additiveDeepCopy(previousDisabled)

        // Absent states are replaced by the accumulated default, so every state in the resulting
        // block is populated whenever the default is.
        getTextStylingPropertiesStateBlock(
            BasicStateStylingBlock(
                default = previousDefault,
                pressed = previousPressed ?: previousDefault,
                hovered = previousHovered ?: previousDefault,
                focussed = previousFocussed ?: previousDefault,
                disabled = previousDisabled ?: previousDefault,
            ),
        )
    }
}

/**
 * Merges field by field, with the receiver's non-null values winning over other's. For example,
 * {size 14}.additiveDeepCopy({size 12, color red}) gives {size 14, color red}. If exactly one side
 * is null, the result is a fresh copy of the other side.
 */
fun TextStylingProperties?.additiveDeepCopy(
    other: TextStylingProperties?,
): TextStylingProperties? {
    return if (this != null || other != null) {
        TextStylingProperties(
            textColor = this?.textColor ?: other?.textColor,
            fontSize = this?.fontSize ?: other?.fontSize,
            fontFamily = this?.fontFamily ?: other?.fontFamily,
            fontWeight = this?.fontWeight ?: other?.fontWeight,
            lineHeight = this?.lineHeight ?: other?.lineHeight,
            horizontalTextAlign = this?.horizontalTextAlign ?: other?.horizontalTextAlign,
            baselineTextAlign = this?.baselineTextAlign ?: other?.baselineTextAlign,
            fontStyle = this?.fontStyle ?: other?.fontStyle,
            textTransform = this?.textTransform ?: other?.textTransform,
            letterSpacing = this?.letterSpacing ?: other?.letterSpacing,
            textDecoration = this?.textDecoration ?: other?.textDecoration,
            lineLimit = this?.lineLimit ?: other?.lineLimit,
        )
    } else {
        // Null only when both inputs are null.
        null
    }
}

/**
 * Converts each of the five states independently through getStateTextStylingPropertiesModel.
 */
fun getTextStylingPropertiesStateBlock(
    properties: BasicStateStylingBlock<TextStylingProperties?>,
): BasicStateBlockModel<TextStylingPropertiesModel> {
    return BasicStateBlockModel(
        default = getStateTextStylingPropertiesModel(properties.default),
        pressed = getStateTextStylingPropertiesModel(properties.pressed),
        hovered = getStateTextStylingPropertiesModel(properties.hovered),
        focussed = getStateTextStylingPropertiesModel(properties.focussed),
        disabled = getStateTextStylingPropertiesModel(properties.disabled),
    )
}

/**
 * A null textStyle still yields a model. Its fields are null except horizontalTextAlign, which
 * becomes Left, and fontStyle, which becomes Normal, because those two converters never return
 * null. Any field left unset by the merges above gets the same fallbacks.
 */
fun getStateTextStylingPropertiesModel(textStyle: TextStylingProperties?) =
    TextStylingPropertiesModel(
        textColor = textStyle?.textColor?.toThemeColorModel(),
        fontSize = textStyle?.fontSize,
        fontFamily = textStyle?.fontFamily,
        fontWeight = getFontWeight(textStyle?.fontWeight),
        lineHeight = textStyle?.lineHeight,
        horizontalTextAlign = getHorizontalTextAlignment(textStyle?.horizontalTextAlign),
        baselineTextAlign = getBaselineTextAlignment(textStyle?.baselineTextAlign),
        fontStyle = getFontStyle(textStyle?.fontStyle),
        textTransform = getTextTransform(textStyle?.textTransform),
        letterSpacing = textStyle?.letterSpacing,
        textDecoration = getTextDecoration(textStyle?.textDecoration),
        lineLimit = textStyle?.lineLimit,
    )
