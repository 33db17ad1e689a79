/*
 * Checks that CreditRequestViewModel sends a credit request for a booked past visit once and
 * refuses a repeat. The private helper finds the schedule visit for a fresh booking id. Two models
 * then share that visit, and each outcome is read after idleUntil sees it set.
 */
package com.galrelor.connect.activities.flex

import com.galrelor.connect.R
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class CreditRequestViewModelTest {

    @Test
    fun creditRequestForAPastVisitIsSentOnceAndARepeatIsRefused() {
        signIn()
        // The start is three days back, cut to whole minutes, plus 23 minutes: for a now of
        // 10:05:42 that is 10:28:00 three days earlier.
        val id = bookAppointment(Instant.now().minus(3, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 23))
        val visit = visitOf(id)

        val model = CreditRequestViewModel(SwamisAPI.getInstance()).also { it.visit = visit }
        model.storeRequestReason(R.id.selector_reason_no_link, true)
        idleUntil { model.isReadyProceed.value != null }
        assertEquals(ReadyToProceed.READY, model.isReadyProceed.value)
        model.continueSelected()
        idleUntil { model.visitCancelResult.value != null }
        assertTrue(model.visitCancelResult.value is CreditRequestResult.CreditRequestSuccess)

        // The second model stores no reason and only calls continueSelected for the same visit.
        val again = CreditRequestViewModel(SwamisAPI.getInstance()).also { it.visit = visit }
        again.continueSelected()
        idleUntil { again.visitCancelResult.value != null }
        assertTrue(again.visitCancelResult.value is CreditRequestResult.CreditRequestAlreadyExists)
    }
}

private fun visitOf(bookingId: String): Visit {
    var result: List<Visit>? = null
    // Errors are rethrown so a failed schedule load fails the test; only the first part of the
    // callback's pair is kept.
    ServiceLocator.userRepository.getUserSchedule(callback = { result = it.first }, onError = { throw it }, forceRefresh = true)
    idleUntil { result != null }
    // The trailing comma in the match keeps id 12 from matching a booking JSON that holds 123.
    return result!!.first { it.bookingRefJson!!.contains("\"mb_site_visit_id\":$bookingId,") }
}
