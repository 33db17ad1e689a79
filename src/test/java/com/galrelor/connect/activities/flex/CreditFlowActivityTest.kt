/*
 * Exercises CreditFlowActivity's help flow as a sequence of fragments: the help screen's yes
 * button leads to CreditResolutionFragment, its no button to CreditRequestFragment, and the
 * request screen's continue button leads on to the resolution screen. The first two tests build
 * the activity straight from newIntent with a hand-made Visit. The third reaches the flow as a
 * signed-in user would, from a schedule row's options dialog, and builds the activity from the
 * intent that the schedule's activity started for a result. Fragment changes are waited for with
 * idleUntil, checking for the next fragment's view, before that view is touched.
 */
package com.galrelor.connect.activities.flex

import android.app.Activity
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.profile.schedule.visitRow
import com.galrelor.connect.profile.schedule.openSchedule
import com.galrelor.connect.signIn
import com.galrelor.domain.connv1.Visit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class CreditFlowActivityTest {

    /** "my issue is solved" on the help screen ends the flow on the resolution screen of that origin; "explore" sends the flex-only result. */
    @Test
    fun resolvedHelpEndsOnItsResolutionScreen() {
        // Only four fields of Visit are set here; the rest take the constructor's default values.
        val visit = Visit(programType = "Class", name = "Evening Yin", siteVisitId = 77001L, bookedWithFlex = true)
        val activity = Robolectric.buildActivity(CreditFlowActivity::class.java,
            CreditFlowActivity.newIntent(ApplicationProvider.getApplicationContext(), visit)).setup().get()
        activity.requireViewById<View>(R.id.button_resolve_yes).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is CreditResolutionFragment && it.view != null } }

        val view = activity.supportFragmentManager.fragments.single { it is CreditResolutionFragment }.requireView()
        view.measure(0, 0); view.layout(0, 0, 1080, 1920)
        // On this path only the troubleshoot message may be shown; the third test checks the other
        // message on the request path.
        assertTrue(view.requireViewById<View>(R.id.from_troubleshoot_message).isShown)
        assertFalse(view.requireViewById<View>(R.id.from_request_message).isShown)

        view.requireViewById<View>(R.id.exploreClassesTextview).performClick()
        // shadowOf reads the result that the explore click set, so the caller of the flow gets
        // RESULT_OK together with the flex-only extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("KEY_BUNDLE_EXPLORE_PARAMETER_FLEX_ONLY", false))
        assertTrue(activity.isFinishing)
    }

    /** A turn of the device on the credit request screen keeps that screen; the flow does not start over on the help screen. */
    @Test
    fun aTurnOfTheDeviceKeepsTheRequestScreen() {
        val visit = Visit(programType = "Class", name = "Evening Yin", siteVisitId = 77001L, bookedWithFlex = true)
        val controller = Robolectric.buildActivity(CreditFlowActivity::class.java,
            CreditFlowActivity.newIntent(ApplicationProvider.getApplicationContext(), visit)).setup()
        controller.get().requireViewById<View>(R.id.button_resolve_no).performClick()
        idleUntil { controller.get().supportFragmentManager.fragments.any { it is CreditRequestFragment && it.view != null } }
        // recreate runs the whole destroy and create cycle of a configuration change on the same
        // controller, so the check below shows which fragment the activity holds after it.
        controller.recreate()
        // The content container's fragment is looked up by id rather than by class, so a help
        // fragment put back in its place would fail the assertion.
        idleUntil { controller.get().supportFragmentManager.findFragmentById(R.id.fragment_content_container)?.view != null }
        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.fragment_content_container) is CreditRequestFragment)
    }

    /** The partner member (the second seeded account) opens "need help" on a class of their history booked with the membership, and sends a credit request. */
    @Test
    fun aPartnerMemberRequestsACreditForAPastVisit() {
        signIn("sam.okafor@example.com")
        // The same predicate is passed to openSchedule and to visitRow, so the row whose options
        // button is clicked belongs to a visit booked with flex.
        val (schedule, recycler) = openSchedule { it.bookedWithFlex == true }
        visitRow(recycler) { it.bookedWithFlex == true }.findViewById<View>(R.id.more_options_button)!!.performClick()
        idleUntil { schedule.childFragmentManager.findFragmentByTag("ScheduleItemOptionsDialog")?.view != null }
        // The options dialog is found by its tag in the schedule fragment's child fragment
        // manager, and its help button has to be visible before the click.
        val help = schedule.childFragmentManager.findFragmentByTag("ScheduleItemOptionsDialog")!!.requireView().findViewById<View>(R.id.help_button)!!
        assertTrue(help.isShown)
        help.performClick()

        // The help click only records an activity start on the shadow; CreditFlowActivity is built
        // here from that recorded intent.
        val activity = Robolectric.buildActivity(CreditFlowActivity::class.java, shadowOf(schedule.requireActivity()).nextStartedActivityForResult.intent).setup().get()
        activity.requireViewById<View>(R.id.button_resolve_no).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is CreditRequestFragment && it.view != null } }
        val request = activity.supportFragmentManager.fragments.single { it is CreditRequestFragment }.requireView()
        // The request selector, then the no-link reason, are chosen before continue; the
        // resolution screen reached afterwards must show the request message.
        request.requireViewById<View>(R.id.request_credit_selector).performClick()
        request.requireViewById<View>(R.id.selector_reason_no_link).performClick()
        request.requireViewById<View>(R.id.continue_button).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is CreditResolutionFragment && it.view != null } }
        val view = activity.supportFragmentManager.fragments.single { it is CreditResolutionFragment }.requireView()
        view.measure(0, 0); view.layout(0, 0, 1080, 1920)
        assertTrue(view.requireViewById<View>(R.id.from_request_message).isShown)
    }
}
