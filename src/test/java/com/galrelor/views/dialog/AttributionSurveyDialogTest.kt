/*
 * Exercises the attribution survey in two ways. One test shows the dialog for a business id on a
 * themed host and answers it. The other buys a drop-in twice and reads whether each confirmation
 * intent asks for the survey. Its buy helper counts the user's passes before and after, so it
 * waits until the purchase is on the server, then picks the confirmation start out of the host's
 * started activities.
 */
package com.galrelor.views.dialog

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.classes.openSingleDropIn
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.SharedPreferencesUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The post-booking survey posts the answer for the business and closes. */
@RunWith(ConnectTestRunner::class)
class AttributionSurveyDialogTest {

    @Test
    fun answerIsPostedAndTheSurveyCloses() {
        signIn()
        // The theme is set on the activity before setup creates it, since AppCompat views need an
        // AppCompat theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Mbconnect) }.setup().get()
        val dialog = AttributionSurveyDialog.newInstance("5001")
        dialog.show(activity.supportFragmentManager, AttributionSurveyDialog.TAG)
        idleUntil { dialog.view != null }
        val submit = dialog.requireView().findViewById<View>(R.id.submit_button)!!
        // Submit stays off until an answer is chosen.
        assertFalse(submit.isEnabled)
        dialog.requireView().findViewById<RadioButton>(R.id.radio_studio_attribution)!!.performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        idleUntil { dialog.isRemoving || !dialog.isAdded }
        // Once the answer is posted, no attribution source remains stored.
        assertTrue(SharedPreferencesUtils.getAttributionSources().isEmpty())
    }

    /** A new client's first purchase at a business offers the survey on its confirmation; a second purchase there doesn't. */
    @Test
    fun aFirstPurchaseAtABusinessOffersTheSurveyAndASecondDoesNot() {
        signIn("jo.tanaka@example.com")
        // the studio's waiver, signed before
        gateway("POST", "v1/liability_releases?filter.inventory_source=MB&filter.inventory_ref_json=%7B%22mb_site_id%22%3A5002%7D")
        fun buy(): Intent {
            // Splitting on "Single Drop-in" gives one more part than there are matches, so two
            // passes give 3 parts. A larger count later means a pass was added.
            val owned = gateway("GET", "v1/user/passes").split("Single Drop-in").size
            val dialog = openSingleDropIn()
            val host = dialog.requireActivity()
            dialog.requireView().findViewById<View>(R.id.quickbook_book_button)!!.performClick()
            idleUntil { gateway("GET", "v1/user/passes").split("Single Drop-in").size > owned }
            lateinit var confirmation: Intent
            // Other activities may start first. Only the confirmation screen's intent is kept, and
            // the wait ends once it is seen.
            idleUntil { shadowOf(host).nextStartedActivity?.takeIf { it.component?.className == FullScreenConfirmationScreenActivity::class.java.name }?.also { confirmation = it } != null }
            return confirmation
        }
        val first = buy()
        assertTrue(first.getBooleanExtra("key_bundle_show_attribution_survey", false))
        val screen = Robolectric.buildActivity(FullScreenConfirmationScreenActivity::class.java, first).setup().get()
        // The survey must actually appear on the confirmation screen built from the first intent.
        idleUntil { screen.supportFragmentManager.findFragmentByTag(AttributionSurveyDialog.TAG) != null }
        // The default of true makes the check fail when the extra is missing, not only when it is
        // true.
        assertFalse(buy().getBooleanExtra("key_bundle_show_attribution_survey", true))
    }
}
