package com.galrelor.pickaspot.api.model

import com.galrelor.pickaspot.domain.ReservationId
import com.galrelor.pickaspot.domain.SpotId
import com.galrelor.pickaspot.domain.SpotReservation
import com.galrelor.pickaspot.domain.VisitId

data class ReservationResponse(
    val id: String,
    val spotId: String,
    val clientId: String? = null,
    val visitId: String? = null,
    val status: String? = null,
    val groupName: String? = null,
    val iconUrl: String? = null,
    val expirationTime: Long? = null,
) {
    /**
     * A missing clientId or status becomes an empty string, a missing visitId stays null, and the
     * other optional fields pass through unchanged.
     */
    fun toDomain() = SpotReservation(
        ReservationId(id), SpotId(spotId), clientId ?: "", visitId?.let { VisitId(it) },
        status ?: "", groupName, iconUrl, expirationTime
    )
}
