/*
 * Loads a Location through the locator's repository and opens BusinessDealsListActivity for it. It
 * then checks that the listed deals and the deal handed on by a click agree. The clicked deal
 * leaves the activity as JSON in the KEY_BUNDLE_DEAL extra and is read back with SafeGson.
 */
package com.galrelor.connect.activities.list.services

import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class BusinessDealsListActivityTest {

    @Test
    fun listsTheBusinessDealsAndOpensOne() {
        var location: Location? = null
        // The success callback stores the location for the wait below; any error is thrown so that
        // the test fails.
        ServiceLocator.locationRepository.getLocation(9001, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        val intent = BusinessDealsListActivity.newIntent(ApplicationProvider.getApplicationContext(), location!!)
        val activity = Robolectric.buildActivity(BusinessDealsListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.business_deals_list)!!
        idleUntil { list.adapter != null && list.adapter.count > 0 }
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Deal).name }
        assertEquals(listOf("Intro Offer: 3 Classes"), names)

        // The click passes position 0 with a null view, and the started intent is then read from
        // the shadow.
        list.performItemClick(null, 0, 0)
        val started = shadowOf(activity).nextStartedActivity
        val deal = SafeGson.fromJson(started.getStringExtra("KEY_BUNDLE_DEAL"), Deal::class.java)
        assertEquals("Intro Offer: 3 Classes", deal.name)
    }
}
