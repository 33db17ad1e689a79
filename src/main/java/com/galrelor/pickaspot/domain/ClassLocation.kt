package com.galrelor.pickaspot.domain

/**
 * Where a class takes place. The room is optional; the server finds it from the class when null.
 */
data class ClassLocation(
    val locationId: ClassLocationId,
    val siteId: ClassSiteId,
    val roomId: String? = null,
)
