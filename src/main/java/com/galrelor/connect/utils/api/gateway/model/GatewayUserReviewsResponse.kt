/*
 * List document of user reviews, forwarding meta, links, data and included to JsonApiDocument; any
 * may be null.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayUserReviewsResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: Array<JsonResource<UserReviewAttributes>>? = null,
    included: Array<JsonResource<*>>? = null,
) : JsonApiDocument<UserReviewAttributes>(meta, links, data, included)
