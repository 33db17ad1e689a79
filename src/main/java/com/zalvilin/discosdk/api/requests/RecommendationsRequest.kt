/*
 * Builds the POST request that fetches recommendations, sending the caller's attribute map
 * unchanged as the body and decoding the reply as a RecommendationsResponse.
 */
package com.zalvilin.discosdk.api.requests

import com.zalvilin.discosdk.api.ApiRequest
import com.zalvilin.discosdk.api.HttpMethod
import com.zalvilin.discosdk.api.responses.RecommendationsResponse

/**
 * An [ApiRequest] for retrieving the server [RecommendationsResponse]
 */
internal class RecommendationsRequest(
    private val format: String?,
    private val attributes: Map<String, Any>
): ApiRequest<RecommendationsResponse> {

    override val method: HttpMethod = HttpMethod.POST
    /**
     * A format of x gives /recommendations?format=x; a null format gives the bare path.
     */
    override val path: String get() = format?.let { "/recommendations?format=$it" } ?: "/recommendations"
    override val deserializer = RecommendationsResponse.serializer()

    override fun body(): Map<String, Any> = attributes
}
