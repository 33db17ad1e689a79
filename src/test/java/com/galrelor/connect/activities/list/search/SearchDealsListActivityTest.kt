package com.galrelor.connect.activities.list.search

import android.content.Intent
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.SearchQueryEntryActivity
import com.galrelor.connect.activities.workflow.inSearch
import com.galrelor.connect.activities.workflow.openDealsTab
import com.galrelor.connect.fingerTap
import com.galrelor.connect.fingerTapWords
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(ConnectTestRunner::class)
class SearchDealsListActivityTest {

    /** "see all" intro offers (MainActivity's intent) lists the deals near the chosen place. */
    @Test
    fun listsTheDealsNearTheChosenPlace() {
        // a user who lets the app use the device's location, last found in San Luis Obispo
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        SharedPreferencesUtils.saveGlobalIndicatorLocation(Location("test").apply {
            latitude = 35.2757; longitude = -120.6621; time = System.currentTimeMillis()
        })
        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchDealsListActivity::class.java)
            .putExtra("KEY_BUNDLE_DEFAULT_SEARCH", true)
            .putExtra("HOME_INTRO_OFFER_CONTEXT", "home")
        val activity = Robolectric.buildActivity(SearchDealsListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.activity_search_deals_listview)!!
        runCatching { idleUntil { list.adapter != null && list.adapter.count > 0 } }

        val deals = (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it) }.filterIsInstance<Deal>()
        assertEquals(setOf("Intro Offer: 3 Classes", "First Month Unlimited", "Massage Duo"), deals.map { it.name }.toSet())
    }

    /** From the start, a deal search that finds nothing (at the window's size) reads "No results", its text and "Try a new search" below the search term, and the button opens a new search. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as drawn, so a touch at the words lands on them
    fun aDealSearchWithNoResultsReadsItsWordsBelowTheSearchTerm() {
        val main = openDealsTab()
        val seeAll = main.findViewById<View>(R.id.deals_intro_offers_title)!!.findViewById<TextView>(R.id.see_all_button)!!
        idleUntil { layOut(main.window.decorView); seeAll.isShown }
        fingerTapWords(seeAll, "See all")
        val deals = Robolectric.buildActivity(SearchDealsListActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // without the device's location, the deals list opens its search at once; no deal near Denver, nor its nearby ones
        inSearch(deals) { entry ->
            entry.findViewById<EditText>(R.id.explore_search_term)!!.setText("Qwxzv")
            entry.findViewById<EditText>(R.id.explore_search_location_term)!!.setText("Denver, CO")
            fingerTap(entry.findViewById(R.id.search_query_action)!!)
        }
        val screen = deals.get()
        val term = screen.findViewById<TextView>(R.id.explore_search_term)!!
        val words = listOf(R.id.no_business_header, R.id.no_business_text, R.id.no_business_try_new_search_text)
            .map { screen.findViewById<TextView>(it)!! }
        idleUntil { layOut(screen.window.decorView); words.all { it.isShown } }
        assertEquals(listOf("No results", "Try a different search or location.", "Try a new search"), words.map { it.text.toString() })
        // one under the other, below the search term
        val column = listOf(term) + words
        val tops = column.map { v -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        for (i in 1 until column.size) assertTrue(tops.toString(), tops[i] >= tops[i - 1] + column[i - 1].height)
        fingerTapWords(words[2], "Try a new search")
        val search = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(SearchQueryEntryActivity::class.java.name, search.component?.className)
        assertEquals("", search.getStringExtra("KEY_BUNDLE_SEARCHTERM"))
    }
}
