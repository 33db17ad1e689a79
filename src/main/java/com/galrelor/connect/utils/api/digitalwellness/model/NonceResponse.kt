/*
 * Parsed nonce reply: a non-null nonce string plus optional success details.
 */
package com.galrelor.connect.utils.api.digitalwellness.model

class NonceResponse(
    val nonce: String,
    val responseDetails: NonceResponseDetails?
)
