package com.galrelor.connect.favorites.business

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.serverFavourites
import com.galrelor.connect.signIn
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class FavoriteBusinessesFragmentTest {

    @Test
    fun listsTheFavouritesAndRemovesOneFromItsOptions() {
        signIn()
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(9002, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        ServiceLocator.getFavoriteLocationRepository().addFavorite(location!!)
        idleUntil { 9002 in serverFavourites() }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FavoriteBusinessesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.favorite_business_list_main)!!
        fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.business_title)!!.text.toString() }
        idleUntil { list.childCount > 0 && titles().any { it.contains("Ironworks Gym") } }

        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.business_title)!!.text.contains("Ironworks Gym") }
        row.performLongClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("BusinessOptionsDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("BusinessOptionsDialog") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.unfavorite_business_button)!!.performClick()
        idleUntil { 9002 !in serverFavourites() }
        assertEquals(emptyList<String>(), titles().filter { it.contains("Ironworks Gym") })
    }
}
