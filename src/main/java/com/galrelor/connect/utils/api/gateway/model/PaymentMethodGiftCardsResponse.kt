/*
 * Types a JSON API document whose data is an array of gift card resources. Meta, links, data and
 * included are all forwarded unchanged to the base class.
 */
package com.galrelor.connect.utils.api.gateway.model

class PaymentMethodGiftCardsResponse(meta: JsonMeta? = null,
                                     links: MutableMap<String, String>? = null,
                                     data: Array<JsonResource<PaymentMethodsGiftCardAttributes>>? = null,
                                     included: Array<JsonResource<*>>? = null
)
    : JsonApiDocument<PaymentMethodsGiftCardAttributes>(meta, links, data, included)
