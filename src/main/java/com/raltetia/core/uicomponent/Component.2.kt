package com.raltetia.core.uicomponent

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltetia.core.uimodel.AlignmentUiModel
import com.raltetia.core.uimodel.ArrangementUiModel
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.TextStylingUiModel
import com.raltetia.core.uimodel.getColor
import com.raltetia.core.uimodel.getUiThemeColor

fun Component.updateModifierProperty(
    modifierUiModel: ModifierUiModel,
) {
    when (val target = modifierUiModel.target) {
        is Row -> target.updateViewModifier(this)
        is Column -> target.updateViewModifier(this)
        is Text -> {
            // A Text target requires a TextElementUiModel here; any other model type throws
            // ClassCastException before the view modifier is updated.
            target.mast = (modifierUiModel as TextElementUiModel).mast
            target.updateViewModifier(this)
        }

        is Widget -> target.updateViewModifier(this)
        is Image -> target.updateViewModifier(this)
        is Icon -> {
            // An Icon target requires an IconElementUiModel; any other model type throws
            // ClassCastException.
            target.mast = (modifierUiModel as IconElementUiModel).mast
            target.updateViewModifier(this)
        }

        is Link -> target.updateViewModifier(this)
        is Closure -> {
            // A Closure target requires a CloseElementUiModel; any other model type throws
            // ClassCastException.
            target.mast = (modifierUiModel as CloseElementUiModel).mast
            target.updateViewModifier(this)
        }

        is PrivacyIcon -> target.updateViewModifier(this)
        is SliderButton -> {
            // A missing alignment model still builds an Alignment from two nulls, and getOrDefault
            // supplies the value used then.
            target.contentAlignment = modifierUiModel.alignmentUiModel.let {
                Alignment(it?.horizontal, it?.vertical)
            }.getOrDefault()

            target.updateViewModifier(this)
        }

        is Case -> target.contentAlignment = modifierUiModel.alignmentUiModel.let {
            Alignment(it?.horizontal, it?.vertical)
        }.getOrDefault()

        is Overlay -> target.updateViewModifier(this)
    }
}

// Padding is animated as start, top, end and bottom in dp.
private val paddingToVector: TwoWayConverter<PaddingValues?, AnimationVector4D> =
    TwoWayConverter(
        { padding ->
            AnimationVector4D(
                padding?.calculateStartPadding(LayoutDirection.Ltr)?.value ?: 0f,
                padding?.calculateTopPadding()?.value ?: 0f,
                padding?.calculateEndPadding(LayoutDirection.Ltr)?.value ?: 0f,
                padding?.calculateBottomPadding()?.value ?: 0f,
            )
        },
        { vector ->
            PaddingValues(
                start = vector.v1.dp,
                top = vector.v2.dp,
                end = vector.v3.dp,
                bottom = vector.v4.dp,
            )
        },
    )

/**
 * Only v1 carries the size. Converting back always yields sp, so an em font size comes out as the
 * same number in sp.
 */
private val textUnitToVector: TwoWayConverter<TextUnit, AnimationVector4D> =
    TwoWayConverter(
        { AnimationVector4D(it.value, 0f, 0f, 0f) },
        { it.v1.sp },
    )

/**
 * Weights interpolate as floats and are truncated back to Int, e.g. halfway from 400 to 700 gives
 * FontWeight(550).
 */
private val fontWeightToVector: TwoWayConverter<FontWeight, AnimationVector4D> =
    TwoWayConverter(
        { AnimationVector4D(it.weight.toFloat(), 0f, 0f, 0f) },
        { FontWeight(it.v1.toInt()) },
    )

@Composable
internal fun updateTransitionData(
    styleState: StyleState,
    normalModel: ModifierPropertiesUiModel?,
    transitionUiModel: ModifierPropertiesUiModel?,
    isDarkTheme: Boolean,
    duration: Int,
    textStyling: TextStylingUiModel? = null,
): ModifierData {
    // Every animated value below follows this one transition, so all of them start and settle
    // together when styleState changes.
    val transition = updateTransition(targetState = styleState, label = "style state")

    val backgroundColor = transition.animateColor(
        transitionSpec = {
            tween(duration)
        },
        label = "color",
    ) { state ->
        when (state) {
            StyleState.Normal -> {
                // A missing color in the current theme leaves the background Color.Unspecified.
                normalModel?.backgroundColor?.getUiThemeColor(isDarkTheme)?.getColor()
            }

            StyleState.Transition -> {
                transitionUiModel?.backgroundColor?.getUiThemeColor(isDarkTheme)?.getColor()
                    ?: normalModel?.backgroundColor?.getUiThemeColor(isDarkTheme)?.getColor()
            }
        } ?: Color.Unspecified
    }

    // A null padding animates as zero on every side. Ltr is used in both directions, so start and
    // end are kept as given.
    val padding = transition.animateValue(
        typeConverter = paddingToVector,
        transitionSpec = {
            tween(duration)
        },
        label = "padding",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.padding
            StyleState.Transition -> transitionUiModel?.padding ?: normalModel?.padding
        }
    }

    val margin = transition.animateValue(
        typeConverter = paddingToVector,
        transitionSpec = {
            tween(duration)
        },
        label = "margin",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.margin
            StyleState.Transition -> transitionUiModel?.margin ?: normalModel?.margin
        }
    }

    val offset = transition.animateValue(
        typeConverter = DpOffset.VectorConverter,
        transitionSpec = {
            tween(duration)
        },
        label = "offset",
    ) { state ->
        when (state) {
            // No offset animates as a zero offset, since Dp.Hairline is 0.dp.
            StyleState.Normal -> normalModel?.offset ?: DpOffset(Dp.Hairline, Dp.Hairline)
            StyleState.Transition -> transitionUiModel?.offset ?: normalModel?.offset
            ?: DpOffset(Dp.Hairline, Dp.Hairline)
        }
    }

    val minWidth = transition.animateDp(
        transitionSpec = {
            tween(duration)
        },
        label = "minWidth",
    ) { state ->
        when (state) {
            // Dp.Hairline (0.dp) stands for an unset min/max size.
            StyleState.Normal -> normalModel?.minWidth ?: Dp.Hairline
            StyleState.Transition -> transitionUiModel?.minWidth ?: normalModel?.minWidth ?: Dp.Hairline
        }
    }

    val minHeight = transition.animateDp(
        transitionSpec = {
            tween(duration)
        },
        label = "minHeight",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.minHeight ?: Dp.Hairline
            StyleState.Transition -> transitionUiModel?.minHeight ?: normalModel?.minHeight ?: Dp.Hairline
        }
    }

    val maxWidth = transition.animateDp(
        transitionSpec = {
            tween(duration)
        },
        label = "maxWidth",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.maxWidth ?: Dp.Hairline
            StyleState.Transition -> transitionUiModel?.maxWidth ?: normalModel?.maxWidth ?: Dp.Hairline
        }
    }

    val maxHeight = transition.animateDp(
        transitionSpec = {
            tween(duration)
        },
        label = "maxHeight",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.maxHeight ?: Dp.Hairline
            StyleState.Transition -> transitionUiModel?.maxHeight ?: normalModel?.maxHeight ?: Dp.Hairline
        }
    }

    // Width is set one way at a time: fixedWidth, width or percentWidth. When the transition model
    // uses another way, this value snaps with tween(0) instead of animating. For example, normal
    // fixedWidth 100.dp with transition percentWidth 50 moves fixWidth to Hairline at once, while
    // percentageWidth animates.
    val fixWidth = transition.animateDp(
        transitionSpec = {
            when {
                transitionUiModel?.fixedWidth != null -> tween(duration)
                transitionUiModel?.width != null -> tween(0)
                transitionUiModel?.percentWidth != null -> tween(0)
                else -> tween(duration)
            }
        },
        label = "fixWidth",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.fixedWidth ?: Dp.Hairline
            StyleState.Transition -> {
                // If the transition model sets width or percentWidth, the normal fixedWidth is
                // dropped, not kept, so only one width mode holds a value.
                transitionUiModel?.fixedWidth ?: when {
                    (transitionUiModel?.width ?: transitionUiModel?.percentWidth) != null -> null
                    else -> normalModel?.fixedWidth
                } ?: Dp.Hairline
            }
        }
    }

    // Same rule as fixWidth, for the height modes.
    val fixHeight = transition.animateDp(
        transitionSpec = {
            when {
                transitionUiModel?.fixedHeight != null -> tween(duration)
                transitionUiModel?.height != null -> tween(0)
                transitionUiModel?.percentHeight != null -> tween(0)
                else -> tween(duration)
            }
        },
        label = "fixHeight",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.fixedHeight ?: Dp.Hairline
            StyleState.Transition -> {
                transitionUiModel?.fixedHeight ?: when {
                    (transitionUiModel?.height ?: transitionUiModel?.percentHeight) != null -> null
                    else -> normalModel?.fixedHeight
                } ?: Dp.Hairline
            }
        }
    }

    val percentageWidth = transition.animateFloat(
        transitionSpec = {
            when {
                transitionUiModel?.percentWidth != null -> tween(duration)
                transitionUiModel?.width != null -> tween(0)
                transitionUiModel?.fixedWidth != null -> tween(0)
                else -> tween(duration)
            }
        },
        label = "percentageWidth",
    ) { state ->
        when (state) {
            // Float.MIN_VALUE is the smallest positive float, not a negative number. It stands for
            // an unset value in all float properties here.
            StyleState.Normal -> normalModel?.percentWidth ?: Float.MIN_VALUE
            StyleState.Transition -> {
                transitionUiModel?.percentWidth ?: when {
                    (transitionUiModel?.width ?: transitionUiModel?.fixedWidth) != null -> null
                    else -> normalModel?.percentWidth
                } ?: Float.MIN_VALUE
            }
        }
    }

    val percentageHeight = transition.animateFloat(
        transitionSpec = {
            when {
                transitionUiModel?.percentHeight != null -> tween(duration)
                transitionUiModel?.height != null -> tween(0)
                transitionUiModel?.fixedHeight != null -> tween(0)
                else -> tween(duration)
            }
        },
        label = "percentageHeight",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.percentHeight ?: Float.MIN_VALUE
            StyleState.Transition -> {
                transitionUiModel?.percentHeight ?: when {
                    (transitionUiModel?.height ?: transitionUiModel?.fixedHeight) != null -> null
                    else -> normalModel?.percentHeight
                } ?: Float.MIN_VALUE
            }
        }
    }

    val width = transition.animateFloat(
        transitionSpec = {
            when {
                transitionUiModel?.width != null -> tween(duration)
                transitionUiModel?.fixedWidth != null -> tween(0)
                transitionUiModel?.percentWidth != null -> tween(0)
                else -> tween(duration)
            }
        },
        label = "width",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.width ?: Float.MIN_VALUE
            StyleState.Transition -> {
                transitionUiModel?.width ?: when {
                    (transitionUiModel?.fixedWidth ?: transitionUiModel?.percentWidth) != null -> null
                    else -> normalModel?.width
                } ?: Float.MIN_VALUE
            }
        }
    }

    val height = transition.animateFloat(
        transitionSpec = {
            when {
                transitionUiModel?.height != null -> tween(duration)
                transitionUiModel?.fixedHeight != null -> tween(0)
                transitionUiModel?.percentHeight != null -> tween(0)
                else -> tween(duration)
            }
        },
        label = "height",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.height ?: Float.MIN_VALUE
            StyleState.Transition -> {
                transitionUiModel?.height ?: when {
                    (transitionUiModel?.fixedHeight ?: transitionUiModel?.percentHeight) != null -> null
                    else -> normalModel?.height
                } ?: Float.MIN_VALUE
            }
        }
    }

    val rotation = transition.animateFloat(
        transitionSpec = {
            tween(duration)
        },
        label = "rotation",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.rotateZ ?: Float.MIN_VALUE
            StyleState.Transition -> transitionUiModel?.rotateZ ?: normalModel?.rotateZ ?: Float.MIN_VALUE
        }
    }

    // Shadow and border are not animated; they switch at once with styleState.
    val shadow = when (styleState) {
        StyleState.Normal -> normalModel?.shadow
        StyleState.Transition -> transitionUiModel?.shadow ?: normalModel?.shadow
    }

    val border = when (styleState) {
        StyleState.Normal -> normalModel?.border
        StyleState.Transition -> transitionUiModel?.border ?: normalModel?.border
    }

    val blurRadius = transition.animateFloat(
        transitionSpec = {
            tween(duration)
        },
        label = "blurRadius",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.blurRadius ?: Float.MIN_VALUE
            StyleState.Transition -> transitionUiModel?.blurRadius ?: normalModel?.blurRadius
            ?: Float.MIN_VALUE
        }
    }

    // A stretch bias in the current or the target state needs intrinsic min sizing.
    var alignmentSize: IntrinsicSize? = null
    // The target lambda runs for both the current and the target state, so a Stretch bias in
    // either sets alignmentSize to IntrinsicSize.Min.
    val alignmentBias = transition.animateFloat(
        transitionSpec = {
            tween(duration)
        },
        label = "alignment",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.alignmentUiModel
            StyleState.Transition -> transitionUiModel?.alignmentUiModel ?: normalModel?.alignmentUiModel
        }?.bias?.also {
            // Exact float equality with the Stretch bias; a bias that is only close does not
            // count.
            if (it == AlignmentUiModel.Stretch.bias) {
                alignmentSize = IntrinsicSize.Min
            }
        } ?: AlignmentUiModel.Start.bias
    }

    // In Transition state, gap and arrangement come only from the transition model, with no
    // fallback to the normal model.
    val gap = when (styleState) {
        StyleState.Normal -> normalModel?.gap
        StyleState.Transition -> transitionUiModel?.gap
    }
    val arrangementBias = when (styleState) {
        StyleState.Normal -> normalModel?.arrangementUiModel?.bias
        StyleState.Transition -> transitionUiModel?.arrangementUiModel?.bias
    } ?: ArrangementUiModel.Start.bias

    val horizontal = when {
        // The gap is truncated to whole dp, e.g. 8.7 gives 8.dp.
        gap != null -> Arrangement.spacedBy(gap.toInt().dp, BiasAlignment.Horizontal(arrangementBias))
        else -> when (arrangementBias) {
            // Without a gap, bias 1f maps to End, 0f to Center, and any other bias to Start.
            1f -> Arrangement.End
            0f -> Arrangement.Center
            else -> Arrangement.Start
        }
    }
    val vertical = when {
        gap != null -> Arrangement.spacedBy(gap.toInt().dp, BiasAlignment.Vertical(arrangementBias))
        else -> when (arrangementBias) {
            1f -> Arrangement.Bottom
            0f -> Arrangement.Center
            else -> Arrangement.Top
        }
    }

    val textColor = transition.animateColor(
        transitionSpec = {
            tween(duration)
        },
        label = "textColor",
    ) { state ->
        when (state) {
            // In Normal state the text color comes from textStyling, not from normalModel.
            StyleState.Normal -> textStyling?.textColor ?: Color.Unspecified
            StyleState.Transition -> transitionUiModel?.textColor?.getUiThemeColor(isDarkTheme)?.getColor()
                ?: textStyling?.textColor
                ?: Color.Unspecified
        }
    }

    val fontSize = transition.animateValue(
        typeConverter = textUnitToVector,
        transitionSpec = {
            tween(duration)
        },
        label = "fontSize",
    ) { state ->
        when (state) {
            StyleState.Normal -> textStyling?.fontSize ?: TextUnit.Unspecified
            StyleState.Transition -> transitionUiModel?.fontSize ?: textStyling?.fontSize ?: TextUnit.Unspecified
        }
    }

    val fontWeight = transition.animateValue(
        typeConverter = fontWeightToVector,
        transitionSpec = {
            tween(duration)
        },
        label = "fontWeight",
    ) { state ->
        when (state) {
            StyleState.Normal -> textStyling?.fontWeight ?: FontWeight.Normal
            StyleState.Transition -> transitionUiModel?.fontWeight ?: textStyling?.fontWeight ?: FontWeight.Normal
        }
    }

    val lineLimit = transition.animateInt(
        transitionSpec = {
            tween(duration)
        },
        label = "lineLimit",
    ) { state ->
        when (state) {
            // Int.MAX_VALUE means no line limit. Animating to or from it passes through very large
            // intermediate counts.
            StyleState.Normal -> textStyling?.maxLines ?: Int.MAX_VALUE
            StyleState.Transition -> transitionUiModel?.maxLines ?: textStyling?.maxLines ?: Int.MAX_VALUE
        }
    }

    // The animated entries are State objects, so they keep following the transition after this
    // block runs. The keys cover only the models and the theme.
    return remember(normalModel, transitionUiModel, isDarkTheme) {
        ModifierData(
            margin = margin,
            offset = offset,
            minWidth = minWidth,
            minHeight = minHeight,
            maxWidth = maxWidth,
            maxHeight = maxHeight,
            fixWidth = fixWidth,
            fixHeight = fixHeight,
            percentageWidth = percentageWidth,
            percentageHeight = percentageHeight,
            width = width,
            height = height,
            shadow = shadow,
            border = border,
            blurRadius = blurRadius,
            backgroundColor = backgroundColor,
            padding = padding,
            rotation = rotation,
            horizontal = horizontal,
            vertical = vertical,
            alignmentBias = alignmentBias,
            alignmentSize = alignmentSize,
            textColor = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            maxLines = lineLimit,
        )
    }
}

/**
 * Combines normal/pressed and disabled styling into one modifier set plus text styling for both.
 */
@Suppress("MagicNumber")
@Composable
internal fun updateTransitionData(
    styleState: StyleState,
    normalModel: ModifierPropertiesUiModel?,
    pressedModel: ModifierPropertiesUiModel?,
    disabledModel: ModifierPropertiesUiModel?,
    normalTextModel: TextStylingUiModel?,
    pressedTextModel: TextStylingUiModel?,
    disabledTextModel: TextStylingUiModel?,
    isDarkTheme: Boolean,
    duration: Int,
): Pair<ModifierData, TextModifierData> {
    // Without a disabled model, the text data is left at TextModifierData defaults.
    return if (disabledModel != null) {
        val normalModifierData =
            updateTransitionData(
                styleState,
                normalModel,
                pressedModel,
                isDarkTheme,
                duration,
                normalTextModel,
            )
        // The disabled model gets a null transition model, so in Transition state it falls back to
        // its own values.
        val disabledModifierData =
            updateTransitionData(
                styleState,
                disabledModel,
                null,
                isDarkTheme,
                duration,
                disabledTextModel,
            )

        // Only the size fields are merged from the disabled data. Every other modifier value comes
        // from the normal/pressed data.
        val fixWidth = maxWidth(normalModifierData.fixWidth, disabledModifierData.fixWidth)
        val fixHeight = maxWidth(normalModifierData.fixHeight, disabledModifierData.fixHeight)

        val width = maxF(normalModifierData.width, disabledModifierData.width)
        val height = maxF(normalModifierData.height, disabledModifierData.height)

        val percentageWidth =
            maxF(normalModifierData.percentageWidth, disabledModifierData.percentageWidth)
        val percentageHeight =
            maxF(normalModifierData.percentageHeight, disabledModifierData.percentageHeight)

        // Text values for the normal state come from normalModifierData, and the disabled variants
        // from disabledModifierData.
        normalModifierData.copy(
            fixWidth = fixWidth,
            fixHeight = fixHeight,
            width = width,
            height = height,
            percentageWidth = percentageWidth,
            percentageHeight = percentageHeight,
        ) to TextModifierData(
            textColor = normalModifierData.textColor,
            fontSize = normalModifierData.fontSize,
            fontWeight = normalModifierData.fontWeight,
            maxLines = normalModifierData.maxLines,
            disabledTextColor = disabledModifierData.textColor,
            disabledTextFontSize = disabledModifierData.fontSize,
            disabledTextFontWeight = disabledModifierData.fontWeight,
        )
    } else {
        updateTransitionData(
            styleState,
            normalModel,
            pressedModel,
            isDarkTheme,
            duration,
            normalTextModel,
        ) to TextModifierData()
    }
}
