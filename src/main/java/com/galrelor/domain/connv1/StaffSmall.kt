/*
 * Gson-mapped staff summary with an image URL and a bio, where every field may be null.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

/**
 * The id is a Long here, matching StaffSmallest.
 */
class StaffSmall(
    @SerializedName("ImageUrl") val imageUrl: String? = null,
    @SerializedName("Bio") val bio: String? = null,
    @SerializedName("Id") val id: Long? = null,
    @SerializedName("FirstName") val firstName: String? = null,
    @SerializedName("LastName") val lastName: String? = null
)
