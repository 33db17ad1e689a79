/*
 * Carries one discovery entry: its type number, title and image id.
 */
package com.galrelor.connect.home.discovery

data class DiscoveryItem(
    val itemType: Int,
    val itemTitle: String,
    val itemImageId : Int
)
