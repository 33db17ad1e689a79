/*
 * One cancellation policy resource with non-null id, type and attributes, compared by identity.
 */
package com.galrelor.connect.utils.api.gateway.model

class CancellationPolicyDetailsDataResource(
    val id: String,
    val type: String,
    val attributes: CancellationPolicyAttributes
)
