package com.galrelor.domain.connv1

/**
 * Same Id and name fields as StaffSmall, without ImageUrl or Bio.
 */
class StaffSmallest(val Id: Long? = null,
    val FirstName: String? = null,
    val LastName: String? = null
)
