/*
 * Builds the inline widget as a vertical stack. load clears earlier children, adds one hero or
 * scrollable slot view per recommendation group with the configured spacing between slots, then
 * appends a Compose footer. Visibility checks fan out from the widget's own tracker to every slot
 * still listed. A hero slot can remove itself, and the placement-removal callback runs once no
 * slot remains.
 */
package com.zalvilin.discosdk.views

import android.content.Context
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import com.zalvilin.discosdk.DiscoEvent
import com.zalvilin.discosdk.StyleOptions
import com.zalvilin.discosdk.events.UserActionEvent
import com.zalvilin.discosdk.events.UserActionEventHandler
import com.zalvilin.discosdk.events.VisibilityTracker
import com.zalvilin.discosdk.models.Footer
import com.zalvilin.discosdk.models.RecommendationGroup
import com.zalvilin.discosdk.utils.UrlOpener
import com.zalvilin.discosdk.views.footer.FooterEvents
import com.zalvilin.discosdk.views.footer.FooterView
import com.zalvilin.discosdk.views.slots.hero.HeroSlotView
import com.zalvilin.discosdk.views.slots.scrollable.ScrollableSlotView

internal class WidgetView(
    context: Context,
    private val eventHandler: UserActionEventHandler
) : LinearLayout(context) {

    /**
     * Assigned by the owner; it is invoked when a hero removal leaves no slots, and nothing
     * happens while it is null.
     */
    internal var onRemovePlacement: (() -> Unit)? = null

    private val visibilityTracker = VisibilityTracker(
        view = this,
        onDisplay = { eventHandler.fire(UserActionEvent.WidgetDisplay) },
        onView = { eventHandler.fire(UserActionEvent.WidgetView) }
    )

    /**
     * Tracks only slot children, not the footer, so visibility checks and the emptiness test after
     * a hero removal see current slots.
     */
    private val slotViews = mutableListOf<SlotView>()

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The widget's own tracker is checked first, then each slot in insertion order.
     */
    fun checkVisibility() {
        visibilityTracker.checkVisibility()
        slotViews.forEach { it.checkVisibility() }
    }

    fun load(
        recommendationGroups: List<RecommendationGroup>,
        footer: Footer,
        style: StyleOptions
    ) {
        setBackgroundColor(style.widgetBackgroundColor)

        // Clearing both the children and the list lets load run again without stale slots or a
        // duplicate footer.
        removeAllViews()
        slotViews.clear()

        recommendationGroups.forEachIndexed { i, group ->
            val position = SlotView.Position.from(i, recommendationGroups.size)
            val slotView = when (group.slotContext) {
                // On removal, footer pagination is hidden and the view is dropped from both the
                // layout and the list before emptiness is tested.
                RecommendationGroup.SlotContext.HERO ->
                    HeroSlotView(
                        context,
                        style,
                        position,
                        group.recommendations,
                        eventHandler,
                        onPageChange = { FooterEvents.updatePage(it) },
                        onRemove = { view ->
                            FooterEvents.hidePagination()
                            removeView(view)
                            slotViews.remove(view)
                            if (slotViews.isEmpty()) onRemovePlacement?.invoke()
                        }
                    )
                RecommendationGroup.SlotContext.SCROLLABLE ->
                    ScrollableSlotView(context, style, position, group, eventHandler)
            }
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Only the last slot has no margin, so with spacing 12 and three groups the first
                // two get 12 and the footer sits directly below the third.
                bottomMargin = if (i != recommendationGroups.lastIndex) style.slotVerticalSpacing else 0
            }
            slotViews.add(slotView)
            addView(slotView, params)
        }

        val heroCount = recommendationGroups.count {
            it.slotContext == RecommendationGroup.SlotContext.HERO
        }
        // A page count is passed only when there is exactly one hero group; one hero with 4
        // recommendations gives 4, while zero or several heroes give null.
        val heroPageCount = if (heroCount == 1) {
            recommendationGroups.first { it.slotContext == RecommendationGroup.SlotContext.HERO }.recommendations.size
        } else {
            null
        }

        // Each footer tap fires a click event with no item and the matching footer target, then
        // opens the attribution or privacy URL.
        val footerView = ComposeView(context).apply {
            setContent {
                FooterView(
                    footer = footer,
                    totalPages = heroPageCount,
                    style = style,
                    onTapDisco = {
                        eventHandler.fire(UserActionEvent.ElementClick(null, DiscoEvent.InitiatingTarget.INLINE_FOOTER_DISCO))
                        UrlOpener.open(context, footer.attributionDetails.targetUrl)
                    },
                    onTapPrivacyPolicy = {
                        eventHandler.fire(UserActionEvent.ElementClick(null, DiscoEvent.InitiatingTarget.INLINE_FOOTER_PRIVACY))
                        UrlOpener.open(context, footer.privacyPolicy.targetUrl)
                    }
                )
            }
        }
        // Added after the loop, so the footer is always the last child.
        addView(
            footerView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )
    }
}
