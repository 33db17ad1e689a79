package com.galrelor.connect.profile.schedule.cancellation

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.R
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.VisitCancelStatus
import com.galrelor.domain.connv1.Visit
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class VisitCancellationViewModelTest {

    @Test
    fun cancelDialogOffersAFreeCancellationForAnEarlyBooking() {
        signIn()
        val id = bookAppointment(Instant.now().plus(3, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 7))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ScheduleItemCancellationDialog.newInstance(visitOf(id))
        dialog.show(activity.supportFragmentManager, "cancel")
        val message = { dialog.view?.findViewById<TextView>(R.id.dialog_material_message)?.text?.toString() }
        idleUntil { message() != null && dialog.view?.findViewById<View>(R.id.dialog_material_loading_container)?.visibility != View.VISIBLE }
        assertEquals(activity.getString(R.string.cancel_dialog_message), message())
    }

    @Test
    fun lateBookingIsLateCancellableAndAGoneOneNotCancellable() {
        signIn()
        val id = bookAppointment(Instant.now().plus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 11))
        val visit = visitOf(id)
        assertEquals(VisitCancelStatus.CANCELLABLE_LATE, statusOf(visit))

        gateway("DELETE", "v1/user/bookings", """{"booking_ref_json":${JsonPrimitive(visit.bookingRefJson)}}""")
        assertEquals(VisitCancelStatus.NON_CANCELLABLE, statusOf(visit))
    }
}

private fun statusOf(visit: Visit): VisitCancelStatus {
    val model = VisitCancellationViewModel(SwamisAPI.getInstance() as SwamiApiDataSource, ServiceLocator.locationRepository as LocationDataSource)
    model.queryVisitCancelStatus(visit)
    idleUntil { model.cancelStatus.value != null }
    return model.cancelStatus.value!!
}

private fun visitOf(bookingId: String): Visit =
    schedule().first { it.bookingRefJson!!.contains("\"mb_site_visit_id\":$bookingId,") }

private fun schedule(): List<Visit> {
    var result: List<Visit>? = null
    ServiceLocator.userRepository.getUserSchedule(callback = { result = it.first }, onError = { throw it }, forceRefresh = true)
    idleUntil { result != null }
    return result!!
}

private fun gateway(method: String, path: String, body: String? = null): String {
    val c = URL(System.getProperty(Endpoint.BASE_PROPERTY) + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("Authorization", "Bearer " + MBAuth.getUserToken().accessToken)
    if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.use { it.write(body.toByteArray()) } }
    return c.inputStream.use { it.readBytes().decodeToString() }.also { c.disconnect() }
}

private fun serverBookingIds(): Set<String> =
    JsonParser.parseString(gateway("GET", "v1/user/bookings")).asJsonObject.getAsJsonArray("data")
        .map { it.asJsonObject.get("id").asString }.toSet()

/** Books the seeded personal training session (Ironworks Gym) at [start] through the gateway's order calls; gives the booking's id. */
private fun bookAppointment(start: Instant): String {
    val before = serverBookingIds()
    val order = JsonParser.parseString(gateway("POST", "v1/orders", """{"location":{"mb_master_location_id":9002}}""")).asJsonObject
        .getAsJsonObject("data").get("id").asString
    gateway("POST", "v1/orders/$order/booking_items", """{"inventory_item":{"mb_session_type_id":603},"start_time":"$start"}""")
    gateway("POST", "v1/orders/$order/payments", """{"payment_method_uuid":"801"}""")
    gateway("POST", "v1/orders/$order/process")
    return (serverBookingIds() - before).single()
}
