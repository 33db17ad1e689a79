package com.galrelor.pickaspot.domain

/**
 * A client's hold on one spot. visitId is null while the reservation is not yet tied to a visit.
 */
data class SpotReservation(
    val id: ReservationId,
    val spotId: SpotId,
    val clientId: String,
    val visitId: VisitId?,
    val status: String,
    val groupName: String?,
    val iconUrl: String?,
    val expirationTime: Long?,
)
