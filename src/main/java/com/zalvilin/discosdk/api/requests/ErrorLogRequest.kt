/*
 * Builds the POST request that sends one log entry to the events log endpoint, always tagged with
 * the fixed source ANDROID_SDK. The session id rides inside a nested context map.
 */
package com.zalvilin.discosdk.api.requests

import com.zalvilin.discosdk.api.ApiRequest
import com.zalvilin.discosdk.api.HttpMethod
import com.zalvilin.discosdk.api.responses.EmptyResponse
import com.zalvilin.discosdk.utils.LogLevel

/**
 * An [ApiRequest] for sending a log entry
 */
internal class ErrorLogRequest(
    private val level: LogLevel,
    private val sessionId: String?,
    private val message: String
) : ApiRequest<EmptyResponse> {
    override val method: HttpMethod = HttpMethod.POST
    override val path: String = "/events/logs/"
    /**
     * No response content is read, so the empty object's serializer is all that is needed.
     */
    override val deserializer = EmptyResponse.serializer()

    override fun body(): Map<String, Any> = mapOf(
        "level" to level.name,
        "message" to message,
        // Null context values are left out
        "context" to mapOf("session_id" to sessionId).filterValues { it != null },
        "source" to "ANDROID_SDK"
    )
}
