/*
 * Creates the home screen view model for a SavedStateRegistryOwner, handing it the repositories,
 * time zone API and carousel use cases passed to this factory. The AndroidX base class calls
 * create with a key, the requested class and a SavedStateHandle. Only RecommendedHomeViewModel, or
 * a supertype of it, can be created, and any other requested class throws.
 */
package com.galrelor.connect.home

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.FavoriteLocationRepository
import com.galrelor.connect.common.repository.GlobalLocationIndicatorRepository
import com.galrelor.connect.common.repository.RecommendedRepository
import com.galrelor.connect.common.repository.TimeZoneApi
import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.common.usecase.ClassCarouselUseCase
import com.galrelor.connect.common.usecase.DealCarouselUseCase

/**
 * defaultArgs has a default value but sits between required parameters, so a caller that omits it
 * must pass the later arguments by name.
 */
class HomeViewModelFactory(
    private val recommendedRepository: RecommendedRepository,
    private val userRepository: UserRepository,
    private val favoriteLocationRepository: FavoriteLocationRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
    private val globalLocationIndicatorRepository: GlobalLocationIndicatorRepository,
    private val timeZoneApi: TimeZoneApi,
    private val classCarouselUseCase: ClassCarouselUseCase,
    private val dealCarouselUseCase: DealCarouselUseCase
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    /**
     * The cast to T is unchecked, but it holds because isAssignableFrom has confirmed that T is
     * RecommendedHomeViewModel or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        when {
            // The SavedStateHandle is not passed on, so the created view model gets no saved state
            // from this factory.
            modelClass.isAssignableFrom(RecommendedHomeViewModel::class.java) -> {
                return RecommendedHomeViewModel(
                    recommendedRepository,
                    userRepository,
                    favoriteLocationRepository,
                    globalLocationIndicatorRepository,
                    timeZoneApi,
                    classCarouselUseCase,
                    dealCarouselUseCase
                ) as T
            }
            else -> {
                // Naming the class in the message shows which unsupported type was requested.
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }
}
