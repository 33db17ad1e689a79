package com.galrelor.connect.profile.schedule

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.Endpoint
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.connv1.Visit
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL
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
private fun rows(recycler: RecyclerView): List<Any?> {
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
