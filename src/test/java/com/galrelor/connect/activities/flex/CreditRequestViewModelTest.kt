package com.galrelor.connect.activities.flex

import com.galrelor.connect.R
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class CreditRequestViewModelTest {

    @Test
    fun creditRequestForAPastVisitIsSentOnceAndARepeatIsRefused() {
        signIn()
        val id = bookAppointment(Instant.now().minus(3, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 23))
        val visit = visitOf(id)

        val model = CreditRequestViewModel(SwamisAPI.getInstance() as SwamiApiDataSource).also { it.visit = visit }
        model.storeRequestReason(R.id.selector_reason_no_link, true)
        idleUntil { model.isReadyProceed.value != null }
        assertEquals(ReadyToProceed.READY, model.isReadyProceed.value)
        model.continueSelected()
        idleUntil { model.visitCancelResult.value != null }
        assertTrue(model.visitCancelResult.value is CreditRequestResult.CreditRequestSuccess)

        val again = CreditRequestViewModel(SwamisAPI.getInstance() as SwamiApiDataSource).also { it.visit = visit }
        again.continueSelected()
        idleUntil { again.visitCancelResult.value != null }
        assertTrue(again.visitCancelResult.value is CreditRequestResult.CreditRequestAlreadyExists)
    }
}

private fun visitOf(bookingId: String): Visit {
    var result: List<Visit>? = null
    ServiceLocator.userRepository.getUserSchedule(callback = { result = it.first }, onError = { throw it }, forceRefresh = true)
    idleUntil { result != null }
    return result!!.first { it.bookingRefJson!!.contains("\"mb_site_visit_id\":$bookingId,") }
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
