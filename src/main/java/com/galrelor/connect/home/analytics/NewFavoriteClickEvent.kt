package com.galrelor.connect.home.analytics

/**
 * Class item click on 'Find your new favorite' carousel
 * @param studioId The id of the studio that the class belongs to
 * @param locationId The id of the location that the class belongs to
 * @param itemIndex The index of the class that was clicked (0-based)
 * @param className The name of the class that was clicked
 * @param classId The id of the class that was clicked
 * @param inventorySource The inventory source this class came from
 */
data class NewFavoriteClickEvent(
    override val studioId: Int?,
    override val locationId: Int?,
    override val itemIndex: Int,
    override val className: String?,
    override val classId: Int?,
    override val inventorySource: String?
) : ClassItemClickEvent {
    /**
     * studioId comes before locationId here but after it in AlmostSoldOutItemClickEvent; both are
     * Int?, so positional callers can swap them silently. Use named arguments.
     */
    override val eventName = "home_screen_find_your_new_favorite_carousel_tap"
}
