/*
 * Concrete FlexPassJsonResource over PaymentMethodsPassAttributes, built by
 * FlexPassGatewayResourceDeserializer for "paymentMethodsPass".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.FlexPassJsonResource
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsPassAttributes

class FlexPassResource : FlexPassJsonResource<PaymentMethodsPassAttributes>()
