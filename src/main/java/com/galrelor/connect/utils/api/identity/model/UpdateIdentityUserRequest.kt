/*
 * Request body for updating the user; every field is optional and defaults to null.
 */
package com.galrelor.connect.utils.api.identity.model

class UpdateIdentityUserRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val password: String? = null,
    val newPassword: String? = null,
    val countryCode: String? = null,
)
