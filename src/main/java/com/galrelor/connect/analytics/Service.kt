/*
 * Models one service or visit for analytics, keeping schedule, booking, waitlist and pricing state
 * as nullable properties plus a metadata map built from them.
 */
package com.galrelor.connect.analytics

import java.util.Date

/**
 * metadata is a default argument, so it is built once from the earlier parameters when the object
 * is constructed. Later writes to the var fields such as price leave it unchanged, and so does
 * copy(), which passes the existing map along. A map supplied by the caller replaces it entirely.
 * Keys are snake_case and do not always match the property names: waitListPosition becomes
 * waitlist_position. filterNullValues turns the Map<String, Any?> literal into the declared
 * Map<String, Any>.
 */
data class Service(
    val name: String?,
    val id: String?,
    val category: String?,
    val startTime: Date?,
    val endTime: Date?,
    val slotsLeft: Int? = null,
    val waitlistId: Int? = null,
    val waitListPosition: Int? = null,
    val isWaitListed: Boolean? = null,
    val isCancelled: Boolean? = null,
    val isBookable: Boolean? = null,
    val bookAbilityStatus: String? = null,
    val staffId: Long? = null,
    val capacity: Int? = null,
    val isTbd: Boolean? = null,
    val spotsReserved: Int? = null,
    val isVisit: Boolean? = null,
    val visitId: Long? = null,
    var isFree: Boolean? = null,
    var price: Double? = null,
    var originalPrice: Double? = null,
    var dynamicPrice: Double? = null,
    var isDynamicallyPriced: Boolean? = null,
    val dspoOpenings: Int? = null,
    val isWaitlistable: Boolean? = null,
    val isBooked: Boolean? = null,

    val metadata: Map<String, Any> = mapOf(
        "name" to name,
        "id" to id,
        "category" to category,
        "start_time" to startTime,
        "end_time" to endTime,
        "slots_left" to slotsLeft,
        "waitlist_id" to waitlistId,
        "waitlist_position" to waitListPosition,
        "is_waitlisted" to isWaitListed,
        "is_cancelled" to isCancelled,
        "is_bookable" to isBookable,
        "bookability_status" to bookAbilityStatus,
        "staff_id" to staffId,
        "capacity" to capacity,
        "is_tbd" to isTbd,
        "spots_reserved" to spotsReserved,
        "is_visit" to isVisit,
        "visit_id" to visitId,
        "is_free" to isFree,
        "price" to price,
        "original_price" to originalPrice,
        "dynamic_price" to dynamicPrice,
        "is_dynamically_priced" to isDynamicallyPriced,
        "dspo_openings" to dspoOpenings,
        "is_waitlistable" to isWaitlistable,
        "is_booked" to isBooked
    ).filterNullValues()
)
