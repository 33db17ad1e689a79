/*
 * Opens BusinessListActivity with only a site id extra, checks the single listed location, and
 * clicks it to see BusinessDetailsActivity started. The shadow records that start without
 * launching the activity.
 */
package com.galrelor.connect.activities.list.search

import android.content.Intent
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.idleUntil
import com.galrelor.domain.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class BusinessListActivityTest {

    @Test
    fun listsTheLocationsOfTheSiteAndOpensTheTappedOne() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BusinessListActivity::class.java)
            .putExtra("KEY_SITE_ID", 5002)
        val activity = Robolectric.buildActivity(BusinessListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.business_list_view)!!
        idleUntil { list.adapter != null }
        // Items are read through the ListView, so header positions are counted too;
        // filterIsInstance drops every item that is not a Location.
        val businesses = (0 until list.count).map { list.getItemAtPosition(it) }.filterIsInstance<Location>()
        assertEquals(listOf("Ironworks Gym Downtown"), businesses.map { it.name })

        // Position headerViewsCount is the first item after the headers: with two headers it is 2,
        // and with none it is 0.
        list.performItemClick(null, list.headerViewsCount, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BusinessDetailsActivity::class.java.name, started.component?.className)
    }
}
