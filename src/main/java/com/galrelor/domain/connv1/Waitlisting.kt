/*
 * Gson-mapped waitlist id and the position held on that waitlist, both nullable.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

class Waitlisting(
        @SerializedName("WaitlistId") val waitlistId: Int? = null,
        @SerializedName("WaitlistPosition") val waitlistPosition: Int? = null
)
