/*
 * Implements JwtPayload with the standard claim fields plus a scope list, which Gson reads from
 * the lowercase "scope" key.
 */
package com.galrelor.connect.utils.api.identity.model

import com.google.gson.annotations.SerializedName

data class ScopeOnlyPayload(
    @SerializedName("scope")
    val scope: List<String>,
    override val issuer: String?,
    override val subject: String?,
    override val audience: String?,
    override val expiresAt: String?,
    override val notBefore: String?,
    override val issuedAt: String?,
    override val id: String?
) : JwtPayload
