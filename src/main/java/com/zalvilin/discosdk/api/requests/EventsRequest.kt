package com.zalvilin.discosdk.api.requests

import com.zalvilin.discosdk.api.ApiRequest
import com.zalvilin.discosdk.api.HttpMethod
import com.zalvilin.discosdk.api.responses.EmptyResponse
import com.zalvilin.discosdk.events.UserActionEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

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
     * The time is taken when the request is built, not when the body is produced or sent.
     */
    private val datetime = Date()

    override val method: HttpMethod = HttpMethod.POST
    override val path: String = "/events"
    /**
     * The 'Z' is literal text, so the UTC time zone below is what makes it true; Locale.US keeps
     * the digits ASCII.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).also {
        it.timeZone = TimeZone.getTimeZone("UTC")
    }
    override val deserializer = EmptyResponse.serializer()

    override fun body(): Map<String, Any> = mutableMapOf<String, Any>(
        "session_id" to sessionId,
        "event_name" to event.name,
        "event_datetime" to formatter.format(datetime),
        "flow_session" to flowSessionId,
        "long_flow_session" to longFlowSessionId,
    ).apply {
        // Optional fields are left out of the body when null rather than sent as null.
        event.initiatingTarget?.let { this["initiating_target"] = it }
        event.brandProperties?.let { this["brand_properties"] = it }
        event.assetId?.let { this["asset_id"] = it }
    }
}
