package com.galrelor.connect.utils.api.gateway.model

class PaymentMethodsPassAttributes {
    var name: String? = null
    var remainingCount: Int? = null
    var expirationDate: String? = null
}
