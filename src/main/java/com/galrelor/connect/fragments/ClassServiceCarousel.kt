package com.galrelor.connect.fragments

import androidx.compose.runtime.Composable
import com.galrelor.ui.screen.home.component.service.ServiceCarousel
import com.galrelor.ui.screen.home.component.service.ServiceModel

/**
 * The home screen's class carousels (recommended, last-minute offers, surge offers) share this
 * card row; [onClick] gets the model and its index in [items].
 */
@Composable
internal fun ClassServiceCarousel(
    title: String,
    items: List<ServiceModel>,
    onClick: (ServiceModel, Int) -> Unit,
    onSeeAllClicked: () -> Unit,
) {
    ServiceCarousel(
        title = title,
        services = items,
        onCardClick = onClick,
        onSeeAllClick = onSeeAllClicked,
    )
}
