/*
 * Result of an account creation request: the created user on success, or optional problem details
 * on failure.
 */
package com.galrelor.connect.fragments.viewmodel

import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import com.galrelor.domain.User

sealed class AccountCreationResponse {
    data class Success(val user: User) : AccountCreationResponse()
    data class Failure(val problemDetails: ProblemDetails?) : AccountCreationResponse()
}
