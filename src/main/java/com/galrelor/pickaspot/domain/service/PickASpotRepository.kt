package com.galrelor.pickaspot.domain.service

import com.galrelor.pickaspot.domain.ClassInstanceId
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.IsPickASpotClassResult
import com.galrelor.pickaspot.domain.ReservationId
import com.galrelor.pickaspot.domain.RoomLayout
import com.galrelor.pickaspot.domain.SpotId
import com.galrelor.pickaspot.domain.SpotReservation
import com.galrelor.pickaspot.domain.VisitId

interface PickASpotRepository {

    /**
     * Throws IllegalStateException ("... has no RoomLayout") when the class has no room layout.
     */
    suspend fun isPickASpotClass(classInstanceId: ClassInstanceId, classLocation: ClassLocation): IsPickASpotClassResult

    suspend fun getRoomLayout(classInstanceId: ClassInstanceId, classLocation: ClassLocation): RoomLayout

    /**
     * Throws ReservationNotFoundException when the visit holds no spot.
     */
    suspend fun getReservation(visitId: VisitId, classLocation: ClassLocation): SpotReservation

    /**
     * Holds the spot for the client. With a visit the reservation is confirmed at once; without
     * one it stays pending until confirmReservation ties it to a visit.
     */
    suspend fun reserveSpot(
        classInstanceId: ClassInstanceId,
        classLocation: ClassLocation,
        spotId: SpotId,
        clientId: String,
        visitId: VisitId?,
    ): SpotReservation

    /**
     * Ties a pending reservation to the visit, replacing the spot the visit held before.
     */
    suspend fun confirmReservation(reservationId: ReservationId, visitId: VisitId, classLocation: ClassLocation): SpotReservation
}
