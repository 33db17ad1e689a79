/*
 * Serves intro offers for a deal carousel from a source chosen by a construction-time flag. With
 * the flag off, it reads them from the recommended repository. With it on, getDeals fetches a deal
 * response from the home-screen repository, hands it to the recommended repository for storage and
 * parsing, and trims the parsed deals.
 */
package com.galrelor.connect.common.usecase

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.common.Result
import com.galrelor.connect.common.repository.RecommendedRepository
import com.galrelor.connect.common.repository.home.HomeScreenRepository
import com.galrelor.connect.utils.filterExpiredTake

class DealCarouselUseCase(private val recommendedRepository: RecommendedRepository,
                          private val homeScreenRepository: HomeScreenRepository,
                          private val isHomeOrchestrationLayerEnabled: Boolean){
    suspend fun getIntroOffers(): Result<List<Deal>> {
        return if (isHomeOrchestrationLayerEnabled.not()) {
            recommendedRepository.getIntroOffers()
        } else {
            getDeals()
        }
    }
    private suspend fun getDeals(): Result<List<Deal>> {
        val responseDto = homeScreenRepository.getDealResponse()
        if (responseDto != null) {
            // The response is stored before parsing, so it is kept even when parsing or filtering
            // later yields null.
            recommendedRepository.setIntroOffersInLocationRepo(responseDto)
            // A null result from filterExpiredTake(10, 3) falls through to the same Error as a
            // missing response; a non-null list is wrapped in success.
            return recommendedRepository.parseIntroOffersCorrelateLocationToDeal(responseDto).filterExpiredTake(10, 3)?.let {
                Result.Companion.success(
                    it
                )
            } ?:
            Result.Error(Exception("Null DealResponse"))
        } else {
            // A missing home-screen response becomes an Error, not an empty success list.
            return Result.Error(Exception("Null DealResponse"))
        }
    }
}
