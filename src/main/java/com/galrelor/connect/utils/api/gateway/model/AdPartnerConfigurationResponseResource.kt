/*
 * JSON:API resource typed to AdPartnerConfigurationAttributes, so the response document's data
 * holds that attribute type; every constructor argument defaults to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class AdPartnerConfigurationResponseResource(
        id: String? = null,
        type: String? = null,
        attributes: AdPartnerConfigurationAttributes? = null,
        relationships: Map<String, JsonRelationship>? = null,
        meta: JsonDataMeta? = null
) : JsonResource<AdPartnerConfigurationAttributes>(id, type, attributes, relationships, meta)
