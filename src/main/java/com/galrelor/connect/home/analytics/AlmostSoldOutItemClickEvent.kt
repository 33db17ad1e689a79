package com.galrelor.connect.home.analytics

/**
 * Class item click on the 'Almost sold out' carousel
 * @param locationId The id of the location that the class belongs to
 * @param studioId The id of the studio that the class belongs to
 * @param itemIndex The index of the class that was clicked (0-based)
 * @param className The name of the class that was clicked
 * @param classId The id of the class that was clicked
 * @param inventorySource The inventory source this class came from
 */
data class AlmostSoldOutItemClickEvent(
    override val locationId: Int?,
    override val studioId: Int?,
    override val itemIndex: Int,
    override val className: String?,
    override val classId: Int?,
    override val inventorySource: String?
) : ClassItemClickEvent {
    /**
     * Declared in the body, so eventName is left out of equals, hashCode, toString and copy; only
     * the constructor fields tell two taps apart.
     */
    override val eventName = "home_screen_almost_sold_out_carousel_tap"
}
