/*
 * Wraps ClassStatusAttributes in JsonApiDocumentSingle; each constructor argument defaults to null
 * and goes straight to that superclass.
 */
package com.galrelor.connect.utils.api.gateway.model

class ClassStatusResponse(meta: JsonMeta? = null, links: Map<String, String>? = null,
                          data: JsonResource<ClassStatusAttributes>? = null, included: Array<JsonResource<*>>? = null) :
        JsonApiDocumentSingle<ClassStatusAttributes>(meta, links, data, included)
