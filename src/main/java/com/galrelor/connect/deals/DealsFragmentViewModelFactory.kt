/*
 * Builds DealsFragmentViewModel from a saved-state factory, wiring in the repository, the user
 * repository from the service locator and feature flags wrapped as small callable objects. The
 * dynamic pricing flag and the flex subscriber check are passed as lambdas read later, while the
 * pagination settings, including the radius and the location-check flag, are read once when the
 * view model is created.
 */
package com.galrelor.connect.deals

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.RecommendedRepository
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.ABHelperUtils

class DealsFragmentViewModelFactory(
    private val recommendedRepository: RecommendedRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        if (modelClass.isAssignableFrom(DealsFragmentViewModel::class.java)) {
            // The cast is unchecked but follows the isAssignableFrom test above; the radius takes
            // the saved distance through milesToKilometers and multiplies by 1000, so a result of
            // 8.0 becomes 8000.0.
            @Suppress("UNCHECKED_CAST")
            return DealsFragmentViewModel(
                recommendedRepository = recommendedRepository,
                userDataSource = ServiceLocator.userRepository,
                dynamicPricingEnhancementEnabled = DynamicPricingEnhancementEnabled {
                    // Wrapped in DynamicPricingEnhancementEnabled, this lambda runs at most once,
                    // on the first invoke.
                    ABHelperUtils.dynamicPricingEnhancementEnabled()
                },
                filterPriceDropClasses = FilterPriceDropClasses {
                    // With no signed-in user the check falls back to false.
                    MBAuth.getUser()?.isFlexSubscriber ?: false
                },
                fetchLastMinuteOffersWithPagination = FetchLastMinuteOffersWithPagination(
                    pageSize = 10,
                    radius = GeoLocationUtils.milesToKilometers(
                        SharedPreferencesUtils.getLastSelectedDistanceValue().toDouble()
                    ) * 1000,
                    dataSource = recommendedRepository,
                    disableLocationCheckBeforeLastMinuteOffer = ABHelperUtils.disableLocationCheckBeforeLastMinuteOfferCheck(),
                )
            ) as T
        }
        // Reached for any view model class this factory cannot build.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
