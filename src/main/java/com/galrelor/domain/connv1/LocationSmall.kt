package com.galrelor.domain.connv1

/**
 * Every field may be null; site, site location and master location IDs are distinct.
 */
class LocationSmall(
    val SiteId: Int? = null,
    val SiteLocationId: Int? = null,
    val MasterLocationId: Int? = null,
    val SiteName: String? = null,
    val LocationName: String? = null,
    val DatabaseName: String? = null,
    val LocationPhone: String? = null
)
