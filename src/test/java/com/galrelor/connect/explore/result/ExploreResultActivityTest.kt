package com.galrelor.connect.explore.result

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.details.DealDetailsActivity
import com.galrelor.connect.common.components.IntroOfferCard
import com.galrelor.connect.fragments.search.ExploreFragmentV2
import com.galrelor.connect.fragments.search.FitnessSearchFragment
import com.galrelor.connect.fingerTap
import com.galrelor.connect.idleUntil
import com.galrelor.connect.inUtc
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.views
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(ConnectTestRunner::class)
@Config(qualifiers = "h891dp")
class ExploreResultActivityTest {

    /**
     * A category tile lists that category's businesses around the searched place, and its class page searches there too;
     * on a device in UTC, a Pacific class row there shows its range in the studio's time, beside its start time.
     */
    @Test
    fun categoryTileShowsTheCategorysBusinessesAndClassesNearTheSearchedPlace() = inUtc {
        val activity = yogaResults().get()
        val root = activity.window.decorView
        assertTrue(visibleTexts(root).none { it.contains("Ironworks") || it.contains("Still Water") })

        // Tomorrow's classes, a moment after the screen opened: the class search runs around the same place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val days = activity.findViewById<RecyclerView>(R.id.date_list)!!
        days.scrollToPosition(1)
        idleUntil { days.findViewHolderForAdapterPosition(1) != null }
        days.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.findViewById<View>(R.id.explore_classes)!!.performClick()
        fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        idleUntil { fragments(activity.supportFragmentManager).any { it is FitnessSearchFragment && it.getLastSearchModel() != null } }
        val classSearch = fragments(activity.supportFragmentManager).filterIsInstance<FitnessSearchFragment>().single().getLastSearchModel()!!
        assertEquals(35.2795, classSearch.latitude ?: 0.0, 0.0001)
        assertEquals(-120.6615, classSearch.longitude ?: 0.0, 0.0001)
        // Tomorrow's classes of the place are listed.
        idleUntil { visibleTexts(root).any { it.contains("Sunrise Flow") } }
        assertTrue(visibleTexts(root).toString(), "7:00 am" in visibleTexts(root) && visibleTexts(root).any { Regex("P[DS]T").matches(it) } && "(60 min)" in visibleTexts(root))
    }

    /** Turning the device on a category's results keeps one results screen, still listing the place's businesses under its filter row. */
    @Test
    fun turningTheDeviceKeepsOneResultsScreen() {
        val controller = yogaResults()

        controller.recreate()
        val activity = controller.get()
        idleUntil { visibleTexts(activity.window.decorView).any { it.contains("Harbor Yoga Studio") } }
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<ExploreFragmentV2>().size)
        val filters = activity.findViewById<RecyclerView>(R.id.rcvFilterCategories)!!
        idleUntil { layOut(activity.window.decorView); visibleTexts(filters).containsAll(listOf("Sort by", "Time", "Distance")) }
        assertEquals(visibleTexts(filters).toString(), 4, filters.adapter!!.itemCount)
    }

    /** A search handed to the results' Explore page after the results screen closed is dropped quietly. */
    @Test
    fun searchHandedOnAfterTheResultsScreenClosedIsDropped() {
        val controller = yogaResults()
        val explore = controller.get().supportFragmentManager.fragments.filterIsInstance<ExploreFragmentV2>().single()

        controller.pause().stop().destroy()
        explore.onActivityReentry(Intent().putExtra("KEY_BUNDLE_SEARCHTERM", "pilates"))
        assertFalse(explore.isAdded)
    }

    /** Explore's Massage tile lists the spa near the searched place on the Wellness and Beauty tabs, not on Fitness. */
    @Test
    fun massageTileListsTheSpaOnWellnessAndBeautyNotOnFitness() {
        assertSpaOnWellnessAndBeautyOnly(tileResults("Pismo Beach, CA", 35.1428, -120.6413, 1, "Massage"))
    }

    /** Signed in, the "Yoga" results around the place last searched (San Luis Obispo), as Explore home's "Yoga" tile starts them, once they list its studio. */
    private fun yogaResults(): ActivityController<ExploreResultActivity> {
        signIn()
        // The place the user last searched, as the search screen keeps it.
        SharedPreferencesUtils.setLastLocationQuery("San Luis Obispo, CA")
        ServiceLocator.globalLocationIndicatorRepository.saveLastSearchedLocation(35.2795, -120.6615)
        val intent = ExploreResultActivity.newInstance(ApplicationProvider.getApplicationContext(), "Yoga",
            location = SharedPreferencesUtils.getLastLocationQuery())
        val controller = Robolectric.buildActivity(ExploreResultActivity::class.java, intent).setup()
        idleUntil { visibleTexts(controller.get().window.decorView).any { it.contains("Harbor Yoga Studio") } }
        return controller
    }

    /** Signed in near the searched [place], Explore's tile at [position] (reading [tile]) tapped: the results it opens. */
    private fun tileResults(place: String, latitude: Double, longitude: Double, position: Int, tile: String): ExploreResultActivity {
        signIn()
        SharedPreferencesUtils.setLastLocationQuery(place)
        ServiceLocator.globalLocationIndicatorRepository.saveLastSearchedLocation(latitude, longitude)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.container_nav_explore)!!.performClick()
        idleUntil { main.findViewById<View>(R.id.explore_categories_list)?.isShown == true }
        layOut(main.window.decorView)
        val view = main.findViewById<RecyclerView>(R.id.explore_categories_list)!!.findViewHolderForAdapterPosition(position)!!.itemView
        assertTrue(visibleTexts(view).contains(tile))
        view.performClick()
        return Robolectric.buildActivity(ExploreResultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** After Explore's Yoga tile, the results' intro offer stands at its card's height above the businesses, and a finger on it opens the deal. */
    @Test
    fun yogaTileShowsTheIntroOfferAboveTheBusinessesAndAFingerOpensIt() {
        val results = tileResults("San Luis Obispo, CA", 35.2795, -120.6615, 0, "Yoga")
        val root = results.window.decorView
        idleUntil { layOut(root); visibleTexts(root).containsAll(listOf("Intro Offer: 3 Classes", "Harbor Yoga")) }

        // The card on screen reads its name inside the window, above the businesses' list.
        fun windowXY(view: View) = IntArray(2).also { view.getLocationInWindow(it) }
        fun windowY(view: View) = windowXY(view)[1]
        val card = views(root, IntroOfferCard::class.java).single { windowXY(it)[0] in 0 until root.width }
        val name = card.findViewById<TextView>(R.id.dealname_textview)!!
        val businesses = results.findViewById<View>(R.id.rv_business_and_activities_list)!!
        assertTrue("card ${card.height} px at y=${windowY(card)}, name ${name.height} px at y=${windowY(name)}, businesses at y=${windowY(businesses)}",
            name.height > 0 && windowY(card) <= windowY(name) && windowY(name) + name.height <= windowY(card) + card.height &&
                windowY(card) + card.height <= windowY(businesses) && windowY(businesses) < root.height)

        fingerTap(card)
        val deal = Robolectric.buildActivity(DealDetailsActivity::class.java, shadowOf(results).nextStartedActivityForResult.intent).setup().get()
        assertEquals("Intro Offer: 3 Classes", deal.findViewById<TextView>(R.id.deal_details_name)!!.text.toString())
    }
}

/** The spa near the searched place is listed on the Wellness and Beauty tabs of the [results], and not on Fitness. */
internal fun assertSpaOnWellnessAndBeautyOnly(results: ExploreResultActivity) {
    val explore = results.supportFragmentManager.fragments.filterIsInstance<ExploreFragmentV2>().single()
    fun texts(tab: Int) = explore.childFragmentManager.findFragmentByTag("android:switcher:${R.id.explore_content_viewpager}:$tab")?.view
        ?.let { layOut(it); visibleTexts(it) }.orEmpty()
    val tabs = results.findViewById<TabLayout>(R.id.explore_tabs)!!
    for (tab in listOf(1, 2)) {
        tabs.getTabAt(tab)!!.select()
        idleUntil { texts(tab).any { it.contains("Still Water Spa") } }
    }
    tabs.getTabAt(0)!!.select()
    idleUntil { texts(0).isNotEmpty() }
    assertTrue(texts(0).toString(), texts(0).none { it.contains("Still Water Spa") })
}
