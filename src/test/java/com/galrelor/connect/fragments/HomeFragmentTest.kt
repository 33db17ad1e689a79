package com.galrelor.connect.fragments

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.home.RecommendedHomeViewModel
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class HomeFragmentTest {

    /** The Home tab of the signed-in user, near the place picked in the location bar, shows the favourite business and loads the intro offers. */
    @Test
    fun homeTabShowsTheFavouriteBusinessAndIntroOffersNearThePickedPlace() {
        val main = homeNearTheSearchedPlace()
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!
        val viewModel = ViewModelProvider(home)[RecommendedHomeViewModel::class.java]
        val favourites = { main.findViewById<View>(R.id.home_saved_business_rv)?.let(::visibleTexts).orEmpty() }
        runCatching { idleUntil(30_000) { "Harbor Yoga" in favourites() && viewModel.introOffers.value != null } }

        assertTrue(visibleTexts(main.window.decorView).toString(), "San Luis Obispo, CA" in visibleTexts(main.window.decorView))
        // the favourite business (the seed's Harbor Yoga) shown in its carousel
        assertTrue(favourites().toString(), "Harbor Yoga" in favourites())
        // the intro offers near the place, one per business
        assertEquals(setOf("Intro Offer: 3 Classes", "First Month Unlimited", "Massage Duo"), viewModel.introOffers.value?.map { it.name }?.toSet())
    }

    /** Laid out at the window's size, Home's last-minute offers stand side by side in a row that scrolls sideways. */
    @Test
    fun homeLastMinuteOffersStandSideBySide() {
        val main = homeNearTheSearchedPlace()
        val offers = { layOut(main.window.decorView); main.findViewById<RecyclerView>(R.id.home_lmo_rv)?.takeIf { it.isShown } }
        idleUntil(30_000) { (offers()?.adapter?.itemCount ?: 0) > 1 }

        val row = offers()!!
        assertTrue("${row.childCount} offer shown", row.childCount > 1)
        val (first, second) = row.getChildAt(0) to row.getChildAt(1)
        // the second offer beside the first, within the row
        assertEquals(first.top, second.top)
        assertTrue("${first.right} ${second.left} ${row.width}", second.left >= first.right && second.left < row.width)
    }

    /** The signed-in user's Home, near the place that the location bar's search result saves (San Luis Obispo). */
    private fun homeNearTheSearchedPlace(): MainActivity {
        signIn()
        // As the location bar's search result saves it (San Luis Obispo).
        ServiceLocator.globalLocationIndicatorRepository.saveLastSearchedLocation(35.2757, -120.6621)
        SharedPreferencesUtils.setLastLocationQuery("San Luis Obispo, CA")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
}
