/*
 * Holds the success flag that may accompany a nonce reply.
 */
package com.galrelor.connect.utils.api.digitalwellness.model

class NonceResponseDetails(
    val isSuccess: Boolean
)
