/*
 * Carries the client secret, publish key and intent id together as one immutable value.
 */
package com.galrelor.payments

data class ApmPaymentConfig(
    val clientSecret: String,
    val publishKey: String,
    val intentId: String
)
