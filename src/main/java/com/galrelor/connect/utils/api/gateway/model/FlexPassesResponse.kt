/*
 * Narrows the flex document to a single PaymentMethodsPassAttributes resource.
 */
package com.galrelor.connect.utils.api.gateway.model

class FlexPassesResponse(
    data: FlexPassJsonResource<PaymentMethodsPassAttributes>? = null
):FlexJsonApiDocument<PaymentMethodsPassAttributes>(
    data
)
