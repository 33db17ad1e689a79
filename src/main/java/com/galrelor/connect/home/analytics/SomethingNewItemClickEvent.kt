/*
 * Models a tap on the try-something-new carousel, extending the inherited class-item metadata with
 * the tapped class's price.
 */
package com.galrelor.connect.home.analytics

data class SomethingNewItemClickEvent(
    override val locationId: Int?,
    override val studioId: Int?,
    override val itemIndex: Int,
    override val className: String?,
    override val classId: Int?,
    val classPrice: Number,
    override val inventorySource: String?
) : ClassItemClickEvent {
    override val eventName: String
        get() = "home_screen_try_something_new_carousel_tap"

    /**
     * Recomputed on each read; class_price overrides any same key from super.
     */
    override val metadata: Map<String, Any?>
        get() = super.metadata + mapOf("class_price" to classPrice)

}
