/*
 * Maps each amenity to a numeric id, a display label and a drawable, and resolves an amenity from
 * either an id or a label. The companion builds two maps once from all constants, one keyed by
 * value and one keyed by the normalized label. Both lookups return null when nothing matches.
 */
package com.galrelor.connect.utils.api

import com.galrelor.connect.R
import com.galrelor.ui.util.Utils

/**
 * Represents the types of amenities available at the location
 */
enum class AmenityTypes (val value: Int, val stringId: String, val resourceId: Int) {
    /**
     * Lookups use value, not ordinal, so constants can be reordered while each value stays unique;
     * a repeated value would leave only the later constant in byId.
     */
    GENERIC(0, "Generic", R.drawable.ic_amenities_generic),
    ELEVATOR_RAMPS_TO_ALL_AREAS(1, "Elevator/ramps to all areas", R.drawable.ic_amenities_elevator_ramps_to_all_areas),
    EQUIPMENT_RENTALS(2, "Equipment rentals", R.drawable.ic_amenities_equipment_rentals),
    FOOD_DRINK(3, "Food/drink", R.drawable.ic_amenities_food_drink),
    GENDER_NEUTRAL_RESTROOM(4, "Gender-neutral restroom", R.drawable.ic_amenities_gender_neutral_restroom),
    LOCKERS(5, "Lockers", R.drawable.ic_amenities_lockers),
    SHOWERS(6, "Showers", R.drawable.ic_amenities_showers),
    WHEELCHAIR_ACCESSIBLE_ENTRANCE(7, "Wheelchair accessible entrance", R.drawable.ic_amenities_wheelchair_accessible_entrance),
    WHEELCHAIR_ACCESSIBLE_RESTROOM(8, "Wheelchair accessible restroom", R.drawable.ic_amenities_wheelchair_accessible_restroom),
    BIKE_RACKS(9, "Bike racks", R.drawable.ic_amenities_bike_racks),
    CLOSE_TO_PUBLIC_TRANSIT(10, "Close to public transit", R.drawable.ic_amenities_close_to_public_transit),
    EV_CHARGING_STATION(11, "EV charging station", R.drawable.ic_amenities_ev_charging_station),
    PARKING(12, "Parking", R.drawable.ic_amenities_parking),
    WHEELCHAIR_ACCESSIBLE_PARKING(13, "Wheelchair accessible parking", R.drawable.ic_amenities_wheelchair_accessible_parking),
    CHILDCARE(14, "Childcare", R.drawable.ic_amenities_childcare),
    DIAPER_CHANGING_FACILITY(15, "Diaper-changing facility", R.drawable.ic_amenities_diaper_changing_facility),
    FAMILY_RESTROOM(16, "Family restroom", R.drawable.ic_amenities_family_restroom),
    LACTATION_ROOM(17, "Lactation room", R.drawable.ic_amenities_lactation_room),
    LEED_CERTIFIED_BUILDING(18, "LEED-certified building", R.drawable.ic_amenities_leed_certified_building),
    AQUATIC_WHEELCHAIR(19, "Aquatic wheelchair", R.drawable.ic_amenities_aquatic_wheelchair),
    POOL_LIFT(20, "Pool lift", R.drawable.ic_amenities_pool_lift),
    ZERO_DEPTH_ENTRY_POOL(21, "Zero-depth entry pool", R.drawable.ic_amenities_zero_depth_entry_pool);

    companion object {
        private val byId = AmenityTypes.values().associateBy(AmenityTypes::value)
        /**
         * The same normalize call is applied to stored labels and to the fromString input, so both
         * sides are compared in one form; labels that normalize alike keep only the later
         * constant.
         */
        private val byString = AmenityTypes.values().associateBy { Utils.run { it.stringId.normalize() } }
        /**
         * Returns null for ids outside 0 to 21, for example 22 or -1.
         */
        fun fromAmenityId(type: Int) = byId[type]
        fun fromString(name: String) = byString[Utils.run { name.normalize() }]
    }
}
