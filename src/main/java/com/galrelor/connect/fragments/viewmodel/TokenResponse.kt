/*
 * Represents a token request's state: an initial Default, a Success with a nullable token, or a
 * Failure with optional problem details and a flag.
 */
package com.galrelor.connect.fragments.viewmodel

import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import com.galrelor.domain.Token

sealed class TokenResponse {
    object Default : TokenResponse()

    data class Success(
      val token: Token?
    ) : TokenResponse()

    data class Failure(
      val problemDetails: ProblemDetails?,
      val actOnFailure: Boolean = false
    ) : TokenResponse()
}
