package com.galrelor.connect.activities.list.services

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.appointments.AppointmentCategoryListFragment
import com.galrelor.connect.fingerTap
import com.galrelor.connect.fragments.ClassListFragment
import com.galrelor.connect.fragments.ClassListPagerFragment
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.inUtc
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.views
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.views.ClassListRowView
import com.galrelor.views.dates.DayCellView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(ConnectTestRunner::class)
class RoutineServicesActivityTest {

    private fun location(id: Int): Location {
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(id, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        return location!!
    }

    /** A business's services open with a classes tab (its own classes) and an appointments tab. */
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
     * On a device in another zone, a class row names its instructor and shows the class's noon start with the studio's zone;
     * it names the instructor once ("With Casey Morgan"; the time with the instructor is the Favorites row's).
     */
    @Test
    fun classRowsShowTheInstructorAndTheStudioTime() = inUtc {
        signIn()
        val intent = RoutineServicesActivity.newIntent(ApplicationProvider.getApplicationContext(), location(9002).toLocationReference())
        val root = Robolectric.buildActivity(RoutineServicesActivity::class.java, intent).setup().get().window.decorView
        val texts = { layOut(root); visibleTexts(root) }
        idleUntil { texts().any { it.contains("Casey Morgan") } }
        val rows = views(root, ClassListRowView::class.java).map { visibleTexts(it) }.filter { row -> row.any { it.contains("Casey Morgan") } }
        val with = root.context.getString(R.string.with, "Casey Morgan")
        assertTrue(rows.toString(), rows.all { row -> with in row && row.count { it.contains("Casey Morgan") } == 1 })
        assertTrue(rows.toString(), rows.any { row -> "12:00 pm" in row && row.any { Regex("P[DS]T").matches(it) } })
        assertTrue(texts().none { it.contains("Staff@") })
    }

    /**
     * From the start, a finger's tap on a favourite business's Schedule in its Favorites row (at the
     * window's size) opens its classes with the week's day strip
     * under the date and above the day's classes, which fill the rest of the screen; a tap on another day of the
     * strip lists that day's classes (Harbor Yoga's differ from day to day).
     */
    @Test
    fun theDayStripAboveTheClassesPicksTheListedDay() {
        val schedule = harborYogaSchedule()
        val root = schedule.window.decorView
        val classes = { idleUntil { schedule.supportFragmentManager.fragments.any { it is ClassListFragment && it.view != null } }
            schedule.supportFragmentManager.fragments.filterIsInstance<ClassListFragment>().single().requireView() }
        val days = { classes().findViewById<ViewPager>(R.id.class_list_view_pager)!! }
        val date = { classes().findViewById<TextView>(R.id.current_date)!!.text.toString() }
        // the day page that the list shows, and the names of its classes
        val page = { layOut(root); val pager = days(); (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX } }
        val listed = { page()?.let(::classNames).orEmpty() }
        // today's page lists its classes, or none once its last class has begun
        idleUntil { listed().isNotEmpty() || page()?.findViewById<View>(R.id.classlist_pager_empty_swipe_refresh_layout)?.isShown == true }

        val strip = classes().findViewById<ViewPager>(R.id.week_fragment_pager)!!
        val shown = { layOut(root); views(strip, DayCellView::class.java).filter { it.isShown && it.width > 0 && it.height > 0 && inWindow(it) } }
        assertEquals(shown().toString(), 7, shown().size)
        assertTrue(strip.bottom <= days().top && days().bottom == classes().height && days().height > root.height / 2)

        // a later day of the strip whose classes differ from the listed day's (the next week's when none of this one's does)
        val before = listed()
        val today = Calendar.getInstance(shown().first().date.timeZone)
        fun later() = shown().filter { it.date.after(today) && it.date.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR) }
        fun differing() = later().firstOrNull { cell ->
            cell.performClick()
            val day = ", " + cell.date.get(Calendar.YEAR)
            idleUntil { date().contains(" ${cell.date.get(Calendar.DAY_OF_MONTH)}$day") && listed().isNotEmpty() }
            listed().toSet() != before.toSet()
        }
        val other = differing() ?: run { strip.setCurrentItem(1, false); idleUntil { later().isNotEmpty() }; differing() }
        assertTrue("no day of the strip listed other classes than $before", other != null)
    }

    /**
     * In the class schedule, Book quick-books a class; once the class is booked, its row (which a family account's
     * still labels "Book") can't book it, and a finger on its Book shows the class's status.
     */
    @Test
    fun bookOnABookedClassShowsItsStatus() {
        val schedule = harborYogaSchedule()
        val root = schedule.window.decorView
        lateinit var classes: ClassListFragment
        idleUntil { schedule.supportFragmentManager.fragments.filterIsInstance<ClassListFragment>().singleOrNull()?.also { classes = it }?.view != null }
        // four days on, the day's one class (Sunrise Flow, which no other test books then)
        val days = classes.requireView().findViewById<ViewPager>(R.id.class_list_view_pager)!!
        days.setCurrentItem(days.currentItem + 4, false)
        val row = { layOut(root); (0 until days.childCount).map { days.getChildAt(it) }.firstOrNull { it.left == days.scrollX }
            ?.let { views(it, ClassListRowView::class.java) }?.singleOrNull { "Sunrise Flow" in visibleTexts(it) } }
        idleUntil { row() != null }
        val bookable = row()!!
        fingerTap(bookable.findViewById(R.id.action_button)!!)
        lateinit var quickBook: QuickBookDialog
        idleUntil { (schedule.supportFragmentManager.findFragmentByTag(QuickBookDialog.TAG) as? QuickBookDialog)?.also { quickBook = it }?.view != null }
        val bookWithPass = quickBook.requireView().findViewById<View>(R.id.quickbook_book_nopay_button)!!
        idleUntil { bookWithPass.isShown }
        bookWithPass.performClick()
        // the schedule lists the day again, with the class booked; the app's rating prompt that follows a booking is put off
        idleUntil { gateway("GET", "v1/user/bookings").contains(Regex("mb_class_id\\\\?\"?:\\s*30104\\b")) && row().let { it != null && it !== bookable } }
        val later = schedule.getString(R.string.rate_ask_later)
        idleUntil { ShadowDialog.getLatestDialog()?.let { later in visibleTexts(it.window!!.decorView) } == true }
        views(ShadowDialog.getLatestDialog().window!!.decorView, TextView::class.java).single { it.text == later }.performClick()

        fingerTap(row()!!.findViewById(R.id.action_button)!!)
        val status = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { visibleTexts(it.window!!.decorView) }.orEmpty() }
        idleUntil { schedule.getString(R.string.class_booked_header_text) in status() }
    }

    /** From the start, a finger's tap on Harbor Yoga's Schedule in its Favorites row (at the window's size): its class schedule. */
    private fun harborYogaSchedule(): RoutineServicesActivity {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.container_nav_fav)!!.performClick()
        lateinit var favourites: RecyclerView
        idleUntil { main.findViewById<RecyclerView>(R.id.favorite_business_list_main)?.also { favourites = it }?.childCount ?: 0 > 0 }
        layOut(main.window.decorView)
        val row = (0 until favourites.childCount).map { favourites.getChildAt(it) }.first { row -> visibleTexts(row).any { it.contains("Harbor Yoga") } }
        fingerTap(row.findViewById(R.id.schedule_button)!!)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(RoutineServicesActivity::class.java.name, started?.component?.className)
        return Robolectric.buildActivity(RoutineServicesActivity::class.java, started).setup().get()
    }

    /** Whether [view] lies whole within its laid-out window. */
    private fun inWindow(view: View): Boolean {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= view.rootView.width && at[1] + view.height <= view.rootView.height
    }

    /** The shown class rows' names, in order. */
    private fun classNames(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ClassListRowView -> listOfNotNull(view.findViewById<TextView>(R.id.class_name)?.text?.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { classNames(view.getChildAt(it)) }
        else -> emptyList()
    }
}
