/*
 * Staff record whose fields all have defaults, so it can be built with no arguments; the raw image
 * URL, bio and display name are private.
 */
package com.galrelor.classbooking

data class Staff(val id: Long = 0, val firstName: String? = null, val lastName: String? = null, private val rawImageUrl: String? = null, private val rawBio: String? = null, val email: String? = null, val phone: String? = null, val gender: String? = null, private val rawDisplayName: String? = null, val isAssistant: Boolean = false, val isFavorite: Boolean = false)
