/*
 * Fixes JsonResource to PaymentMethodsCreditCardAttributes so the attribute type is carried by a
 * concrete, non-generic class.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsCreditCardAttributes

class PaymentMethodCreditCardResource : JsonResource<PaymentMethodsCreditCardAttributes>()
