/*
 * Checks that the search map opened in its CURRENT_MAP state starts at the place the home map
 * saved and pages first to the nearest business. The test saves the last searched location, then
 * passes the same coordinates in the intent.
 */
package com.galrelor.connect.activities.workflow

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.adapters.BusinessHeaderSlidePagerAdapter
import com.galrelor.connect.activities.custom.AbstractSearchActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class SearchLocationMapActivityTest {

    /** The home "near you" map opens at the home map's place and shows the businesses nearest to it first. */
    @Test
    fun homeMapOpensAtItsPlaceWithTheNearestBusinessesCards() {
        // The home screen's place (Pismo Beach), as the home map keeps it.
        ServiceLocator.globalLocationIndicatorRepository.saveLastSearchedLocation(35.1428, -120.6413)
        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchLocationMapActivity::class.java)
            .putExtra("KEY_BUNDLE_SEARCH_STATE", AbstractSearchActivity.SearchState.CURRENT_MAP)
            .putExtra("KEY_BUNDLE_LAT_LNG", LatLng(35.1428, -120.6413))
        // Cards come from the network, so the test waits until the business name appears in the
        // window.
        val activity = Robolectric.buildActivity(SearchLocationMapActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        idleUntil { visibleTexts(root).any { it.contains("Still Water Spa") } }
        val pager = activity.findViewById<ViewPager>(R.id.mbmap_businesses_viewpager)!!
        // The pager's current item is the first card shown, and its business must be the one
        // named, read through the adapter.
        assertEquals("Still Water Spa", (pager.adapter as BusinessHeaderSlidePagerAdapter).getBusinessAtPosition(pager.currentItem).name)
    }
}
