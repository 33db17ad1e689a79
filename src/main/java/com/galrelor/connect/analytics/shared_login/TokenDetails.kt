/*
 * Builds the token map that SharedLoginEvent nests under token_details, so its user_id key sits
 * apart from the event's own user_id.
 */
package com.galrelor.connect.analytics.shared_login

import com.galrelor.connect.analytics.filterNullValues

data class TokenDetails(
    val userId: String? = null,
    val expiresIn: Int? = null,
    val tokenType: String? = null,
) {
    val metadata: Map<String, Any?>
        get() {
            return mapOf(
                "user_id" to userId,
                "expires_in" to expiresIn,
                "token_type" to tokenType
            ).filterNullValues()
        }
}
