package com.galrelor.connect.profile.dashboard

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.workflow.FitbitAccessTokenActivity
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.cancelBooking
import com.galrelor.connect.fingerTap
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.profile.ProfileFragmentViewModel
import com.galrelor.connect.profile.ProfileFragmentViewModelFactory
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.fitnessactivity.TrackerPickerDialog
import com.galrelor.connect.views
import com.galrelor.data.services.locator.ServiceLocator
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.TimeZone

/** The activity dashboard: picking a tracker that is not connected opens its connect screen; the range tabs switch with a tap; the shared image reads as the screen does. */
@RunWith(ConnectTestRunner::class)
class ActivityDashboardFragmentTest {

    @Test
    fun pickingFitbitOpensItsConnectScreen() {
        signIn()
        val (activity, fragment) = openDashboard()

        fragment.requireView().findViewById<View>(R.id.activity_source_dropdown)!!.performClick()
        idleUntil { fragment.childFragmentManager.findFragmentByTag("TrackerPickerDialog")?.view != null }
        val picker = fragment.childFragmentManager.findFragmentByTag("TrackerPickerDialog") as TrackerPickerDialog
        picker.requireView().findViewById<View>(R.id.fitbit_toggle)!!.performClick()
        idleUntil { true }

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FitbitAccessTokenActivity::class.java.name, started.intent.component!!.className)
    }

    /** A finger's tap on Week, Month, then Today, at the window's size, switches the range and moves the marker under that tab; each tab's text reads on what lies under it. */
    @Test
    fun rangeTabsSwitchWithATapAndTheMarkerFollows() {
        signIn()
        val (activity, fragment) = openDashboard()
        val viewModel = ViewModelProvider(activity)[ActivityDashboardViewModel::class.java]
        val root = fragment.requireView()
        val marker = root.findViewById<View>(R.id.selected_tab)!!
        val bar = root.findViewById<View>(R.id.view_activity_time_selector_background)!!
        val tabs = listOf(R.id.today_tab, R.id.week_tab, R.id.month_tab).map { root.findViewById<TextView>(it)!! }
        // the first load picks the starting range from the user's visits
        idleUntil { viewModel.getSelectedDateRange().value != null }
        fun fill(v: View) = when (val d = v.background) { is GradientDrawable -> d.color!!.defaultColor; else -> (d as ColorDrawable).color }
        for ((tab, range) in listOf(tabs[1] to ActivityDashboardRange.WEEK, tabs[2] to ActivityDashboardRange.MONTH, tabs[0] to ActivityDashboardRange.DAY)) {
            layOut(activity.window.decorView)
            fingerTap(tab)
            idleUntil { viewModel.getSelectedDateRange().value == range }
            // the marker's move and the tabs' colours animate
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            layOut(activity.window.decorView)
            assertEquals(listOf(tab.left, tab.top, tab.right, tab.bottom), listOf(marker.left, marker.top, marker.right, marker.bottom))
            tabs.forEach { t ->
                assertTrue("${t.text} readable", ColorUtils.calculateContrast(t.currentTextColor, fill(if (t === tab) marker else bar)) >= 4.5)
            }
        }
    }

    /** Profile's Activity tab, tapped, then its share button: the shared image (as the app stores it) shows each of the dashboard's texts readable on what lies under it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sharedImageShowsTheDashboardsTextsReadable() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.container_nav_profile)!!.performClick()
        val profile = main.supportFragmentManager.fragments.filterIsInstance<ScheduleProfileContainerFragment>().single()
        idleUntil { profile.view?.findViewById<SmartTabLayout>(R.id.tab_layout)?.getTabAt(2) != null }
        layOut(main.window.decorView)
        fingerTap(profile.requireView().findViewById<SmartTabLayout>(R.id.tab_layout)!!.getTabAt(2))
        val dashboard = profile.childFragmentManager.fragments.filterIsInstance<ActivityDashboardFragment>().single()
        val root = dashboard.activityDashboardRoot!!
        idleUntil { layOut(main.window.decorView); root.findViewById<TextView>(R.id.fitness_data_header)!!.text.isNotEmpty() }
        // the device's media store: what the app stores at the first image's address is kept here
        val stored = ByteArrayOutputStream()
        shadowOf(main.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), stored)
        fingerTap(main.findViewById(R.id.share_button)!!)
        idleUntil { main.supportFragmentManager.findFragmentByTag("ShareIntentDialog") != null }

        val image = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size())
        val texts = views(root, TextView::class.java).filter { it.isShown && it.text.isNotBlank() && it.width > 0 }
        for (text in texts) {
            val box = Rect(0, 0, text.width, text.height).also { root.offsetDescendantRectToMyCoords(text, it) }
            // what lies under the text: the commonest colour in its box
            val under = (box.left until box.right).flatMap { x -> (box.top until box.bottom).map { y -> image.getPixel(x, y) } }
                .groupingBy { it }.eachCount().maxBy { it.value }.key
            assertTrue("${text.text} readable", ColorUtils.calculateContrast(text.currentTextColor, under) >= 4.5)
        }
    }

    /** Where the week starts on Monday (a device in UK English), the Week tab counts the classes since this week's Monday: a session that ended an hour ago is among them. */
    @Test
    fun theWeekCountsThisWeeksVisitsWhereTheWeekStartsOnMonday() {
        val deviceLocale = Locale.getDefault()
        val deviceZone = TimeZone.getDefault()
        Locale.setDefault(Locale.UK)
        // early on a Monday, a zone where it is still Sunday, so that the visit two hours ago falls in this week
        if (LocalDateTime.now().run { dayOfWeek == DayOfWeek.MONDAY && hour < 3 }) TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"))
        try {
            signIn()
            val visit = bookAppointment(Instant.now().minus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 11))
            val (activity, fragment) = openDashboard()
            val viewModel = ViewModelProvider(activity)[ActivityDashboardViewModel::class.java]
            idleUntil { viewModel.getSelectedDateRange().value != null }
            val count = fragment.requireView().findViewById<TextView>(R.id.class_count)!!
            if (viewModel.getSelectedDateRange().value != ActivityDashboardRange.WEEK) {
                layOut(activity.window.decorView)
                fingerTap(fragment.requireView().findViewById(R.id.week_tab)!!)
            }
            idleUntil { viewModel.getSelectedDateRange().value == ActivityDashboardRange.WEEK && count.text.toString() != "?" }
            assertTrue(count.text.toString(), count.text.toString().toInt() >= 1)
            cancelBooking(visit)
        } finally {
            Locale.setDefault(deviceLocale)
            TimeZone.setDefault(deviceZone)
        }
    }

    private fun openDashboard(): Pair<AppCompatActivity, ActivityDashboardFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Mbconnect) }.setup().get()
        // The profile container creates the activity's profile view model before its tabs use it.
        ViewModelProvider(activity, ProfileFragmentViewModelFactory(ServiceLocator.userRepository, activity, null))[ProfileFragmentViewModel::class.java]
        val fragment = ActivityDashboardFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { fragment.view != null }
        return activity to fragment
    }
}
