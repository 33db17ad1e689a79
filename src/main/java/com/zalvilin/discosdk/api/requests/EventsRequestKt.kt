@file:JvmName("EventsRequestKt")

package com.zalvilin.discosdk.api.requests

import com.zalvilin.discosdk.DiscoEvent.InitiatingTarget
import com.zalvilin.discosdk.events.UserActionEvent
import com.zalvilin.discosdk.models.Recommendation

/**
 * The name of the event
 */
internal val UserActionEvent.name get(): String = when(this) {
    is UserActionEvent.WidgetLoad -> "WIDGET_LOAD"
    is UserActionEvent.WidgetDisplay -> "WIDGET_DISPLAY"
    is UserActionEvent.WidgetView -> "WIDGET_VIEW"
    is UserActionEvent.BrandDisplay -> "BRAND_DISPLAY"
    is UserActionEvent.BrandView -> "BRAND_VIEW"
    is UserActionEvent.BrandClick -> "BRAND_CLICK"
    is UserActionEvent.ElementClick -> "ELEMENT_CLICK"
}

/**
 * The name of the initiating target for the [UserActionEvent]
 */
internal val UserActionEvent.initiatingTarget get() = when(this) {
    is UserActionEvent.BrandDisplay -> target.targetName
    is UserActionEvent.BrandView -> target.targetName
    is UserActionEvent.BrandClick -> target.targetName
    is UserActionEvent.ElementClick -> target.targetName
    else -> null
}

/**
 * The [InitiatingTarget] property name
 */
private val InitiatingTarget.targetName: String get() = when(this) {
    // Wire names are written out rather than taken from the enum's name, so renaming a constant
    // won't change what is sent. For example, INLINE_ACTION_BUTTON gives "INLINE_ACTION_BUTTON".
    // The when has no else branch, so adding an InitiatingTarget constant fails to compile until
    // it is mapped here.
    InitiatingTarget.INLINE_ACTION_BUTTON -> "INLINE_ACTION_BUTTON"
    InitiatingTarget.INLINE_ASSET_TILE -> "INLINE_ASSET_TILE"
    InitiatingTarget.INLINE_NAV_FORWARD -> "INLINE_NAV_FORWARD"
    InitiatingTarget.INLINE_FOOTER_DISCO -> "INLINE_FOOTER_DISCO"
    InitiatingTarget.INLINE_FOOTER_PRIVACY -> "INLINE_FOOTER_PRIVACY"
    InitiatingTarget.INLINE_SLOT -> "INLINE_SLOT"
    InitiatingTarget.SCROLLABLE_SLOT -> "SCROLLABLE_SLOT"
    InitiatingTarget.SCROLLABLE_SLOT_TILE -> "SCROLLABLE_SLOT_TILE"

    // Close targets map the same way as the inline and scrollable ones.
    InitiatingTarget.CLOSE_BUTTON -> "CLOSE_BUTTON"
    InitiatingTarget.CLOSE_BACKDROP -> "CLOSE_BACKDROP"
}

/**
 * Builds a brand properties map from the given [Recommendation]
 */
private fun Recommendation.props() = mapOf(
    "offer_id" to offer.id,
    "advertiser_id" to advertiser.id,
    "insertion_id" to insertionId
)

/**
 * The related brand properties for the [UserActionEvent]
 */
internal val UserActionEvent.brandProperties get() = when(this) {
    is UserActionEvent.BrandDisplay -> recommendation.props()
    is UserActionEvent.BrandView -> recommendation.props()
    is UserActionEvent.BrandClick -> recommendation.props()
    is UserActionEvent.ElementClick -> recommendation?.props()
    else -> null
}

/**
 * The related asset id for the [UserActionEvent]
 */
internal val UserActionEvent.assetId get() = when(this) {
    is UserActionEvent.BrandClick -> asset?.id
    else -> null
}
