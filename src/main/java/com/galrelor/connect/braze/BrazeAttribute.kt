/*
 * Pairs a Braze user attribute key with its value and setter.
 */
package com.galrelor.connect.braze

import com.braze.BrazeUser

internal data class BrazeAttribute<T>(
    val key: String,
    val currentValue: T,
    val setter: (BrazeUser, T) -> Unit
)
