package com.galrelor.connect.utils.api.identity.model

/**
 * Values equal HTTP status codes, so a response status compares directly; any unlisted status has
 * no meaning here.
 */
object IdentityErrorCodes {
    /**
     * Invalid parameter(s)
     */
    const val INVALID_PARAMETER = 400

    /**
     * Invalid password
     */
    const val INVALID_PASSWORD = 401

    /**
     * Account not verified
     */
    const val ACCOUNT_NOT_VERIFIED = 403

    /**
     * Account already exists
     */
    const val ACCOUNT_ALREADY_EXISTS = 409

    /**
     * Account is locked-out
     */
    const val ACCOUNT_LOCKED_OUT = 429
}
