/*
 * A named JsonResource subclass for PaymentMethodsConfigurationAttributes. It adds no members, so
 * its behaviour is entirely the superclass's.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsConfigurationAttributes

class PaymentMethodConfigurationResource : JsonResource<PaymentMethodsConfigurationAttributes>()
