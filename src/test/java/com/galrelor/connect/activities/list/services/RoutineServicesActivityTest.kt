package com.galrelor.connect.activities.list.services

import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.appointments.AppointmentCategoryListFragment
import com.galrelor.connect.fragments.ClassListFragment
import com.galrelor.connect.fragments.ClassListPagerFragment
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.inUtc
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.views.ClassListRowView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class RoutineServicesActivityTest {

    private fun location(id: Int): Location {
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(id, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        return location!!
    }

    /** Job 21: a business's services open with a classes tab (its own classes) and an appointments tab. */
    @Test
    fun showsTheGymsClassesAndAppointmentsTabs() {
        signIn()
        val intent = RoutineServicesActivity.newIntent(ApplicationProvider.getApplicationContext(), location(9002).toLocationReference())
        val activity = Robolectric.buildActivity(RoutineServicesActivity::class.java, intent).setup().get()
        idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_routine_services_loading_overlay)!!.visibility)
        assertEquals(2, activity.findViewById<TabLayout>(R.id.activity_routine_services_tab_layout)!!.tabCount)
        assertEquals(listOf(ClassListFragment::class.java, AppointmentCategoryListFragment::class.java),
            activity.supportFragmentManager.fragments.map { it.javaClass })

        // The classes tab shows the gym's classes.
        val root = activity.window.decorView
        val texts = { layOut(root); visibleTexts(root) }
        idleUntil { texts().any { it.contains("Power Cycle") } }
        assertTrue(texts().none { it.contains("Sunrise Flow") || it == activity.getString(R.string.coming_soon) })
        // the day that lists them shows no empty state beside them
        val day = activity.supportFragmentManager.fragments.filterIsInstance<ClassListFragment>().single().childFragmentManager.fragments
            .filterIsInstance<ClassListPagerFragment>().map { visibleTexts(it.requireView()) }.first { t -> t.any { it.contains("Power Cycle") } }
        assertTrue(day.toString(), activity.getString(R.string.no_classes_results) !in day)
        // the toolbar on top, the class list below it filling the rest of the window
        val toolbar = activity.findViewById<View>(R.id.toolbar)!!
        val pager = activity.findViewById<View>(R.id.activity_routine_services_view_pager)!!
        assertTrue(toolbar.top == 0 && pager.top >= toolbar.bottom && pager.height > 0 && pager.bottom == (pager.parent as View).height)
    }

    /**
     * Job 20: on a device in another zone, a class row names its instructor and shows the class's noon start with the studio's zone;
     * issue 42: it names the instructor once ("With Casey Morgan"; the time with the instructor is the Favorites row's).
     */
    @Test
    fun classRowsShowTheInstructorAndTheStudioTime() = inUtc {
        signIn()
        val intent = RoutineServicesActivity.newIntent(ApplicationProvider.getApplicationContext(), location(9002).toLocationReference())
        val root = Robolectric.buildActivity(RoutineServicesActivity::class.java, intent).setup().get().window.decorView
        val texts = { layOut(root); visibleTexts(root) }
        idleUntil { texts().any { it.contains("Casey Morgan") } }
        val rows = rows(root).map { visibleTexts(it) }.filter { row -> row.any { it.contains("Casey Morgan") } }
        val with = root.context.getString(R.string.with, "Casey Morgan")
        assertTrue(rows.toString(), rows.all { row -> with in row && row.count { it.contains("Casey Morgan") } == 1 })
        assertTrue(rows.toString(), rows.any { row -> "12:00 pm" in row && row.any { Regex("P[DS]T").matches(it) } })
        assertTrue(texts().none { it.contains("Staff@") })
    }

    /** The class rows under [view]. */
    private fun rows(view: View): List<ClassListRowView> = when (view) {
        is ClassListRowView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }
}
