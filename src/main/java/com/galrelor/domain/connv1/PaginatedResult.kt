package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

/**
 * A visit paginated result.
 */
class PaginatedResult (
     @SerializedName("ResultCount") val resultCount: Long? = null,
     @SerializedName("PageCount") val pageCount: Int? = null,
     @SerializedName("PageSize") val pageSize: Int? = null,
     @SerializedName("CurrentPage") val currentPage: Int? = null,
     @SerializedName("Results") val results: Array<Visit>? = null
) {
}
