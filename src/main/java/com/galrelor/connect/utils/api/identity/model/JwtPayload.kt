/*
 * Declares the claims that Jwt.decode requires its payload type to expose, all as nullable
 * strings.
 */
package com.galrelor.connect.utils.api.identity.model

interface JwtPayload {
    val audience: String?
    val expiresAt: String?
    val id: String?
    val issuedAt: String?
    val issuer: String?
    val notBefore: String?
    val subject: String?
}
