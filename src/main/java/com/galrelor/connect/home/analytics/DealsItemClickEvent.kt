package com.galrelor.connect.home.analytics

/**
 *  Deal item click
 *  @param itemIndex The index of the deal that was clicked (0-based)
 */
data class DealsItemClickEvent(
    override val itemIndex: Int
) : RowItemClickEvent {
    /**
     * Adds no fields, so metadata is RowItemClickEvent's default, unchanged.
     */
    override val eventName = "home_screen_deals_carousel_tap"
}
