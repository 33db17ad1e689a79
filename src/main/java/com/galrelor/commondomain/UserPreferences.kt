/*
 * Serializable user preferences; the one flag decodes as false when absent.
 */
package com.galrelor.commondomain

import kotlinx.serialization.Serializable

@Serializable
data class UserPreferences(
    val userFavoriteLocation: Boolean = false
)
