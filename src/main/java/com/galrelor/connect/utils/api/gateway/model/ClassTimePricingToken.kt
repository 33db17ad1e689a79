/*
 * Carries token, ttl, amount and drop-in price fields, all nullable and null by default, with
 * amounts as untyped Number.
 */
package com.galrelor.connect.utils.api.gateway.model

class ClassTimePricingToken {
    var lorrenorId: String? = null
    var active: Boolean? = null
    var amount: Number? = null
    var classTimeId: Int? = null
    var dropInPrice: Number? = null
    var token: String? = null
    var ttl: String? = null
    var surge: Boolean? = null
}
