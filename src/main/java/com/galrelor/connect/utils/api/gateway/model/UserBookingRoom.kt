/*
 * Immutable id and name of a room, both nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

class UserBookingRoom(
    val id: Int? = null,
    val name: String? = null
)
