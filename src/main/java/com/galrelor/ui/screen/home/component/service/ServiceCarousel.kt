/*
 * Shows services in a horizontally scrolling carousel under a title chosen by the caller, drawing
 * each card with ServiceCard. Taps and see-all clicks go straight to the caller. This screen
 * passes no long-click handler. The preview renders the shared ServiceModelSamples list with empty
 * handlers.
 */
package com.galrelor.ui.screen.home.component.service

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.galrelor.ui.component.carousel.LazyRowCarouselContainer
import com.galrelor.ui.theme.DMSansTheme

@Composable
fun ServiceCarousel(
    title: String,
    services: List<ServiceModel>,
    onCardClick: (ServiceModel, Int) -> Unit,
    onSeeAllClick: () -> Unit
) {
    DMSansTheme {
        // Unlike the favorites carousel, this one passes no onCardLongClick. Each card gets its
        // white background through its own modifier.
        LazyRowCarouselContainer(
            title = title,
            items = services,
            onCardClick = onCardClick,
            onSeeAllClick = onSeeAllClick,
            cardContent = { service ->
                ServiceCard(
                    model = service,
                    modifier = Modifier.background(Color.White)
                )
            }
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ServiceCarouselPreview() {
    val sampleServices = ServiceModelSamples.sampleServices
    ServiceCarousel(
        title = "Find a new favorite",
        services = sampleServices,
        onCardClick = { _, _ -> },
        onSeeAllClick = { }
    )
}
