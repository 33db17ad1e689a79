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

/**
 * Renders one UiModel by dispatching on its concrete type. The callees take breakpointIndex,
 * windowSize and the rest in differing positional orders, so check each call's argument order when
 * editing.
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
    // Any type not listed here renders nothing.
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
            // A missing responseOption, or one whose isPositive is not true, is tagged
            // "negative_button".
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
            // This callee takes breakpointIndex after onEventSent, unlike its neighbours.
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
            // These three types draw only through distributionContent, so nothing appears when it
            // is null. The cast expects each of them to be a DistributionUiModel.
            distributionContent?.invoke(uiModel as DistributionUiModel, modifier)
        }

        else -> {}
    }
}

/**
 * Padding is read with a fixed Ltr direction and rebuilt as start/end, so relative padding keeps
 * its sides. For example, PaddingValues(start = 4.dp, top = 8.dp) becomes (4, 8, 0, 0).
 */
private val paddingToVector = TwoWayConverter<PaddingValues, AnimationVector4D>(
    convertToVector = { padding ->
        AnimationVector4D(
            padding.calculateStartPadding(LayoutDirection.Ltr).value,
            padding.calculateTopPadding().value,
            padding.calculateEndPadding(LayoutDirection.Ltr).value,
            padding.calculateBottomPadding().value
        )
    },
    convertFromVector = { vector ->
        PaddingValues(
            start = vector.v1.dp,
            top = vector.v2.dp,
            end = vector.v3.dp,
            bottom = vector.v4.dp
        )
    }
)

/**
 * Only v1 carries the value, and the unit type is not kept. The result is always in sp, so 1.5.em
 * comes back as 1.5.sp.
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
 * 100f gives Thin and 700f gives SemiBold. Values of 900f and above, except exactly 900f, give
 * ExtraBold. Negative values and NaN fall through to Normal.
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
            in 200.0f..400.0f -> FontWeight.Light
            in 400.0f..500.0f -> FontWeight.Normal
            in 500.0f..600.0f -> FontWeight.Medium
            in 600.0f..700.0f -> FontWeight.SemiBold
            in 700.0f..900.0f -> FontWeight.Bold
            else -> if (vector.v1 >= 900.0f) FontWeight.ExtraBold else FontWeight.Normal
        }
    }
)
