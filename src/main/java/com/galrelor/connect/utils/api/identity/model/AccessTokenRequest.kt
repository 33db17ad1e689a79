/*
 * Mutable holder for token request fields named in snake_case, each defaulting to null.
 */
package com.galrelor.connect.utils.api.identity.model

class AccessTokenRequest(
    var client_id: String? = null,
    var grant_type: String? = null,
    var username: String? = null,
    var password: String? = null,
    var scope: String? = null,
    var client_secret: String? = null
)
