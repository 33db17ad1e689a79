package com.galrelor.connect.home.analytics

/**
 * Studio item click on the 'Book a favorite' carousel
 * @param studioId The id of the studio that was clicked
 * @param locationId The id of the location that was clicked
 * @param itemIndex The index of the studio that was clicked (0-based)
 * @param inventorySource The inventory source this studio came from
 */
data class BookAFavoriteItemClickEvent(
    override val locationId: Int?,
    override val studioId: Int?,
    override val itemIndex: Int,
    override val inventorySource: String?
) : LocationItemClickEvent {
    /**
     * No class name or id: metadata is the row entries plus studio, location and inventory source.
     */
    override val eventName = "home_screen_book_a_favorite_carousel_tap"
}
