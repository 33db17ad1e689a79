package com.galrelor.connect.quickbook

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsPassAttributes

// Earliest expiring pass first; among equal expirations, the one with the most remaining uses
fun Array<JsonResource<PaymentMethodsPassAttributes>>.chooseDefaultPass() : JsonResource<PaymentMethodsPassAttributes>? =
    run {
        // Null expiration dates sort before any date and null remaining counts sort last. An empty
        // array yields null.
        sortedWith(
            compareBy<JsonResource<PaymentMethodsPassAttributes>> { it.attributes?.expirationDate }
                .thenByDescending { it.attributes?.remainingCount }
        ).firstOrNull()
}
