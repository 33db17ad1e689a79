/*
 * Outcome of a password reset request, with Default as a neutral state and optional problem
 * details on failure.
 */
package com.galrelor.connect.fragments.viewmodel

import com.galrelor.connect.utils.api.identity.model.ProblemDetails

sealed class ResetPasswordResponse {
    object Default : ResetPasswordResponse()
    object Success : ResetPasswordResponse()
    data class Failure(val problemDetails: ProblemDetails?) : ResetPasswordResponse()
}
