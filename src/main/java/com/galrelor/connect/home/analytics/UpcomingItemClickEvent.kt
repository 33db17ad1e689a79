/*
 * Models an upcoming-carousel class tap; only the event name is defined here, so metadata comes
 * unchanged from ClassItemClickEvent.
 */
package com.galrelor.connect.home.analytics

data class UpcomingItemClickEvent(
    override val locationId: Int?,
    override val studioId: Int?,
    override val itemIndex: Int,
    override val className: String?,
    override val classId: Int?,
    override val inventorySource: String?
) : ClassItemClickEvent {
    override val eventName: String
        get() = "home_screen_upcoming_carousel_tap"
}
