/*
 * Declares the contract for loading recommended classes, nearby businesses and intro deals. Each
 * suspending call wraps its list in a Result.
 */
package com.galrelor.connect.common.repository

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.common.Result
import com.galrelor.connect.utils.api.LmoFilterType
import com.galrelor.connect.utils.maxLmoDistance
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location

interface RecommendedDataSource {
    /**
     * By default this asks for page 1 with no filter type, the radius from maxLmoDistance and no
     * page size.
     */
    suspend fun getRecommendedLmos(
        categories: List<String>?,
        lmoFilterType: LmoFilterType = LmoFilterType.NO_FILTER,
        radius: Double = maxLmoDistance(),
        page: Int = 1,
        pageSize: Int? = null,
        disableLocationCheckBeforeLastMinuteOffer: Boolean = false
    ): Result<List<ClassTypeObject>>

    suspend fun getRecommendedSurgeLmos(): Result<List<ClassTypeObject>>

    suspend fun getFlexStartingSoon(): Result<List<ClassTypeObject>>
    suspend fun getRecommendedClasses(): Result<List<ClassTypeObject>>
    suspend fun getFlexEarlyBirds(): Result<List<ClassTypeObject>>
    suspend fun getFlexNightOwls(): Result<List<ClassTypeObject>>
    /**
     * Unlike the recommendation calls, this one has no defaults, so the radius, search term and
     * category list must always be given.
     */
    suspend fun getBusinessesForLocation(
        radius: Double,
        term: String,
        categoryType: List<String>
    ): Result<List<Location>>

    suspend fun getIntroOffers(): Result<List<Deal>>

    fun isLocationEnabledAndAllowed(): Boolean

    fun getPassRefJsonForDeal(id: Int): String?

}
