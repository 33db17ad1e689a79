package com.galrelor.connect.utils.api.digitalwellness

import com.galrelor.connect.utils.api.digitalwellness.model.NonceResponse

interface ContentManagementAPI {
    /**
     * Results arrive through callbacks instead of a return value; ttl goes into the request body.
     */
    fun getNonceForToken(accessToken: String,
                         ttl: Int,
                         success: (NonceResponse) -> Unit,
                         error: (Throwable) -> Unit)
}
