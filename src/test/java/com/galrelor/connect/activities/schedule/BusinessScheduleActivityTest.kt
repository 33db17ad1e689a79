/*
 * Tests the business schedule screen through its ScheduledClassListViewModel, using openSchedule
 * in both tests. openSchedule launches the screen for a location reference, selects one whole day
 * in the Pacific zone and waits until that day's classes are listed. The first test checks the
 * day's list and that quick booking hands a dialog to its callback. The second runs with a UTC
 * default zone: it books through the checkout sheet, follows the confirmation screen's calendar
 * action, and compares the event's begin time with the class's start. Robolectric only records
 * started intents, so each following screen is built from the recorded intent.
 */
package com.galrelor.connect.activities.schedule

import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.classes.openCheckout
import com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.clickText
import com.galrelor.connect.idleUntil
import com.galrelor.connect.inUtc
import com.galrelor.connect.installCalendarEditor
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.lorrenor.featurecheckout.presentation.uistate.ClassBookingBottomCTAUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone

@RunWith(ConnectTestRunner::class)
class BusinessScheduleActivityTest {

    @Test
    fun showsTheDaysClassesAndOpensBookingFromOne() {
        signIn()
        // Tomorrow: Sunrise Flow runs every day at this business.
        val (_, viewModel) = openSchedule(9001, 1)
        val items = viewModel.scheduleState.value.classScheduleItems
        val names = items.map { it.course?.name }
        assertTrue(names.toString(), "Sunrise Flow" in names)
        // Power Cycle is checked as absent to show the list holds only classes on the selected day
        // or at this business, not every class the server knows.
        assertTrue(names.toString(), "Power Cycle" !in names)
        val tomorrow = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles")).apply { add(Calendar.DATE, 1) }
        // Each item's ISO start time is put into a Calendar in the same Pacific zone, so the date
        // compared is the studio's calendar day. A class at 17:00 Pacific already falls on the
        // next date in UTC, which a UTC comparison would count as the wrong day.
        items.forEach { assertEquals(tomorrow.get(Calendar.DATE), Calendar.getInstance(tomorrow.timeZone).apply { time = java.util.Date.from(Instant.parse(it.startTime)) }.get(Calendar.DATE)) }

        var dialog: DialogFragment? = null
        // quickBookClass hands the dialog it builds to the third argument; capturing it in a local
        // shows that a dialog was produced. The null and the other two callbacks are left empty
        // here.
        viewModel.quickBookClass(items.first { it.course?.name == "Sunrise Flow" }, null, { dialog = it }, {}, {})
        assertNotNull(dialog)
    }

    /**
     * On a device in UTC, the user the unified checkout is rolled out to books the gym's Boot Camp (5:00 pm Pacific) from the
     * schedule through the checkout sheet; the confirmation's "Add to calendar" opens the calendar's event editor at the class's start.
     */
    @Test
    fun addsAClassBookedThroughTheCheckoutToTheCalendarAtItsTime() = inUtc {
        signIn("sam.okafor@example.com")
        installCalendarEditor()
        // six days on, Boot Camp is the gym's only class
        val (activity, viewModel) = openSchedule(9002, 6)
        // single fails the test if the day holds more than one class, so this line also checks
        // that the day has exactly one class.
        val bootCamp = viewModel.scheduleState.value.classScheduleItems.single()
        assertEquals("Boot Camp", bootCamp.course?.name)
        val root = activity.window.decorView
        // The block given to openCheckout lays out the decor view and retries clicking the BOOK
        // text until clickText reports success; tv_button on the returned sheet then confirms the
        // booking.
        val checkout = openCheckout<ClassBookingBottomCTAUI.WithPaymentType.Book>(activity) { idleUntil { layOut(root); clickText(root, "BOOK") } }
        checkout.requireView().findViewById<View>(R.id.tv_button)!!.performClick()
        lateinit var confirmation: Intent
        idleUntil { shadowOf(activity).nextStartedActivity?.also { confirmation = it } != null }
        val screen = Robolectric.buildActivity(FullScreenConfirmationScreenActivity::class.java, confirmation).setup().get()
        idleUntil { clickText(screen.window.decorView, "Add to calendar") }
        lateinit var event: Intent
        idleUntil { shadowOf(screen).nextStartedActivity?.also { event = it } != null }
        assertEquals(Intent.ACTION_EDIT, event.action)
        // A missing begin-time extra reads as 0, the epoch, which fails the comparison below
        // instead of passing unnoticed.
        val begin = Instant.ofEpochMilli(event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(Instant.parse(bootCamp.startTime), begin)
        // Reading the hour in Pacific time checks that the event keeps the class's 5 pm slot even
        // though the default zone is UTC, where the same instant is 00:00 or 01:00 of the next
        // day.
        assertEquals(17, begin.atZone(ZoneId.of("America/Los_Angeles")).hour)
    }
}

/** A business's schedule (by its master location id) on the day [daysAhead] days from today in the studio's zone, as the day strip picks it, once that day's classes are listed. */
private fun openSchedule(masterLocationId: Int, daysAhead: Int): Pair<BusinessScheduleActivity, ScheduledClassListViewModel> {
    // The reference carries a JSON LocationRefJson holding only the master location id and the MB
    // type, which newIntent passes to BusinessScheduleActivity.
    val reference = LocationReference("MB", SafeGson.toJson(LocationRefJson(null, null, null, masterLocationId, "MB")))
    val intent = BusinessScheduleActivity.newIntent(ApplicationProvider.getApplicationContext(), reference, null, null)
    val activity = Robolectric.buildActivity(BusinessScheduleActivity::class.java, intent).setup().get()
    val viewModel = ViewModelProvider(activity)[ScheduledClassListViewModel::class.java]
    // The date is picked only after the location has loaded, so the range below applies to that
    // business.
    idleUntil { viewModel.location.value != null }
    // start is midnight of the target day in America/Los_Angeles; for example, daysAhead 6 from a
    // Monday gives Sunday 00:00. Seconds and milliseconds keep the current time's values, because
    // only the hour and minute are reset.
    val start = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles")).apply {
        add(Calendar.DATE, daysAhead); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
    }
    // end is a clone of start moved to 23:59, so the range covers one calendar day and start
    // itself is left unchanged.
    val end = (start.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59) }
    viewModel.onDateRangeSelected(start, end)
    idleUntil { viewModel.scheduleState.value.classScheduleItems.isNotEmpty() }
    return activity to viewModel
}
