package com.galrelor.connect.activities.info

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class MapActivityTest {

    @Test
    fun showsTheAddressAndStartsDirectionsToTheBusiness() {
        // A maps app that can take geo: links is installed.
        val maps = ComponentName("com.example.maps", "com.example.maps.MapsActivity")
        val packageManager = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
        packageManager.addActivityIfNotPresent(maps)
        // The filter lists CATEGORY_DEFAULT because implicit intents passed to startActivity carry
        // that category and match only filters that declare it.
        packageManager.addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo")
        })
        val reference = LocationReference("MB", SafeGson.toJson(LocationRefJson(null, null, null, 9002, "MB")))
        val controller = Robolectric.buildActivity(MapActivity::class.java,
            MapActivity.newIntent(ApplicationProvider.getApplicationContext(), reference)).setup()
        val activity = controller.get()
        val address = activity.findViewById<TextView>(R.id.map_activity_business_address)!!
        idleUntil { address.text.isNotEmpty() }
        assertEquals("880 Higuera Street", address.text.toString())
        assertEquals("San Luis Obispo, CA 93401", activity.findViewById<TextView>(R.id.map_activity_business_city_state_zip)!!.text.toString())

        // the action bar's navigate item, shown once the business has loaded
        lateinit var navigate: View
        // The navigate item's view may not exist until the business loads, so the lookup is
        // null-safe and the view is captured only once it is shown, which guarantees the lateinit
        // is set before the click.
        idleUntil { activity.findViewById<View>(R.id.action_navigate)?.takeIf { it.isShown }?.also { navigate = it } != null }
        navigate.performClick()
        val directions = shadowOf(activity).nextStartedActivity
        assertEquals("geo", directions.data?.scheme)
        // The data URI doubles as the failure message, so a failure prints the whole link; only
        // the coordinate pair inside it is checked.
        assertTrue(directions.data.toString(), directions.data.toString().contains("35.2802,-120.6636"))
    }
}
