/*
 * Fetches the top reviews for a location by calling the reviews service from offset 0 with a fixed
 * limit of three. Success and error are relayed to the caller's Volley listeners.
 */
package com.galrelor.connect.reviews

import com.android.volley.Response
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.Rating

internal class StudioReviewsRepository(private val service: MbDataService.ReviewsService) {

    fun getTopReviews(locationId: Int,
                      classDescriptionId: Int?,
                      callback: Response.Listener<Array<Rating>?>,
                      errorCallback: Response.ErrorListener) {
        // A null classDescriptionId is passed as null rather than as a one-element array.
        service.getReviewByLocationSet(locationId,
            0,
            TOP_REVIEWS_COUNT,
            classDescriptionId?.let { intArrayOf(it) },
            null,
            { reviews -> callback.onResponse(reviews) },
            { error -> errorCallback.onErrorResponse(error) }
        )
    }

    companion object {
        const val TOP_REVIEWS_COUNT = 3
    }
}
