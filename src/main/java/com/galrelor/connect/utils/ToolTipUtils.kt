/*
 * Builds a Balloon tooltip with one fixed style: a white card with rounded corners, an arrow
 * aligned to the anchor, full-width ratio with side margins, a circular animation and a
 * semi-transparent overlay with an oval cutout. The balloon is bound to the given lifecycle owner.
 * After it is built, the title and body text views in the inflated layout are filled from the
 * given strings.
 */
package com.galrelor.connect.utils

import android.content.Context
import android.graphics.Point
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.galrelor.connect.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayOval

object ToolTipUtils {

    private const val CORNER_RADIUS = 4f
    private const val ARROW_SIZE = 20
    private const val ARROW_POSITIONING = 0.5f
    private const val TOOLTIP_MARGIN = 16 // dp
    private const val WIDTH_RATIO = 1f

    const val ANIMATION_DELAY = 300L
    const val VERTICAL_TOOLTIP_OFFSET = 20
    const val PROFILE_TOOLTIP_HEIGHT = 140

    /**
     * JvmOverloads gives Java callers versions that leave out the trailing overlayPoint and
     * tooltipHeight. A null tooltipHeight makes the balloon wrap its content height.
     */
    @JvmStatic
    @JvmOverloads
    fun createBasicToolTip(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        titleString: String?,
        messageString: String?,
        arrowOrientation: ArrowOrientation,
        overlayPoint: Point? = null,
        tooltipHeight: Int? = null
    ): Balloon = Balloon.Builder(context)
        .setLayout(R.layout.view_tooltip_generic_title_message)
        .setArrowSize(ARROW_SIZE)
        .setArrowOrientation(arrowOrientation)
        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
        .setArrowPosition(ARROW_POSITIONING)
        .setDismissWhenClicked(true)
        .setWidthRatio(WIDTH_RATIO)
        .setHeight(tooltipHeight ?: BalloonSizeSpec.WRAP)
        .setIsVisibleOverlay(true)
        .setOverlayColorResource(R.color.semi_transparent)
        .apply {
            // When no point is given, the overlay position is left at the library default.
            overlayPoint?.let { setOverlayPosition(it) }
        }
        .setOverlayShape(BalloonOverlayOval)
        .setCornerRadius(CORNER_RADIUS)
        .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        .setBalloonAnimation(BalloonAnimation.CIRCULAR)
        .setLifecycleOwner(lifecycleOwner)
        .setMarginRight(TOOLTIP_MARGIN)
        .setMarginLeft(TOOLTIP_MARGIN)
        .apply { build() }
        .build()
        .apply {
            // Text is set on the built balloon's content view. A null string keeps the layout's
            // own text, and the safe call skips a view id that is not found.
            titleString?.let {
                getContentView().findViewById<TextView>(R.id.tooltip_title)?.text =
                    titleString
            }
            messageString?.let {
                getContentView().findViewById<TextView>(R.id.tooltip_body)?.text =
                    messageString
            }
        }
}
