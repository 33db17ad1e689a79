package com.galrelor.connect.deals

import android.location.Location
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class DealsFragmentTest {

    /** The Deals tab lists the week's last-minute offers near the chosen place (San Luis Obispo). */
    @Test
    fun dealsTabListsTheLastMinuteOffersNearTheChosenPlace() {
        SharedPreferencesUtils.saveGlobalIndicatorLocation(Location("test").apply {
            latitude = 35.2757; longitude = -120.6621; time = System.currentTimeMillis()
        })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Mbconnect) }.setup().get()
        val fragment = DealsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.deals_lmo_recyclerview)!!
        runCatching { idleUntil { (list.adapter?.itemCount ?: 0) > 0 } }

        val shown = (list.adapter as DealsLmoRecyclerAdapter).lmos
        assertTrue(shown.isNotEmpty())
        // the seed's classes near the place, those still to come
        assertTrue(shown.map { it.name }.toString(), shown.all { it.name in setOf("Sunrise Flow", "Evening Yin", "Power Cycle", "Boot Camp", "Full Moon Restore", "Reformer Pilates", "Live Breathwork", "Sound Bath") && it.startDate.time > System.currentTimeMillis() })
        // each is offered below its drop-in price
        assertTrue(shown.map { "${it.name} ${it.dspoPrice}/${it.dropInPrice}" }.toString(), shown.all { it.dspoPrice != null && it.dspoPrice < it.dropInPrice })
        assertEquals(android.view.View.VISIBLE, list.visibility)
        // both sections are titled above their lists
        assertTrue(visibleTexts(activity.window.decorView).containsAll(listOf("Intro offers", "Last-minute offers")))
        // each row gives its business's distance from the place: a few streets in town, 9 miles to Pismo Beach
        val rows = shown.indices.map { i -> (list.adapter as DealsLmoRecyclerAdapter).run { createViewHolder(list, 0).also { bindViewHolder(it, i) } }.binding.lmoLocationName.text.toString() }
        assertEquals(shown.map { (if (it.location.city == "Pismo Beach") "9" else "0.3") + " mi • " + it.location.studioName }, rows)
    }
}
