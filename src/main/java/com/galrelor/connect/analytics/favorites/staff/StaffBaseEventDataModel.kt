/*
 * Builds the staff payload that staff analytics events nest under their "staff" key. It reduces
 * any of three staff sources to a display name and an id held as text.
 */
package com.galrelor.connect.analytics.favorites.staff

import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.getStaffId
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.domain.Staff

data class StaffBaseEventDataModel(
    val name: String,
    val id: String
) {
    /**
     * Returns a map keyed "name" and "id", passed through filterNullValues like the other event
     * payloads.
     */
    fun toMetadata() =
        mapOf(
            "name" to name,
            "id" to id
        ).filterNullValues()

    companion object {
        // Joins first and last name with one space, so "Ana" and "Ruiz" give "Ana Ruiz".
        fun fromFavoriteStaff(favoriteStaff: FavoriteStaff) = StaffBaseEventDataModel(
            "${favoriteStaff.FirstName} ${favoriteStaff.LastName}",
            favoriteStaff.StaffId.toString()
        )

        // A non-null displayName wins; otherwise first and last name are joined with one space.
        fun fromStaff(staff: Staff) = StaffBaseEventDataModel(
            staff.displayName ?: "${staff.firstName} ${staff.lastName}",
            staff.id.toString()
        )

        // A null name becomes an empty string; the id comes from getStaffId.
        fun fromStaffAttributes(staff: AppointmentStaffAttributes) = StaffBaseEventDataModel(
            staff.name ?: "",
            staff.getStaffId().toString()
        )
    }
}
