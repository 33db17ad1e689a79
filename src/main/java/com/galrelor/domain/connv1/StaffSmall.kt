package com.galrelor.domain.connv1

/**
 * Id is a Long here, while most other IDs are Int; every field may be null.
 */
class StaffSmall(
    val ImageUrl: String? = null,
    val Bio: String? = null,
    val Id: Long? = null,
    val FirstName: String? = null,
    val LastName: String? = null
)
