/*
 * Converts parsed layout models into UI models and supplies the Compose modifiers and lookups
 * those UI models are drawn with. toUiModel hands each layout model to the converter for its type.
 * transformAnimatableProperties and its state-block wrappers turn general, container and text
 * properties into one ModifierPropertiesUiModel per interaction state. At render time
 * getStateBlockElement picks the entry for the current breakpoint and pseudo-state, and
 * getUiThemeColor resolves light or dark colors. The drawing modifiers paint shadows, per-side or
 * dashed borders, clipping and scrolling, while componentVisibilityChange reports when half of a
 * component's area enters or leaves the window's visible frame.
 */
package com.raltetia.core.uimodel

import android.annotation.SuppressLint
import android.graphics.BlurMaskFilter
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.view.View
import com.raltetia.core.model.databinding.BindData
import com.raltetia.core.model.layout.BasicStateBlockModel
import com.raltetia.core.model.layout.BorderPropertiesModel
import com.raltetia.core.model.layout.BorderStyleModel
import com.raltetia.core.model.layout.BottomSheetModel
import com.raltetia.core.model.layout.BreakPointModel
import com.raltetia.core.model.layout.ButtonModel
import com.raltetia.core.model.layout.CarouselModel
import com.raltetia.core.model.layout.ColumnModel
import com.raltetia.core.model.layout.ContainerOverflowModel
import com.raltetia.core.model.layout.ContainerPropertiesBlockState
import com.raltetia.core.model.layout.ContainerPropertiesModel
import com.raltetia.core.model.layout.ContainerPropertiesStateless
import com.raltetia.core.model.layout.FlexAlignmentModel
import com.raltetia.core.model.layout.FlexJustificationModel
import com.raltetia.core.model.layout.GeneralPropertiesModel
import com.raltetia.core.model.layout.GroupedModel
import com.raltetia.core.model.layout.Height
import com.raltetia.core.model.layout.HorizontalAlignSelf
import com.raltetia.core.model.layout.IconModel
import com.raltetia.core.model.layout.ImageModel
import com.raltetia.core.model.layout.LayoutModel
import com.raltetia.core.model.layout.LinkOpenTarget
import com.raltetia.core.model.layout.OneByOneModel
import com.raltetia.core.model.layout.OverlayModel
import com.raltetia.core.model.layout.ProgressIndicatorModel
import com.raltetia.core.model.layout.RowModel
import com.raltetia.core.model.layout.StatelessStylingBlock
import com.raltetia.core.model.layout.TextModel
import com.raltetia.core.model.layout.TextStylingPropertiesModel
import com.raltetia.core.model.layout.VerticalAlignSelf
import com.raltetia.core.model.layout.WhenModel
import com.raltetia.core.model.layout.Width
import com.raltetia.core.model.layout.ZStackModel
import com.raltetia.core.ui.LinkTarget
import com.raltetia.core.utilities.Utils
import kotlin.math.pow

/**
 * A component counts as visible once its visible area divided by its full area reaches this value,
 * so a 100 by 200 component with 100 by 100 on screen gives 0.5 and counts.
 */
private const val COMPONENT_VISIBILITY_THRESHOLD_RATIO = 0.5f

/**
 * Length in pixels of each dash drawn by dashedBorder and by the dashed per-side border in
 * multiDimensionalBorder.
 */
const val DashedWidth = 10.0f

/**
 * Gap in pixels between dashes; together with DashedWidth the pattern repeats every 20 pixels.
 */
const val DashedSpacing = 10.0f

/**
 * Dispatches on the concrete layout model type and passes the dark mode flag through to its
 * converter; the when has no else branch, so a new LayoutModel subtype needs a branch here for the
 * expression to stay exhaustive.
 */
fun LayoutModel.toUiModel(isDarkModeEnabled: Boolean = false): UiModel = when (this) {
    is ButtonModel -> this.toButtonUiModel(isDarkModeEnabled)
    is ColumnModel -> this.toColumnUiModel(isDarkModeEnabled)
    is RowModel -> this.toRowUiModel(isDarkModeEnabled)
    is TextModel -> this.toTextUiModel(isDarkModeEnabled)
    is ProgressIndicatorModel -> this.toProgressIndicatorUiModel(isDarkModeEnabled)
    is OverlayModel -> this.toOverlayUiModel(isDarkModeEnabled)
    is BottomSheetModel -> this.toBottomSheetUiModel(isDarkModeEnabled)
    is OneByOneModel -> this.toOneByOneUiModel(isDarkModeEnabled)
    is ImageModel -> this.toImageUiModel(isDarkModeEnabled)
    is WhenModel -> this.toWhenUiModel(isDarkModeEnabled)
    is CarouselModel -> this.toCarouselUiModel(isDarkModeEnabled)
    is GroupedModel -> this.toGroupedUiModel(isDarkModeEnabled)
    is ZStackModel -> this.toZStackUiModel(isDarkModeEnabled)
    is IconModel -> this.toIconUiModel(isDarkModeEnabled)
}

/**
 * Searches the tree depth first in child order and returns the first OneByOne, carousel or grouped
 * model, each returned as itself; containers recurse into their children and leaf models give
 * null. For a column whose first child is a text and second a carousel, the text yields null and
 * the carousel is returned. Every child of a when model is searched, not one branch, and a
 * distribution model nested inside another is never reached because the outer one is returned
 * first.
 */
fun UiModel.getDistributionUiModel(): DistributionUiModel? = when (this) {
    is BottomSheetUiModel -> children.firstNotNullOfOrNull { it.getDistributionUiModel() }
    is ResponseButtonUiModel -> null
    is CloseButtonUiModel -> null
    is StaticLinkUiModel -> null
    is ColumnUiModel -> children.firstNotNullOfOrNull { it.getDistributionUiModel() }
    is OneByOneUiModel -> this
    is CarouselUiModel -> this
    is GroupedUiModel -> this
    is OverlayUiModel -> children.firstNotNullOfOrNull { it.getDistributionUiModel() }
    is ProgressIndicatorUiModel -> null
    is RowUiModel -> children.firstNotNullOfOrNull { it.getDistributionUiModel() }
    is RichTextUiModel -> null
    is BasicTextUiModel -> null
    is ImageUiModel -> null
    is BoxUiModel -> children.firstNotNullOfOrNull { it.getDistributionUiModel() }
    is WhenUiModel -> children.firstNotNullOfOrNull { it.getDistributionUiModel() }
    is IndicatorItemUiModel -> null
    is ProgressControlUiModel -> null
    is IconUiModel -> null
    is ToggleButtonUiModel -> null
}

/**
 * Parses the receiver with Utils.parseColor and wraps the int as a Compose color; any
 * RuntimeException from parsing yields Color.Unspecified instead of propagating.
 */
val String.color: Color
    get() {
        return try {
            Color(Utils.parseColor(this))
        } catch (e: RuntimeException) {
            Color.Unspecified
        }
    }

/**
 * Bottom becomes End, Center and Stretch keep their meaning, and any other value becomes Start; a
 * null input stays null so callers can tell an absent value from Start.
 */
fun getVerticalSelfAlignment(alignSelf: VerticalAlignSelf?): AlignmentUiModel? {
    return alignSelf?.let {
        when (it) {
            VerticalAlignSelf.Bottom -> AlignmentUiModel.End
            VerticalAlignSelf.Center -> AlignmentUiModel.Center
            VerticalAlignSelf.Stretch -> AlignmentUiModel.Stretch
            else -> AlignmentUiModel.Start
        }
    }
}

/**
 * Horizontal counterpart of getVerticalSelfAlignment: Center, End and Stretch map across, every
 * other value becomes Start, and null stays null.
 */
fun getHorizontalSelfAlignment(alignSelf: HorizontalAlignSelf?): AlignmentUiModel? {
    return alignSelf?.let {
        when (it) {
            HorizontalAlignSelf.Center -> AlignmentUiModel.Center
            HorizontalAlignSelf.End -> AlignmentUiModel.End
            HorizontalAlignSelf.Stretch -> AlignmentUiModel.Stretch
            else -> AlignmentUiModel.Start
        }
    }
}

/**
 * Builds a stateless style from the default entry of the general properties and of the alignment,
 * arrangement, border, shadow and blur blocks; when containerProperty is null those container
 * fields are null and alignment and arrangement fall back to Start inside
 * transformAnimatableProperties.
 */
fun transformStatelessAnimatableStyleProperties(
    properties: StatelessStylingBlock<GeneralPropertiesModel>,
    containerProperty: ContainerPropertiesStateless?,
) = StatelessStyleUiModel(
    transformAnimatableProperties(
        properties = properties.default,
        containerProperty = ContainerPropertiesModel(
            alignment = containerProperty?.alignments?.default,
            arrangement = containerProperty?.arrangements?.default,
            borderPropertiesModel = containerProperty?.borderPropertiesModels?.default,
            shadow = containerProperty?.shadows?.default,
            blur = containerProperty?.blurs?.default,
        ),
    ),
)

/**
 * Builds one ModifierPropertiesUiModel per interaction state by pairing each state of the general
 * properties with the same state of the container blocks. A container border takes precedence, and
 * borderProperties is used only as the fallback for that state. A state missing from properties
 * yields null for that state even when container blocks define it, so getStateBlockElement then
 * falls back to default.
 */
fun transformBlockStateAnimatableProperties(
    properties: BasicStateBlockModel<GeneralPropertiesModel>,
    containerProperty: ContainerPropertiesBlockState?,
    borderProperties: BasicStateBlockModel<BorderPropertiesModel>? = null,
) = BasicStateBlockUiModel(
    default = transformAnimatableProperties(
        properties = properties.default,
        containerProperty = ContainerPropertiesModel(
            alignment = containerProperty?.alignments?.default,
            arrangement = containerProperty?.arrangements?.default,
            borderPropertiesModel = containerProperty?.borderPropertiesModels?.default
                ?: borderProperties?.default,
            shadow = containerProperty?.shadows?.default,
            gap = containerProperty?.gaps?.default,
            blur = containerProperty?.blurs?.default,
        ),
    ),
    pressed = properties.pressed?.run {
        // Pressed entry, built only from pressed values; a container block without a pressed value
        // contributes null rather than its default, so for example a missing pressed alignment
        // becomes Start, not the default alignment.
        transformAnimatableProperties(
            properties = this,
            containerProperty = ContainerPropertiesModel(
                alignment = containerProperty?.alignments?.pressed,
                arrangement = containerProperty?.arrangements?.pressed,
                borderPropertiesModel = containerProperty?.borderPropertiesModels?.pressed
                    ?: borderProperties?.pressed,
                shadow = containerProperty?.shadows?.pressed,
                gap = containerProperty?.gaps?.pressed,
                blur = containerProperty?.blurs?.pressed,
            ),
        )
    },
    hovered = properties.hovered?.run {
        // Hovered entry, assembled the same way from hovered values only.
        transformAnimatableProperties(
            properties = this,
            containerProperty = ContainerPropertiesModel(
                alignment = containerProperty?.alignments?.hovered,
                arrangement = containerProperty?.arrangements?.hovered,
                borderPropertiesModel = containerProperty?.borderPropertiesModels?.hovered
                    ?: borderProperties?.hovered,
                shadow = containerProperty?.shadows?.hovered,
                gap = containerProperty?.gaps?.hovered,
                blur = containerProperty?.blurs?.hovered,
            ),
        )
    },
    focussed = properties.focussed?.run {
        // Focussed entry, assembled the same way from focussed values only.
        transformAnimatableProperties(
            properties = this,
            containerProperty = ContainerPropertiesModel(
                alignment = containerProperty?.alignments?.focussed,
                arrangement = containerProperty?.arrangements?.focussed,
                borderPropertiesModel = containerProperty?.borderPropertiesModels?.focussed
                    ?: borderProperties?.focussed,
                shadow = containerProperty?.shadows?.focussed,
                gap = containerProperty?.gaps?.focussed,
                blur = containerProperty?.blurs?.focussed,
            ),
        )
    },
    disabled = properties.disabled?.run {
        // Disabled entry, assembled the same way from disabled values only.
        transformAnimatableProperties(
            properties = this,
            containerProperty = ContainerPropertiesModel(
                alignment = containerProperty?.alignments?.disabled,
                arrangement = containerProperty?.arrangements?.disabled,
                borderPropertiesModel = containerProperty?.borderPropertiesModels?.disabled
                    ?: borderProperties?.disabled,
                shadow = containerProperty?.shadows?.disabled,
                gap = containerProperty?.gaps?.disabled,
                blur = containerProperty?.blurs?.disabled,
            ),
        )
    },
)

/**
 * Flattens general, container and text properties into a single ModifierPropertiesUiModel, turning
 * plain numbers into dp or sp units. A null property or nested block leaves the matching field
 * null, except alignment and arrangement, which default to Start.
 */
fun transformAnimatableProperties(
    properties: GeneralPropertiesModel?,
    containerProperty: ContainerPropertiesModel?,
    textProperty: TextStylingPropertiesModel? = null,
): ModifierPropertiesUiModel {
    return ModifierPropertiesUiModel(
        weight = properties?.childPropertiesModel?.weight,
        offset = properties?.spacing?.offset?.run { DpOffset(x.dp, y.dp) },
        minimumHeight = properties?.dimension?.minHeight?.dp,
        minimumWidth = properties?.dimension?.minWidth?.dp,
        maximumHeight = properties?.dimension?.maxHeight?.dp,
        maximumWidth = properties?.dimension?.maxWidth?.dp,
        fixedHeight = properties?.dimension?.fixHeight?.dp,
        fixedWidth = properties?.dimension?.fixWidth?.dp,
        percentageHeight = properties?.dimension?.percentageHeight,
        percentageWidth = properties?.dimension?.percentageWidth,
        widthFactor = properties?.dimension?.width?.let {
            // Any width other than wrap-content gives a factor of 1, wrap-content gives 0, and a
            // missing width leaves the factor null.
            if (it is Width.WrapContent) 0f else 1f
        },
        heightFactor = properties?.dimension?.height?.let {
            // Same rule for height: wrap-content gives 0, any other height 1.
            if (it is Height.WrapContent) 0f else 1f
        },
        shadow = containerProperty?.shadow?.let {
            // A missing blur radius becomes 0 dp and a missing spread 0, so a shadow block with
            // only color and offset still yields a complete shadow model.
            ShadowUiModel(
                color = ThemeColorUiModel(
                    light = it.color.light,
                    dark = it.color.dark,
                ),
                blurRadius = it.blurRadius?.dp ?: 0.dp,
                spreadRadius = it.spreadRadius ?: 0f,
                offset = DpOffset(x = it.offset.x.dp, y = it.offset.y.dp),
            )
        },
        border = containerProperty?.borderPropertiesModel?.let { borderValues ->
            BorderUiModel(
                borderColor = ThemeColorUiModel(
                    light = borderValues.borderColor.light,
                    dark = borderValues.borderColor.dark,
                ),
                borderRadius = borderValues.borderRadius.dp,
                borderWidth = borderValues.borderWidth,
                borderStyle = if (borderValues.borderStyle == BorderStyleModel.Dashed) {
                    // Only the dashed style model maps to dashed; every other border style is
                    // treated as solid.
                    BorderStyleUiModel.Dashed
                } else {
                    BorderStyleUiModel.Solid
                },
                useTopCornerRadius = borderValues.useTopCornerRadius,
            )
        },
        blur = containerProperty?.blur,
        background = properties?.background?.backgroundColor?.let {
            // Background keeps both theme variants; the choice between them is made later by
            // getUiThemeColor.
            ThemeColorUiModel(light = it.light, dark = it.dark)
        },
        padding = properties?.spacing?.padding?.let {
            // Padding sides are read as dp values in start, top, end, bottom order.
            PaddingValues(
                start = it.start.dp,
                top = it.top.dp,
                end = it.end.dp,
                bottom = it.bottom.dp,
            )
        },
        margin = properties?.spacing?.margin?.let {
            // Margin is converted into PaddingValues the same way as padding.
            PaddingValues(
                start = it.start.dp,
                top = it.top.dp,
                end = it.end.dp,
                bottom = it.bottom.dp,
            )
        },
        false,
        rotateZ = properties?.dimension?.rotateZ,
        arrangement = toArrangementUiModel(containerProperty?.arrangement),
        alignment = toAlignmentUiModel(containerProperty?.alignment),
        selfVerticalAlignment = getVerticalSelfAlignment(properties?.childPropertiesModel?.verticalAlignSelf),
        selfHorizontalAlignment = getHorizontalSelfAlignment(properties?.childPropertiesModel?.horizontalAlignSelf),
        gap = containerProperty?.gap,
        textColor = textProperty?.textColor?.run { ThemeColorUiModel(light, dark) },
        fontSize = textProperty?.fontSize?.sp,
        fontWeight = getFontWeight(textProperty?.fontWeight),
        lineLimit = textProperty?.lineLimit,
    )
}

/**
 * Maps flex alignment to the UI alignment; null becomes Start, so an unset alignment looks the
 * same as an explicit FlexStart.
 */
private fun toAlignmentUiModel(alignmentModel: FlexAlignmentModel?): AlignmentUiModel = alignmentModel?.let {
    when (it) {
        FlexAlignmentModel.Center -> AlignmentUiModel.Center
        FlexAlignmentModel.FlexEnd -> AlignmentUiModel.End
        FlexAlignmentModel.FlexStart -> AlignmentUiModel.Start
        FlexAlignmentModel.Stretch -> AlignmentUiModel.Stretch
    }
} ?: AlignmentUiModel.Start

/**
 * Maps flex justification to arrangement with the same null-to-Start rule.
 */
private fun toArrangementUiModel(arrangementModel: FlexJustificationModel?): ArrangementUiModel = arrangementModel?.let {
    when (it) {
        FlexJustificationModel.Center -> ArrangementUiModel.Center
        FlexJustificationModel.FlexEnd -> ArrangementUiModel.End
        FlexJustificationModel.FlexStart -> ArrangementUiModel.Start
    }
} ?: ArrangementUiModel.Start

/**
 * Draws a colored, optionally blurred shadow behind the content as a rounded rectangle grown by
 * spread on every side and moved by the offsets. The component's own rounded area is excluded with
 * a Difference clip, so the shadow paints only outside the shape and never shows under a
 * translucent background.
 */
@Suppress(
    "LongParameterList",
    "ComplexMethod",
    "ReturnCount",
    "CyclomaticComplexMethod",
    "LambdaParameterEventTrailing",
    "CognitiveComplexMethod",
    "ComplexCondition",
)
fun Modifier.coloredShadow(
    color: Color,
    blurRadius: Dp,
    offsetY: Dp,
    offsetX: Dp,
    spread: Float,
    cornerRadiusDp: Dp,
): Modifier {
    return drawBehind {
        drawIntoCanvas { canvas ->
            val paint = Paint()
            // Spread is read as dp; with spread 4 dp, offsetX 2 dp and density 1, the left edge
            // lands at -4 + 2 = -2 px and the right edge at width + 6 px, and top and bottom
            // follow the same rule with offsetY.
            val leftPixel = (0f - spread.dp.toPx()) + offsetX.toPx()
            val topPixel = (0f - spread.dp.toPx()) + offsetY.toPx()
            val rightPixel = this.size.width + spread.dp.toPx() + offsetX.toPx()
            val bottomPixel = this.size.height + spread.dp.toPx() + offsetY.toPx()

            paint.asFrameworkPaint().apply {
                this.color = color.toArgb()
                // A zero radius skips the mask filter, giving a sharp-edged shadow.
                if (blurRadius != 0.dp) {
                    // NORMAL blurs both inside and outside the edge; the inner part is then hidden
                    // by the clip below.
                    maskFilter = (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
                }
            }
            // This path is the component's own rounded outline, used only to cut the shadow out of
            // the component's area.
            val rect = Path().apply {
                addRoundRect(
                    RoundRect(
                        Rect(0f, 0f, this@drawBehind.size.width, this@drawBehind.size.height),
                        CornerRadius(cornerRadiusDp.toPx(), cornerRadiusDp.toPx()),
                    ),
                )
            }
            // Difference keeps drawing only outside the outline, so a shadow with zero spread,
            // zero offset and no blur is hidden completely.
            clipPath(rect, ClipOp.Difference) {
                // Draw the shadow clipped
                canvas.drawPath(
                    Path().apply {
                        addRoundRect(
                            RoundRect(
                                Rect(leftPixel, topPixel, rightPixel, bottomPixel),
                                CornerRadius(cornerRadiusDp.toPx(), cornerRadiusDp.toPx()),
                            ),
                        )
                    },
                    paint,
                )
            }
        }
    }
}

/**
 * Draws a border clipped to shape from four widths in top, end, bottom, start order. A list that
 * does not hold exactly four widths gives a zero-width border. Unequal widths are drawn as four
 * separate lines, and equal widths fall through to a single dashed or solid border.
 */
fun Modifier.multiDimensionalBorder(
    strokeWidths: List<Float>,
    color: Color,
    cornerRadiusDp: Dp,
    strokeStyle: BorderStyleUiModel,
    shape: Shape,
): Modifier {
    if (strokeWidths.size != 4) {
        return clip(shape).then(border(0.dp, color, shape))
    }
    // Any width that differs from the first means the sides cannot share one stroke; widths 1, 2,
    // 1, 2 take this branch while 2, 2, 2, 2 do not.
    if (!strokeWidths.all { it == strokeWidths[0] }) {
        return clip(shape).then(
            composed {
                // composed is needed to read LocalDensity for the dp to pixel conversion of each
                // width and of the corner radius.
                val density = LocalDensity.current
                val dpWidths = strokeWidths.map { with(density) { it.dp.toPx() } }
                val cornerRadiusFloat = with(density) { cornerRadiusDp.toPx() }
                // Dashed style uses the shared 10 pixel dash and gap pattern; solid leaves the
                // path effect null.
                val pathEffect = if (strokeStyle == BorderStyleUiModel.Dashed) {
                    PathEffect.dashPathEffect(
                        floatArrayOf(
                            DashedWidth,
                            DashedSpacing,
                        ),
                        0.0f,
                    )
                } else {
                    null
                }
                then(
                    Modifier.drawWithCache {
                        // Destructuring relies on the order top, end, bottom, start, so the width
                        // list must be given in that order.
                        val (topWidth, endWidth, bottomWidth, startWidth) = dpWidths
                        onDrawWithContent {
                            // The content is drawn first so the border lines sit on top of it.
                            drawContent()
                            // Each side is drawn on its own so that it can have its own width.
                            if (topWidth > 0f) {
                                // A side of zero width is skipped. Each line is inset by half its
                                // width so the whole stroke stays inside the bounds, and it stops
                                // the corner radius short of both ends, so the corners get no
                                // stroke.
                                drawLine(
                                    color = color,
                                    start = Offset(cornerRadiusFloat, topWidth / 2),
                                    end = Offset(size.width - cornerRadiusFloat, topWidth / 2),
                                    strokeWidth = topWidth,
                                    pathEffect = pathEffect,
                                )
                            }
                            if (endWidth > 0f) {
                                // The end side runs down the right edge at x = width - endWidth /
                                // 2; with width 100 px and endWidth 4 px the line sits at x = 98.
                                drawLine(
                                    color = color,
                                    start = Offset(size.width - endWidth / 2, cornerRadiusFloat),
                                    end = Offset(size.width - endWidth / 2, size.height - cornerRadiusFloat),
                                    strokeWidth = endWidth,
                                    pathEffect = pathEffect,
                                )
                            }
                            if (bottomWidth > 0f) {
                                // The bottom side mirrors the top at y = height - bottomWidth / 2.
                                drawLine(
                                    color = color,
                                    start = Offset(cornerRadiusFloat, size.height - bottomWidth / 2),
                                    end = Offset(size.width - cornerRadiusFloat, size.height - bottomWidth / 2),
                                    strokeWidth = bottomWidth,
                                    pathEffect = pathEffect,
                                )
                            }
                            if (startWidth > 0f) {
                                // The start side runs down the left edge at x = startWidth / 2.
                                drawLine(
                                    color = color,
                                    start = Offset(startWidth / 2, cornerRadiusFloat),
                                    end = Offset(startWidth / 2, size.height - cornerRadiusFloat),
                                    strokeWidth = startWidth,
                                    pathEffect = pathEffect,
                                )
                            }
                        }
                    },
                )
            },
        )
    }
    // All four widths are equal here, so the first one stands for every side; a width of 0 becomes
    // Dp.Unspecified rather than 0 dp.
    val borderWidth = if (strokeWidths[0] == 0f) Dp.Unspecified else strokeWidths[0].dp
    return if (strokeStyle == BorderStyleUiModel.Dashed) {
        // The dashed outline follows cornerRadiusDp, not shape, while the clip follows shape.
        clip(shape).then(this.dashedBorder(borderWidth, color, cornerRadiusDp))
    } else {
        clip(shape).then(border(borderWidth, color, shape))
    }
}

/**
 * Draws a dashed rounded rectangle over the full bounds after the content. The drawing lambda is
 * remembered with the pixel stroke width, pixel radius and color as keys, so a density change or a
 * new color rebuilds it while other recompositions reuse it.
 */
fun Modifier.dashedBorder(
    strokeWidth: Dp,
    color: Color,
    cornerRadiusDp: Dp,
): Modifier = composed {
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    val radiusPx = with(density) { cornerRadiusDp.toPx() }
    val borderDrawer: CacheDrawScope.() -> DrawResult = remember(strokeWidthPx, radiusPx, color) {
        {
            // The Stroke is built inside the cache block, which drawWithCache runs again when the
            // drawing size changes.
            val stroke = Stroke(
                width = strokeWidthPx,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(DashedWidth, DashedSpacing), 0f),
            )
            onDrawWithContent {
                drawContent()
                // With no topLeft or size given, the rectangle covers the whole drawing area and
                // its stroke is centred on the outer edge.
                drawRoundRect(
                    color = color,
                    cornerRadius = CornerRadius(radiusPx),
                    style = stroke,
                )
            }
        }
    }
    then(Modifier.drawWithCache(borderDrawer))
}

/**
 * Calls callback with identifier and the new visibility each time the visible share of the
 * component crosses the threshold in either direction. The flag starts false and is remembered per
 * composition, so nothing is reported until the component first reaches half visibility.
 */
fun Modifier.componentVisibilityChange(
    callback: (id: Int, isVisible: Boolean) -> Unit,
    identifier: Int,
): Modifier = composed {
    // The hosting view supplies the window's visible display frame that getVisibilityRatio
    // intersects with.
    val view = LocalView.current
    var isVisible by remember { mutableStateOf(false) }
    // Reports to the callback only when the visible part crosses the threshold.
    onGloballyPositioned { coordinates ->
        val visibleNow = getVisibilityRatio(coordinates, view) >= COMPONENT_VISIBILITY_THRESHOLD_RATIO
        // Comparing with the stored flag suppresses repeated reports, since onGloballyPositioned
        // fires on every position change, such as each scroll step.
        if (visibleNow != isVisible) {
            isVisible = visibleNow
            callback(identifier, visibleNow)
        }
    }
}

/**
 * Returns the share of the component's area inside the window's visible display frame, at most 1.
 * Detached views or coordinates, zero area and no overlap all give 0. For a 100 by 200 px
 * component whose lower half lies outside the frame, the overlap is 100 by 100 and the ratio 10000
 * / 20000 = 0.5.
 */
@VisibleForTesting
internal fun getVisibilityRatio(layoutCoordinates: LayoutCoordinates, rootView: View): Float {
    if (!rootView.isAttachedToWindow || !layoutCoordinates.isAttached) return 0f
    val totalArea = (layoutCoordinates.size.height * layoutCoordinates.size.width).toFloat()
    // A zero-sized component returns early, which also keeps the division below from dividing by
    // zero.
    if (totalArea == 0f) return 0f
    val displayFrame = android.graphics.Rect()
    rootView.getWindowVisibleDisplayFrame(displayFrame)
    // boundsInWindow is already clipped to ancestor bounds, so parts scrolled out of a parent also
    // count as not visible.
    val bound = layoutCoordinates.boundsInWindow()
    val boundRect = displayFrame.toComposeRect()
    val intersection = boundRect.intersect(bound)
    // Disjoint rectangles intersect with a zero or negative extent, which is treated as not
    // visible.
    if (intersection.height <= 0 || intersection.width <= 0) return 0f

    val percentage = intersection.height * intersection.width
    return percentage / totalArea
}

/**
 * Converts the breakpoint map key by key and keeps each value; the keys map one to one, so no
 * entries collapse, and a null map yields an empty map.
 */
fun transformBreakpoints(breakpoints: Map<BreakPointModel, Int>?): Map<BreakPointUiModel, Int> =
    breakpoints?.entries?.associate { entry ->
        val breakPointUiModel = when (entry.key) {
            BreakPointModel.Landscape -> BreakPointUiModel.Landscape
            BreakPointModel.Portrait -> BreakPointUiModel.Portrait
            BreakPointModel.Mobile -> BreakPointUiModel.Mobile
            BreakPointModel.Desktop -> BreakPointUiModel.Desktop
        }
        breakPointUiModel to entry.value
    } ?: emptyMap()

/**
 * A value binding with null text becomes an empty string; a state binding is converted through the
 * name of its state.
 */
fun transformBindingData(data: BindData): BindDataUiModel = when (data) {
    is BindData.State -> BindDataUiModel.State(BindStateUiModel.from(data.state.name))
    is BindData.Value -> BindDataUiModel.Value(data.text ?: "")
    is BindData.Undefined -> BindDataUiModel.Undefined
}

/**
 * A missing overflow setting means Visible; this converter never produces Clip.
 */
fun transformOverflow(overflow: ContainerOverflowModel?): OverflowUiModel = when (overflow) {
    null, ContainerOverflowModel.Visible -> OverflowUiModel.Visible
    ContainerOverflowModel.Hidden -> OverflowUiModel.Hidden
    ContainerOverflowModel.Scroll -> OverflowUiModel.Scroll
    ContainerOverflowModel.Auto -> OverflowUiModel.Auto
}

/**
 * Maps a blur radius to an alpha that falls by a quarter per unit of radius: radius 0 gives 1,
 * radius 1 gives 0.75 and radius 2 gives 0.5625.
 */
fun blurRadiusToAlpha(radius: Float): Float {
    val modifier = 1f
    return modifier * 0.75.pow(radius.toDouble()).toFloat()
}

/**
 * Composable because the scroll branches remember their scroll state; that state is kept only
 * while the same branch is taken on each recomposition.
 */
@SuppressLint("ComposableModifierFactory")
@Composable
fun Modifier.overflow(overflow: OverflowUiModel, orientation: Orientation, shape: Shape? = null): Modifier =
    when (overflow) {
        // Nothing to do, as this is the default behaviour.
        OverflowUiModel.Visible -> this
        OverflowUiModel.Hidden -> this.then(Modifier.clipToBounds())
        // Clip uses the given shape when one is passed and falls back to the rectangular bounds
        // otherwise.
        OverflowUiModel.Clip -> shape?.let { this.then(Modifier.clip(it)) } ?: this.then(Modifier.clipToBounds())
        // Auto is treated exactly like Scroll, adding scrolling along the given orientation.
        OverflowUiModel.Scroll, OverflowUiModel.Auto -> {
            if (orientation == Orientation.Vertical) {
                this.then(Modifier.verticalScroll(rememberScrollState()))
            } else {
                this.then(Modifier.horizontalScroll(rememberScrollState()))
            }
        }
    }

/**
 * Only Internally and Passthrough have their own targets; a null receiver or any other value opens
 * externally.
 */
fun LinkOpenTarget?.getLinkTarget(): LinkTarget {
    return when (this) {
        LinkOpenTarget.Internally -> LinkTarget.Internal
        LinkOpenTarget.Passthrough -> LinkTarget.Passthrough
        else -> LinkTarget.External
    }
}

/**
 * Picks the styling entry for one breakpoint and interaction state; an index outside the list or a
 * null list gives null. States are checked in the order pressed, focused, hovered, disabled, and
 * the first one that is active and defined wins, otherwise default is used. A pressed and focused
 * element with no pressed entry gets its focussed entry, and a disabled element with no disabled
 * entry gets default.
 */
fun <T> getStateBlockElement(
    pseudoState: PseudoState,
    breakpointIndexToAccess: Int,
    stateBlock: List<BasicStateBlockUiModel<T>>?,
): T? {
    val target = stateBlock?.getOrNull(breakpointIndexToAccess)
    val default = target?.default
    val pressed = target?.pressed
    val focussed = target?.focussed
    val hovered = target?.hovered
    val disabled = target?.disabled
    return when {
        pseudoState.isPressed && pressed != null -> pressed
        pseudoState.isFocused && focussed != null -> focussed
        pseudoState.isHovered && hovered != null -> hovered
        pseudoState.isDisabled && disabled != null -> disabled
        else -> default
    }
}

/**
 * In dark mode a missing dark variant falls back to light; in light mode the dark variant is
 * ignored.
 */
fun ThemeColorUiModel.getUiThemeColor(isDarkMode: Boolean) = if (isDarkMode) {
    dark ?: light
} else {
    light
}

/**
 * Stretch has no horizontal Alignment counterpart and maps to Start, as Start itself does.
 */
fun AlignmentUiModel.toHorizontalAlignment(): Alignment.Horizontal {
    return when (this) {
        AlignmentUiModel.Center -> Alignment.CenterHorizontally
        AlignmentUiModel.End -> Alignment.End
        else -> Alignment.Start
    }
}

/**
 * End means Bottom vertically; Stretch and Start both map to Top.
 */
fun AlignmentUiModel.toVerticalAlignment(): Alignment.Vertical {
    return when (this) {
        AlignmentUiModel.Center -> Alignment.CenterVertically
        AlignmentUiModel.End -> Alignment.Bottom
        else -> Alignment.Top
    }
}
