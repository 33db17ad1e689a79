/*
 * Holds a nullable result count read by Gson from the "ResultCount" key.
 */
package com.galrelor.domain

import com.google.gson.annotations.SerializedName

data class ClassesVisitResponse(
    @SerializedName("ResultCount")
    val resultCount: Long?
)
