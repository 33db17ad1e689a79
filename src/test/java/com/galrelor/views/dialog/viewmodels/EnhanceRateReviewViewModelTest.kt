/*
 * Covers reviews at two levels. The view model is called directly for write, edit and delete, and
 * the dialog is driven by touch to check the rule on text length. Both tests book a past
 * appointment to review. serverReviews reads back what the server stores, so each step is checked
 * against the server and not against the model's own state.
 */
package com.galrelor.views.dialog.viewmodels

import com.galrelor.connect.bookAppointment
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.model.ResponseAttributes
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.apiModels.VisitReview
import com.google.gson.JsonParser
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.galrelor.connect.R
import com.galrelor.views.CustomRatingBar
import com.galrelor.views.dialog.EnhanceRateReviewDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class EnhanceRateReviewViewModelTest {

    /** The user's reviews of one visit on the server: (review id, stars, comment). */
    private fun serverReviews(visitId: Long) = JsonParser.parseString(gateway("POST", "reviews/reviews/by_location",
        """{"filter":{"mb_master_location_id":9002,"user_id":100001,"visit_id":"$visitId"}}""")).asJsonObject.let { doc ->
        val values = doc.getAsJsonArray("included").map { it.asJsonObject }.filter { it.get("type").asString == "response" }
            .associate { it.get("id").asString to it.getAsJsonObject("attributes").get("value").asString }
        // Responses are matched to a review by id suffix: "-1" holds the stars and "-3" the
        // comment. So review "r7" reads "r7-1" and "r7-3", and a missing response gives null.
        doc.getAsJsonArray("data").map { it.asJsonObject.get("id").asString }.map { Triple(it, values["$it-1"], values["$it-3"]) }
    }

    /** A review of a past visit is written, then edited, then deleted, on the server each time. */
    @Test
    fun reviewIsWrittenEditedAndDeletedOnTheServer() {
        signIn()
        // The appointment is booked six days in the past to be the reviewed visit. The returned id
        // is the visit id that the server filter uses.
        val visitId = bookAppointment(Instant.now().minus(6, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 41)).toLong()
        val visit = AppointmentTypeVisit().apply { SiteVisitID = visitId; SiteID = 5002; ProgramType_2 = BaseVisit.PROGRAM_TYPE_APPOINTMENT }
        val review = VisitReview(2, 5002, visitId, 4, null, BaseVisit.PROGRAM_TYPE_APPOINTMENT)
        val model = EnhanceRateReviewViewModel(ServiceLocator.userRepository)
        model.promptReview(visit)
        // Waits for the prompt to load, since the reviewId passed below is read from the model
        // afterwards.
        idleUntil { model.reviewPromptResponseData.value != null }

        // Answers are keyed by question: 4 stars answers "1" and the comment answers "3", which
        // are the suffixes serverReviews reads.
        model.submitReview(model.reviewId, review, mutableListOf(ResponseAttributes(4, "1"), ResponseAttributes("Patient coach", "3")), null, null)
        idleUntil { model.success.value == true }
        // single fails if the submit created more than one review.
        val written = serverReviews(visitId).single()
        assertEquals("4" to "Patient coach", written.second to written.third)

        val edit = EnhanceRateReviewViewModel(ServiceLocator.userRepository).also { it.reviewId = model.reviewId }
        // The edit passes the existing review's id and only a star answer.
        edit.submitReview(model.reviewId, review, mutableListOf(ResponseAttributes(2, "1")), null, written.first.toLong())
        idleUntil { edit.success.value == true }
        // Same review id, stars now 2, comment gone: the edit replaced the responses of the
        // existing review.
        assertEquals(listOf(Triple(written.first, "2", null)), serverReviews(visitId))

        val delete = EnhanceRateReviewViewModel(ServiceLocator.userRepository).also { it.reviewId = model.reviewId }
        delete.deleteEnhanceReview(written.first.toLong(), visit, null)
        // Delete reports through success being false, unlike submit.
        idleUntil { delete.success.value == false }
        assertTrue(serverReviews(visitId).isEmpty())
    }

    /** The review's text question asks for its minimum length: a one-word text leaves Submit off under the app's message, a longer one turns it on. */
    @Test
    fun aOneWordReviewIsRefused() {
        signIn()
        // Five days back at minute 47, a different past visit from the first test's.
        val visitId = bookAppointment(Instant.now().minus(5, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 47)).toLong()
        val visit = AppointmentTypeVisit().apply { SiteVisitID = visitId; SiteID = 5002; ProgramType_2 = BaseVisit.PROGRAM_TYPE_APPOINTMENT }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Mbconnect) }.setup().get()
        val dialog = EnhanceRateReviewDialog().apply { setVisit(visit) }
        dialog.show(activity.supportFragmentManager, "EnhanceReviewDialog")
        idleUntil { dialog.view?.findViewById<View>(R.id.review_text) != null }
        val bar = dialog.requireView().findViewById<CustomRatingBar>(R.id.dialog_review_rating)!!
        // Waits for layout, since the tap position comes from the star's bounds.
        idleUntil { bar.width > 0 }
        // Child 4 is the fifth star, tapped at its centre with a down event and then an up event.
        val star = bar.getChildAt(4)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, star.left + star.width / 2f, star.height / 2f, 0))
        val text = dialog.requireView().findViewById<EditText>(R.id.review_text)!!
        val submit = dialog.requireView().findViewById<View>(R.id.finish_review)!!
        text.setText("Great")
        // Lets the main-thread work from the text change run before checking.
        shadowOf(Looper.getMainLooper()).idle()
        // The hint is the minimum-length message formatted with 20. "Great" has five characters,
        // so Submit stays off.
        assertEquals(activity.getString(R.string.your_review_must_be_at_least_x_characters, 20), text.hint.toString())
        assertFalse(submit.isEnabled)
        // This text is longer than 20 characters, so Submit turns on once the change is handled.
        text.setText("A calm, well paced session with clear cues.")
        idleUntil { submit.isEnabled }
    }
}
