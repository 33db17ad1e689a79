package com.galrelor.connect.fragments

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.home.HomeCarouselRecyclerAdapterV2
import com.galrelor.connect.home.RecommendedHomeViewModel
import com.galrelor.connect.home.similarhistory.SimilarClassHistory
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.math.BigDecimal
import java.util.Date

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

    /** A last-minute offer at a London studio, on a device set to US English, shows its new and old prices in pounds, the studio's currency. */
    @Test
    fun lastMinuteOfferPricesAreInTheStudiosCurrency() {
        val offer = FavoriteClass().apply {
            name = "Sunrise Flow"
            startDate = Date()
            dropInPrice = BigDecimal("20")
            dspoPrice = BigDecimal("15")
            location = Location().apply { setLocale("en_GB") }
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Mbconnect) }
        val row = RecyclerView(host).apply {
            layoutManager = LinearLayoutManager(host, RecyclerView.HORIZONTAL, false)
            adapter = HomeCarouselRecyclerAdapterV2(listOf(SimilarClassHistory(HomeCarouselRecyclerAdapterV2.CLASS_VIEW_TYPE, offer)),
                RecommenderType.LMO, seeAllClickListener = {}, itemClickListener = { _, _, _ -> })
        }
        host.setContentView(row)
        layOut(row)
        assertTrue(visibleTexts(row).toString(), visibleTexts(row).containsAll(listOf("£15.00", "£20.00")))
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
