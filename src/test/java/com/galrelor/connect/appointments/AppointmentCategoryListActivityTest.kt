package com.galrelor.connect.appointments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.AppointmentTypeDetailsActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.api.buildLocationRefById
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class AppointmentCategoryListActivityTest {

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** Job 37: the spa's categories list, a category opens its services, a service opens its details. */
    @Test
    fun browseCategoriesThenServices() {
        val intent = AppointmentCategoryListActivity.newIntent(ApplicationProvider.getApplicationContext(), buildLocationRefById(9003))
        val categories = Robolectric.buildActivity(AppointmentCategoryListActivity::class.java, intent).setup().get()
        val list = categories.findViewById<RecyclerView>(R.id.category_list)!!
        idleUntil { list.childCount == 2 }
        assertEquals(listOf("1 appointment", "Facial", "1 appointment", "Massage"), texts(list).filter { it.isNotBlank() })

        list.getChildAt(1).performClick()
        idleUntil { shadowOf(categories).peekNextStartedActivity() != null }
        val servicesIntent = shadowOf(categories).nextStartedActivity
        assertEquals(AppointmentServiceListActivity::class.java.name, servicesIntent.component?.className)

        val services = Robolectric.buildActivity(AppointmentServiceListActivity::class.java, servicesIntent).setup().get()
        val recycler = services.findViewById<RecyclerView>(R.id.appointment_recycler)!!
        idleUntil { recycler.childCount > 0 }
        val shown = texts(recycler)
        assertTrue(shown.toString(), "Deep Tissue Massage" in shown)
        assertFalse(shown.toString(), "Signature Facial" in shown)

        recycler.getChildAt(0).performClick()
        idleUntil { shadowOf(services).peekNextStartedActivity() != null }
        assertEquals(AppointmentTypeDetailsActivity::class.java.name, shadowOf(services).nextStartedActivity.component?.className)
    }
}
