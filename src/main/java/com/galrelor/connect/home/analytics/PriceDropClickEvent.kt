/*
 * Models a tap on the home-screen price-drop carousel as an analytics event, adding discount
 * percentage and price to the class-item metadata it inherits.
 */
package com.galrelor.connect.home.analytics

data class PriceDropClickEvent(
    override val locationId: Int?,
    override val studioId: Int?,
    override val itemIndex: Int,
    override val className: String?,
    override val classId: Int?,
    val discountPercentage: Number,
    val discountPrice: Number,
    override val inventorySource: String?
) : ClassItemClickEvent {
    override val eventName: String
        get() = "home_screen_price_drop_carousel_tap"

    /**
     * Built anew on each read; with Map plus, these two keys replace any same-named keys from
     * super.metadata.
     */
    override val metadata: Map<String, Any?>
        get() = super.metadata + mapOf(
            "discount_percentage" to discountPercentage,
            "discount_price" to discountPrice
        )

}
