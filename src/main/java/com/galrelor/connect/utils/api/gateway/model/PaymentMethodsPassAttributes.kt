/*
 * Pass details; remainingCount and totalCount are nullable integers and expirationDate an unparsed
 * string.
 */
package com.galrelor.connect.utils.api.gateway.model

class PaymentMethodsPassAttributes {
    var name: String? = null
    var remainingCount: Int? = null
    var totalCount: Int? = null
    var cmMembershipPass: Boolean? = null
    var cmMembershipPassUuid: String? = null
    var expirationDate: String? = null
}
