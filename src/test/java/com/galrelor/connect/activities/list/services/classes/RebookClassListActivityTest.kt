/*
 * Drives the rebooking flow under Robolectric. It signs in and hosts the schedule profile
 * container in a bare FragmentActivity, then clicks the action button of a past Sunrise Flow visit
 * and replays the recorded intent into RebookClassListActivity. That list must show seven entries,
 * and its first one is booked through the QuickBookDialog. Each step waits with idleUntil because
 * the schedule, the list and the dialog fill in asynchronously. The booking is confirmed by
 * counting the class name in the gateway's bookings response before and after.
 */
package com.galrelor.connect.activities.list.services.classes

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.profile.schedule.ScheduleFragment
import com.galrelor.connect.profile.schedule.visitRow
import com.galrelor.connect.profile.schedule.rows
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.signIn
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.hasPassed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class RebookClassListActivityTest {

    /** "Book again" on a past class of the schedule's history lists that class's coming times at its studio, and books one. */
    @Test
    fun rebookingAPastClassListsItsComingTimesAndBooksOne() {
        signIn()
        // A plain FragmentActivity is enough as host because the container fragment is added
        // straight to android.R.id.content with commitNow.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = ScheduleProfileContainerFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()
        idleUntil { container.childFragmentManager.fragments.any { it is ScheduleFragment && it.view != null } }
        // The wait above ensures the ScheduleFragment has a view, so first and requireView cannot
        // fail on a fragment that is still being created.
        val recycler = container.childFragmentManager.fragments.first { it is ScheduleFragment }.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // the seeded history: Sunrise Flow at Harbor Yoga two days ago
        idleUntil { rows(recycler).any { it is Visit && it.name == "Sunrise Flow" && it.hasPassed() } }
        visitRow(recycler) { it.name == "Sunrise Flow" && it.hasPassed() }.findViewById<View>(R.id.action_button)!!.performClick()

        // Robolectric only records the started intent on the host's shadow and does not launch it,
        // so the next lines build the activity from that intent.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RebookClassListActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(RebookClassListActivity::class.java, intent).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.class_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Sunrise Flow runs every day: its seven coming times, no other class of the studio
        assertEquals(7, list.adapter!!.itemCount)
        assertTrue(activity.requireViewById<View>(R.id.no_items_container).visibility != View.VISIBLE)

        // booked with the user's 10 Class Pass
        val before = gateway("GET", "v1/user/bookings").split("Sunrise Flow").size
        // Nothing lays out the list under Robolectric, so it is measured and laid out at 1080 by
        // 1920; otherwise findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.action_button_layout)!!.performClick()
        lateinit var dialog: QuickBookDialog
        // The dialog is looked up on each poll and captured only once its view exists, so the
        // requireView calls below never run before it is created.
        idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<QuickBookDialog>().firstOrNull()?.also { dialog = it }?.view != null }
        val book = dialog.requireView().findViewById<View>(R.id.quickbook_book_nopay_button)!!
        val passName = dialog.requireView().findViewById<android.widget.TextView>(R.id.quickbook_current_pass_name)!!
        // The book button is clicked only after the pass name shows the 10 Class Pass, so the
        // dialog has loaded the user's pass first.
        idleUntil { passName.isShown && passName.text.contains("10 Class Pass") }
        book.performClick()
        idleUntil { gateway("GET", "v1/user/bookings").split("Sunrise Flow").size > before }
    }
}
