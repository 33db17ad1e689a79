/*
 * Types a JSON API document whose data is an array of credit card resources. This differs from the
 * configuration response, which holds one resource; all four parts pass unchanged to the base
 * class.
 */
package com.galrelor.connect.utils.api.gateway.model

class PaymentMethodCreditCardsResponse(meta: JsonMeta? = null,
                                       links: MutableMap<String, String>? = null,
                                       data: Array<JsonResource<PaymentMethodsCreditCardAttributes>>? = null,
                                       included: Array<JsonResource<*>>? = null
)
    : JsonApiDocument<PaymentMethodsCreditCardAttributes>(meta, links, data, included)
