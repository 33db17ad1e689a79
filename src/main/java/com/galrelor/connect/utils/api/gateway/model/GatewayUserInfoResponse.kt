/*
 * Single-resource document for user info: data is one resource rather than an array, so it goes to
 * JsonApiDocumentSingle.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayUserInfoResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: JsonResource<UserInfoAttributes>? = null,
    included: Array<JsonResource<*>>? = null,
) : JsonApiDocumentSingle<UserInfoAttributes>(meta, links, data, included)
