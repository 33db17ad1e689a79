/*
 * Immutable sign-up fields; all five are required and non-null.
 */
package com.galrelor.connect.utils.api.identity.model

class CreateUserRequest(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val countryCode: String,
)
