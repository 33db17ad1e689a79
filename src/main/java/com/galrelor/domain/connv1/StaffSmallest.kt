/*
 * Gson-mapped staff id and name without image or bio, used for visit assistants.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

class StaffSmallest(@SerializedName("Id") val id: Long? = null,
    @SerializedName("FirstName") val firstName: String? = null,
    @SerializedName("LastName") val lastName: String? = null
)
