/*
 * Models a spa carousel tap carrying location identifiers only; metadata is not overridden, so
 * LocationItemClickEvent's default applies.
 */
package com.galrelor.connect.home.analytics

data class TreatYourselfItemClickEvent(
    override val locationId: Int?,
    override val studioId: Int?,
    override val itemIndex: Int,
    override val inventorySource: String?
) : LocationItemClickEvent {
    override val eventName: String
        get() = "home_screen_spas_to_treat_yourself_carousel_tap"

}
