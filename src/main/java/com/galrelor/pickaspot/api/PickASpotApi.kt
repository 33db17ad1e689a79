package com.galrelor.pickaspot.api

import com.galrelor.connect.utils.Endpoint

/**
 * The pick-a-spot service: its hosts and the paths of its calls.
 */
object PickASpotApi {

    enum class Environment(host: String) {
        PROD("https://pickaspot.service.example/"),
        STAGING("https://pickaspot-staging.service.example/");

        /** The host, sent to the one local server when Endpoint.BASE_PROPERTY is set. */
        val baseUrl: String = Endpoint.local(host)
    }

    /** Receives one line per call when set (LibraryDependencies.setupLogging). */
    @JvmStatic
    var logger: ((String) -> Unit)? = null

    internal fun locationPath(siteId: String, locationId: String) =
        "pick-a-spot/v1/sites/$siteId/locations/$locationId"

    internal fun roomLayoutPath(siteId: String, locationId: String, classInstanceId: String) =
        "${locationPath(siteId, locationId)}/classes/$classInstanceId/room-layout"

    internal fun reservationsPath(siteId: String, locationId: String, classInstanceId: String) =
        "${locationPath(siteId, locationId)}/classes/$classInstanceId/reservations"

    internal fun visitReservationPath(siteId: String, locationId: String, visitId: String) =
        "${locationPath(siteId, locationId)}/visits/$visitId/reservation"

    internal fun confirmPath(siteId: String, locationId: String, reservationId: String) =
        "${locationPath(siteId, locationId)}/reservations/$reservationId/confirm"
}
