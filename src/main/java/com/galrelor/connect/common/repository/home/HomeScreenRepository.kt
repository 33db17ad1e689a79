/*
 * Declares the home-screen data operations: three class-carousel fetches and one deal fetch, each
 * suspending and returning a nullable response.
 */
package com.galrelor.connect.common.repository.home

import com.galrelor.connect.utils.api.gateway.model.GatewayDealResponse
import com.galrelor.connect.utils.api.gateway.model.home.HomeScreenClassCarouselResponse

interface HomeScreenRepository {
    suspend fun getLastMinuteOffers(): HomeScreenClassCarouselResponse?
    suspend fun getLastMinuteSurgeOffers(): HomeScreenClassCarouselResponse?
    suspend fun getRecommendedClasses(): HomeScreenClassCarouselResponse?
    suspend fun getDealResponse(): GatewayDealResponse?
}
