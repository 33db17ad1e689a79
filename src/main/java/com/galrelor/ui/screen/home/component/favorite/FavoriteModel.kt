/*
 * Data for one favorite card; location shows only when displayLocationName is true.
 */
package com.galrelor.ui.screen.home.component.favorite

data class FavoriteModel(
    val imageURL: String,
    val studioName: String,
    val locationName: String?,
    val displayLocationName: Boolean

)
