/*
 * Exercises the favourite businesses screen against the test gateway. A helper signs in and makes
 * location 9002 a favourite on the server. Two tests host the fragment in a bare activity and
 * long-press a row to open its options dialog, then either unfavourite from it or recreate the
 * activity around it. A third test opens the Favorites tab of the main activity and checks that
 * its classes and staff tabs hide their empty-state views once rows appear. Each test waits on
 * idleUntil polls and removes the favourite it added before it ends.
 */
package com.galrelor.connect.favorites.business

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.favorites.FavoritesFragment
import com.galrelor.connect.favorites.staff.FavoriteStaffFragment
import com.galrelor.connect.fragments.ClassListFragment
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.serverFavourites
import com.galrelor.connect.signIn
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class FavoriteBusinessesFragmentTest {

    /** Signs in and adds Ironworks Gym (location 9002) to the server's favourites. */
    private fun signInWithIronworksAsFavourite(): Location {
        signIn()
        var location: Location? = null
        // The fetch is asynchronous: the success callback stores the location and the failure
        // callback rethrows, so the poll below waits for the stored value.
        ServiceLocator.locationRepository.getLocation(9002, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        ServiceLocator.getFavoriteLocationRepository().addFavorite(location!!)
        // Waits until the server's list holds 9002, not only the local repository, so the screen
        // loaded afterwards reads a list that already has it.
        idleUntil { 9002 in serverFavourites() }
        return location!!
    }

    @Test
    fun listsTheFavouritesAndRemovesOneFromItsOptions() {
        signInWithIronworksAsFavourite()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FavoriteBusinessesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.favorite_business_list_main)!!
        // Reads titles only from the RecyclerView's attached children, which are the bound rows on
        // screen, not every adapter item.
        fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.business_title)!!.text.toString() }
        // Looks for Ironworks Gym by name rather than at a fixed position, because the list may
        // hold other rows.
        idleUntil { list.childCount > 0 && titles().any { it.contains("Ironworks Gym") } }
        assertFalse(fragment.requireView().findViewById<View>(R.id.fav_empty_container)!!.isShown)

        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.business_title)!!.text.contains("Ironworks Gym") }
        // A long press on the row opens its options dialog, which is then found by its tag.
        row.performLongClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("BusinessOptionsDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("BusinessOptionsDialog") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.unfavorite_business_button)!!.performClick()
        // The removal is checked on the server first; after that, no visible title may still
        // contain Ironworks Gym.
        idleUntil { 9002 !in serverFavourites() }
        assertEquals(emptyList<String>(), titles().filter { it.contains("Ironworks Gym") })
    }

    /** A favourite's options, open when the screen is made again (a turn of the device), close instead of failing without their business. */
    @Test
    fun optionsCloseWhenTheScreenIsRecreated() {
        // Keeps the location, because this test removes the favourite itself at the end; no dialog
        // click does it here.
        val location = signInWithIronworksAsFavourite()

        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = FavoriteBusinessesFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.favorite_business_list_main)!!
        idleUntil { list.childCount > 0 }
        list.getChildAt(0).performLongClick()
        idleUntil { controller.get().supportFragmentManager.findFragmentByTag("BusinessOptionsDialog") != null }
        // recreate builds a new activity instance, so controller.get() is read again afterwards;
        // the old instance's fragment manager belongs to the torn-down activity.
        controller.recreate()
        idleUntil { controller.get().supportFragmentManager.findFragmentByTag("BusinessOptionsDialog") == null }
        // Removes the favourite on the server so later tests do not start with 9002 already saved.
        ServiceLocator.getFavoriteLocationRepository().removeFavorite(location)
        idleUntil { 9002 !in serverFavourites() }
    }

    /** Favorites' classes tab lists a day's classes and its staff tab a favourite instructor, with no empty state beside them. */
    @Test
    fun classesAndStaffTabsShowNoEmptyStateBesideTheirRows() {
        signIn()
        // Adds a favourite staff member directly through the gateway and keeps the
        // FavoriteUserStaffId from the Data object, because the DELETE at the end needs it.
        val added = JsonParser.parseString(gateway("POST", "rest/v3/Users/100001/FavoriteStaff", """{"StaffId": 11, "LocationId": 1}"""))
            .asJsonObject.getAsJsonObject("Data").get("FavoriteUserStaffId").asString
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicking the favourites navigation container switches MainActivity to the Favorites
        // screen.
        main.findViewById<View>(R.id.container_nav_fav)!!.performClick()
        lateinit var day: View
        lateinit var staff: View
        idleUntil {
            // The whole lookup reruns on every poll because the tab fragments and their views
            // appear asynchronously. With no FavoritesFragment, or more than one, singleOrNull
            // gives null and the list is empty, so the poll keeps waiting.
            val tabs = main.supportFragmentManager.fragments.filterIsInstance<FavoritesFragment>().singleOrNull()?.childFragmentManager?.fragments.orEmpty()
            // A view counts as having rows when its RecyclerView with the given id has at least
            // one attached child; a null view or a missing list counts as zero.
            fun View?.rows(id: Int) = (this?.findViewById<RecyclerView>(id)?.childCount ?: 0) > 0
            // Class days sit one level deeper, inside the ClassListFragment's own child fragments.
            // The first day with rows is stored in day and the staff tab with rows in staff. The
            // poll ends only when both are found, and the staff tab is searched only after a day
            // is found.
            tabs.filterIsInstance<ClassListFragment>().flatMap { it.childFragmentManager.fragments }.firstOrNull { it.view.rows(R.id.class_list) }?.also { day = it.requireView() } != null &&
                tabs.filterIsInstance<FavoriteStaffFragment>().firstOrNull { it.view.rows(R.id.favorite_staff_list) }?.also { staff = it.requireView() } != null
        }
        // isShown is false when the view or any ancestor is not visible, so these lines assert
        // that the empty containers are hidden while rows are present.
        assertFalse(day.findViewById<View>(R.id.classlistfragment_empty_container)!!.isShown)
        assertFalse(staff.findViewById<View>(R.id.fav_empty_container)!!.isShown)
        // Deletes the staff favourite by the id kept above, which returns the server to its
        // earlier state.
        gateway("DELETE", "rest/v3/Users/100001/FavoriteStaff/$added")
    }
}
