/*
 * Types a JSON API document whose data is an array of pass resources. All four constructor parts
 * go unchanged to the base class.
 */
package com.galrelor.connect.utils.api.gateway.model

class PaymentMethodPassesResponse(meta: JsonMeta? = null,
                                  links: MutableMap<String, String>? = null,
                                  data: Array<JsonResource<PaymentMethodsPassAttributes>>? = null,
                                  included: Array<JsonResource<*>>? = null
) : JsonApiDocument<PaymentMethodsPassAttributes>(meta, links, data, included)
