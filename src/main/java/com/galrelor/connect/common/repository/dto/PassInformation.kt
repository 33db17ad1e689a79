package com.galrelor.connect.common.repository.dto

import java.util.Calendar

/**
 * Every field defaults to null, so any subset may be set. sessionTypeIds is an IntArray, so equals
 * and hashCode compare it by identity, not contents.
 */
data class PassInformation(
    // identifier referencing the pass
    val userSessionId: String? = null,

    // name of the pass
    val name: String? = null,

    // total sessions / limit ever in the pass
    val totalSessions: Int? = null,

    // the number of uses left on the pass
    val totalRemaining: Int? = null,

    // expiration can be null
    val expiration: Calendar? = null,


    val isUnlimited: Boolean? = null,

    // the program ID associated with the pass
    val programId: Int? = null,

    // the product ID associated with the pass
    val productId: Int? = null,

    val programType: String? = null,

    val siteName: String? = null,

    val siteId: Int? = null,

    val sessionTypeIds: IntArray? = null,

    val timezone: String? = null
)
