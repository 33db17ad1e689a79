package com.galrelor.connect.sca

/**
 * callbackUrl may be null when a strategy supplies none.
 */
interface SCAUrlStrategy {
    /* Callback URL used by the SCA flow. */
    val callbackUrl: String?
}
