package com.galrelor.connect.activities.details

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.search.SearchDealsViewModel
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.dataModels.ConnectSearchModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class DealDetailsActivityTest {

    @Test
    fun showsTheDealAndOpensTheClassesItPaysFor() {
        signIn()
        // The deal as the deals search hands it to this screen.
        val search = SearchDealsViewModel(SwamisAPI.getInstance(), ServiceLocator.globalLocationIndicatorRepository, ServiceLocator.timeZoneApi)
        search.searchDeals(ConnectSearchModel().apply { query = "3 Classes"; latitude = 35.2757; longitude = -120.6621; radius = 25.0 })
        idleUntil { search.dealsResponse.value != null }
        val deal = search.dealsResponse.value!!.data.single()

        val intent = Intent(ApplicationProvider.getApplicationContext(), DealDetailsActivity::class.java)
            .putExtra("KEY_BUNDLE_DEAL", SafeGson.toJson(deal)).putExtra("SHOW_BUSINESS_DETAILS", true)
        val activity = Robolectric.buildActivity(DealDetailsActivity::class.java, intent).setup().get()
        assertEquals("Intro Offer: 3 Classes", activity.findViewById<TextView>(R.id.deal_details_name)!!.text.toString())

        val buy = activity.findViewById<View>(R.id.deal_details_bottom_button)!!
        idleUntil { buy.performClick(); shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(QualifiedClassesListActivity::class.java.name, started.component?.className)
        assertEquals(9001, started.getIntExtra("location_master_id", 0))
        assertEquals(701, started.getIntExtra("KEY_BUNDLE_CATALOG_ITEM_ID", 0))
    }
}
