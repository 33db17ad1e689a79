/*
 * Tests the search entry screen that turns a typed place into coordinates and hands them back with
 * the search term, along with its recent-search list and clear-all. inSearch hosts one entry
 * screen from the deals list: it pauses the list, runs the steps given to it, waits for the entry
 * to finish and delivers its result. openDealsTab seeds a saved location, signs in and switches to
 * the Deals tab. Several entry screens open in sequence in the second test, each picked up from
 * the deals list's next started intent.
 */
package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.list.search.SearchDealsListActivity
import com.galrelor.connect.fingerTap
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.MbCacheService
import com.galrelor.views.dialog.MaterialOptionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(ConnectTestRunner::class)
class SearchQueryEntryActivityTest {

    /** A typed key city is found in the bundled cities database; an unknown place is refused. */
    @Test
    fun typedKeyCityIsResolvedAndReturnedWithTheKeyword_unknownPlaceIsRefused() {
        // As the deals search opens it.
        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchQueryEntryActivity::class.java)
            .putExtra("KEY_BUNDLE_SEARCHTERM", "yoga")
            .putExtra("KEY_BUNDLE_SHOW_UNLIMITED_RANGE", true)
        // The extras carry the search term and range flag the deals search passes.
        val activity = Robolectric.buildActivity(SearchQueryEntryActivity::class.java, intent).setup().get()
        val place = activity.findViewById<EditText>(R.id.explore_search_location_term)!!
        val search = activity.findViewById<View>(R.id.search_query_action)!!

        place.setText("Qwxzv Nowhere, ZZ")
        search.performClick()
        // An unknown place is answered with a toast rather than a result, and the screen stays
        // open.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.invalid_location), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        place.setText("San Luis Obispo, CA")
        search.performClick()
        idleUntil { activity.isFinishing }
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("yoga", result.resultIntent.getStringExtra("KEY_BUNDLE_SEARCHTERM"))
        // The coordinates only need to be within 0.05 degrees of the expected values, so any point
        // in the city passes.
        assertEquals(35.28, result.resultIntent.getDoubleExtra("KEY_BUNDLE_LATITUDE", 0.0), 0.05)
        assertEquals(-120.66, result.resultIntent.getDoubleExtra("KEY_BUNDLE_LONGITUDE", 0.0), 0.05)
        // The resolved query is also stored as the last location query.
        assertEquals("San Luis Obispo, CA", SharedPreferencesUtils.getLastLocationQuery())
    }

    /** From the start, the deal search's clear-all (at the window's size) reads its word and, after its question, clears the recent searches. */
    @Test
    fun dealSearchClearAllClearsTheRecentSearches() {
        val main = openDealsTab()
        // Layout runs inside the condition so the title's bounds are current for the fingerTap
        // that follows.
        idleUntil { layOut(main.window.decorView); main.findViewById<View>(R.id.deals_intro_offers_title)?.isShown == true }
        fingerTap(main.findViewById(R.id.deals_intro_offers_title)!!)
        val deals = Robolectric.buildActivity(SearchDealsListActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // without the device's location, the deals list opens its search at once; then its search bar opens it
        for (term in listOf("yoga", "pilates")) {
            inSearch(deals) { entry ->
                entry.findViewById<EditText>(R.id.explore_search_term)!!.setText(term)
                entry.findViewById<EditText>(R.id.explore_search_location_term)!!.setText("San Luis Obispo, CA")
                fingerTap(entry.findViewById(R.id.search_query_action)!!)
            }
            layOut(deals.get().window.decorView)
            fingerTap(deals.get().findViewById(R.id.explore_search_term)!!)
        }
        inSearch(deals) { entry ->
            // the field holds the last search; its clear brings the recent searches up
            fingerTap(entry.findViewById(R.id.action_clear_search)!!)
            val rows = entry.findViewById<ViewGroup>(R.id.recent_searches_list)!!
            // Rows are awaited after layout, and exactly two must be listed.
            idleUntil { layOut(entry.window.decorView); rows.isShown && rows.childCount == 2 }
            // each row's clear stands beside its search
            for (row in (0 until rows.childCount).map { rows.getChildAt(it) }) {
                val word = row.findViewById<View>(R.id.search_item)!!
                val clear = row.findViewById<View>(R.id.clear_search_item)!!
                // The clear view overlaps its search vertically and starts at or past its right
                // edge.
                assertTrue(clear.top < word.bottom && word.top < clear.bottom && word.right <= clear.left)
            }
            val clearAll = entry.findViewById<View>(R.id.clear_recents)!!
            assertEquals(listOf(entry.getString(R.string.clear_history)), visibleTexts(clearAll))
            fingerTap(clearAll)
            lateinit var question: MaterialOptionDialog
            // The dialog is captured once found, and only once its view exists.
            idleUntil { entry.supportFragmentManager.fragments.filterIsInstance<MaterialOptionDialog>().firstOrNull()?.also { question = it }?.view != null }
            assertTrue(entry.getString(R.string.clear_history_msg) in visibleTexts(question.requireDialog().window!!.decorView))
            question.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
            idleUntil { rows.childCount == 0 }
            // Closing finishes the entry screen, which ends inSearch's wait.
            fingerTap(entry.findViewById(R.id.search_close)!!)
        }
        assertEquals(emptyList<Any>(), MbCacheService.get().recentSearches)
    }
}

/** [use] goes on in the deal search's entry screen that [deals] has opened; once it finishes, the deals list gets its result and comes back. */
fun inSearch(deals: ActivityController<SearchDealsListActivity>, use: (SearchQueryEntryActivity) -> Unit) {
    // The intent the deals list started for a result is taken before pausing, then rebuilt as the
    // entry screen.
    val started = shadowOf(deals.get()).nextStartedActivityForResult
    deals.pause().stop()
    val entry = Robolectric.buildActivity(SearchQueryEntryActivity::class.java, started.intent).setup().get()
    use(entry)
    idleUntil { entry.isFinishing }
    // Restart, then the result, then resume, as Android delivers a result before onResume.
    deals.restart()
    shadowOf(deals.get()).receiveResult(started.intent, shadowOf(entry).resultCode, shadowOf(entry).resultIntent)
    deals.resume()
}

/** A user last found in San Luis Obispo signs in and opens the Deals tab. */
fun openDealsTab(): MainActivity {
    // The saved location carries the current time.
    SharedPreferencesUtils.saveGlobalIndicatorLocation(Location("test").apply {
        latitude = 35.2757; longitude = -120.6621; time = System.currentTimeMillis()
    })
    signIn()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(R.id.container_nav_deals)!!.performClick()
    return main
}
