/*
 * Error outcomes for ad work, split by stage: setting up a vendor, loading an ad, or showing it.
 */
package com.galrelor.connect.ads

/**
 * Each subclass narrows message to non-null, so a when over AdError is exhaustive with these three
 * cases.
 */
sealed class AdError(open val message: String?,open val cause: Throwable? = null) {

    data class InitializationError(override val message: String, override val cause:Throwable? = null):AdError(message,cause)

    data class LoadError(override val message: String, override val cause:Throwable? = null):AdError(message,cause)

    data class DisplayError(override val message: String, override val cause:Throwable? = null):AdError(message,cause)
}
