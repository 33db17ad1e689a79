/*
 * Shows recommended classes in the shared ServiceCarousel under a localized heading, inside
 * DMSansTheme, passing the list and both callbacks through untouched; a preview renders it with
 * sample services and empty callbacks.
 */
package com.galrelor.ui.screen.home.component.service.recommendedclasses

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.galrelor.ui.R
import com.galrelor.ui.screen.home.component.service.ServiceCarousel
import com.galrelor.ui.screen.home.component.service.ServiceModel
import com.galrelor.ui.screen.home.component.service.ServiceModelSamples
import com.galrelor.ui.theme.DMSansTheme

@Composable
fun RecommendedClassesCarousel(
    recommendedClasses: List<ServiceModel>,
    onCardClick: (ServiceModel, Int) -> Unit,
    onSeeAllClick: () -> Unit
) = DMSansTheme {
    // This differs from the surge carousel only in the heading resource passed here; cards and
    // click handling are left to ServiceCarousel.
    ServiceCarousel(
        stringResource(R.string.find_a_new_favorite),
        recommendedClasses,
        onCardClick,
        onSeeAllClick
    )
}

@Preview
@Composable
fun RecommendedClassesCarouselPreview() {
    val sampleServices = ServiceModelSamples.sampleServices
    RecommendedClassesCarousel(sampleServices, { _, _ -> }, {})
}
