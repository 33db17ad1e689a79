/*
 * Wraps the entry array; data-class equality compares this array by reference.
 */
package com.galrelor.connect.utils.api.connv3.model

data class FavoriteStaffResponse (
        val Data: Array<FavoriteStaff>? = null
)
