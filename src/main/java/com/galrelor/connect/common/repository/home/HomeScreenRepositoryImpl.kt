/*
 * Loads home-screen carousels from the gateway for the user's stored location. Each public method
 * passes a fixed carousel type string to one of two fetch helpers. Each helper reads the location,
 * turns the callback-based API call into a suspend call with awaitCallbackResponse, and reports
 * any caught failure as null. The only state is the injected API.
 */
package com.galrelor.connect.common.repository.home

import android.location.Location
import com.android.volley.VolleyError
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.GatewayDealResponse
import com.galrelor.connect.utils.api.gateway.model.home.HomeScreenClassCarouselResponse

class HomeScreenRepositoryImpl(private val swamisAPI: SwamisAPI) : HomeScreenRepository {

    companion object {
        private const val TAG = "HomeScreenRepositoryImpl"
    }

    /**
     * The API receives these strings unchanged as its carousel type, and error messages use them
     * as labels.
     */
    private val lmoCarouselType = "lmo"
    private val lmoSurgeCarouselType = "lmo_surge"
    private val similarHistoryCarouselType = "similar_history"
    private val dealsCarouselType = "deals"

    override suspend fun getLastMinuteOffers(): HomeScreenClassCarouselResponse? {
        return getClassCarouselData(lmoCarouselType)
    }

    override suspend fun getLastMinuteSurgeOffers(): HomeScreenClassCarouselResponse? {
        return getClassCarouselData(lmoSurgeCarouselType)
    }

    override suspend fun getRecommendedClasses(): HomeScreenClassCarouselResponse? {
        return getClassCarouselData(similarHistoryCarouselType)
    }

    override suspend fun getDealResponse(): GatewayDealResponse? {
        return getDealsCarouselData(dealsCarouselType)
    }

    /**
     * Returns null without calling the API when no location is stored, and also on any caught
     * failure, so a null result does not tell the caller which of the two happened.
     */
    private suspend fun getClassCarouselData(carouselType: String): HomeScreenClassCarouselResponse? {
        val location = fetchLocation() ?: return null

        return try {
            // The lambda gets the success and error callbacks and hands them straight to the API
            // call, together with the coordinates and the type.
            awaitCallbackResponse { success, error ->
                swamisAPI.getHomeScreenClassCarouselData(
                    location.latitude,
                    location.longitude,
                    carouselType,
                    success,
                    error
                )
            }
        } catch (volleyError: VolleyError) {
            // VolleyError is caught ahead of the general Exception clause, so network errors get
            // their own message instead of the generic one.
            handleVolleyError(volleyError, carouselType)
            null
        } catch (e: Exception) {
            handleException(e, carouselType)
            null
        }
    }

    /**
     * Same flow as getClassCarouselData, but it calls the deal endpoint and yields a
     * GatewayDealResponse.
     */
    private suspend fun getDealsCarouselData(carouselType: String): GatewayDealResponse? {
        val location = fetchLocation() ?: return null

        return try {
            awaitCallbackResponse { success, error ->
                swamisAPI.getDealCarouselData(
                    location.latitude,
                    location.longitude,
                    carouselType,
                    success,
                    error
                )
            }
        } catch (volleyError: VolleyError) {
            handleVolleyError(volleyError, carouselType)
            null
        } catch (e: Exception) {
            handleException(e, carouselType)
            null
        }
    }

    private fun fetchLocation(): Location? {
        val location = SharedPreferencesUtils.getGlobalIndicatorLocation()
        // A stored location whose time is 0 counts as no location, so both fetch helpers return
        // null without making a request.
        return if (location.time == 0L) {
            null
        } else {
            location
        }
    }

    private fun handleVolleyError(error: VolleyError, carouselType: String) {
        // Each failure is recorded as a handled exception and also written to the error log, with
        // the carousel type in the message.
        BreadcrumbsUtils.recordHandledException(
            error,
            "Failed to fetch $carouselType carousel data: ${error.message}"
        )
        MBLog.e(TAG, "Failed to fetch $carouselType carousel data: ${error.message}", error)
    }

    /**
     * Handles anything other than a VolleyError raised during the fetch, labelled "Unexpected
     * error" to tell it apart.
     */
    private fun handleException(exception: Exception, carouselType: String) {
        BreadcrumbsUtils.recordHandledException(
            exception,
            "Unexpected error fetching $carouselType carousel data: ${exception.message}"
        )
        MBLog.e(TAG, "Unexpected error fetching $carouselType carousel data: ${exception.message}", exception)
    }
}
