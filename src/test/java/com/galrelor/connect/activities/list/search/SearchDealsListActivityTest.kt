package com.galrelor.connect.activities.list.search

import android.content.Intent
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class SearchDealsListActivityTest {

    /** Job 49: "see all" intro offers (MainActivity's intent) lists the deals near the chosen place. */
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
}
