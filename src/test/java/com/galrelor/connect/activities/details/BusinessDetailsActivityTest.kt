package com.galrelor.connect.activities.details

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

@RunWith(ConnectTestRunner::class)
class BusinessDetailsActivityTest {

    private fun reference(masterId: Int) =
        LocationReference("MB", SafeGson.toJson(LocationRefJson(null, null, null, masterId, "MB")))

    @Test
    fun showsTheBusinessOfTheReference() {
        val intent = BusinessDetailsActivity.newIntent(ApplicationProvider.getApplicationContext(), reference(9001))
        val activity = Robolectric.buildActivity(BusinessDetailsActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.business_name_header)!!
        idleUntil { name.text.isNotEmpty() }
        assertTrue(name.text.toString(), name.text.startsWith("Harbor Yoga Studio"))
        assertEquals("100 Marsh Street", activity.findViewById<TextView>(R.id.business_street_address)!!.text.toString())
    }
}
