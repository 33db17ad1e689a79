package com.galrelor.connect.activities.schedule

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.util.Calendar
import java.util.TimeZone

@RunWith(ConnectTestRunner::class)
class BusinessScheduleActivityTest {

    @Test
    fun showsTheDaysClassesAndOpensBookingFromOne() {
        signIn()
        val reference = LocationReference("MB", SafeGson.toJson(LocationRefJson(null, null, null, 9001, "MB")))
        val intent = BusinessScheduleActivity.newIntent(ApplicationProvider.getApplicationContext(), reference, null, null)
        val activity = Robolectric.buildActivity(BusinessScheduleActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[ScheduledClassListViewModel::class.java]
        idleUntil { viewModel.location.value != null }
        // Tomorrow, as the day strip picks it: Sunrise Flow runs every day at this business.
        val start = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles")).apply {
            add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        }
        val end = (start.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59) }
        viewModel.onDateRangeSelected(start, end)
        idleUntil { viewModel.scheduleState.value.classScheduleItems.isNotEmpty() }
        val items = viewModel.scheduleState.value.classScheduleItems
        val names = items.map { it.course?.name }
        assertTrue(names.toString(), "Sunrise Flow" in names)
        assertTrue(names.toString(), "Power Cycle" !in names)
        items.forEach { assertEquals(start.get(Calendar.DATE), Calendar.getInstance(start.timeZone).apply { time = java.util.Date.from(java.time.Instant.parse(it.startTime)) }.get(Calendar.DATE)) }

        var dialog: DialogFragment? = null
        viewModel.quickBookClass(items.first { it.course?.name == "Sunrise Flow" }, null, { dialog = it }, {}, {})
        assertNotNull(dialog)
    }
}
