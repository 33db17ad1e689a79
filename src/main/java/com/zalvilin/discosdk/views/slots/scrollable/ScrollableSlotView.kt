/*
 * Shows a horizontally scrolling row of recommendation tiles, with an optional heading above it. A
 * vertical container holds the heading label and a horizontal scroll view, which wraps the tile
 * row. Init nests these views and then fills the row from the group's recommendations. Each
 * stacked-tile recommendation becomes a SlotItemView whose display, view and click callbacks fire
 * events tagged with the scrollable slot target. checkVisibility forwards to the tiles in the row.
 */
package com.zalvilin.discosdk.views.slots.scrollable

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.zalvilin.discosdk.DiscoEvent
import com.zalvilin.discosdk.StyleOptions
import com.zalvilin.discosdk.events.UserActionEvent
import com.zalvilin.discosdk.events.UserActionEventHandler
import com.zalvilin.discosdk.extensions.getDp
import com.zalvilin.discosdk.fonts.Weight
import com.zalvilin.discosdk.fonts.setStyleFont
import com.zalvilin.discosdk.models.Offer
import com.zalvilin.discosdk.models.Recommendation
import com.zalvilin.discosdk.models.RecommendationGroup
import com.zalvilin.discosdk.utils.UrlOpener
import com.zalvilin.discosdk.views.SlotItemView
import com.zalvilin.discosdk.views.SlotView
import com.zalvilin.discosdk.views.slots.scrollable.layouts.StackedTileLayoutView

internal class ScrollableSlotView(
    context: Context,
    style: StyleOptions,
    position: Position,
    recommendationGroup: RecommendationGroup,
    eventHandler: UserActionEventHandler
) :
    SlotView(context, style, position) {

    /**
     * Kept as properties so the callbacks built in setup can still reach them after construction.
     */
    val style = style
    val eventHandler = eventHandler

    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    private val headingLabel: TextView = TextView(context).apply {
        text = recommendationGroup.heading
        textSize = 16f
        setStyleFont(style, Weight.Bold)
        setTextColor(Color.parseColor("#3E3E3E"))
        setPadding(style.slotSidePadding.getDp(), 0, style.slotSidePadding.getDp(), 0)
        maxLines = 1
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        // GONE rather than INVISIBLE, so a group without a heading leaves no empty line above the
        // tiles.
        visibility = if (recommendationGroup.heading != null) View.VISIBLE  else View.GONE
    }

    private val scrollView: HorizontalScrollView  = HorizontalScrollView(context).apply {
        isHorizontalScrollBarEnabled = false
        // The 8dp gap between heading and tiles is added only when the heading is shown.
        setPadding(0, if (recommendationGroup.heading != null) 8.getDp() else 0.getDp(), 0, 0)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * WRAP_CONTENT width lets the row grow wider than the scroll view, which is what makes it
     * scrollable.
     */
    private val contentContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    init {
        // The row goes inside the scroll view, and the heading is added before the scroll view so
        // it sits on top.
        scrollView.addView(contentContainer)

        container.addView(headingLabel)
        container.addView(scrollView)
        addView(container)

        // Runs after all property initializers above, because they are declared before this init
        // block.
        setup(recommendationGroup.recommendations)
    }

    private fun setup (recommendations: List<Recommendation>) {
        recommendations.forEachIndexed { i, recommendation ->
            when (recommendation.offer.metadata.layoutType) {
                // Only this layout type produces a tile.
                Offer.LayoutType.STACKED_TILE -> {
                    contentContainer.addView(
                        SlotItemView(
                            context,
                            style,
                            onDisplay = {
                                eventHandler.fire(UserActionEvent.BrandDisplay(recommendation, DiscoEvent.InitiatingTarget.SCROLLABLE_SLOT))
                            },
                            onView = {
                                eventHandler.fire(UserActionEvent.BrandView(recommendation,  DiscoEvent.InitiatingTarget.SCROLLABLE_SLOT))
                            },
                            content = {
                                StackedTileLayoutView(recommendation, style, {
                                    // If the offer has no assets, the click event carries null.
                                    // The target URL opens after the event is fired.
                                    eventHandler.fire(UserActionEvent.BrandClick(recommendation, recommendation.offer.assets.firstOrNull(), DiscoEvent.InitiatingTarget.SCROLLABLE_SLOT_TILE))
                                    UrlOpener.open(context, recommendation.offer.targetUrl)
                                })
                            }
                        ).apply {
                            layoutParams = ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Margins use the index in the full list, so skipped
                                // recommendations still count. With three tiles, tile 0 gets
                                // slotSidePadding on the left and tiles 1 and 2 get SPACING (9dp).
                                // Only tile 2 gets PADDING (16dp) on the right. If the first or
                                // last recommendation is skipped, no tile gets the matching edge
                                // margin.
                                leftMargin = if (i == 0) style.slotSidePadding.getDp() else SPACING
                                rightMargin = if (i == recommendations.lastIndex) PADDING else 0
                            }
                        }
                    )
                }
                else -> {
                    // Only this recommendation is skipped; later recommendations are still
                    // added.
                    return@forEachIndexed
                }
            }
        }
    }

    /**
     * The safe cast passes over any child that is not a SlotItemView.
     */
    override fun checkVisibility() {
        contentContainer.children.forEach { child ->
            (child as? SlotItemView)?.checkVisibility()
        }
    }

    companion object {
        /**
         * Converted once, when the companion is first used, and shared by every instance.
         */
        val SPACING = 9.getDp()
        val PADDING = 16.getDp()

    }

}
