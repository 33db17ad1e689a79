/*
 * Runs a class search through the fitness search domain for page 2 of an 8-day window around a
 * point near San Luis Obispo. A contract object records the classes and state handed to its
 * results callback, and the test expects an empty list in the default state.
 */
package com.galrelor.connect.fragments.search

import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.api.gateway.model.JsonMeta
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.dataModels.ConnectSearchModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

@RunWith(ConnectTestRunner::class)
class FitnessSearchFragmentDomainTest {

    /** The next page of a week's class search near San Luis Obispo, past its last class, comes back empty, as the list's scroll asks for it. */
    @Test
    fun aPagePastTheLastClassesIsEmpty() {
        val model = ConnectSearchModel().apply {
            latitude = 35.2795
            longitude = -120.6615
            radius = 10.0
            // The window runs from now to 8 days ahead, and each end is its own Calendar instance.
            timeRange = Pair(Calendar.getInstance(), Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 8) })
        }
        var page: Pair<List<ClassTypeObject>, SearchResultState>? = null
        val domain = FitnessSearchFragmentDomain()
        domain.setContract(object : FitnessSearchFragmentDomain.SearchContract {
            // The failure and time-zone callbacks do nothing, so a failed search leaves page null
            // and the wait below never succeeds.
            override fun onSearchFailed() {}
            override fun triggerTimeZoneDifferentFromLocal() {}
            override fun onSearchResultsRetrieved(classTimes: List<ClassTypeObject>, cloudResponse: JsonMeta?, state: SearchResultState) {
                page = classTimes to state
            }
        })

        // 2 is the page asked for, the one past the week's last classes.
        domain.runSearch(model, 2, Calendar.getInstance())

        idleUntil { page != null }
        // Pair equality compares both parts, so a non-empty list or any other state fails the
        // test.
        assertEquals(emptyList<ClassTypeObject>() to SearchResultState.DefaultResultState, page)
    }
}
