package com.galrelor.pickaspot.api

import com.galrelor.pickaspot.api.model.ApiException
import com.galrelor.pickaspot.api.model.ReservationResponse
import com.galrelor.pickaspot.api.model.RoomLayoutResponse
import com.galrelor.pickaspot.domain.ClassInstanceId
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.IsPickASpotClassResult
import com.galrelor.pickaspot.domain.ReservationId
import com.galrelor.pickaspot.domain.RoomLayout
import com.galrelor.pickaspot.domain.SpotId
import com.galrelor.pickaspot.domain.SpotReservation
import com.galrelor.pickaspot.domain.VisitId
import com.galrelor.pickaspot.domain.exception.ReservationNotFoundException
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.galrelor.pickaspot.domain.service.PickASpotRepository as PickASpotRepositoryService

/**
 * The repository over the pick-a-spot service, calling it with the given client (which adds the
 * user's token).
 */
fun PickASpotRepository(
    okHttpClient: OkHttpClient,
    environment: PickASpotApi.Environment,
): PickASpotRepositoryService = OkHttpPickASpotRepository(okHttpClient, environment.baseUrl)

/**
 * Private, so callers get it only through the PickASpotRepository function, typed as the domain
 * interface.
 */
private class OkHttpPickASpotRepository(
    private val client: OkHttpClient,
    private val baseUrl: String,
) : PickASpotRepositoryService {

    private val gson = Gson()

    // Fetches the full layout and reduces it: no spots gives False, otherwise True with the number
    // of available spots, e.g. 3 spots with 2 available gives True(2). A class without a layout
    // does not give False; the 404 surfaces as IllegalStateException from getRoomLayout.
    override suspend fun isPickASpotClass(classInstanceId: ClassInstanceId, classLocation: ClassLocation): IsPickASpotClassResult {
        val layout = getRoomLayout(classInstanceId, classLocation)
        return if (layout.spots.isEmpty()) IsPickASpotClassResult.False
        else IsPickASpotClassResult.True(layout.spots.count { it.available })
    }

    override suspend fun getRoomLayout(classInstanceId: ClassInstanceId, classLocation: ClassLocation): RoomLayout {
        val path = PickASpotApi.roomLayoutPath(classLocation.siteId.value, classLocation.locationId.value, classInstanceId.value)
        return try {
            call(Request.Builder().url(baseUrl + path).get().build(), RoomLayoutResponse::class.java).toDomain()
        } catch (e: ApiException.HttpException) {
            // Only 404 is translated; other statuses rethrow the HttpException, and parse or
            // network errors never reach this catch.
            if (e.code == 404) throw IllegalStateException("Class $classInstanceId has no RoomLayout") else throw e
        }
    }

    override suspend fun getReservation(visitId: VisitId, classLocation: ClassLocation): SpotReservation {
        val path = PickASpotApi.visitReservationPath(classLocation.siteId.value, classLocation.locationId.value, visitId.value)
        return try {
            call(Request.Builder().url(baseUrl + path).get().build(), ReservationResponse::class.java).toDomain()
        } catch (e: ApiException.HttpException) {
            // A 404 means the visit holds no spot, so callers can catch
            // ReservationNotFoundException instead of checking status codes.
            if (e.code == 404) throw ReservationNotFoundException(visitId) else throw e
        }
    }

    override suspend fun reserveSpot(
        classInstanceId: ClassInstanceId,
        classLocation: ClassLocation,
        spotId: SpotId,
        clientId: String,
        visitId: VisitId?,
    ): SpotReservation {
        val path = PickASpotApi.reservationsPath(classLocation.siteId.value, classLocation.locationId.value, classInstanceId.value)
        // A missing visit is handed to addProperty as null; per the interface, a reservation
        // without a visit stays pending.
        val body = JsonObject().apply {
            addProperty("spotId", spotId.value)
            addProperty("clientId", clientId)
            addProperty("visitId", visitId?.value)
        }
        return call(Request.Builder().url(baseUrl + path).post(body.toString().toRequestBody(JSON)).build(), ReservationResponse::class.java).toDomain()
    }

    override suspend fun confirmReservation(reservationId: ReservationId, visitId: VisitId, classLocation: ClassLocation): SpotReservation {
        val path = PickASpotApi.confirmPath(classLocation.siteId.value, classLocation.locationId.value, reservationId.value)
        val body = JsonObject().apply { addProperty("visitId", visitId.value) }
        return call(Request.Builder().url(baseUrl + path).post(body.toString().toRequestBody(JSON)).build(), ReservationResponse::class.java).toDomain()
    }

    // Runs the blocking execute on Dispatchers.IO so callers may use any dispatcher. The body is
    // read before the status check, so the text of a failing answer ends up in HttpException's
    // message.
    private suspend fun <T> call(request: Request, type: Class<T>): T = withContext(Dispatchers.IO) {
        PickASpotApi.logger?.invoke("${request.method} ${request.url}")
        client.newCall(request).execute().use { response ->
            val text = response.body?.string()
            PickASpotApi.logger?.invoke("${response.code} ${request.url}")
            if (!response.isSuccessful) throw ApiException.HttpException(response.code, text)
            try {
                // Gson gives null for an empty body; that case and any parse RuntimeException
                // become HttpParseException, while network IOExceptions from execute pass through
                // unchanged.
                gson.fromJson(text, type) ?: throw IllegalArgumentException("empty body")
            } catch (e: RuntimeException) {
                throw ApiException.HttpParseException(e)
            }
        }
    }

    private companion object {
        /**
         * Content type of the JSON bodies sent by reserveSpot and confirmReservation.
         */
        val JSON = "application/json".toMediaType()
    }
}
