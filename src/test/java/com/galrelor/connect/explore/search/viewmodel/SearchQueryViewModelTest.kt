/*
 * Drives the search query view model through two gateway-backed requests: popular keywords, then
 * auto-complete for a term near a fixed point. Before each assertion it waits until the exposed
 * value is set, then compares it with the seeded answers.
 */
package com.galrelor.connect.explore.search.viewmodel

import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.data.CityDb
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(ConnectTestRunner::class)
class SearchQueryViewModelTest {

    /**
     * The factory gets a city database built on the application context before it creates the view
     * model, because create runs after inject in this chain.
     */
    private fun viewModel() = SearchQueryViewModelFactory.apply { inject(CityDb(ApplicationProvider.getApplicationContext())) }
        .create(SearchQueryViewModel::class.java)

    @Test
    fun popularKeywordsAndSuggestionsComeFromTheGateway() {
        val viewModel = viewModel()
        viewModel.getPopularKeywords()
        idleUntil { viewModel.popularKeywords.value != null }
        assertEquals(listOf("yoga", "cycling", "massage", "boot camp"), viewModel.popularKeywords.value)

        viewModel.getAutoCompleteResultsWithCurrentLocation("yoga", LatLng(35.2757, -120.6621))
        idleUntil { viewModel.autoCompleteResults.value != null }
        val results = viewModel.autoCompleteResults.value!!
        assertEquals(listOf("Harbor Yoga Studio"), results.locations.map { it.attributes.name })
        // The tag check uses any rather than an exact list, so other tags that match the term can
        // come back too; on failure the message prints every tag value.
        assertTrue(results.tags.map { it.attributes.tagValue }.toString(), results.tags.any { it.attributes.tagValue == "Yoga" })
    }
}
