/*
 * Pages through a fixed list of recommendations inside a SlotView, keeping the current index in
 * page and the current child in itemView. showPage replaces the child for each index and reports
 * the index to onPageChange. Once the index passes the end, it hands the slot to onRemove instead.
 * Each page's Compose layout is chosen by the offer's layout type. Its callbacks fire user action
 * events on the shared eventHandler before opening links, copying a promo code or moving to the
 * next page.
 */
package com.zalvilin.discosdk.views.slots.hero

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.Composable
import com.zalvilin.discosdk.DiscoEvent
import com.zalvilin.discosdk.StyleOptions
import com.zalvilin.discosdk.events.UserActionEvent
import com.zalvilin.discosdk.events.UserActionEventHandler
import com.zalvilin.discosdk.models.Offer
import com.zalvilin.discosdk.models.Recommendation
import com.zalvilin.discosdk.utils.UrlOpener
import com.zalvilin.discosdk.views.SlotItemView
import com.zalvilin.discosdk.views.SlotView
import com.zalvilin.discosdk.views.slots.hero.layouts.BannerVisualLayout
import com.zalvilin.discosdk.views.slots.hero.layouts.BrandVisualLayout
import com.zalvilin.discosdk.views.slots.hero.layouts.TextImageLayout

/**
 * Shows one recommendation at a time. Accepting or declining moves to the next one; after the
 * last one the slot asks to be removed.
 */
internal class HeroSlotView(
    context: Context,
    private val style: StyleOptions,
    position: Position,
    private val recommendations: List<Recommendation>,
    private val eventHandler: UserActionEventHandler,
    private val onPageChange: (Int) -> Unit,
    private val onRemove: (HeroSlotView) -> Unit,
) : SlotView(context, style, position) {

    private var page = 0
    private var itemView: SlotItemView? = null

    init {
        // The first page is shown during construction. With an empty list, index 0 is already past
        // lastIndex (-1), so onRemove runs from the constructor and no page ever appears.
        showPage(0)
    }

    private fun showPage(index: Int) {
        removeAllViews()
        // itemView is cleared before the bounds check, so checkVisibility has nothing to forward
        // to once the slot is finished.
        itemView = null
        // With three recommendations, lastIndex is 2. Accepting on page 2 calls showPage(3), and
        // the slot removes itself instead of indexing past the end, with page left at 2.
        if (index > recommendations.lastIndex) {
            onRemove(this)
            return
        }
        page = index
        onPageChange(index)
        val recommendation = recommendations[index]
        // Both display callbacks fire events with the INLINE_SLOT target. When they fire is left
        // to SlotItemView.
        val view = SlotItemView(
            context,
            style,
            onDisplay = {
                eventHandler.fire(UserActionEvent.BrandDisplay(recommendation, DiscoEvent.InitiatingTarget.INLINE_SLOT))
            },
            onView = {
                eventHandler.fire(UserActionEvent.BrandView(recommendation, DiscoEvent.InitiatingTarget.INLINE_SLOT))
            },
        ) {
            Layout(recommendation)
        }
        itemView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    @Composable
    private fun Layout(recommendation: Recommendation) {
        val offer = recommendation.offer
        val onAccept: () -> Unit = {
            eventHandler.fire(UserActionEvent.BrandClick(recommendation, offer.assets.firstOrNull(), DiscoEvent.InitiatingTarget.INLINE_ACTION_BUTTON))
            UrlOpener.open(context, offer.targetUrl)
            // Posted, so the composition that called this is not torn down inside its own callback.
            post { showPage(page + 1) }
        }
        val onDecline: () -> Unit = {
            eventHandler.fire(UserActionEvent.ElementClick(recommendation, DiscoEvent.InitiatingTarget.INLINE_NAV_FORWARD))
            post { showPage(page + 1) }
        }
        // An asset without its own target URL opens the offer's URL instead.
        val onTapAsset: (Offer.Asset) -> Unit = { asset ->
            eventHandler.fire(UserActionEvent.BrandClick(recommendation, asset, DiscoEvent.InitiatingTarget.INLINE_ASSET_TILE))
            UrlOpener.open(context, asset.targetUrl ?: offer.targetUrl)
        }
        // Does nothing when the offer has no code. The clip label is the offer heading, or the
        // code itself when there is no heading.
        val onExpandPromoCode: () -> Unit = {
            offer.metadata.code?.let { code ->
                context.getSystemService(ClipboardManager::class.java)
                    ?.setPrimaryClip(ClipData.newPlainText(offer.heading ?: code, code))
            }
        }
        // Any layout type other than banner or brand visual falls back to TextImageLayout.
        // BannerVisualLayout is the one layout given no asset tap handler.
        when (offer.metadata.layoutType) {
            Offer.LayoutType.BANNER_VISUAL ->
                BannerVisualLayout(recommendation, style, onAccept, onDecline, onExpandPromoCode)
            Offer.LayoutType.BRAND_VISUAL ->
                BrandVisualLayout(recommendation, style, onAccept, onDecline, onTapAsset, onExpandPromoCode)
            else ->
                TextImageLayout(recommendation, style, onAccept, onDecline, onTapAsset, onExpandPromoCode)
        }
    }

    override fun checkVisibility() {
        // Forwards to the current page's item view. Nothing happens once the slot has run past its
        // last page.
        itemView?.checkVisibility()
    }
}
