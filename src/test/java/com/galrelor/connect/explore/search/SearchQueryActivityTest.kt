package com.galrelor.connect.explore.search

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.workflow.PlacesSearchEventSuccess
import com.galrelor.connect.explore.result.ExploreResultActivity
import com.galrelor.connect.explore.result.assertSpaOnWellnessAndBeautyOnly
import com.galrelor.connect.fragments.HomeFragment
import com.galrelor.connect.home.RecommendedHomeViewModel
import com.galrelor.connect.idleUntil
import com.galrelor.connect.fingerTap
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.withSeedList
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(ConnectTestRunner::class)
class SearchQueryActivityTest {

    /** The search screen that the tap on [main] opened for a result: [steps] on it, then its result handed back to [main], as Android does. */
    private fun search(main: MainActivity, steps: (SearchQueryActivity) -> Unit) {
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val search = Robolectric.buildActivity(SearchQueryActivity::class.java, started).setup().get()
        steps(search)
        idleUntil { search.isFinishing }
        shadowOf(main).receiveResult(started, shadowOf(search).resultCode, shadowOf(search).resultIntent)
    }

    /** Signed in, on the main screen: Explore opened and its search field tapped, which starts the search screen. */
    private fun exploreSearchTapped(): MainActivity {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.container_nav_explore)!!.performClick()
        idleUntil { main.findViewById<View>(R.id.explore_home_search_text)?.isShown == true }
        tap(main.findViewById(R.id.explore_home_search_text)!!)
        return main
    }

    /** "Pismo" typed as the place on [search]: its suggestion list, once it lists Pismo Beach alone. */
    private fun pismoSuggested(search: SearchQueryActivity): RecyclerView {
        val place = search.findViewById<EditText>(R.id.search_location_text)!!
        place.requestFocus()
        place.setText("Pismo")
        val suggestions = search.findViewById<RecyclerView>(R.id.auto_suggestion_list)!!
        idleUntil { layOut(search.window.decorView); visibleTexts(suggestions) == listOf("Pismo Beach, CA") }
        return suggestions
    }

    /** A tap a moment after the screen showed (the app's debounced taps count from the boot clock, which starts near zero here). */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** Where [view] is drawn, down from the top of its window. */
    private fun windowY(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    /** Home's location field, once Home shows it. */
    private fun homeLocationField(main: MainActivity): View {
        idleUntil { main.findViewById<TextView>(R.id.currentLocation)?.text?.isNotBlank() == true }
        return main.findViewById(R.id.global_location_indicator)!!
    }

    private fun homeViewModel(main: MainActivity) =
        ViewModelProvider(main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!)[RecommendedHomeViewModel::class.java]

    /**
     * Home's location field suggests the stand-in's places for the typed text; the picked place (a town that the
     * bundled key cities lack, found by the device's geocoder) fills Home and Explore's search there (its search field seen at
     * the top of Explore and tapped), whose keyword field suggests the category and the business around it.
     */
    @Test
    @Config(qualifiers = "h891dp")
    fun typedPlaceIsSuggestedAndPickingItFillsHomeAndTheExploreSearch() = withSeedList("locations", { it.replace("\"Pismo Beach\"", "\"Arroyo Grande\"") }) {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(homeLocationField(main))
        search(main) { search ->
            val place = search.findViewById<EditText>(R.id.search_location_text)!!
            // An unknown place gets no suggestion and is refused.
            place.setText("Qwxzv")
            idleUntil { (search.viewModel.autoPlacesLiveData.value as? PlacesSearchEventSuccess)?.keyword == "Qwxzv" }
            place.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            idleUntil { ShadowToast.getTextOfLatestToast() == search.getString(R.string.select_a_location_message) }
            assertFalse(search.isFinishing)

            place.requestFocus()
            place.setText("Arroyo")
            val suggestions = search.findViewById<RecyclerView>(R.id.auto_suggestion_list)!!
            idleUntil { visibleTexts(suggestions) == listOf("Arroyo Grande, CA") }
            suggestions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }

        // Home shows the place, and its carousels and business cards around it.
        val viewModel = homeViewModel(main)
        idleUntil { viewModel.spas.value != null && viewModel.nearYouLocations.value != null }
        assertEquals("Arroyo Grande, CA", main.findViewById<TextView>(R.id.currentLocation)!!.text.toString())
        assertEquals(listOf("Still Water Spa"), viewModel.spas.value!!.map { it.name })
        assertEquals(listOf("Shoreline Pilates"), viewModel.nearYouLocations.value!!.map { it.name })

        // Explore's search for "pilates" there lists the place's pilates classes and businesses.
        main.findViewById<View>(R.id.container_nav_explore)!!.performClick()
        idleUntil { main.findViewById<View>(R.id.explore_home_search_text)?.isShown == true }
        // Explore's search field is seen near the top of the window, above the category grid, and a finger's tap on it opens the search screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val window = main.window.decorView
        val searchField = main.findViewById<View>(R.id.explore_home_search_text)!!
        layOut(window)
        assertTrue("search field ${searchField.height} px high at y=${windowY(searchField)}",
            searchField.height > 0 && windowY(searchField) < window.height / 4 &&
                windowY(searchField) + searchField.height <= windowY(main.findViewById(R.id.explore_categories_list)!!))
        fingerTap(searchField)
        assertEquals(SearchQueryActivity::class.java.name, shadowOf(main).peekNextStartedActivityForResult()?.intent?.component?.className)
        search(main) { search ->
            assertEquals("Arroyo Grande, CA", search.findViewById<EditText>(R.id.search_location_text)!!.text.toString())
            val term = search.findViewById<EditText>(R.id.search_term_text)!!
            term.requestFocus()
            term.setText("pilates")
            // the category, and the business a few steps from the place's centre
            idleUntil { "Shoreline Pilates" in visibleTexts(search.window.decorView) }
            val suggested = visibleTexts(search.window.decorView)
            assertTrue(suggested.toString(), suggested.containsAll(listOf("Pilates", "0.0 Miles")))
            term.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val results = Robolectric.buildActivity(ExploreResultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val root = results.window.decorView
        idleUntil { visibleTexts(root).any { it.contains("Shoreline Pilates") } }
        // Tomorrow's classes (today's may be over).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val days = results.findViewById<RecyclerView>(R.id.date_list)!!
        days.scrollToPosition(1)
        idleUntil { days.findViewHolderForAdapterPosition(1) != null }
        days.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        results.findViewById<View>(R.id.explore_classes)!!.performClick()
        idleUntil { visibleTexts(root).any { it.contains("Reformer Pilates") } }
        assertTrue(visibleTexts(root).none { it.contains("Harbor Yoga") || it.contains("Ironworks") })
    }

    /**
     * Explore's search for "massage" around Pismo Beach searches each tab's own vertical: the Wellness and
     * Beauty tabs list the spa there; the Fitness tab (no fitness class there is a massage) does not.
     */
    @Test
    @Config(qualifiers = "h891dp")
    fun eachExploreTabSearchesItsOwnVertical() {
        val main = exploreSearchTapped()
        search(main) { search ->
            val place = search.findViewById<EditText>(R.id.search_location_text)!!
            val suggestions = pismoSuggested(search)
            suggestions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idleUntil { place.text.toString() == "Pismo Beach, CA" }
            val term = search.findViewById<EditText>(R.id.search_term_text)!!
            term.requestFocus()
            term.setText("massage")
            term.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        assertSpaOnWellnessAndBeautyOnly(Robolectric.buildActivity(ExploreResultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get())
    }

    /** Explore's search screen, its place typed: the one suggested place, the list's last row, has no dividing line drawn over its bottom. */
    @Test
    @Config(qualifiers = "h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun lastSuggestedPlaceHasNoDividerUnderIt() {
        val main = exploreSearchTapped()
        val search = Robolectric.buildActivity(SearchQueryActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val suggestions = pismoSuggested(search)
        val last = suggestions.findViewHolderForAdapterPosition(0)!!.itemView
        val drawn = Bitmap.createBitmap(suggestions.width, suggestions.height, Bitmap.Config.ARGB_8888)
        suggestions.draw(Canvas(drawn))
        val divider = 0xFFE0E0E0.toInt()
        assertEquals(0, (0 until drawn.width).count { drawn.getPixel(it, last.bottom - 1) == divider })
    }

    /** With location allowed and the device near San Luis Obispo, "current location" fills Home around the device. */
    @Test
    fun currentLocationFillsHomeAroundTheDevice() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.2800
            longitude = -120.6600
            accuracy = 20f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(homeLocationField(main))
        search(main) { search ->
            // The "current location" row heads the recent places; the app asks for location access and the user allows it.
            val places = search.findViewById<RecyclerView>(R.id.rcvRecentSearch)!!
            idleUntil { places.findViewHolderForAdapterPosition(0) != null }
            places.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val asked = shadowOf(search).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            search.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }

        val viewModel = homeViewModel(main)
        idleUntil { viewModel.nearYouLocations.value != null }
        assertEquals(main.getString(R.string.global_location_indicator_nearby_text), main.findViewById<TextView>(R.id.currentLocation)!!.text.toString())
        assertEquals(35.28, SharedPreferencesUtils.getLastSearchedLocation().latitude, 0.001)
        assertEquals(listOf("Harbor Yoga Studio", "Ironworks Gym Downtown"), viewModel.nearYouLocations.value!!.map { it.name })
    }
}
