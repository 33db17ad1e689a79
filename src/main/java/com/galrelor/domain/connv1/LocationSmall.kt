/*
 * Gson-mapped summary of where a visit takes place, with site, location and master location ids
 * plus names and a phone number, all nullable.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

/**
 * The ids are separate nullable ints, so one can be present while another is null.
 */
class LocationSmall(
    @SerializedName("SiteId") val siteId: Int? = null,
    @SerializedName("SiteLocationId") val siteLocationId: Int? = null,
    @SerializedName("MasterLocationId") val masterLocationId: Int? = null,
    @SerializedName("SiteName") val siteName: String? = null,
    @SerializedName("LocationName") val locationName: String? = null,
    @SerializedName("DatabaseName") val databaseName: String? = null,
    @SerializedName("LocationPhone") val locationPhone: String? = null
)
