/*
 * A concrete JsonResource for PaymentMethodsGiftCardAttributes, adding nothing beyond pinning the
 * generic type argument.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsGiftCardAttributes

class PaymentMethodGiftCardResource : JsonResource<PaymentMethodsGiftCardAttributes>()
