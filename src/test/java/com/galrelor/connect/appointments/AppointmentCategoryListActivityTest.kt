package com.galrelor.connect.appointments

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.AppointmentTypeDetailsActivity
import com.galrelor.connect.activities.workflow.BookAppointmentActivity
import com.galrelor.connect.activities.workflow.ConfirmAppointmentActivity
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel
import com.galrelor.connect.cancelBooking
import com.galrelor.connect.clickText
import com.galrelor.connect.gateway
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.signIn
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.lib.AvailabilityDayItemView
import com.galrelor.connect.idleUntil
import com.galrelor.connect.inUtc
import com.galrelor.connect.installCalendarEditor
import com.galrelor.connect.layOut
import com.galrelor.connect.serverBookings
import com.galrelor.connect.views
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.profile.schedule.openSchedule
import com.galrelor.connect.profile.schedule.rows
import com.galrelor.domain.connv1.Visit
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import androidx.lifecycle.ViewModelProvider
import com.lorrenor.featurecheckout.CheckoutDialog
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel
import com.galrelor.connect.utils.api.buildLocationRefById
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

@RunWith(ConnectTestRunner::class)
class AppointmentCategoryListActivityTest {

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** The spa's categories list, a category opens its services (each at its own price), a service opens its details; the massage is given its therapist and a free slot, booked and paid, and is then among the user's bookings. */
    @Test
    fun browseCategoriesThenServicesAndBookAMassage() {
        signIn()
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
        idleUntil { recycler.childCount > 0 && texts(recycler).any { it.startsWith("$") } }
        val shown = texts(recycler)
        assertTrue(shown.toString(), "Deep Tissue Massage" in shown && "$95.00" in shown)
        assertFalse(shown.toString(), "Signature Facial" in shown)

        recycler.getChildAt(0).performClick()
        idleUntil { shadowOf(services).peekNextStartedActivity() != null }
        val detailsIntent = shadowOf(services).nextStartedActivity
        assertEquals(AppointmentTypeDetailsActivity::class.java.name, detailsIntent.component?.className)

        val details = Robolectric.buildActivity(AppointmentTypeDetailsActivity::class.java, detailsIntent).setup().get()
        val staff = details.findViewById<ViewGroup>(R.id.available_staff_layout)!!
        idleUntil { staff.childCount > 0 }
        assertTrue(texts(staff).toString(), "Riley Chen" in texts(staff))
        // the service's one toolbar on top, its name drawn in it, its staff rows below it
        val toolbar = details.findViewById<View>(R.id.toolbar)!!
        layOut(details.window.decorView)
        assertTrue(toolbar.top == 0 && staff.top >= toolbar.bottom)
        val name = views(toolbar, TextView::class.java).single { it.text.toString() == "Deep Tissue Massage" }
        assertTrue("${name.left}..${name.right}", name.isShown && name.width > 0 && name.right <= toolbar.width)
        assertEquals(1, views(details.window.decorView, androidx.appcompat.widget.Toolbar::class.java).count { it.isShown })
        payWithQuickBook(confirmFirstFreeSlot(details))
        idleUntil { gateway("GET", "v1/user/bookings").contains("Deep Tissue Massage") }
        val booking = serverBookings().map { it.getAsJsonObject("attributes") }.single { it.get("name").asString == "Deep Tissue Massage" }
        assertEquals("Riley Chen", booking.getAsJsonArray("serviceStaff")[0].asJsonObject.get("name").asString)
    }

    /** The second account (the checkout sheet rolled out to him) picks the massage at 1:00 PM and books it through the sheet, paid with his stored card; the server holds it at that time and it shows in his schedule. */
    @Test
    fun aPaidMassageIsBookedThroughTheCheckoutSheetAtThePickedTime() {
        signIn("sam.okafor@example.com")
        val details = serviceDetails(1, "Deep Tissue Massage")
        val confirming = confirmFirstFreeSlot(details, "1:00PM")
        // the picked time as the calendar hands it on: the studio's wall-clock time
        val picked = (confirming.intent.getSerializableExtra("KEY_BUNDLE_CALENDAR_START_TIME") as java.util.Calendar).toInstant().atZone(ZoneOffset.UTC).toLocalDateTime()
        val bookButton = confirming.findViewById<TextView>(R.id.book_button)!!
        idleUntil { bookButton.text == confirming.getString(R.string.view_pricing) }
        bookButton.performClick()
        lateinit var checkout: CheckoutDialog
        idleUntil { confirming.supportFragmentManager.fragments.filterIsInstance<CheckoutDialog>().firstOrNull()?.also { checkout = it }?.view != null }
        val sheet = ViewModelProvider(checkout)[CheckoutViewModel::class.java]
        idleUntil { (sheet.uiState.value as? CheckoutUIState.Appointment)?.let { !it.loading && it.bottomCtaUI !is BottomCtaUI.AddCard } == true }
        val shown = visibleTexts(checkout.requireView())
        assertTrue(shown.toString(), "Buy" in shown && "4444" in shown)
        checkout.requireView().findViewById<View>(R.id.tv_button)!!.performClick()
        idleUntil { !checkout.isAdded && confirming.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(confirming).resultCode)
        val booking = serverBookings().map { it.getAsJsonObject("attributes") }.single { it.get("name").asString == "Deep Tissue Massage" }
        assertEquals(picked, Instant.parse(booking.get("startTime").asString).atZone(ZoneId.of("America/Los_Angeles")).toLocalDateTime())
        assertEquals(13, picked.hour)
        val visit = rows(openSchedule { it.name == "Deep Tissue Massage" }.second).filterIsInstance<Visit>().single { it.name == "Deep Tissue Massage" }
        assertEquals(listOf(picked.toLocalDate().toString(), picked.toLocalTime().toString() + ":00"), listOf(visit.date, visit.startTime))
    }

    /** A facial, which the spa takes payment for at the visit, is booked from its confirmation with no payment, which ends on the booking; it shows in the schedule. */
    @Test
    fun aPayAtVisitFacialIsBookedWithoutPaymentAndShowsInTheSchedule() {
        signIn()
        val (_, confirming) = bookAFacial()
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(confirming).resultCode)
        openSchedule { it.name == "Signature Facial" }
    }

    /** An appointment booked from its service's details ends on the booking's confirmation, which shows the service. */
    @Test
    fun anAppointmentBookedFromItsDetailsEndsOnItsConfirmation() {
        signIn("jo.tanaka@example.com")
        val (details, confirming) = bookAFacial()
        val screen = confirmationAfter(details, confirming)
        idleUntil { visibleTexts(screen.window.decorView).any { it.startsWith("Signature Facial") } }
    }

    /** On a device in UTC, Add to calendar on the confirmation of a massage bought through the quick book (calendar access refused when asked) opens the calendar's event editor at the massage's start. */
    @Test
    fun aQuickBookedAppointmentIsAddedToTheCalendarAtItsTime() = inUtc {
        signIn()
        installCalendarEditor()
        val details = serviceDetails(1, "Deep Tissue Massage")
        val confirming = confirmFirstFreeSlot(details)
        payWithQuickBook(confirming)
        idleUntil { confirming.isFinishing }
        val screen = confirmationAfter(details, confirming)
        // Add to calendar acts once the booked visit is loaded
        val visit = ViewModelProvider(screen)[FullScreenConfirmationScreenViewModel::class.java].appointmentVisitState
        idleUntil { visit.value.appointmentVisit != null }
        assertTrue(clickText(screen.window.decorView, "Add to calendar"))
        lateinit var asked: ShadowActivity.PermissionsRequest
        idleUntil { shadowOf(screen).lastRequestedPermission?.also { asked = it } != null }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        lateinit var event: Intent
        idleUntil { shadowOf(screen).nextStartedActivity?.also { event = it } != null }
        assertEquals(Intent.ACTION_EDIT, event.action)
        val id = screen.intent.getStringExtra("KEY_BUNDLE_APPOINTMENT_ID")!!
        val booking = serverBookings().single { it.get("id").asString == id }.getAsJsonObject("attributes")
        assertEquals(Instant.parse(booking.get("startTime").asString), Instant.ofEpochMilli(event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)))
        // the booking is cancelled again, as the account's bookings are other tests'
        cancelBooking(id)
    }

    /** The confirmation screen that the service's [details] open when the booking on [confirming] ends. */
    private fun confirmationAfter(details: AppointmentTypeDetailsActivity, confirming: ConfirmAppointmentActivity): FullScreenConfirmationScreenActivity {
        shadowOf(details).receiveResult(shadowOf(details).nextStartedActivityForResult.intent, shadowOf(confirming).resultCode, shadowOf(confirming).resultIntent)
        val started = shadowOf(details).nextStartedActivity
        assertEquals(FullScreenConfirmationScreenActivity::class.java.name, started?.component?.className)
        return Robolectric.buildActivity(FullScreenConfirmationScreenActivity::class.java, started).setup().get()
    }

    /** View pricing on the [confirming] screen, then the quick book's Book: the booking is bought. */
    private fun payWithQuickBook(confirming: ConfirmAppointmentActivity) {
        val bookButton = confirming.findViewById<TextView>(R.id.book_button)!!
        idleUntil { bookButton.text == confirming.getString(R.string.view_pricing) }
        bookButton.performClick()
        lateinit var quickBook: QuickBookDialog
        idleUntil { (confirming.supportFragmentManager.fragments.firstOrNull { it is QuickBookDialog } as? QuickBookDialog)?.also { quickBook = it }?.view != null }
        val pay = quickBook.requireView().findViewById<View>(R.id.quickbook_book_button)!!
        idleUntil { pay.isShown }
        pay.performClick()
    }

    /** The spa's category at [category] opened, then its first service (named [service]): that service's details. */
    private fun serviceDetails(category: Int, service: String): AppointmentTypeDetailsActivity {
        val intent = AppointmentCategoryListActivity.newIntent(ApplicationProvider.getApplicationContext(), buildLocationRefById(9003))
        val categories = Robolectric.buildActivity(AppointmentCategoryListActivity::class.java, intent).setup().get()
        val list = categories.findViewById<RecyclerView>(R.id.category_list)!!
        idleUntil { list.childCount == 2 }
        list.getChildAt(category).performClick()
        idleUntil { shadowOf(categories).peekNextStartedActivity() != null }
        val services = Robolectric.buildActivity(AppointmentServiceListActivity::class.java, shadowOf(categories).nextStartedActivity).setup().get()
        val recycler = services.findViewById<RecyclerView>(R.id.appointment_recycler)!!
        idleUntil { recycler.childCount > 0 && service in texts(recycler) }
        recycler.getChildAt(0).performClick()
        idleUntil { shadowOf(services).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(AppointmentTypeDetailsActivity::class.java, shadowOf(services).nextStartedActivity).setup().get()
    }

    /** The facial booked from its details with the confirmation's Book and Confirm: the details and the confirmation screen, which ends with the booking. */
    private fun bookAFacial(): Pair<AppointmentTypeDetailsActivity, ConfirmAppointmentActivity> {
        val details = serviceDetails(0, "Signature Facial")
        // the confirmation's toolbar on top names the screen, and its up arrow closes it
        val closed = confirmFirstFreeSlot(details)
        val bar = closed.findViewById<View>(R.id.toolbar)!!
        layOut(closed.window.decorView)
        assertTrue(visibleTexts(bar).toString(), bar.width > 0 && "Confirm appointment" in visibleTexts(bar))
        views(bar, ImageButton::class.java).single().performClick()
        assertTrue(closed.isFinishing)
        val confirming = Robolectric.buildActivity(ConfirmAppointmentActivity::class.java, closed.intent).setup().get()
        val bookButton = confirming.findViewById<TextView>(R.id.book_button)!!
        idleUntil { bookButton.text == confirming.getString(R.string.book_text) }
        val booked = Regex("Signature Facial").findAll(gateway("GET", "v1/user/bookings")).count()
        bookButton.performClick()
        lateinit var confirm: MaterialOptionDialog
        idleUntil { (confirming.supportFragmentManager.findFragmentByTag("ConfirmBookAppointmentDialog") as? MaterialOptionDialog)?.also { confirm = it }?.view != null }
        confirm.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
        idleUntil { Regex("Signature Facial").findAll(gateway("GET", "v1/user/bookings")).count() > booked }
        // the confirmation ends with the booking (no "not booked" message)
        idleUntil { confirming.isFinishing }
        return details to confirming
    }
}

/** The first staff member's Book on a service's details, then the calendar's first free slot (or, given a [time], that time on the day after the first free one): the confirmation screen it opens. */
private fun confirmFirstFreeSlot(details: AppointmentTypeDetailsActivity, time: String? = null): ConfirmAppointmentActivity {
    val staff = details.findViewById<ViewGroup>(R.id.available_staff_layout)!!
    idleUntil { staff.childCount > 0 }
    staff.getChildAt(0).findViewById<View>(R.id.appt_quickbook_button)!!.performClick()
    val calendar = Robolectric.buildActivity(BookAppointmentActivity::class.java, shadowOf(details).peekNextStartedActivityForResult().intent).setup().get()
    val root = calendar.window.decorView
    fun <T : View> shown(type: Class<T>) = root.run { measure(0, 0); layout(0, 0, 1080, 1920); views(this, type).filter { it.isShown && it.isEnabled } }
    idleUntil { shown(AvailabilityDayItemView::class.java).isNotEmpty() }
    shown(AvailabilityDayItemView::class.java)[if (time == null) 0 else 1].performClick()
    val slots = listOf(R.id.morning_availability, R.id.afternoon_availability, R.id.evening_availability)
    idleUntil { shown(TextView::class.java).any { it.id in slots && (time == null || it.text.toString() == time) } }
    shown(TextView::class.java).first { it.id in slots && (time == null || it.text.toString() == time) }.performClick()
    val confirm = shadowOf(calendar).nextStartedActivityForResult.intent
    assertEquals(ConfirmAppointmentActivity::class.java.name, confirm.component?.className)
    return Robolectric.buildActivity(ConfirmAppointmentActivity::class.java, confirm).setup().get()
}
