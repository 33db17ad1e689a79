/*
 * Carries the fields of one shared-login analytics event and builds its payload map for an
 * analytics Event's data.
 */
package com.galrelor.connect.analytics.shared_login

import com.galrelor.connect.analytics.filterNullValues

data class SharedLoginEvent(
    val authType: String,
    val authCode: String? = null,
    val errorDesc: String? = null,
    val tokenDetails: TokenDetails? = null,
    val userId: Int? = null
) {
    /**
     * Rebuilt on each read; token details nest as their own map under token_details.
     */
    val metadata: Map<String, Any?>
        get() {
            return mapOf(
                "auth_type" to authType,
                "auth_code" to authCode,
                "error_desc" to errorDesc,
                "token_details" to tokenDetails?.metadata,
                "user_id" to userId
            ).filterNullValues()
        }
}
