/*
 * Fixes the generic document type to ClassTimeAttributes for the home screen class carousel; it
 * adds no members and forwards meta, links, data and included, each defaulting to null, to
 * JsonApiDocument.
 */
package com.galrelor.connect.utils.api.gateway.model.home

import com.galrelor.connect.utils.api.gateway.model.ClassTimeAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocument
import com.galrelor.connect.utils.api.gateway.model.JsonMeta
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class HomeScreenClassCarouselResponse(meta: JsonMeta? = null,
                                      links: Map<String, String>? = null,
                                      data: Array<JsonResource<ClassTimeAttributes>>? = null,
                                      included: Array<JsonResource<*>>? = null

) : JsonApiDocument<ClassTimeAttributes>(meta, links, data, included)
