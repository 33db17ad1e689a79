package com.galrelor.connect.profile.schedule

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.idleUntil
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.signIn
import com.galrelor.domain.connv1.Visit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class ScheduleFragmentTest {

    @Test
    fun scheduleListsUpcomingThenHistoryAndOpensItemOptions() {
        signIn()
        val upcoming = bookAppointment(Instant.now().plus(4, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 13))
        val past = bookAppointment(Instant.now().minus(2, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 17))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = ScheduleProfileContainerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()
        idleUntil { container.childFragmentManager.fragments.any { it is ScheduleFragment && it.view != null } }
        val fragment = container.childFragmentManager.fragments.first { it is ScheduleFragment } as ScheduleFragment
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { rows(recycler).any { it is Visit && it.siteVisitId.toString() == past } }

        val rows = rows(recycler)
        val upcomingRow = rows.indexOfFirst { it is Visit && it.siteVisitId.toString() == upcoming }
        val historyHeader = rows.indexOf(activity.getString(R.string.visit_history_tab_title))
        val pastRow = rows.indexOfFirst { it is Visit && it.siteVisitId.toString() == past }
        assertEquals(activity.getString(R.string.upcoming_tab_title), rows[0])
        assertTrue("$upcomingRow < $historyHeader < $pastRow", upcomingRow in 1 until historyHeader && historyHeader < pastRow)
        assertEquals("Personal Training Session", (rows[upcomingRow] as Visit).name)

        val holder = recycler.adapter!!.createViewHolder(recycler, UserScheduleRecyclerAdapter.ITEM_TYPE_VISIT)
        recycler.adapter!!.bindViewHolder(holder, pastRow)
        holder.itemView.findViewById<android.view.View>(R.id.more_options_button)!!.performClick()
        idleUntil { fragment.childFragmentManager.findFragmentByTag("ScheduleItemOptionsDialog") is ScheduleItemOptionsDialog }
    }
}

/** The schedule's rows: header texts, visits, null for date headers and the loader. */
internal fun rows(recycler: RecyclerView): List<Any?> {
    val adapter = recycler.adapter!!
    return (0 until adapter.itemCount).map { position ->
        val type = adapter.getItemViewType(position)
        val holder = adapter.createViewHolder(recycler, type).also { adapter.bindViewHolder(it, position) }
        when (type) {
            UserScheduleRecyclerAdapter.ITEM_TYPE_HEADER -> (holder.itemView as TextView).text.toString()
            UserScheduleRecyclerAdapter.ITEM_TYPE_VISIT -> (holder.itemView.tag as ClassVisitCardData).visit
            else -> null
        }
    }
}
