/*
 * Types a JSON API document whose data is a single payment configuration resource. That resource
 * holds whether prices include tax and which card types are accepted; all four parts pass
 * unchanged to the base class.
 */
package com.galrelor.connect.utils.api.gateway.model

class PaymentMethodConfigurationResponse(meta: JsonMeta? = null,
                                         links: MutableMap<String, String>? = null,
                                         data: JsonResource<PaymentMethodsConfigurationAttributes>? = null,
                                         included: Array<JsonResource<*>>? = null
) : JsonApiDocumentSingle<PaymentMethodsConfigurationAttributes>(meta, links, data, included)
