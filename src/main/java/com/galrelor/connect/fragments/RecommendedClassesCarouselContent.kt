/*
 * Renders the recommended classes carousel and forwards class taps and the see-all action to
 * HomeFragment.
 */
package com.galrelor.connect.fragments

import androidx.compose.runtime.Composable
import com.galrelor.domain.ClassTypeObject
import com.galrelor.ui.screen.home.component.service.ServiceModel
import com.galrelor.ui.screen.home.component.service.recommendedclasses.RecommendedClassesCarousel

/**
 * recommendedClasses is indexed by the tapped card's position, so it must line up with
 * serviceModels. The position itself also goes to the fragment.
 */
internal class RecommendedClassesCarouselContent(
    private val serviceModels: List<ServiceModel>,
    private val fragment: HomeFragment,
    private val recommendedClasses: List<ClassTypeObject>
) {
    @Composable
    operator fun invoke() {
        RecommendedClassesCarousel(
            serviceModels,
            { _, index ->
                fragment.onRecommendedClassClick(recommendedClasses[index], index)
            },
            { fragment.onRecommendedClassesCarouselSeeAllClick() }
        )
    }
}
