/*
 * Types a JSON API order document whose primary data is one order resource with multiple
 * relationships. The constructor passes meta, links, data and included unchanged to the base class
 * and adds no members.
 */
package com.galrelor.connect.utils.api.gateway.model

class OrderResponse(meta: JsonMeta? = null,
                    links: MutableMap<String, String>? = null,
                    data: JsonResourceMultipleRelationships<OrderAttributes>? = null,
                    included: Array<JsonResource<*>>? = null
)
    : JsonApiDocumentSingleMultiRelations<OrderAttributes>(meta, links, data, included) {

}
