package com.galrelor.connect

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.SettingsActivity
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.activities.details.AppointmentDetailsActivity
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.details.ReviewDetailsActivity
import com.galrelor.connect.activities.list.ReviewListActivity
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.profile.schedule.ScheduleFragment
import com.galrelor.connect.profile.schedule.visitRow
import com.galrelor.connect.profile.schedule.rows
import com.galrelor.domain.connv1.Visit
import com.ogaclejapan.smarttablayout.SmartTabLayout
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class ReadableTextsTest {

    /** From the start, through the tabs, a business and its reviews, Profile's tabs, an appointment's details and the settings, no text is a string's name or its own view's id with spaces ("Button get started"). */
    @Test
    fun screensShowWordsNotResourceNames() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val shown = mutableListOf<String>()
        val ownIdTexts = mutableListOf<String>()
        // For example, "button_get_started" becomes "Button get started".
        fun spaced(name: String) = name.replace('_', ' ').replaceFirstChar { it.uppercase() }
        fun ownIds(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { ownIds(view.getChildAt(it)) }
            // The id > 0 check skips views without an id. Requiring a space skips one-word ids,
            // whose spaced name carries no underscore to betray it. Ids with no resource entry
            // throw, and runCatching turns that into no match.
            view is TextView && view.id > 0 && (view.text.contains(" ")) && view.text.toString() == runCatching { spaced(view.resources.getResourceEntryName(view.id)) }.getOrNull() -> listOf(view.text.toString())
            else -> emptyList()
        }
        fun look(screen: Activity) {
            ownIdTexts += ownIds(screen.window.decorView) // as it first draws, before its data arrive
            // Each round runs the main looper once, because the done condition is already true,
            // and then sleeps 25 ms, giving the network answers about one second to arrive.
            repeat(40) { idleUntil { true }; Thread.sleep(25) }
            shown += visibleTexts(screen.window.decorView)
            ownIdTexts += ownIds(screen.window.decorView)
        }

        val tour = Robolectric.buildActivity(TourActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idleUntil { tour.findViewById<View>(R.id.buttonGetStarted)!!.isShown }
        look(tour)
        signIn()
        // The slot is four days ahead on a whole hour, so 10:37 now books 10:00 four days on.
        val appointment = bookAppointment(Instant.now().plus(4, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (tab in listOf(R.id.container_nav_home, R.id.container_nav_explore, R.id.container_nav_deals, R.id.container_nav_fav)) {
            main.findViewById<View>(tab)!!.performClick()
            look(main)
        }
        val favourites = main.findViewById<RecyclerView>(R.id.favorite_business_list_main)!!
        idleUntil { favourites.childCount > 0 }
        favourites.getChildAt(0).performClick()
        val business = Robolectric.buildActivity(BusinessDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        look(business)
        business.findViewById<View>(R.id.business_rating_bar)!!.performClick()
        val reviews = Robolectric.buildActivity(ReviewListActivity::class.java, shadowOf(business).nextStartedActivity).setup().get()
        val reviewList = reviews.findViewById<ListView>(R.id.review_list_view)!!
        // The adapter's count includes the list's header views, so this waits for at least one
        // real review row.
        idleUntil { reviewList.adapter.count > reviewList.headerViewsCount }
        look(reviews)
        // Position headerViewsCount is the first review after the headers.
        reviewList.performItemClick(null, reviewList.headerViewsCount, 0)
        // Review details are started for a result, so their intent is taken from the for-result
        // queue.
        look(Robolectric.buildActivity(ReviewDetailsActivity::class.java, shadowOf(reviews).nextStartedActivityForResult.intent).setup().get())
        main.findViewById<View>(R.id.container_nav_profile)!!.performClick()
        look(main)
        // the schedule's booked appointment opens its details
        val profile = main.supportFragmentManager.fragments.filterIsInstance<ScheduleProfileContainerFragment>().single()
        val schedule = profile.childFragmentManager.fragments.filterIsInstance<ScheduleFragment>().single()
        val recycler = schedule.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Waits until a schedule row is the visit whose siteVisitId equals the booking id the
        // gateway gave.
        idleUntil { rows(recycler).any { it is Visit && it.siteVisitId.toString() == appointment } }
        visitRow(recycler) { it.siteVisitId.toString() == appointment }.performClick()
        look(Robolectric.buildActivity(AppointmentDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get())
        for (tab in 1..2) {
            profile.requireView().findViewById<SmartTabLayout>(R.id.tab_layout)!!.getTabAt(tab).performClick()
            look(main)
        }
        main.findViewById<View>(R.id.settings_button)!!.performClick()
        look(Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get())

        // Only names with an underscore are kept, since a one-word name spaced is just a
        // capitalised word.
        val names = R.string::class.java.fields.map { it.name }.filter { '_' in it }.map(::spaced).toSet()
        // A string named after its own words ("add_to_calendar": "Add to calendar") shows them by design; one named by its kind ("yoga_category_name") does not.
        val kinds = setOf("text", "title", "header", "message", "label", "hint", "name", "section", "button", "description", "subtext", "body", "ada", "caps")
        // Strings whose last word is not a kind word and whose text equals their spaced name, such
        // as "add_to_calendar" showing "Add to calendar", may appear.
        val ownWords = R.string::class.java.fields.filter { it.name.substringAfterLast('_') !in kinds }
            .map { spaced(it.name) to app.getString(it.getInt(null)) }.filter { (name, text) -> name == text }.map { it.second }.toSet()
        // distinct lists each offending text once, even when several screens showed it.
        assertEquals(emptyList<String>(), (shown.filter { it in names - ownWords } + ownIdTexts).distinct())
    }
}
