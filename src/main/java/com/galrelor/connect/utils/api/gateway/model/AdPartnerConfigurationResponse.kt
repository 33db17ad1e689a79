/*
 * Single-resource JSON:API document whose data is an AdPartnerConfigurationResponseResource; meta,
 * links and included default to null, but data has no default and must always be passed, even as
 * null.
 */
package com.galrelor.connect.utils.api.gateway.model

class AdPartnerConfigurationResponse(meta: JsonMeta? = null,
                                     links: Map<String, String>? = null,
                                     data: AdPartnerConfigurationResponseResource?,
                                     included: Array<JsonResource<*>>? = null
) : JsonApiDocumentSingle<AdPartnerConfigurationAttributes>(meta, links, data, included)
