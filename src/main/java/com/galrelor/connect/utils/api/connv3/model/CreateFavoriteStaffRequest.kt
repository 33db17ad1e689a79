/*
 * Body for the favorite-staff POST; both fields default to null.
 */
package com.galrelor.connect.utils.api.connv3.model

class CreateFavoriteStaffRequest(
    var StaffId: Long? = null,
    var LocationId: Int? = null
)
