/*
 * A non-generic JsonResource subclass for PaymentMethodsPassAttributes, readable through its
 * superclass type argument.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsPassAttributes

class PaymentMethodPassResource : JsonResource<PaymentMethodsPassAttributes>()
