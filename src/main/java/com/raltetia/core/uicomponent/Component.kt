/*
 * Maps UiModel nodes to their composables and turns style models into animated Compose modifiers.
 * Component picks a composable by the model's runtime type and hands it the breakpoint, window
 * size, component state and event callback. getStateStyle evaluates a node's predicates into a
 * remembered Normal or Transition StyleState, updateTransitionData animates each style property
 * toward that state and packs the results into ModifierData, and getModifier chains those values
 * into one Modifier. Along that path Dp.Hairline, Float.MIN_VALUE and Color.Unspecified stand for
 * an unset property, and getModifier skips them. findWrappedChild and findWrappedChildren look
 * through WhenUiModel wrappers to the models they hold.
 */
package com.raltetia.core.uicomponent

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.BasicTextUiModel
import com.raltetia.core.uimodel.BoxUiModel
import com.raltetia.core.uimodel.CarouselUiModel
import com.raltetia.core.uimodel.CloseButtonUiModel
import com.raltetia.core.uimodel.ColumnUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.DistributionUiModel
import com.raltetia.core.uimodel.GroupedUiModel
import com.raltetia.core.uimodel.IconUiModel
import com.raltetia.core.uimodel.ImageUiModel
import com.raltetia.core.uimodel.OneByOneUiModel
import com.raltetia.core.uimodel.ProgressControlUiModel
import com.raltetia.core.uimodel.ProgressIndicatorUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.ResponseButtonUiModel
import com.raltetia.core.uimodel.RichTextUiModel
import com.raltetia.core.uimodel.RowUiModel
import com.raltetia.core.uimodel.StaticLinkUiModel
import com.raltetia.core.uimodel.TextUiModelContract
import com.raltetia.core.uimodel.ToggleButtonUiModel
import com.raltetia.core.uimodel.UiModel
import com.raltetia.core.uimodel.WhenUiModel
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import com.raltetia.core.uimodel.AlignmentUiModel
import com.raltetia.core.uimodel.ArrangementUiModel
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.TextStylingUiModel
import com.raltetia.core.uimodel.getColor
import com.raltetia.core.uimodel.getUiThemeColor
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalLayoutDirection
import com.raltetia.core.uimodel.PredicateUiModel
import com.raltetia.core.uimodel.blurRadiusToAlpha
import com.raltetia.core.uimodel.coloredShadow
import com.raltetia.core.uimodel.evaluate
import com.raltetia.core.uimodel.evaluatePredicates
import com.raltetia.core.uimodel.getViewableItems
import com.raltetia.core.uimodel.multiDimensionalBorder

/**
 * Dispatches on the runtime type of uiModel and forwards the shared inputs to the matching
 * composable. The callees take their arguments in different orders (Column and Row take windowSize
 * before breakpointIndex, Text and Image take it after), so a new branch must follow its callee's
 * signature. Only some callees receive pseudoState or distributionContent. A model type with no
 * branch renders nothing.
 */
@Composable
fun Component(
    uiModel: UiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ComponentState,
    modifier: Modifier = Modifier,
    pseudoState: PseudoState = PseudoState(),
    distributionContent: (@Composable (DistributionUiModel, Modifier) -> Unit)? = null,
    onEventSent: (BaseContract.Event) -> Unit,
) {
    when (uiModel) {
        is ColumnUiModel -> {
            ColumnComponent(
                uiModel,
                windowSize,
                breakpointIndex,
                componentState,
                pseudoState,
                onEventSent,
                distributionContent,
                modifier
            )
        }

        is RowUiModel -> {
            RowComponent(
                uiModel,
                windowSize,
                breakpointIndex,
                componentState,
                pseudoState,
                onEventSent,
                distributionContent,
                modifier
            )
        }

        is RichTextUiModel -> {
            TextComponent(
                uiModel,
                breakpointIndex,
                windowSize,
                componentState,
                pseudoState,
                onEventSent,
                modifier
            )
        }

        is BasicTextUiModel -> {
            TextComponent(
                uiModel,
                breakpointIndex,
                windowSize,
                componentState,
                pseudoState,
                onEventSent,
                modifier
            )
        }

        is ResponseButtonUiModel -> {
            // The test tag is "positive_button" only when responseOption is present and isPositive
            // is true; a null option or a false flag both tag the button "negative_button".
            ResponseButtonComponent(
                uiModel,
                windowSize,
                breakpointIndex,
                componentState,
                onEventSent,
                modifier.testTag(
                    if (uiModel.responseOption?.isPositive == true) "positive_button" else "negative_button"
                )
            )
        }

        is CloseButtonUiModel -> {
            CloseButtonComponent(
                uiModel,
                windowSize,
                breakpointIndex,
                componentState,
                onEventSent,
                modifier
            )
        }

        is ProgressControlUiModel -> {
            ProgressControlButtonComponent(
                uiModel,
                windowSize,
                breakpointIndex,
                componentState,
                modifier,
                onEventSent
            )
        }

        is StaticLinkUiModel -> {
            StaticLinkComponent(
                uiModel,
                windowSize,
                breakpointIndex,
                componentState,
                onEventSent,
                modifier
            )
        }

        is ToggleButtonUiModel -> {
            ToggleButtonComponent(
                uiModel,
                windowSize,
                breakpointIndex,
                componentState,
                onEventSent,
                modifier
            )
        }

        is ProgressIndicatorUiModel -> {
            ProgressIndicatorComponent(
                uiModel,
                windowSize,
                componentState,
                onEventSent,
                breakpointIndex,
                modifier
            )
        }

        is ImageUiModel -> {
            ImageComponent(
                uiModel,
                breakpointIndex,
                windowSize,
                componentState,
                pseudoState,
                modifier
            )
        }

        is BoxUiModel -> {
            BoxComponent(
                uiModel,
                breakpointIndex,
                windowSize,
                componentState,
                pseudoState,
                onEventSent,
                modifier,
                distributionContent
            )
        }

        is WhenUiModel -> {
            WhenComponent(
                uiModel,
                breakpointIndex,
                windowSize,
                componentState,
                pseudoState,
                onEventSent,
                distributionContent,
                modifier
            )
        }

        is IconUiModel -> {
            IconComponent(
                uiModel,
                breakpointIndex,
                windowSize,
                componentState,
                pseudoState,
                onEventSent,
                modifier
            )
        }

        is OneByOneUiModel,
        is CarouselUiModel,
        is GroupedUiModel -> {
            // The three distribution models are drawn only through the caller's slot, cast to
            // DistributionUiModel. With a null distributionContent the safe call skips invoke and
            // nothing is drawn.
            distributionContent?.invoke(uiModel as DistributionUiModel, modifier)
        }

        else -> {}
    }
}

/**
 * Only the numeric value of the TextUnit travels in v1; the other three channels stay 0.
 * convertFromVector always builds sp, so the unit type is not carried through the animation.
 */
private val textUnitToVector = TwoWayConverter<TextUnit, AnimationVector4D>(
    convertToVector = { textUnit ->
        AnimationVector4D(
            textUnit.value,
            0f,
            0f,
            0f
        )
    },
    convertFromVector = { vector ->
        vector.v1.sp
    }
)

/**
 * The weight is animated as a float and snapped back to a named FontWeight. The ranges share their
 * endpoints, and `when` takes the first match, so a boundary value falls into the lower bucket:
 * 100f gives Thin and 700f gives Bold. Values above 800f give Black. Negative values and NaN fall
 * through to Normal.
 */
private val fontWeightToVector = TwoWayConverter<FontWeight, AnimationVector4D>(
    convertToVector = { fontWeight ->
        AnimationVector4D(
            fontWeight.weight.toFloat(), 0f, 0f, 0f
        )
    },
    convertFromVector = { vector ->
        when (vector.v1) {
            in .0f..100.0f -> FontWeight.Thin
            in 100.0f..200.0f -> FontWeight.ExtraLight
            in 200.0f..300.0f -> FontWeight.Light
            in 300.0f..400.0f -> FontWeight.Normal
            in 400.0f..500.0f -> FontWeight.Medium
            in 500.0f..600.0f -> FontWeight.SemiBold
            in 600.0f..700.0f -> FontWeight.Bold
            in 700.0f..800.0f -> FontWeight.ExtraBold
            else -> if (vector.v1 >= 800.0f) FontWeight.Black else FontWeight.Normal
        }
    }
)

/**
 * Updates a target from its modifier model, chosen by the target's runtime type. Most targets only
 * receive updateViewModifier(this). Text, Icon and Closure first copy mast from the model, which
 * must then be the matching element model (TextElementUiModel, IconElementUiModel or
 * CloseElementUiModel), or the cast throws ClassCastException. SliderButton and Case have their
 * contentAlignment rebuilt from alignmentUiModel first.
 */
fun Component.updateModifierProperty(
    modifierUiModel: ModifierUiModel,
) {
    when (val target = modifierUiModel.target) {
        is Row -> target.updateViewModifier(this)
        is Column -> target.updateViewModifier(this)
        is Text -> {
            target.mast = (modifierUiModel as TextElementUiModel).mast
            target.updateViewModifier(this)
        }

        is Widget -> target.updateViewModifier(this)
        is Image -> target.updateViewModifier(this)
        is Icon -> {
            target.mast = (modifierUiModel as IconElementUiModel).mast
            target.updateViewModifier(this)
        }

        is Link -> target.updateViewModifier(this)
        is Closure -> {
            target.mast = (modifierUiModel as CloseElementUiModel).mast
            target.updateViewModifier(this)
        }

        is PrivacyIcon -> target.updateViewModifier(this)
        is SliderButton -> {
            // This is let, not ?.let, so it also runs when alignmentUiModel is null, and Alignment
            // then receives null for both axes before getOrDefault is applied.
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
 * Drives one Transition on styleState and animates each style property with tween(duration) toward
 * the value for the current state. In the Transition state a property comes from
 * transitionUiModel, and a missing one falls back to normalModel, so a partial transition model
 * changes only what it names. Gap and arrangement are the exception and have no fallback. Text
 * values use textStyling for Normal. Unset sizes, offsets, rotation and blur become the
 * Dp.Hairline or Float.MIN_VALUE markers, which getModifier skips. Shadow, border, gap and
 * arrangement are not animated.
 */
@Composable
internal fun updateTransitionData(
    styleState: StyleState,
    normalModel: ModifierPropertiesUiModel?,
    transitionUiModel: ModifierPropertiesUiModel?,
    isDarkTheme: Boolean,
    duration: Int,
    textStyling: TextStylingUiModel? = null,
): ModifierData {
    // When styleState changes, every child animation below starts toward the new target at once.
    // Each child reads its value from the state passed to its lambda, not from styleState.
    val transition = updateTransition(targetState = styleState, label = "style state")

    // Falling back to the normal color in the Transition state means a transition model without a
    // background keeps the normal color instead of fading to Color.Unspecified. With neither model
    // set, both states give Unspecified and getModifier draws no background.
    val backgroundColor = transition.animateColor(
        transitionSpec = {
            tween(duration)
        },
        label = "color",
    ) { state ->
        when (state) {
            StyleState.Normal -> {
                normalModel?.backgroundColor?.getUiThemeColor(isDarkTheme)?.getColor()
            }

            StyleState.Transition -> {
                transitionUiModel?.backgroundColor?.getUiThemeColor(isDarkTheme)?.getColor()
                    ?: normalModel?.backgroundColor?.getUiThemeColor(isDarkTheme)?.getColor()
            }
        } ?: Color.Unspecified
    }

    // When one state has no padding, paddingToVector turns the null into a zero vector, so the
    // padding grows from zero or shrinks to zero rather than jumping.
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

    // Margin uses the same converter as padding. getModifier applies it as the first, outermost
    // padding, so it sits outside the background and border.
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

    // Dp.Hairline is 0.dp, so an unset offset is the same as a zero offset. Animating from unset
    // to a set offset moves the node from its laid-out position.
    val offset = transition.animateValue(
        typeConverter = DpOffset.VectorConverter,
        transitionSpec = {
            tween(duration)
        },
        label = "offset",
    ) { state ->
        when (state) {
            StyleState.Normal -> normalModel?.offset ?: DpOffset(Dp.Hairline, Dp.Hairline)
            StyleState.Transition -> transitionUiModel?.offset ?: normalModel?.offset
            ?: DpOffset(Dp.Hairline, Dp.Hairline)
        }
    }

    // Dp.Hairline (0.dp) marks an unset bound, so a model bound of exactly 0.dp is treated as no
    // bound by getModifier. The same holds for minHeight, maxWidth and maxHeight below.
    val minWidth = transition.animateDp(
        transitionSpec = {
            tween(duration)
        },
        label = "minWidth",
    ) { state ->
        when (state) {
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

    // fixedWidth, width and percentWidth are alternative ways to size the width. When the
    // transition model uses another kind, this one snaps with tween(0) instead of fading. Example:
    // normal fixedWidth 100dp and transition width 1f. fixWidth jumps straight to Hairline while
    // width animates, and the lambda ignores the segment's direction, so the snap happens both
    // ways.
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
                // If the transition model sets width or percentWidth, the result is null and
                // becomes Hairline, so the normal fixed width does not stay beside the other
                // sizing kind. The normal fixedWidth is reused only when the transition model sets
                // none of the three width kinds.
                transitionUiModel?.fixedWidth ?: when {
                    (transitionUiModel?.width ?: transitionUiModel?.percentWidth) != null -> null
                    else -> normalModel?.fixedWidth
                } ?: Dp.Hairline
            }
        }
    }

    // Follows the same rules as fixWidth, with fixedHeight as the animated kind and height or
    // percentHeight as the kinds that force a snap.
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

    // Float.MIN_VALUE is the smallest positive float and marks an unset fraction. Animating from
    // 0.5 to unset passes through fractions between them, and getModifier applies each one with
    // fillMaxWidth, so the width shrinks smoothly. Another width kind in the transition model
    // makes this snap, as with fixWidth.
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
            StyleState.Normal -> normalModel?.percentWidth ?: Float.MIN_VALUE
            StyleState.Transition -> {
                transitionUiModel?.percentWidth ?: when {
                    (transitionUiModel?.width ?: transitionUiModel?.fixedWidth) != null -> null
                    else -> normalModel?.percentWidth
                } ?: Float.MIN_VALUE
            }
        }
    }

    // Follows the same rules as percentageWidth, for the height fractions.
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

    // Here width is a mode rather than a size: getModifier acts only on exactly 0f (wrap) or 1f
    // (fill). Example: unset to 1f animates from Float.MIN_VALUE upward, and the in-between values
    // match neither case, so fill takes effect only when the animation lands on 1f.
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

    // Follows the same rules as width: a wrap or fill mode for height, snapped when the transition
    // model chooses fixedHeight or percentHeight.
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

    // An unset rotation is Float.MIN_VALUE, which is practically 0 degrees, so setting a rotation
    // of 90 turns the node from about 0 to 90. getModifier skips only the exact marker.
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

    // Shadow and border read styleState directly and are not animated. They switch at the start of
    // a state change while the animated properties are still moving.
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
    // An unset alignment animates from AlignmentUiModel.Start's bias. alignmentSize is set as a
    // side effect of the lambda, so it is captured with the rest when the remember block below
    // runs.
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
            if (it == AlignmentUiModel.Stretch.bias) {
                alignmentSize = IntrinsicSize.Min
            }
        } ?: AlignmentUiModel.Start.bias
    }

    // Unlike the other properties, gap and arrangement read only transitionUiModel in the
    // Transition state. A transition model without them gives no gap and the Start bias, even when
    // the normal model sets them.
    val gap = when (styleState) {
        StyleState.Normal -> normalModel?.gap
        StyleState.Transition -> transitionUiModel?.gap
    }
    val arrangementBias = when (styleState) {
        StyleState.Normal -> normalModel?.arrangementUiModel?.bias
        StyleState.Transition -> transitionUiModel?.arrangementUiModel?.bias
    } ?: ArrangementUiModel.Start.bias

    // With a gap, spacedBy puts gap.toInt() dp between items and uses the bias to place the group.
    // Without a gap, the exact bias 1f gives End and 0f gives Center. Any other bias, including
    // the -1f of Start, falls to Start.
    val horizontal = when {
        gap != null -> Arrangement.spacedBy(gap.toInt().dp, BiasAlignment.Horizontal(arrangementBias))
        else -> when (arrangementBias) {
            1f -> Arrangement.End
            0f -> Arrangement.Center
            else -> Arrangement.Start
        }
    }
    // Both arrangements come from one gap and bias and both go into ModifierData. Without a gap,
    // the same mapping gives Bottom, Center or Top.
    val vertical = when {
        gap != null -> Arrangement.spacedBy(gap.toInt().dp, BiasAlignment.Vertical(arrangementBias))
        else -> when (arrangementBias) {
            1f -> Arrangement.Bottom
            0f -> Arrangement.Center
            else -> Arrangement.Top
        }
    }

    // The Normal state takes textStyling.textColor as it is, while the Transition color is
    // resolved through the theme for isDarkTheme. If neither is set it falls back to
    // Color.Unspecified.
    val textColor = transition.animateColor(
        transitionSpec = {
            tween(duration)
        },
        label = "textColor",
    ) { state ->
        when (state) {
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

    // The weight fades as a number and each frame snaps to a named weight. Example: Normal (400)
    // to Bold (700): 400 stays Normal because the first matching range wins, then 450 gives
    // Medium, 550 SemiBold, and 650 and 700 Bold.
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

    // An unset limit is Int.MAX_VALUE. A change between a set limit and no limit interpolates
    // across that whole range, so the interim counts are very large almost at once.
    val lineLimit = transition.animateInt(
        transitionSpec = {
            tween(duration)
        },
        label = "lineLimit",
    ) { state ->
        when (state) {
            StyleState.Normal -> textStyling?.maxLines ?: Int.MAX_VALUE
            StyleState.Transition -> transitionUiModel?.maxLines ?: textStyling?.maxLines ?: Int.MAX_VALUE
        }
    }

    // The animated entries are State objects, so they keep following the transition after this
    // block runs. The keys cover the style state, the models and the theme.
    return remember(styleState, normalModel, transitionUiModel, isDarkTheme) {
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
    // Only disabledModel selects the branch; disabledTextModel is read only inside it and has no
    // effect when disabledModel is null.
    return if (disabledModel != null) {
        // pressedModel acts as the transition model here, so this data moves between the normal
        // and pressed styles.
        val normalModifierData =
            updateTransitionData(
                styleState,
                normalModel,
                pressedModel,
                isDarkTheme,
                duration,
                normalTextModel,
            )
        // With a null transition model, every animated disabled property falls back to
        // disabledModel in both states, so this data holds the disabled style whatever styleState
        // is.
        val disabledModifierData =
            updateTransitionData(
                styleState,
                disabledModel,
                null,
                isDarkTheme,
                duration,
                disabledTextModel,
            )

        // Both fixed sizes go through maxWidth, and the float sizes through maxF, each taking the
        // normal and the disabled value, so the disabled style can affect the size of the normal
        // one.
        val fixWidth = maxWidth(normalModifierData.fixWidth, disabledModifierData.fixWidth)
        val fixHeight = maxWidth(normalModifierData.fixHeight, disabledModifierData.fixHeight)

        val width = maxF(normalModifierData.width, disabledModifierData.width)
        val height = maxF(normalModifierData.height, disabledModifierData.height)

        val percentageWidth =
            maxF(normalModifierData.percentageWidth, disabledModifierData.percentageWidth)
        val percentageHeight =
            maxF(normalModifierData.percentageHeight, disabledModifierData.percentageHeight)

        // Every field not overridden in copy, such as margin, padding, colors, shadow and border,
        // comes only from the normal and pressed data. The disabled style adds only sizes and
        // text. Its maxLines is not carried over.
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
        // With no disabled style there is one transition, and the text values stay inside
        // ModifierData while TextModifierData keeps its defaults.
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

// Helpers that find the wrapped children of a when-model and build the
// modifier and style state for a component.

@Composable
fun getModifier(
    modifierData: ModifierData,
    darkMode: Boolean
): Modifier {
    // Builds the chain in a fixed order, and in Compose the order matters. Margin comes first so
    // it is outside everything. Offset, size bounds, fixed sizes, fill and wrap, and rotation
    // follow. Then come shadow, background, border and blur, with padding last so it sits inside
    // the background and border. The layout direction resolves start and end for margin and
    // padding, so they mirror in right-to-left layouts.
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

    // Only a non-zero offset is added, because Hairline equals 0.dp; a real offset of (0, 0) is
    // skipped as well.
    modifierData.offset.let {
        if (it.x != Dp.Hairline || it.y != Dp.Hairline) {
            modifier = modifier.then(
                Modifier.offset(it.x, it.y)
            )
        }
    }

    // Min and max bounds are added as separate widthIn and heightIn steps, each only when it is
    // not the Hairline marker.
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

    // A fixed width comes after the bounds, so the incoming constraints clamp it. Example:
    // maxWidth 200dp with fixWidth 300dp measures at 200dp.
    if (modifierData.fixWidth != Dp.Hairline) {
        modifier = modifier.then(Modifier.width(modifierData.fixWidth))
    }

    if (modifierData.fixHeight != Dp.Hairline) {
        modifier = modifier.then(Modifier.height(modifierData.fixHeight))
    }

    // Width is a mode: exactly 0f wraps the content aligned to the start, and exactly 1f fills the
    // full width. Any other value, including animation frames between them, adds nothing.
    if (modifierData.width != Float.MIN_VALUE) {
        if (modifierData.width == 0f) {
            modifier = modifier.then(Modifier.wrapContentWidth(Alignment.Start))
        } else if (modifierData.width == 1f) {
            modifier = modifier.then(Modifier.fillMaxWidth(modifierData.width))
        }
    }

    if (modifierData.height != Float.MIN_VALUE) {
        if (modifierData.height == 0f) {
            modifier = modifier.then(Modifier.wrapContentHeight(Alignment.Top))
        } else if (modifierData.height == 1f) {
            modifier = modifier.then(Modifier.fillMaxHeight(modifierData.height))
        }
    }

    // Any fraction other than the marker is applied, so animated frames toward or away from a
    // percentage resize the node smoothly.
    if (modifierData.percentageWidth != Float.MIN_VALUE) {
        modifier = modifier.then(Modifier.fillMaxWidth(modifierData.percentageWidth))
    }

    if (modifierData.percentageHeight != Float.MIN_VALUE) {
        modifier = modifier.then(Modifier.fillMaxHeight(modifierData.percentageHeight))
    }

    if (modifierData.rotation != Float.MIN_VALUE) {
        modifier = modifier.then(Modifier.rotate(modifierData.rotation))
    }
    // The shadow color is resolved for the current theme, and a missing color becomes
    // Color.Unspecified's raw value. The corner radius is taken from the border, so the shadow
    // follows the same rounded corners; without a border it is 0.dp.
    modifierData.shadow?.let { shadow ->
        val theme = shadow.color?.let { getUiThemeColor(it, darkMode) }
        val shadowColor = theme?.getColor() ?: Color.Unspecified.value.toLong()
        val blurRadius = shadow.blurRadius
        val spreadRadius = shadow.spreadRadius
        val shadowOffsetX = shadow.offset.x
        val shadowOffsetY = shadow.offset.y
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

    // Background and border share this shape so their corners match. Example: borderRadius 8dp
    // gives 8dp on all corners, or 8dp on the top corners and square bottom corners when
    // useTopCornerRadius is set. A missing border or a radius of 0dp gives a rectangle.
    val shape: Shape = if (modifierData.border != null &&
        modifierData.border.borderRadius > 0.dp
    ) {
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

    // Color.Unspecified means neither state set a background, so no background layer is added.
    if (modifierData.backgroundColor != Color.Unspecified) {
        modifier = modifier.then(
            Modifier.background(
                color = modifierData.backgroundColor,
                shape = shape
            )
        )
    }

    // The border color is resolved through the theme like the shadow's. The border uses the shared
    // shape, so it lines up with the background.
    modifierData.border?.let {
        val theme = it.borderColor?.let { color ->
            getUiThemeColor(color, darkMode)
        }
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

    // Padding goes last so it is inside the background and border, and without padding the chain
    // built so far is returned.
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

/**
 * Chooses the style state for a node: Transition when both the state styles and the predicates are
 * present and the predicates evaluate to true, otherwise Normal. The result is a remembered
 * MutableState keyed on the component state, window size, styles and predicates. When any key
 * changes it is rebuilt and re-evaluated, so a value written into it lasts only until then.
 */
@Composable
fun getStateStyle(
    stateStyles: ModifierPropertiesUiModel?,
    predicateUiModels: List<PredicateUiModel>?,
    screenWidth: DpSize,
    componentState: ComponentState,
    layerIndex: Int
): MutableState<StyleState> {
    return remember(
        componentState,
        screenWidth,
        stateStyles,
        predicateUiModels
    ) {
        val state = if (stateStyles != null && predicateUiModels != null) {
            val currentOffer = componentState.currentOffer
            val totalOffer = componentState.totalOffer
            // Viewable items are looked up for layerIndex before the predicates run against them.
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
 * Follows the first child through nested WhenUiModels without evaluating any condition. Example: a
 * When holding a When that holds Text and Image gives Text. A WhenUiModel with no children is
 * returned as itself.
 */
fun findWrappedChild(child: UiModel): UiModel {
    return if (child is WhenUiModel && child.children.isNotEmpty()) {
        findWrappedChild(child.children[0])
    } else {
        child
    }
}

/**
 * Flattens the children a WhenUiModel exposes when its condition holds. Nested WhenUiModels are
 * evaluated the same way and their results are spliced in order. A model that is not a WhenUiModel
 * gives a one-item list. A passing WhenUiModel with no children gives an empty list.
 */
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
        // Dark mode is taken from the WhenUiModel itself, while getStateStyle takes it from
        // componentState.
        val isDarkMode = uiModel.isDarkModeEnabled
        val creativeCopy = componentState.creativeCopy
        val canProceedToNextLayer = uiModel.evaluate(
            windowSize,
            currentOffer,
            totalOffer,
            viewableItems,
            isDarkMode,
            componentState.customStateMap,
            creativeCopy
        )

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
            // A failing WhenUiModel is kept in the list as itself rather than dropped, so the
            // result still holds an entry for it, which Component can render through
            // WhenComponent.
            result.add(uiModel)
        }
    } else {
        result.add(uiModel)
    }

    return result
}
