/*
 * Builds the POST request that reports one user action, and maps each UserActionEvent subtype to
 * the fields it sends. The body always holds the three session ids, the event name and a UTC
 * timestamp. The extension properties below decide, per subtype, whether an initiating target,
 * brand properties taken from the recommendation, or an asset id are added. Brand display, view
 * and click and element click events carry a target and may carry brand properties; only brand
 * clicks can carry an asset id.
 */
package com.zalvilin.discosdk.api.requests

import com.zalvilin.discosdk.api.ApiRequest
import com.zalvilin.discosdk.api.HttpMethod
import com.zalvilin.discosdk.api.responses.EmptyResponse
import com.zalvilin.discosdk.events.UserActionEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import com.zalvilin.discosdk.DiscoEvent.InitiatingTarget
import com.zalvilin.discosdk.models.Recommendation

/**
 * An [ApiRequest] for reporting a user interaction/action on the content displayed.
 */
internal class EventsRequest(
    private val event: UserActionEvent,
    private val sessionId: String,
    private val flowSessionId: String,
    private val longFlowSessionId: String,
) : ApiRequest<EmptyResponse> {

    /**
     * Captured once when the request object is built, so the reported time is creation time rather
     * than send time, and repeated body() calls give the same value.
     */
    private val datetime = Date()

    override val method: HttpMethod = HttpMethod.POST
    override val path: String = "/events"
    /**
     * The pattern writes a literal Z, so the zone must be UTC for that suffix to be true; e.g.
     * 14:05:09.120 local time at UTC+2 is sent as 12:05:09.120Z.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).also {
        it.timeZone = TimeZone.getTimeZone("UTC")
    }
    override val deserializer = EmptyResponse.serializer()

    /**
     * A mutable map lets optional fields be added only when they have a value, so missing values
     * are left out rather than sent as null.
     */
    override fun body(): Map<String, Any> = mutableMapOf<String, Any>(
        "session_id" to sessionId,
        "event_name" to event.name,
        "event_datetime" to formatter.format(datetime),
        "flow_session" to flowSessionId,
        "long_flow_session" to longFlowSessionId,
    ).apply {
        // Each optional key is added only for subtypes whose extension returns non-null; e.g. a
        // WidgetLoad event sends just the five base fields.
        event.initiatingTarget?.let { this["initiating_target"] = it }
        event.brandProperties?.let { this["brand_properties"] = it }
        // asset_id appears only for a BrandClick whose asset is non-null.
        event.assetId?.let { this["asset_id"] = it }
    }
}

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
    // Strings are written out rather than taken from the constant names, so the values sent stay
    // fixed even if constants are renamed.
    InitiatingTarget.INLINE_ACTION_BUTTON -> "INLINE_ACTION_BUTTON"
    InitiatingTarget.INLINE_ASSET_TILE -> "INLINE_ASSET_TILE"
    InitiatingTarget.INLINE_NAV_FORWARD -> "INLINE_NAV_FORWARD"
    InitiatingTarget.INLINE_FOOTER_DISCO -> "INLINE_FOOTER_DISCO"
    InitiatingTarget.INLINE_FOOTER_PRIVACY -> "INLINE_FOOTER_PRIVACY"
    InitiatingTarget.INLINE_SLOT -> "INLINE_SLOT"
    InitiatingTarget.SCROLLABLE_SLOT -> "SCROLLABLE_SLOT"
    InitiatingTarget.SCROLLABLE_SLOT_TILE -> "SCROLLABLE_SLOT_TILE"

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
