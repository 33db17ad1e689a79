/*
 * Wraps an optional FavoriteStaff in Data, which defaults to null.
 */
package com.galrelor.connect.utils.api.connv3.model

data class PostFavoriteStaffResponse(
    val Data: FavoriteStaff? = null
)
