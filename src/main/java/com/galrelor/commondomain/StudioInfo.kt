/*
 * Serializable studio profile and contact record; every field defaults to null or 0, so missing
 * keys still decode.
 */
package com.galrelor.commondomain

import kotlinx.serialization.Serializable

@Serializable
data class StudioInfo(
    val studioName: String? = null,
    val studioShort: String? = null,
    val phone: String? = null,
    val website: String? = null,
    val businessDescription: String? = null,
    val studioImageUrl: String? = null,
    val imageVersion: Int = 0
)
