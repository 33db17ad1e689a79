/*
 * Each method picks one of two sources for carousel classes according to a flag fixed at
 * construction, so one instance always takes the same path. With the flag off, it returns the
 * recommended repository's result directly. With it on, it fetches a home-screen response and
 * turns it into class type objects through extractCTOsFromHomeScreenResponse, tagged with a
 * recommender type.
 */
package com.galrelor.connect.common.usecase

import com.galrelor.connect.common.Result
import com.galrelor.connect.common.mapper.extractCTOsFromHomeScreenResponse
import com.galrelor.connect.common.repository.RecommendedRepository
import com.galrelor.connect.common.repository.home.HomeScreenRepository
import com.galrelor.connect.utils.api.LmoFilterType
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.domain.ClassTypeObject

class ClassCarouselUseCase(private val recommendedRepository: RecommendedRepository,
                           private val homeScreenRepository: HomeScreenRepository,
                           private val isHomeOrchestrationLayerEnabled: Boolean){
    /**
     * Off path passes null as the first argument and filters by drop-in price; on path tags the
     * extracted classes as LMO.
     */
    suspend fun getLastMinuteOffers(): Result<List<ClassTypeObject>> {
        if (isHomeOrchestrationLayerEnabled.not()) {
            return recommendedRepository.getRecommendedLmos(
                null,
                LmoFilterType.DROP_IN_PRICE
            )
        } else {
            val homeScreenResponse = homeScreenRepository.getLastMinuteOffers()
            return extractCTOsFromHomeScreenResponse(
                homeScreenResponse,
                RecommenderType.LMO
            )
        }
    }

    suspend fun getLastMinuteSurgeOffers(): Result<List<ClassTypeObject>> {
        if (isHomeOrchestrationLayerEnabled.not()) {
            return recommendedRepository.getRecommendedSurgeLmos()
        } else {
            // Surge offers are converted with the same LMO recommender type as
            // getLastMinuteOffers, so only the home-screen call differs between the two.
            return homeScreenRepository.getLastMinuteSurgeOffers().let {
                extractCTOsFromHomeScreenResponse(
                    it,
                    RecommenderType.LMO
                )
            }
        }
    }

    suspend fun getRecommendedClasses(): Result<List<ClassTypeObject>> {
        if (isHomeOrchestrationLayerEnabled.not()) {
            return recommendedRepository.getRecommendedClasses()
        } else {
            // Recommended classes are tagged SIMILAR_HISTORY rather than LMO when extracted.
            val homeScreenResponse = homeScreenRepository.getRecommendedClasses()
            return extractCTOsFromHomeScreenResponse(
                homeScreenResponse,
                RecommenderType.SIMILAR_HISTORY
            )
        }
    }
}
