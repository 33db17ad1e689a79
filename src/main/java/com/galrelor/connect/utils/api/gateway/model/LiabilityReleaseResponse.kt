/*
 * Puts one liability release resource, plus optional meta, links and included resources, into the
 * generic single-resource document.
 */
package com.galrelor.connect.utils.api.gateway.model

class LiabilityReleaseResponse(meta: JsonMeta? = null, links: Map<String, String>? = null, data: JsonResource<LiabilityReleaseAttributes>? = null, included: Array<JsonResource<*>>? = null) : JsonApiDocumentSingle<LiabilityReleaseAttributes>(meta, links, data, included)
