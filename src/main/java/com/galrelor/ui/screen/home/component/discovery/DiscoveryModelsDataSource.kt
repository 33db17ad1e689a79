/*
 * Holds the fixed list of discovery entries that the carousel pages through and the card preview
 * samples. Each entry pairs an image with its label string.
 */
package com.galrelor.ui.screen.home.component.discovery

import com.galrelor.ui.R

object DiscoveryModelsDataSource {
    /**
     * List order is the carousel's page order. The list is built once, when the object is first
     * used, and is shared by every caller.
     */
    val discoveryModels: List<DiscoveryModel> = listOf(
        DiscoveryModel(
            imageResourceID = R.drawable.discover_deals,
            labelStringResourceID = R.string.deals_near_you,
        ),
        DiscoveryModel(
            imageResourceID = R.drawable.discover_fitness,
            labelStringResourceID = R.string.fitness_near_you,
        ),
        DiscoveryModel(
            imageResourceID = R.drawable.discover_wellness,
            labelStringResourceID = R.string.wellness_near_you,
        ),
        DiscoveryModel(
            imageResourceID = R.drawable.discover_beauty,
            labelStringResourceID = R.string.beauty_near_you,
        )
    )
}
