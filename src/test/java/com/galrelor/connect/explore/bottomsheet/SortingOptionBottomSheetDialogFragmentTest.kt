/*
 * Signs in, saves a last searched place, then opens the explore results from MainActivity's
 * profile tab and checks the studios' default order. It then opens the sort sheet from the first
 * filter chip, chooses the second option and applies it. The test then waits for the studios to
 * reach their rating order. The sheet is looked up among the child fragments of the activity's
 * fragments, one level down.
 */
package com.galrelor.connect.explore.bottomsheet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class SortingOptionBottomSheetDialogFragmentTest {

    /** The explore results' "Sort by" opens the sort sheet (it crashed on open); "Ratings" re-orders the studios by their rating. */
    @Test
    fun sortByRatingsReordersTheResults() {
        signIn()
        // The place the user last searched, as the search screen keeps it.
        SharedPreferencesUtils.setLastLocationQuery("San Luis Obispo, CA")
        // The query text and the coordinates are both saved before MainActivity is built, so its
        // explore search starts from this place.
        ServiceLocator.globalLocationIndicatorRepository.saveLastSearchedLocation(35.2795, -120.6615)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the profile's activity tab's "Explore classes" opens the explore results
        main.findViewById<View>(R.id.container_nav_profile)!!.performClick()
        idleUntil { main.findViewById<View>(R.id.explore_classes_button)?.isShown == true }
        main.findViewById<View>(R.id.explore_classes_button)!!.performClick()
        val root = main.window.decorView
        val studios = listOf("Harbor Yoga", "Ironworks Gym", "Shoreline Pilates")
        // The decor view is laid out first so newly bound rows count; only the three studio names
        // are kept, in screen order, with repeats dropped.
        fun order(): List<String> {
            layOut(root)
            return visibleTexts(root).filter { it in studios }.distinct()
        }
        // The order is compared only after all three names appear.
        idleUntil { order().size == 3 }
        assertEquals(studios, order())

        val filters = main.findViewById<RecyclerView>(R.id.rcvFilterCategories)!!
        filters.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        lateinit var sheet: View
        // sheet is assigned inside the wait's condition, which turns true only once a decor view
        // is found, so it is set when the wait ends.
        idleUntil { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SortingOptionBottomSheetDialogFragment>().firstOrNull()?.dialog?.window?.decorView?.also { sheet = it } != null }
        val options = sheet.findViewById<RecyclerView>(R.id.rvSortingOptions)!!
        idleUntil { options.childCount == 3 }
        assertEquals(listOf("Recommended (best match)", "Ratings (highest first)", "Distance (nearest first)"), visibleTexts(options))
        // Position 1 is "Ratings (highest first)" in the list asserted above.
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        sheet.findViewById<View>(R.id.btnApply)!!.performClick()
        // The expected rating order is checked as the wait's condition, not by a separate
        // assertion.
        idleUntil { order() == listOf("Shoreline Pilates", "Harbor Yoga", "Ironworks Gym") }
    }
}
